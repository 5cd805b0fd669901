/*
 * Shows the devices flagged for alarm and lets the user edit a stored delay time. On create it
 * registers with EventBus, loads flagged devices from four device-id groups into a list shared
 * with AlwaysSecurityDeviceAdapter, and reads the delay through AlarmTimeDao, falling back to 30.
 * The "always" button opens AlwaysSecurityActivity, whose confirm posts the new flagged list on
 * the "always_security_device" tag, and deviceSlect then replaces the shown list. Submit replaces
 * the stored delay with the typed text, and onDestroy unregisters from EventBus.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.AlwaysSecurityDeviceAdapter;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.AlarmTimeDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class SecuritySettingActivity extends FragmentActivity {
    private ListView dev_list;
    /**
     * The same list object is handed to the adapter in onCreate and is only cleared and refilled
     * afterwards, never reassigned, so the adapter always sees its current contents.
     */
    private List<DeviceModel> alwaysSecurityDevices;
    private AlwaysSecurityDeviceAdapter adapter;
    private ListView listView ;
    private Button btn_submit;
    private TextView btn_always;
    private ImageButton iv_back;
    private EditText time;
    private DeviceDao deviceDao;
    private Handler handler;
    private int alwaysTime;
    private BizUtils bizUtils ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.securitysettingofsmartsetting_main);
        // Registration happens before the view setup so that events posted while
        // AlwaysSecurityActivity is on top reach deviceSlect; onDestroy undoes it.
        EventBus.getDefault().register(this);
        alwaysSecurityDevices = new ArrayList<DeviceModel>();
        bizUtils = new BizUtils(this);
        adapter = new AlwaysSecurityDeviceAdapter(this,alwaysSecurityDevices);
        initView();
        // Codes 0 and 1 each show a toast, and code 1 confirms that the delay was saved.
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        Toast.makeText(SecuritySettingActivity.this,"请选择设备",Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(SecuritySettingActivity.this,"设置布防延时间成功",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        addListener();
    }
    /**
     * This runs on the main thread for events with this tag, and the payload is cast to a
     * DeviceModel list unchecked, so any poster on this tag must send that type. It replaces the
     * contents rather than merging, so the list shows exactly the selection just confirmed.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "always_security_device")
    public void deviceSlect(EventBusEntity eventBusEntity){
        alwaysSecurityDevices.clear();
        alwaysSecurityDevices.addAll((List<DeviceModel>) eventBusEntity.getOtherObject());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void addListener(){
        iv_back.setOnClickListener(new BtnClickListener());
        btn_always.setOnClickListener(new BtnClickListener());
        btn_submit.setOnClickListener(new BtnClickListener());
    }
    private void initView() {

        AlarmTimeDao dao = new AlarmTimeDao(this);
        deviceDao = new DeviceDao(this);
        // The initial contents come from the database in this group order; later updates arrive
        // only through deviceSlect.
        alwaysSecurityDevices.addAll(deviceDao.queryDeviceIdAndAlarmFlag("0C"));
        alwaysSecurityDevices.addAll(deviceDao.queryDeviceIdAndAlarmFlag("0D"));
        alwaysSecurityDevices.addAll(deviceDao.queryDeviceIdAndAlarmFlag("13"));
        alwaysSecurityDevices.addAll(deviceDao.queryDeviceIdAndAlarmFlag("14"));

        listView = (ListView) findViewById(R.id.xListview);
        listView.setAdapter(adapter);
        // Only the first stored row is used, and with no row the field shows 30; the stored text
        // is parsed to an int before it is written back into the EditText as text.
        AlarmTimeModel model = dao.queryForFirst();
        if (model == null){
            alwaysTime = 30;
        }else {
            alwaysTime = Integer.parseInt(model.getTime());
        }
        iv_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText(getResources().getString(R.string.security_setting_title));
        time = (EditText) findViewById(R.id.et_time);
        time.setText(String.valueOf(alwaysTime));
        btn_always = (TextView) findViewById(R.id.btn_alwarys_set);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // onCreate also calls addListener, and each call replaces the listener set by the previous
        // one.
        addListener();
    }

    class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_submit:
                    //将时间设置到数据库
                   final String t = time.getText().toString().trim();
                    // The text is trimmed first, so an entry of only spaces counts as empty and
                    // triggers message 0.
                    if (!TextUtils.isEmpty(t)){
                        AlarmTimeDao dao = new AlarmTimeDao(SecuritySettingActivity.this);
                        // Clearing before adding keeps at most one row, which is the row
                        // queryForFirst in initView reads next time.
                        dao.clear();
                        AlarmTimeModel time = new AlarmTimeModel();
                        time.setTime(String.valueOf(t));
                        dao.add(time);
                        // finish only schedules the close, so the message queued right after it is
                        // still handled and its toast is shown.
                        SecuritySettingActivity.this.finish();
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case R.id.btn_back:
                    SecuritySettingActivity.this.finish();
                    break;
                // This opens the device picker, and its result comes back through deviceSlect via
                // EventBus rather than through an activity result.
                case R.id.btn_alwarys_set:
                    // 跳转到新的页面
                    Intent intent = new Intent(SecuritySettingActivity.this,AlwaysSecurityActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
