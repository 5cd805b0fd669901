/*
 * Shows a two-row list and returns the tapped label to the caller: tapping "撤防状态" or "布防状态" puts
 * that label under the extra "alarmstate", sets result code 1001 and closes the screen.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.securityalarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ufo.com.ufosmart.R;

public class BuFangActivity extends Activity {

    private ListView lv_fufang;
    private String[] strs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmpop_item);
        initView();
        addListener();


    }

    private void addListener() {
        lv_fufang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(strs[position].equals("撤防状态")){
                	Intent intent = new Intent();
                	intent.putExtra("alarmstate", "撤防状态");
                    // The result code is 1001 rather than RESULT_OK, so a caller has to test for
                    // 1001 to read the "alarmstate" extra.
                    setResult(1001,intent);
                    finish();
                }
                if(strs[position].equals("布防状态")){
                	Intent uIntent = new Intent();
                	uIntent.putExtra("alarmstate", "布防状态");
                    setResult(1001,uIntent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        lv_fufang = (ListView) findViewById(R.id.lv_bufang);

        // The order of this array fixes which label each position maps to, because the click
        // listener reads strs[position].
        strs = new String[]{"布防状态","撤防状态"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout
                .simple_expandable_list_item_1, strs);
        lv_fufang.setAdapter(adapter);
    }
}
