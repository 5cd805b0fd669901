/*
 * Lets the user type a model name for one brand and appliance type, sends it to the box as a
 * type-52 request, and lists the matching models that come back by broadcast. The search button
 * switches between two modes through the handler. Clicking a row switches it to the confirm label,
 * and editing the text switches it back to the search label. In search mode a click sends the
 * query. In confirm mode it opens SaveMatchCodeActivity with the checked row and closes this
 * screen. brands is shared by the receiver, which refills it, and by the adapter, which draws it.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.BrandEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class ModelMatchActivity extends Activity {
    private Button btn_search;
    /**
     * Created in onCreate on the main thread, so messages 1, 2 and 3 run there: 1 refreshes the
     * list, 2 shows the confirm label and 3 shows the search label.
     */
    private Handler handler;
    private SingleAdapter singleAdapter;
    private EditText et;
    private List<String> appliances = new ArrayList<String>();
    private List<BrandEntity> brands = new ArrayList<BrandEntity>();
    private ListView lv;
    private BizUtils bizUtils;
    private Myreceiver receiver;
    /**
     * appType and brandId are -1 when the starting intent lacks those extras, and both go into the
     * search request as they are.
     */
    private int appType;
    /**
     * Copied onto every parsed result as its brand text, because the reply entries only supply a
     * model id and a model name.
     */
    private String brandName;
    private int brandId;
    private String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_matching_appliance);
        brandName = getIntent().getStringExtra("appliace_Brand");
        appType = getIntent().getIntExtra("appliance_Type", -1);
        brandId = getIntent().getIntExtra("appliance_brandId", -1);
        appName = getIntent().getStringExtra("app_Name_Type");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_get_match_result");
        receiver = new Myreceiver();
        // Paired with unregisterReceiver in onDestroy, so results are received for the whole life
        // of the activity, not only while it is visible.
        registerReceiver(receiver, filter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        singleAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // The button's label doubles as its mode: MyListener compares it with "搜索"
                        // to choose between searching and confirming.
                        btn_search.setText("确定");
                        break;
                    case 3:
                        btn_search.setText("搜索");
                        break;
                }
            }
        };

        // initView must run before addListener, because addListener attaches listeners to lv and
        // btn_search, which stay null until initView finds them.
        initData();
        initView();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void addListener() {
        btn_search.setOnClickListener(new MyListener());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picking a row arms confirm mode and records which row is checked, for the
                // confirm click to read.
                handler.sendEmptyMessage(2);
                position = lv.getCheckedItemPosition();
            }
        });
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.model);
        et = (EditText) findViewById(R.id.et_model);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even one made after a row was picked, returns the button to search
                // mode, so the next click searches again instead of opening the save screen.
                handler.sendEmptyMessage(3);
            }
        });
        btn_search = (Button) findViewById(R.id.btn_search);

        singleAdapter = new SingleAdapter();
        lv.setAdapter(singleAdapter);
    }

    private void initData() {
        bizUtils = new BizUtils(this);
    }

    /**
     * Rows are drawn straight from brands. getItem and getItemId return placeholders, and nothing
     * here reads them.
     */
    private class SingleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new SingleView for each row, titled with the brand, a space, then the
            // model: brand "B" with model "M1" shows as "B M1".
            SingleView singleView = new SingleView(ModelMatchActivity.this);
            singleView.setTitle(brands.get(position).getBrandCh() + " " + brands.get(position).getModelName());
            return singleView;
        }
    }

    /**
     * Index of the checked row, -1 until a row is clicked. Only the confirm branch of MyListener
     * reads it.
     */
    int position = -1;

    /**
     * Request payload for the search: the Basic fields set in MyListener plus the brand id, the
     * appliance type and the typed model name.
     */
    class Temp extends Basic {
        private int brandId;
        private int machineTypeId;
        private String modelName;

        public int getMachineTypeId() {
            return machineTypeId;
        }

        public void setMachineTypeId(int machineTypeId) {
            this.machineTypeId = machineTypeId;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    class Myreceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galdefen_get_match_result".equals(action)) {
                String msg = intent.getStringExtra("match");
                // brands is cleared first, so each result broadcast replaces the earlier list
                // instead of appending to it. A reply without brandModelList leaves it empty.
                brands.clear();
                // Parses the "match" extra as a JSON object, and from each entry keeps only
                // brandModelId and modelName.
                JSONArray arr = JSON.parseObject(msg).getJSONArray("brandModelList");
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        BrandEntity brand = new BrandEntity();

                        brand.setBrandModelId(obj.getIntValue("brandModelId"));
                        brand.setModelName(obj.getString("modelName"));
                        brand.setBrandCh(brandName);
                        brands.add(brand);
                    }
                }
                // onReceive runs on the main thread, and this queues the list redraw from the
                // refilled brands on the same handler.
                handler.sendEmptyMessage(1);

            }
        }
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search:
                    // The check compares label text, so it must match the string set for message 3
                    // exactly, or the button never returns to searching.
                    if (btn_search.getText().equals("搜索")) {
                        String style = et.getText().toString();
                        // Empty input sends nothing. The reply comes back as the
                        // com.galdefen_get_match_result broadcast handled by Myreceiver.
                        if (!TextUtils.isEmpty(style)) {
                            Temp temp = new Temp();
                            temp.setType(52);
                            temp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                            temp.setUserName(bizUtils.getCurrentUserName());
                            temp.setBrandId(brandId);
                            temp.setMachineTypeId(appType);
                            temp.setModelName(style);
                            Command.sendMessageToBox(temp);
                        }
                    } else {
                        Intent intent = new Intent(ModelMatchActivity.this, SaveMatchCodeActivity.class);
                        // position comes from the last row click. The chosen row's id, brand and
                        // model, together with the appliance type, go to SaveMatchCodeActivity.
                        intent.putExtra("brandModelId", brands.get(position).getBrandModelId());
                        intent.putExtra("brandName", brands.get(position).getBrandCh());
                        intent.putExtra("modelName", brands.get(position).getModelName());
                        intent.putExtra("machineTypeId", appType);
                        startActivity(intent);
                        // finish removes this screen, so going back from the save screen does not
                        // return here.
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
