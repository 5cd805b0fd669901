/*
 * Lists environment-sensor readings as condition rows, lets the user pick a threshold for each,
 * and writes the chosen rows into the shared condition list. getData turns every device with
 * device id "06" into one ConditionModel per sub-type. Tapping a row opens a BottomUpSelectWindow
 * or a Pop_Temp_hui popup and passes the row index along. The pick comes back through select,
 * HuiTempSelect.select or onActivityResult, which update that mData entry and post message 0 so
 * the list redraws. The finish button replaces every scene-type-1 entry in Const.conditions with
 * the configured rows and closes the activity.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.sencingCondition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import biz.BottomUpSelectWindow;
import biz.WvSelectBean;
import biz.WvSelectInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition.MessageEntity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition.Pop_Temp_hui;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

import widget.WheelView;

/**
 * Implements WvSelectInterface so each BottomUpSelectWindow opened here reports final picks to
 * select and wheel movement to change.
 */
public class Scene_Sensing_Fragment extends Fragment implements WvSelectInterface {

    private MyCustomAdapter adapter;
    /**
     * One row per sensor reading; a row's index is the "position" carried through pickers and
     * result intents to find it again.
     */
    private List<ConditionModel> mData;
    private ListView lv;
    private Button add;
    private Context context;
    private View rootView;
    private Handler handler;
    /**
     * Callback handed to every Pop_Temp_hui, created in onActivityCreated before any row can be
     * tapped.
     */
    private HuiTempSelect select;
    private DeviceDao deviceDao = null;
    private List<DeviceModel> deviceModels;
    /**
     * Sub-type codes passed to BizUtils.parseEnvDev when expanding environment devices; set in
     * onCreate so it exists before getData runs.
     */
    private String[] deviceTypes;
    /**
     * Holds only the most recently opened picker; change() relabels this instance, so it has to be
     * the one currently showing.
     */
    private BottomUpSelectWindow bottomUpSelectWindow;

    /**
     * These codes serve both as request codes checked in onActivityResult and as bizType values on
     * pickers, so each must stay distinct.
     */
    private static int intent_Type_WenShi = 1001;
    private static int intent_Type_air = 1002;
    private static int intent_Type_pm25 = 1003;
    private static int intent_type_SumLight = 1005;
    private static int intent_type_rengan = 1006;//人感


    /**
     * The adapter is built here because its constructor asks getActivity() for an inflater, which
     * is available once the fragment is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyCustomAdapter();
        context = getActivity();
        deviceTypes = new String[]{"08", "09", "0A", "07"};
        Log.v("patter","oncreate");
    }

    /**
     * The order below matters: the handler must exist before a pick posts to it, and GetMap must
     * fill labels before rows draw. getData must fill mData before get_view attaches the adapter,
     * since getCount reads mData.size(). get_view must run before addListener, which uses lv and
     * add.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.v("patter","onactivitycreate");
        super.onActivityCreated(savedInstanceState);
        // Created on the main thread, so every update path posts message 0 here and the list
        // refresh runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Redraws all rows from mData; any other message code is ignored.
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        select = new HuiTempSelect();
        GetMap();
        getData();
        get_view();
        addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; rootView also gives popups their anchor view
        // R.id.root_content.
        rootView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.scene_sensing_fragment, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onActivityCreated, so mData is already filled when this refresh runs on
        // first display.
        adapter.notifyDataSetChanged();
        Log.v("patter","start");
    }

    /**
     * Maps a sub-type code to the label the adapter appends to an environment device's name.
     */
    Map<String, String> typeOfnameMap = new HashMap<String, String>();

