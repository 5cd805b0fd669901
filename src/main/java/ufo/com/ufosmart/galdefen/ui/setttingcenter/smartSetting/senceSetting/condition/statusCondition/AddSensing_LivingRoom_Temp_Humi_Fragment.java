/*
 * Activity for a temperature and humidity condition: each row has three wheels, which are a fixed
 * label, a comparison list from BizUtils.getTintList() and a value list (temperature 0 to 50,
 * humidity 20 to 95). onCreate finds the wheels, reads the position extra, wires the add button,
 * sets the tick icons from the temp and hui flags and fills the wheels. Tapping an icon toggles
 * its flag. The add button reads the current wheel items and returns them through setResult with
 * type 3 for both, 2 for temperature only and 1 for humidity only, or closes without a result when
 * nothing is ticked.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

import widget.WheelView;

/**
 * @description: 进入房间温湿度选择
 */

public class AddSensing_LivingRoom_Temp_Humi_Fragment extends Activity {

    /**
     * In each row hour shows the label, miniute the comparison and second the value; the wheels
     * ending in 1 form the humidity row.
     */
    private WheelView hour;
    private WheelView miniute;
    private WheelView second;
    private WheelView hour1;
    private WheelView miniute1;
    private WheelView second1;
    private Button addbutton;
    private TextView tv_temp, tv_hui;
    private Context context;
    //温度
    private List<String> dataList_01;
    private List<String> dataList_02;
    private List<String> dataList_03;
    //湿度
    private List<String> dataList_04;
    private List<String> dataList_05;
    private List<String> dataList_06;
    private Handler handler;

    private ImageView select_temp, select_hui;
    private int position;//普通开关下标
    /**
     * 0 means that half is unticked and any other value means ticked; both start at 0, so the
     * icons first show the select drawable.
     */
    private int temp = 0;
    private int hui = 0;

    /**
     * Defaults only; the add button overwrites all four strings from the wheels before it builds
     * the result.
     */
    private String huiType = "大于";
    private String tempType = "大于";

    private String huiValue = "";
    private String tempValue = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsensing_livingroom_temp_humi_fragment);
        context = this;
        getData();
        get_view();
        select_temp = findViewById(R.id.select_temp);
        select_hui = findViewById(R.id.select_hui);
        if (temp == 0) {
            select_temp.setImageResource(R.drawable.select);
        } else {
            select_temp.setImageResource(R.drawable.selected);
        }
        if (hui == 0) {
            select_hui.setImageResource(R.drawable.select);
        } else {
            select_hui.setImageResource(R.drawable.selected);
        }
        // Each icon ticks or unticks its half of the condition.
        select_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp = temp == 0 ? 1 : 0;
                select_temp.setImageResource(temp == 0 ? R.drawable.select : R.drawable.selected);
            }
        });
        select_hui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hui = hui == 0 ? 1 : 0;
                select_hui.setImageResource(hui == 0 ? R.drawable.select : R.drawable.selected);
            }
        });

        // Message 0 writes its String obj to the temperature text with the 度 suffix, and message 1
        // writes it to the humidity text with RH.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String tmep = (String) msg.obj;
                        tv_temp.setText(tmep + "度");
                        break;
                    case 1:
                        String tmep1 = (String) msg.obj;
                        tv_hui.setText(tmep1 + "RH");

                        break;

                    default:
                        break;
                }
            }

        };
        initData();
    }


    private void initData() {
        dataList_01 = new ArrayList<>();
        dataList_02 = BizUtils.getTintList();
        dataList_03 = new ArrayList<>();
        dataList_04 = new ArrayList<>();
        dataList_05 = BizUtils.getTintList();
        dataList_06 = new ArrayList<>();

        dataList_01.add("温度");
        dataList_04.add("湿度");

        // 51 entries, "0" to "50", so a wheel index equals the temperature it shows.
        for (int i = 0; i <= 50; i++) {
            dataList_03.add(String.valueOf(i));
        }

        // 76 entries, "20" to "95": index n shows n + 20, e.g. index 20 is "40".
        for (int j = 20; j < 96; j++) {
            dataList_06.add(String.valueOf(j));
        }

        TextAdapter adapter01 = new TextAdapter(context, dataList_01);
        TextAdapter adapter04 = new TextAdapter(context, dataList_04);
        TextAdapter adapter02 = new TextAdapter(context, dataList_02);
        TextAdapter adapter03 = new TextAdapter(context, dataList_03);
        TextAdapter adapter05 = new TextAdapter(context, dataList_05);
        TextAdapter adapter06 = new TextAdapter(context, dataList_06);

        // Only the label and comparison wheels are set non-cyclic here; the value wheels keep the
        // WheelView default.
        hour.setCyclic(false);
        miniute.setCyclic(false);
        hour1.setCyclic(false);
        miniute1.setCyclic(false);

        hour.setViewAdapter(adapter01);
        miniute.setViewAdapter(adapter02);
        second.setViewAdapter(adapter03);
        hour1.setViewAdapter(adapter04);
        miniute1.setViewAdapter(adapter05);
        second1.setViewAdapter(adapter06);
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Runs before initData, which sets adapters on these wheels; position is passed back unchanged
     * in the result, and it is -1 when the extra is missing.
     */
    public void getData() {
        hour = findViewById(R.id.data01);
        miniute = findViewById(R.id.data02);
        second = findViewById(R.id.data03);

        hour1 = findViewById(R.id.data011);
        miniute1 = findViewById(R.id.data021);
        second1 = findViewById(R.id.data031);
        position = getIntent().getIntExtra("position", -1);
    }

    public void get_view() {

        tv_temp = (TextView) findViewById(R.id.temp_humi_text);
        tv_hui = (TextView) findViewById(R.id.temp_humi_text1);
        addbutton = (Button) findViewById(R.id.temp_humi_addbutton);
        addbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Wheel indexes are mapped back through the same lists the adapters show, e.g.
                // second at index 25 gives tempValue "25".
                tempType = dataList_02.get(miniute.getCurrentItem());
                tempValue = dataList_03.get(second.getCurrentItem());
                huiType = dataList_05.get(miniute1.getCurrentItem());
                huiValue = dataList_06.get(second1.getCurrentItem());
                // The condition holds only when both halves are ticked; checking it first keeps
                // the temperature-only branch from taking that case.
                if (temp != 0 && (temp != 0 && hui != 0)) {
                    Intent i = new Intent();
                    i.putExtra("tempType", tempType);
                    i.putExtra("tempValue", tempValue);

                    i.putExtra("huiType", huiType);
                    i.putExtra("huiValue", huiValue);
                    i.putExtra("position", position);
                    i.putExtra("type", 3);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (temp != 0) {
                    Intent i = new Intent();
                    i.putExtra("tempType", tempType);
                    i.putExtra("tempValue", tempValue);
                    i.putExtra("position", position);
                    i.putExtra("type", 2);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (hui != 0) {
                    Intent i = new Intent();
                    i.putExtra("huiType", huiType);
                    i.putExtra("huiValue", huiValue);
                    i.putExtra("position", position);
                    i.putExtra("type", 1);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    finish();
                }

            }
        });

    }


}
