/*
 * Reads the saved alarm history from shared preferences as a JSON array string and turns each
 * element into an AlarmRecord holding a device name and a time. The records go to a divider-less
 * ListView through SecurityAlarmAdapter. The clear button wipes both the stored string and the
 * shown list, and the back button closes the screen.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.SecurityAlarmAdapter;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/**
 * 备注：报警记录的界面
 */

public class AlarmRecordActivity extends Activity implements View.OnClickListener {
    /**
     * The adapter is given this same list object, so clearing it in onClick changes what the
     * adapter shows without building a new adapter.
     */
    private List<AlarmRecord> records;
    private SecurityAlarmAdapter adapter;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_alarm_record);
        lv= (ListView) findViewById(R.id.lv_security);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        String record= SharePrefenceUtils.getKeyAlarmRecord(this);
        records = new ArrayList<AlarmRecord>();
        // A missing or empty stored string skips parsing and leaves the list empty.
        if(!TextUtils.isEmpty(record)){
            JSONArray array= JSON.parseArray(record);
            for(int i=0;i<array.size();i++){
                AlarmRecord alarmRecord=new AlarmRecord();
                // Each array element is read as a JSON object with "deviceName" and "time" keys.
                alarmRecord.setDeviceName(JsonHelper.optString(array.getJSONObject(i),"deviceName"));
                alarmRecord.setTime(JsonHelper.optString(array.getJSONObject(i),"time"));
                records.add(alarmRecord);
            }
        }
        //防线报警的适配器
        adapter= new SecurityAlarmAdapter(getApplicationContext(),records);
        lv= (ListView) findViewById(R.id.lv_security);
        // Passing null removes the line drawn between rows.
        lv.setDivider(null);
        lv.setAdapter(adapter);
        TextView clear= (TextView) findViewById(R.id.tv_clear);
        clear.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.text_security_two);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear://点击清空报警信息
                // Storing an empty string makes the next onCreate take the empty branch and show
                // no records.
                SharePrefenceUtils.setKeyAlarmRecord("",this);
                // The list is cleared in place because the adapter holds this exact reference, and
                // notifyDataSetChanged then redraws it empty.
                records.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_back://返回
                finish();
                break;
        }
    }

}