    /**
     * Clearing first means a repeat call leaves exactly these four entries.
     */
    public void GetMap() {
        typeOfnameMap.clear();
        typeOfnameMap.put("07", "空气质量");
        typeOfnameMap.put("08", "PM2.5");
        typeOfnameMap.put("09", "光照");
        typeOfnameMap.put("0A", "温湿度");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == intent_Type_air) {
            if (getActivity().RESULT_OK == resultCode && data != null) {
                String value = data.getStringExtra("value");
                int position = data.getIntExtra("position", -1);
                int range = data.getIntExtra("range", -1);
                // The int range extra is stored as text, so a missing extra is stored as "-1".
                mData.get(position).setConditioinCheckModel(String.valueOf(range));
                mData.get(position).setAriQuality(value);
                mData.get(position).setSensingDeviceType(1);
                handler.sendEmptyMessage(0);
                return;
            }
        }
        if (requestCode == intent_type_SumLight) {
            if (getActivity().RESULT_OK == resultCode && data != null) {

                String type = data.getStringExtra("type");
                String value = data.getStringExtra("value");
                int position = data.getIntExtra("position", -1);
                int range = data.getIntExtra("range", -1);

                mData.get(position).setConditioinCheckModel(String.valueOf(range));
                mData.get(position).setTempType(type);
                mData.get(position).setSunLight(value);
                mData.get(position).setSensingDeviceType(3);
                handler.sendEmptyMessage(0);
                return;
            }

        }
        // The "type" extra selects which half is set: 3 sets both temperature and humidity, 2 only
        // temperature, 1 only humidity. In this branch the unchosen half keeps whatever it held
        // before.
        if (requestCode == intent_Type_WenShi) {
            if (getActivity().RESULT_OK == resultCode && data != null) {

                //获取Intent中的温度温数据
                String tempType = data.getStringExtra("tempType");
                String tempValue = data.getStringExtra("tempValue");
                String huiType = data.getStringExtra("huiType");
                String huiValue = data.getStringExtra("huiValue");
                int position = data.getIntExtra("position", -1);
                int range = data.getIntExtra("range", -1);
                //根据是否是温湿度传感器来判断 既有温度又有湿度
                mData.get(position).setSensingDeviceType(4);
                mData.get(position).setConditioinCheckModel(String.valueOf(range));

                int type = data.getIntExtra("type", -1);
                if (type == 3) {
                    mData.get(position).setTempType(tempType);
                    mData.get(position).setTemperature(tempValue);
                    mData.get(position).setHuiType(huiType);
                    mData.get(position).setHumidity(huiValue);
                    //温度设置type
                    if (tempType.equals("大于")) {
                        mData.get(position).setSencing_Temperature_Type(0);
                    } else if (tempType.equals("小于")) {
                        mData.get(position).setSencing_Temperature_Type(2);
                    } else {
                        mData.get(position).setSencing_Temperature_Type(1);
                    }

                    //湿度设置type
                    if (huiType.equals("大于")) {
                        mData.get(position).setSencing_Humidity_Type(0);
                    } else if (huiType.equals("小于")) {
                        mData.get(position).setSencing_Humidity_Type(2);
                    } else {
                        mData.get(position).setSencing_Humidity_Type(1);
                    }

                } else if (type == 2) {
                    //温度设置type
                    if (tempType.equals("大于")) {
                        mData.get(position).setSencing_Temperature_Type(0);
                    } else if (tempType.equals("小于")) {
                        mData.get(position).setSencing_Temperature_Type(2);
                    } else {
                        mData.get(position).setSencing_Temperature_Type(1);
                    }
                    mData.get(position).setTempType(tempType);
                    mData.get(position).setTemperature(tempValue);

                } else if (type == 1) {

                    //湿度设置type
                    if (huiType.equals("大于")) {
                        mData.get(position).setSencing_Humidity_Type(0);
                    } else if (huiType.equals("小于")) {
                        mData.get(position).setSencing_Humidity_Type(2);
                    } else {
                        mData.get(position).setSencing_Humidity_Type(1);
                    }
                    mData.get(position).setHuiType(huiType);
                    mData.get(position).setHumidity(huiValue);
                }
                // Sensing device type 4 is set both before and after the branches, so the row ends
                // as 4 whichever type arrived.
                mData.get(position).setSensingDeviceType(4);
                handler.sendEmptyMessage(0);
                return;
            }
        }
        if (requestCode == intent_Type_pm25) {
            if (getActivity().RESULT_OK == resultCode && data != null) {

                // Here the comparison label string itself is stored in both the check model and
                // the temp type, with no getRange mapping.
                String type = data.getStringExtra("type");
                String val = data.getStringExtra("value");
                int position = data.getIntExtra("position", -1);
                // Only this branch guards against a missing position; without a valid position
                // nothing is written or refreshed.
                if (position != -1) {
                    mData.get(position).setConditioinCheckModel(String.valueOf(type));
                    mData.get(position).setPm25(val);
                    mData.get(position).setTempType(type);
                    mData.get(position).setSensingDeviceType(2);
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    private void addListener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are gathered first and removed afterwards so Const.conditions is not
                // modified while being walked; this drops every condition earlier saved from this
                // screen (scene type 1).
                int j = 0;
                List<ConditionModel> temps = new ArrayList<>();
                for (; j < Const.conditions.size(); j++) {
                    ConditionModel c = Const.conditions.get(j);
                    if (1 == c.getSenceType()) {
                        temps.add(c);
                    }
                }
                Const.conditions.removeAll(temps);

                temps.clear();

                // Each row is tagged scene type 1, but only rows with a comparison type, check
                // model or air quality value are added. Untouched rows are skipped. Inserting at
                // index 0 reverses order: configured rows A then B leave the list starting B, A.
                for (ConditionModel conditionModel : mData) {
                    conditionModel.setSenceType(1);
                    if (conditionModel.getTempType() != null || conditionModel.getHuiType() != null) {
                        Const.conditions.add(0, conditionModel);
                    } else {
                        if (conditionModel.getConditioinCheckModel() != null) {
                            Const.conditions.add(0, conditionModel);
                        } else {
                            if (conditionModel.getAriQuality() != null) {
                                Const.conditions.add(0, conditionModel);
                            }
                        }
                    }

                }
                // Both shared flags are set before finish(), so they are already in place when the
                // activity closes.
                Const.isConditionClick = true;
                Const.click = 2;
                getActivity().finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's sub-type code chooses which picker opens; each picker gets the row
                // position in its WvSelectBean so the callback can find the row.
                String sensingDeviceType = mData.get(position).getOtherDeviceType();
                String deviceId = mData.get(position).getDeviceId();
                if (sensingDeviceType.equals("09")) {

                    List<String> one = new ArrayList<>();
                    one.add("光照");
                    List<String> two = BizUtils.getTintList();
                    List<String> three = BizUtils.getSunLightRange();
                    // Three wheel columns: a fixed name, the comparison list from getTintList, and
                    // the light value range.
                    bottomUpSelectWindow = new BottomUpSelectWindow(context, one, two, three);
                    bottomUpSelectWindow.setWvSelectInterface(Scene_Sensing_Fragment.this);
                    bottomUpSelectWindow.setBizType(intent_type_SumLight);
                    WvSelectBean selectBean = new WvSelectBean();
                    selectBean.setObject(position);
                    // Starting label only; change() replaces it with the level of the light value
                    // as the wheel turns.
                    bottomUpSelectWindow.setLable("最暗");
                    // Title shows the row's original reading and its level, so the user sees the
                    // current value beside the threshold.
                    bottomUpSelectWindow.setTitle("当前值: " + mData.get(position).getOriginSunLight() + "(" + BizUtils.getSunLightLevel(mData.get(position).getOriginSunLight()) + ")");
                    bottomUpSelectWindow.setSelectBean(selectBean);
                    bottomUpSelectWindow.show(rootView.findViewById(R.id.root_content));

                } else if (sensingDeviceType.equals("08")) {
                    List<String> one = new ArrayList<>();
                    one.add("PM2.5");
                    List<String> two = BizUtils.getTintList();
                    List<String> three = BizUtils.getPm25Range();

                    bottomUpSelectWindow = new BottomUpSelectWindow(context, one, two, three);
                    bottomUpSelectWindow.setWvSelectInterface(Scene_Sensing_Fragment.this);
                    bottomUpSelectWindow.setBizType(intent_Type_pm25);
                    WvSelectBean selectBean = new WvSelectBean();
                    selectBean.setObject(position);
                    bottomUpSelectWindow.setSelectBean(selectBean);
                    bottomUpSelectWindow.setTitle("当前值:" + mData.get(position).getOriginPm25() + "(" + BizUtils.getPM25Level(mData.get(position).getOriginPm25()) + ")");
                    bottomUpSelectWindow.setLable("优");
                    bottomUpSelectWindow.show(rootView.findViewById(R.id.root_content));

                } else if (sensingDeviceType.equals("0A")) {
                    // The popup gets the shared HuiTempSelect callback plus the original humidity
                    // and temperature; the position set on it comes back on the MessageEntity.
                    Pop_Temp_hui pop_temp_hui = new Pop_Temp_hui(context, select, mData.get(position).getOriginHui(), mData.get(position).getOriginTemp());
                    pop_temp_hui.setPosition(position);
                    pop_temp_hui.show(rootView.findViewById(R.id.root_content));
                } else if (sensingDeviceType.equals("07")) {
                    List<String> one = new ArrayList<>();
                    one.add("空气质量");
                    List<String> two = BizUtils.getAIrRange();
                    // Null second column: air quality has only a name and a level list, with no
                    // comparison wheel.
                    bottomUpSelectWindow = new BottomUpSelectWindow(context, one, null, two);
                    bottomUpSelectWindow.setWvSelectInterface(Scene_Sensing_Fragment.this);
                    bottomUpSelectWindow.setBizType(intent_Type_air);
                    WvSelectBean selectBean = new WvSelectBean();
                    selectBean.setObject(position);
                    bottomUpSelectWindow.setTitle("当前空气质量:" + BizUtils.getAirQuaLevel(mData.get(position).getOriginAri()));
                    bottomUpSelectWindow.setSelectBean(selectBean);
                    bottomUpSelectWindow.show(rootView.findViewById(R.id.root_content));
                }
                // Checked after and apart from the sub-type chain, using device id rather than
                // sub-type, and opens a two-column picker.
                if (deviceId.equals("0D")) {
                    List<String> one = new ArrayList<>();
                    one.add("人感");
                    List<String> two = new ArrayList<>();
                    two.add("有人");
                    two.add("无人");
                    bottomUpSelectWindow = new BottomUpSelectWindow(context, one, two);
                    bottomUpSelectWindow.setWvSelectInterface(Scene_Sensing_Fragment.this);
                    bottomUpSelectWindow.setBizType(intent_type_rengan);
                    WvSelectBean selectBean = new WvSelectBean();
                    selectBean.setObject(position);
                    bottomUpSelectWindow.setSelectBean(selectBean);
                    bottomUpSelectWindow.show(rootView.findViewById(R.id.root_content));
                }
            }
        });
    }

    /**
     * Loads devices with device id "06", expands them through parseEnvDev using deviceTypes,
     * appends the result to the given list and returns that same list. With no match the list
     * comes back unchanged.
     */
    public List<DeviceModel> getEnvDevice(List<DeviceModel> models) {
        List<DeviceModel> mds = deviceDao.queryByDeviceId("06");/// 6代表 环境传感器
        if (mds != null && mds.size() > 0) {
            models.addAll(BizUtils.parseEnvDev(mds, deviceTypes));
        }
        return models;
    }

    /**
     * Builds mData from scratch, one ConditionModel per expanded device, copying identity fields
     * and the sub-type's current reading into the "origin" fields that pickers show as the current
     * value.
     */
    public void getData() {
        mData = new ArrayList<>();
        deviceDao = new DeviceDao(getActivity());
        deviceModels = new ArrayList<>();
        BoxDao boxDao = new BoxDao(getActivity());
        List<DeviceModel> list = getEnvDevice(new ArrayList<DeviceModel>());
        deviceModels.addAll(list);
        for (DeviceModel deviceModel : deviceModels) {
            ConditionModel conditionModel = new ConditionModel();
            // Box name comes from the box with the device's CPU id; a missing box or blank name
            // falls back to an empty string, so later concatenation never sees null here.
            BoxModel boxModel = boxDao.queryByCpuId(deviceModel.getBoxCpuId());
            if (boxModel != null && !TextUtils.isEmpty(boxModel.getBoxName())) {
                conditionModel.setBoxName(boxModel.getBoxName());
            } else {
                conditionModel.setBoxName("");
            }
            conditionModel.setDeviceName(deviceModel.getDeviceName());
            conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
            conditionModel.setDeviceId(deviceModel.getDeviceId());
            conditionModel.setRoomName(deviceModel.getRoomName());
            conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
            conditionModel.setWay(deviceModel.getWay());

            // A device with an empty other-type id gets no sub-type and no original reading.
            if (!TextUtils.isEmpty(deviceModel.getOtherTypeId())) {
                conditionModel.setOtherDeviceType(deviceModel.getOtherTypeId());

                if ("07".equals(deviceModel.getOtherTypeId())) {
                    conditionModel.setOriginAri(deviceModel.getAriQuality());
                } else if ("08".equals(deviceModel.getOtherTypeId())) {
                    conditionModel.setOriginPm25(deviceModel.getPm25());
                } else if ("0A".equals(deviceModel.getOtherTypeId())) {
                    conditionModel.setOriginTemp(deviceModel.getTemperature());
                    conditionModel.setOriginHui(deviceModel.getHumidity());
                } else if ("09".equals(deviceModel.getOtherTypeId())) {
                    conditionModel.setOriginSunLight(deviceModel.getSunLight());
                }
            }
            mData.add(conditionModel);
        }

        // On the call from onActivityCreated the adapter is not yet attached to lv, so this
        // refresh has no visible effect until get_view runs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void select(WvSelectBean wvSelectBean) {
        int type = wvSelectBean.getType();
        if (type == intent_type_SumLight) {
            int position = (int) wvSelectBean.getObject();
            // Example: second column "大于" gives range 0, stored as "0"; the label text goes into
            // temp type and the third column into the light value.
            int range = getRange(wvSelectBean.getSecondSelect());
            mData.get(position).setConditioinCheckModel(String.valueOf(range));
            mData.get(position).setTempType(wvSelectBean.getSecondSelect());
            mData.get(position).setSunLight(wvSelectBean.getThreeSelect());
            mData.get(position).setSensingDeviceType(3);
            handler.sendEmptyMessage(0);
        } else if (type == intent_type_rengan) {

        } else if (type == intent_Type_pm25) {
            String temp = wvSelectBean.getSecondSelect();
            String val = wvSelectBean.getThreeSelect();
            int range = getRange(wvSelectBean.getSecondSelect());
            int position = (int) wvSelectBean.getObject();
            if (position != -1) {
                mData.get(position).setConditioinCheckModel(String.valueOf(range));
                mData.get(position).setPm25(val);
                mData.get(position).setTempType(temp);
                mData.get(position).setSensingDeviceType(2);
                handler.sendEmptyMessage(0);
            }
        } else if (type == intent_Type_air) {
            // Maps the air level text to "1" through "7", e.g. "良" gives "3". Unmatched text keeps
            // the default "1". The check model is always "4" for air quality.
            String value = wvSelectBean.getThreeSelect();
            int position = (int) wvSelectBean.getObject();
            String range = "1";
            if ("最优".equals(value)) {
                range = "1";
            } else if ("优".equals(value)) {
                range = "2";
            } else if ("良".equals(value)) {
                range = "3";
            } else if ("中".equals(value)) {
                range = "4";
            } else if ("差".equals(value)) {
                range = "5";
            } else if ("很差".equals(value)) {
                range = "6";
            } else if ("非常差".equals(value)) {
                range = "7";
            }
            mData.get(position).setConditioinCheckModel("4");
            mData.get(position).setAriQuality(range);
            mData.get(position).setSensingDeviceType(1);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void change(WheelView wheelView, String s, String s1, int bizType) {
        if (bizType == intent_type_SumLight) {
            bottomUpSelectWindow.setLable(BizUtils.getSunLightLevel(s1));
        } else if (bizType == intent_type_rengan) {

        } else if (bizType == intent_Type_pm25) {
            bottomUpSelectWindow.setLable(BizUtils.getPM25Level(s1));
        } else if (bizType == intent_Type_air) {

        }
    }

    /**
     * "大于" gives 0, "小于" gives 2, any other label 1. conditionType must be non-null since equals
     * is called on it.
     */
    public int getRange(String conditionType) {
        int range;
        if (conditionType.equals("大于")) {
            range = 0;
        } else if (conditionType.equals("小于")) {
            range = 2;
        } else {
            range = 1;
        }
        return range;
    }

    /**
     * Receives Pop_Temp_hui picks. Unlike the result-intent branch, it nulls the unchosen half:
     * type 2 clears humidity, type 1 clears temperature. This lets the adapter show only the
     * chosen measure.
     */
    class HuiTempSelect implements Pop_Temp_hui.HuiTempSelectinf {

        @Override
        public void select(MessageEntity entity) {

            String tempType = entity.getTempType();
            String tempValue = entity.getTempValue();
            String huiType = entity.getHuiType();
            String huiValue = entity.getHuiValue();
            int position = entity.getPosition();
            //根据是否是温湿度传感器来判断
            mData.get(position).setSensingDeviceType(4);

            int type = entity.getType();
            if (type == 3) {
                mData.get(position).setTempType(tempType);
                mData.get(position).setTemperature(tempValue);
                mData.get(position).setHuiType(huiType);
                mData.get(position).setHumidity(huiValue);
                //温度设置type
                if (tempType.equals("大于")) {
                    mData.get(position).setSencing_Temperature_Type(0);
                } else if (tempType.equals("小于")) {
                    mData.get(position).setSencing_Temperature_Type(2);
                } else {
                    mData.get(position).setSencing_Temperature_Type(1);
                }

                //湿度设置type
                if (huiType.equals("大于")) {
                    mData.get(position).setSencing_Humidity_Type(0);
                } else if (huiType.equals("小于")) {
                    mData.get(position).setSencing_Humidity_Type(2);
                } else {
                    mData.get(position).setSencing_Humidity_Type(1);
                }

            } else if (type == 2) {
                //温度设置type

                if (tempType.equals("大于")) {
                    mData.get(position).setSencing_Temperature_Type(0);
                } else if (tempType.equals("小于")) {
                    mData.get(position).setSencing_Temperature_Type(2);
                } else {
                    mData.get(position).setSencing_Temperature_Type(1);
                }
                // Clearing these makes getHuiType() null, so the adapter's temperature-only text
                // branch is taken.
                mData.get(position).setHuiType(null);
                mData.get(position).setHumidity(null);

                mData.get(position).setTempType(tempType);
                mData.get(position).setTemperature(tempValue);

            } else if (type == 1) {

                //湿度设置type
                if (huiType.equals("大于")) {
                    mData.get(position).setSencing_Humidity_Type(0);
                } else if (TextUtils.equals("小于", huiType)) {
                    mData.get(position).setSencing_Humidity_Type(2);
                } else {
                    mData.get(position).setSencing_Humidity_Type(1);
                }
                // Clearing these makes getTempType() null, so the adapter shows only the humidity
                // text.
                mData.get(position).setTempType(null);
                mData.get(position).setTemperature(null);

                mData.get(position).setHuiType(huiType);
                mData.get(position).setHumidity(huiValue);
            }
            mData.get(position).setSensingDeviceType(4);
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * getView() returns the view made in onCreateView, so this must run no earlier than
     * onActivityCreated.
     */
    public void get_view() {
        lv = (ListView) getView().findViewById(R.id.listView_SenceCondition);
        add = (Button) getView().findViewById(R.id.sence_finish);
        lv.setAdapter(adapter);
    }

    /**
     * Reads mData directly, so mData must be non-null before the list first asks for its count.
     */
    private class MyCustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public MyCustomAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so every branch below sets both text views to
            // avoid showing a previous row's text.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.scene_sensing_fragment_item, null);
                holder = new ViewHolder();
                holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
                holder.sensing_con = (TextView) convertView.findViewById(R.id.sensing_con);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Environment rows (device id "06") add the sub-type label; room name is preferred as
            // prefix, else the box name.
            if (mData.get(position).getDeviceId().equals("06")) {
                if (mData.get(position).getRoomName() != null) {
                    holder.deviceName.setText(mData.get(position).getRoomName() + mData.get(position).getDeviceName() + typeOfnameMap.get(mData.get(position).getOtherDeviceType()));
                } else {
                    holder.deviceName.setText(mData.get(position).getBoxName() + mData.get(position).getDeviceName() + typeOfnameMap.get(mData.get(position).getOtherDeviceType()));
                }

                if (mData.get(position).getOtherDeviceType().equals("07")) {//空气质量
                    String s = mData.get(position).getAriQuality();
                    // Air level text is stored as a "1"–"7" code by select and turned back into a
                    // level name here.
                    if (!TextUtils.isEmpty(s)) {
                        holder.sensing_con.setText(BizUtils.getAirQuaLevel(s));
                    } else {
                        holder.sensing_con.setText("");
                    }
                } else if (mData.get(position).getOtherDeviceType().equals("08")) {//pm2.5
                    // PM2.5 text shows only once a check model and value exist: comparison label,
                    // value, unit and level.
                    if (mData.get(position).getConditioinCheckModel() != null && mData.get(position).getPm25() != null) {
                        holder.sensing_con.setText(mData.get(position).getTempType() + mData.get(position).getPm25() + "μg/m³ " + BizUtils.getPM25Level(mData.get(position).getPm25()));
                    } else {
                        holder.sensing_con.setText("");
                    }
                } else if (mData.get(position).getOtherDeviceType().equals("09")) {//光强
                    if (mData.get(position).getConditioinCheckModel() != null && mData.get(position).getSunLight() != null) {
                        holder.sensing_con.setText(mData.get(position).getTempType() + mData.get(position).getSunLight() + "lx " + BizUtils.getSunLightLevel(mData.get(position).getSunLight()));
                    } else {
                        holder.sensing_con.setText("");
                    }
                } else if (mData.get(position).getOtherDeviceType().equals("0A")) {//温湿度
                    // Shows both measures, one, or none depending on which comparison types are
                    // non-null, which HuiTempSelect controls by nulling the unchosen half.
                    if (mData.get(position).getHuiType() != null && mData.get(position).getTempType() != null) {
                        holder.sensing_con.setText("湿度 " + mData.get(position).getHuiType() + mData.get(position).getHumidity() + "RH \n温度" + mData.get(position).getTempType() + mData.get(position).getTemperature() + "度");
                    } else if (mData.get(position).getHuiType() != null) {
                        holder.sensing_con.setText("湿度" + mData.get(position).getHuiType() + mData.get(position).getHumidity() + "RH");
                    } else if (mData.get(position).getTempType() != null) {
                        holder.sensing_con.setText("温度" + mData.get(position).getTempType() + mData.get(position).getTemperature() + "度");
                    } else {
                        holder.sensing_con.setText("");
                    }
                }
            } else {
                // Any other device shows just its name, with room name prefixed when known, and no
                // condition text.
                if (mData.get(position).getRoomName() != null) {
                    holder.deviceName.setText(mData.get(position).getRoomName() + mData.get(position).getDeviceName());
                } else {
                    holder.deviceName.setText(mData.get(position).getDeviceName());
                }
                holder.sensing_con.setText("");
            }
            return convertView;
        }

    }

    /**
     * Caches the two text views of a row layout so getView avoids repeated findViewById lookups.
     */
    public static class ViewHolder {
        public TextView deviceName;
        public TextView sensing_con;
    }

}
