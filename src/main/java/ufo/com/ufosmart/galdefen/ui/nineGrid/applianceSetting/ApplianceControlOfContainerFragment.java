/*
 * Drives an air-conditioner control screen with power, mode, set temperature, fan speed, swing and
 * a temperature-sensor label. initStatus loads saved state from the ApplianceModel row's JSON
 * status into appStatus, airEntity and several fields, then paints the views. Each click sends a
 * command through BizUtils and updates appStatus. It then passes appStatus to SyncAppStatusToBox
 * and writes it back as JSON into the same row. The command is either a learned-button name, when
 * Const.isStudyFlag_control is set, or an AirEntity payload. Outside changes arrive through a
 * broadcast receiver and two EventBus subscribers, and view refreshes are queued on a Handler by
 * message code.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.AirEntity;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 空调和集装箱界面
 */
public class ApplianceControlOfContainerFragment extends Fragment {
    /**
     * Created in InitView. Every command and every status sync in this class goes through it.
     */
    private BizUtils bizUtils;
    private ApplianceModelDao appModelDao;
    private DeviceDao deviceDao;
    /**
     * Row loaded by initStatus. It is passed unchanged to every sendAirControlData call and stays
     * null when no row exists for Const.appName_control.
     */
    private ApplianceModel appModel;
    /**
     * State that is serialized into the row's status column and synced after each click.
     * initStatus and updateState read it back by the key names power, windSpeed,
     * airConditionerModelType, tempretrue and tempDevice.
     */
    private SynchronousApplianceDataEntity appStatus;
    /**
     * One payload object is reused for every non-learned command. Each click changes only the
     * fields it sets, so the other fields keep values from earlier clicks or from initStatus.
     */
    private AirEntity airEntity;
    private ApplianceButtonDao appBtnDao;
    private View rootView;
    /**
     * Set temperature restored by initStatus and updateState. Clicks keep it between 16 and 32,
     * but they read the current value from tv_temp rather than from this field.
     */
    private int tempretrue;
    private LinearLayout pop;
    private ImageView addTemp;
    private ImageView plusTemp;
    /**
     * These are static, so all instances share them and MODE keeps its value across fragment
     * recreation. MODE is compared against the three mode constants to choose the learned-button
     * name for temperature changes.
     */
    private static int HOT_MODE = Const.APPLIANCE_AIRCONDITION_MODE_HOT;
    private static int COLD_MODE = Const.APPLIANCE_AIRCONDITION_MODE_COLD;
    private static int WEAT_MODE = Const.APPLIANCE_AIRCONDITION_MODE_WEAT;
    private static int MODE = HOT_MODE;
    private ImageView power;
    private RadioButton cold;
    private RadioButton hot;
    private RadioButton weat;
    private ImageView yaobai;
    private TextView tv_temp;
    private ContainerReceiver receiver;
    private ImageView lower;
    private ImageView middler;
    private ImageView high;
    /**
     * These match handler cases 1 and 2, which add or subtract one from the value carried in the
     * message.
     */
    private int HANDLER_ADD = 1;
    private int HANDLER_PLUS = 2;
    private Handler handler;
    /**
     * Current power state. The power click flips it and updateState overwrites it from the stored
     * JSON.
     */
    public boolean powerFlag = false;
    /**
     * Swing state is kept only in memory and is not stored in appStatus, so a new instance starts
     * with swing treated as off.
     */
    private boolean isFenbai = false;
    /**
     * Fan speed code as used by initWindSpeed: 0 is high, 1 is middle and 2 is low.
     */
    private int windSpeed = 1;
    private LinearLayout ll_bg;
    private TextView tv_temp_device;
    private TextView tv_text_power;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration mirrors the registration in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation onAttach has already set receiver, so nothing is registered here.
        // After onDestroyView has unregistered and cleared it, a recreated view registers a fresh
        // receiver here.
        rootView = inflater.inflate(R.layout.nine_appliance_kongtiao, container, false);
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galdefen_update_appliance_status_Action");
            receiver = new ContainerReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        return rootView;
    }


    /**
     * Shows exactly one of the three speed indicators by setting its alpha to 1 and the other two
     * to 0. A value outside 0 to 2 leaves all three alphas unchanged.
     */
    public void initWindSpeed(int windSpeed) {
        switch (windSpeed) {
            case 0://高
                high.setAlpha(1.0f);
                lower.setAlpha(0.0f);
                middler.setAlpha(0.0f);
                break;
            case 1://中
                high.setAlpha(0.0f);
                lower.setAlpha(0.0f);
                middler.setAlpha(1.0f);
                break;
            case 2://低
                high.setAlpha(0.0f);
                lower.setAlpha(1.0f);
                middler.setAlpha(0.0f);
                break;
        }

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SELECT_DEVICE")
    public void selectEnvDev(EventBusEntity eventBusEntity) {
        // pos is used as an index into the list that queryByDeviceId("06") returns, so the sender
        // must use that same list order. An index out of range throws.
        int pos = (Integer) eventBusEntity.getObject();
        List<DeviceModel> models = deviceDao.queryByDeviceId("06");
        DeviceModel model = models.get(pos);
        // Two-decimal formatting: a stored temperature of "23.5" is shown as "23.50". Parsing
        // fails when the stored temperature is not numeric.
        String temp = String.format("%.2f", Double.parseDouble(model.getTemperature()));
        tv_temp_device.setText(model.getDeviceName() + " :" + temp + "度");

        // An existing TempDevice is updated in place, so a selection replaces all four
        // identifiers. A new one is created only when none was chosen before.
        SynchronousApplianceDataEntity.TempDevice tempDevice = appStatus.getTempDevice();
        if (tempDevice == null) {
            tempDevice = new SynchronousApplianceDataEntity.TempDevice();
        }

        tempDevice.setBoxCpuId(model.getBoxCpuId());
        tempDevice.setDeviceId(model.getDeviceId());
        tempDevice.setDeviceNumber(model.getDeviceNumber());
        tempDevice.setWay(model.getWay());
        appStatus.setTempDevice(tempDevice);

        // The new selection is synced to the box but not written into the row's status JSON here.
        // The stored tempDevice changes only when a later click persists appStatus.
        bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (airEntity == null) {
            airEntity = new AirEntity();
        }
        appModelDao = new ApplianceModelDao(getActivity().getApplicationContext());
        deviceDao = new DeviceDao(getActivity().getApplicationContext());
        // Message codes: 1 and 2 show the carried value plus or minus one, 3 repaints everything,
        // 4 repaints fan speed, 5 repaints power, 6 sets the swing icon, and 16 and 17 show
        // toasts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // obj holds the temperature before the change. For example, obj 20 with
                        // code 1 displays "21" and with code 2 displays "19".
                        int tmep = (int) msg.obj;
                        String tempreture = String.valueOf(tmep + 1);
                        tv_temp.setText(tempreture);
                        break;
                    case 2:
                        int temp_plus = (int) msg.obj;
                        String tempstring = String.valueOf(temp_plus - 1);
                        tv_temp.setText(tempstring);
                        break;
                    case 3:
                        // Posted by updateState after it has set powerFlag, MODE, windSpeed and
                        // tempretrue, so those fields are repainted together.
                        initPower();
                        initModel(MODE);
                        initWindSpeed(windSpeed);
                        String tempString2 = String.valueOf(tempretrue);
                        tv_temp.setText(tempString2);
                        break;
                    case 4:
                        initWindSpeed(windSpeed);
                        break;
                    case 5:
                        initPower();
                        break;
                    case 6:
                        // SendHanlder sends 1 when swing is being turned off, which restores the
                        // plain icon. It sends 2 when swing is being turned on, which shows the
                        // selected icon.
                        int fb = (int) msg.obj;
                        if (fb == 1) {
                            yaobai.setImageResource(R.drawable.fenbai_kongtiao);
                        } else {
                            yaobai.setImageResource(R.drawable.fenbai_kongtiao_select);
                        }
                        break;
                    // Codes 16 and 17 are never posted from this file. They can only come through
                    // the handler passed into the BizUtils send calls.
                    case 16:// 无本地红外
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(),
                                "该按钮无红外码");
                        break;
                    case 17:// 未学习的按钮
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;

                    default:
                        break;
                }
            }
        };
        // InitView must run first, because addListener and initStatus dereference the views it
        // looks up. initStatus also needs the DAOs and airEntity created above.
        InitView();    //初始化控件
        addListener();//加监听
        initStatus();

    }

    /**
     * Rebuilds appStatus and airEntity from the stored row, copies the result into MODE,
     * powerFlag, windSpeed and tempretrue, and repaints the views. It is called from onStart and
     * from updateState.
     */
    public void initStatus() {
        if (appStatus == null) {
            appStatus = new SynchronousApplianceDataEntity();
        }
        appModel = appModelDao.queryByAppName(Const.appName_control);
        // Empty status means nothing has been saved yet. airEntity gets defaults of hot mode,
        // power off, low speed, swing off and 16 degrees, but appStatus gets only its mode type
        // and machine type.
        if (appModel != null && TextUtils.isEmpty(appModel.getStatus())) {
            appStatus.setAirConditionerModelType(0);
            appStatus.setMachineType(Const.appType_control);

            airEntity.setMachineName(Const.appName_control);
            airEntity.setModelName(appModel.getApplianceStyleName());
            airEntity.setWindDirection(Const.APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_OFF);
            airEntity.setWindSpeed(Const.APPLIANCE_AIRCONDITION_WINDSPEED_LOW);
            airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_OFF);
            airEntity.setMode(Const.APPLIANCE_AIRCONDITION_MODE_HOT);
            airEntity.setTemperature(16);
            tempretrue = 16;

            // With no saved choice, the first "06" device becomes the temperature source. Its name
            // and raw stored temperature are shown without the two-decimal formatting used
            // elsewhere.
            List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("06");
            if (deviceModels != null && deviceModels.size() > 0) {
                DeviceModel model = deviceModels.get(0);
                tv_temp_device.setText(deviceModels.get(0).getDeviceName() + ": " + deviceModels.get(0).getTemperature() + "度");
                SynchronousApplianceDataEntity.TempDevice tempDevice = new SynchronousApplianceDataEntity.TempDevice();
                tempDevice.setBoxCpuId(model.getBoxCpuId());
                tempDevice.setDeviceNumber(model.getDeviceNumber());
                tempDevice.setWay(model.getWay());
                tempDevice.setDeviceId(model.getDeviceId());
                appStatus.setTempDevice(tempDevice);
            }

        } else if (appModel != null && !TextUtils.isEmpty(appModel.getStatus())) {
            // Saved-status branch. The key names here must match the JSON that the click handlers
            // write from appStatus.
            JSONObject statusObj = JSON.parseObject(appModel.getStatus());
            appStatus.setAirConditionerModelType(statusObj.getIntValue("airConditionerModelType"));
            appStatus.setPower(statusObj.getBooleanValue("power"));
            appStatus.setMachineType(Const.appType_control);

            airEntity.setMachineName(Const.appName_control);
            airEntity.setModelName(appModel.getApplianceStyleName());

            appStatus.setWindSpeed(statusObj.getIntValue("windSpeed"));
            airEntity.setWindSpeed(statusObj.getIntValue("windSpeed"));

            boolean power = statusObj.getBooleanValue("power");


            // The saved sensor is looked up by its four identifiers. If the id is empty or no
            // device matches, the label shows the first "06" device instead and appStatus keeps
            // whatever tempDevice it already had.
            JSONObject tempObj = statusObj.getJSONObject("tempDevice");
            if (tempObj != null) {
                String deviceId = JsonHelper.optString(tempObj, "deviceId");
                String boxCpuId = JsonHelper.optString(tempObj, "boxCpuId");
                String deviceNumber = JsonHelper.optString(tempObj, "deviceNumber");
                String way = JsonHelper.optString(tempObj, "way");
                DeviceModel model = null;
                // The assignment inside the condition runs only when deviceId is non-empty,
                // because || short-circuits. The else branch therefore always sees a non-null
                // model.
                if (TextUtils.isEmpty(deviceId) || (model = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way)) == null) {
                    List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("06");
                    if (deviceModels != null && deviceModels.size() > 0) {
                        DeviceModel model1 = deviceModels.get(0);
                        tv_temp_device.setText(model1.getDeviceName() + " :" + String.format("%.2f", Double.parseDouble(model1.getTemperature())) + "度");
                    }
                } else {
                    tv_temp_device.setText(model.getDeviceName() + " :" + String.format("%.2f", Double.parseDouble(model.getTemperature())) + "度");
                    SynchronousApplianceDataEntity.TempDevice tempDevice = new SynchronousApplianceDataEntity.TempDevice();
                    tempDevice.setBoxCpuId(boxCpuId);
                    tempDevice.setDeviceNumber(deviceNumber);
                    tempDevice.setWay(way);
                    tempDevice.setDeviceId(deviceId);
                    appStatus.setTempDevice(tempDevice);
                }
            } else {
                List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("06");
                if (deviceModels != null && deviceModels.size() > 0) {
                    DeviceModel deviceModel = deviceModels.get(0);
                    tv_temp_device.setText(deviceModel.getDeviceName() + " :" + String.format("%.2f", Double.parseDouble(deviceModel.getTemperature())) + "度");
                }
            }

            if (power) {
                airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_ON);
            } else {
                airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_OFF);
            }

            try {
                // If the stored value cannot be read as an int, the catch falls back to 16 degrees
                // for both airEntity and tempretrue.
                airEntity.setTemperature(statusObj.getIntValue("tempretrue"));
                tempretrue = airEntity.getTemperature();
            } catch (Exception e) {
                airEntity.setTemperature(16); //默认16度
                tempretrue = 16;
                e.printStackTrace();
            }
            airEntity.setMode(statusObj.getIntValue("airConditionerModelType"));
        }

        // These three fields come from appStatus in both branches. When appModel is null neither
        // branch ran, so they and tempretrue keep their previous values, and tempretrue is 0 on a
        // first run.
        MODE = appStatus.getAirConditionerModelType();
        powerFlag = appStatus.isPower();
        windSpeed = appStatus.getWindSpeed();

        initModel(MODE);
        initWindSpeed(windSpeed);//高中低风
        initPower();

        // Writing tempretrue back into appStatus keeps the next persisted JSON consistent with
        // what the screen now shows.
        tv_temp.setText("" + tempretrue);
        appStatus.setPower(powerFlag);
        appStatus.setTempretrue(tempretrue);
        appStatus.setWindSpeed(windSpeed);
        appStatus.setAirConditionerModelType(MODE);
    }

    public void initPower() {
        // Icon and label follow powerFlag only. Callers must update powerFlag before calling this.
        if (powerFlag) {
            power.setImageResource(R.drawable.app_power_select);
            tv_text_power.setText("开");
        } else {
            power.setImageResource(R.drawable.app_power);
            tv_text_power.setText("关");
        }
    }

    private void addListener() {
        // Each view gets its own listener instance, so the model field inside MyClickListener is
        // not shared between buttons. A long press on the sensor label opens the device selection
        // screen.
        pop.setOnClickListener(new MyClickListener());
        addTemp.setOnClickListener(new MyClickListener());
        plusTemp.setOnClickListener(new MyClickListener());
        power.setOnClickListener(new MyClickListener());
        cold.setOnClickListener(new MyClickListener());
        hot.setOnClickListener(new MyClickListener());
        weat.setOnClickListener(new MyClickListener());
        yaobai.setOnClickListener(new MyClickListener());
        tv_temp.setOnClickListener(new MyClickListener());
        high.setOnClickListener(new MyClickListener());
        middler.setOnClickListener(new MyClickListener());
        lower.setOnClickListener(new MyClickListener());
        tv_temp_device.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(getActivity(), EvnDeviceSelectActivity.class));
                return true;
            }
        });
    }

    private void InitView() {
        // BizUtils needs the hosting activity as well as the application context. The views it
        // looks up must be children of rootView, so this runs only after onCreateView.
        bizUtils = new BizUtils(getActivity().getApplicationContext());
        bizUtils.setActivity(getActivity());
        appBtnDao = new ApplianceButtonDao(getActivity().getApplicationContext());

        // 弹出页面
        pop = (LinearLayout) rootView.findViewById(R.id.tanchu);
        addTemp = (ImageView) rootView.findViewById(R.id.kongtiao_Add);
        plusTemp = (ImageView) rootView.findViewById(R.id.kongtiao_plus);
        power = (ImageView) rootView.findViewById(R.id.kongtiao_power);
        cold = (RadioButton) rootView.findViewById(R.id.kongtiao_code);
        hot = (RadioButton) rootView.findViewById(R.id.kongtiao_hot);
        weat = (RadioButton) rootView.findViewById(R.id.kongtiao_weat);
        yaobai = (ImageView) rootView.findViewById(R.id.kongtiao_fenbai);
        tv_temp = (TextView) rootView.findViewById(R.id.kongtiao_wendu);

        lower = (ImageView) rootView.findViewById(R.id.lower);
        middler = (ImageView) rootView.findViewById(R.id.middler);
        high = (ImageView) rootView.findViewById(R.id.high);

        ll_bg = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        tv_temp_device = (TextView) rootView.findViewById(R.id.tv_temp);
        tv_text_power = (TextView) rootView.findViewById(R.id.tv_power);

    }

    public void initModel(int model) {
        // Only codes 0, 1 and 3 check the cold, weat and hot buttons respectively. The weat case
        // keeps the current background, and any other code changes nothing.
        switch (model) {
            case 0:
                cold.setChecked(true);
                ll_bg.setBackgroundResource(R.drawable.kongtiao_bg_num);
                break;
            case 1:
                weat.setChecked(true);
                break;
            case 3:
                hot.setChecked(true);
                ll_bg.setBackgroundResource(R.drawable.bg_re_xianshi);
                break;
            default:
                break;
        }
    }

    /**
     * Handles every button on the screen. Each state-changing case sends a command, updates
     * appStatus, syncs it and saves it as the row's status JSON.
     */
    class MyClickListener implements View.OnClickListener {
        private ApplianceModel model;

        @Override
        public void onClick(View v) {
            // Every click, including the popup link, parses the displayed temperature first.
            // tv_temp must therefore always hold a plain integer, which initStatus and the handler
            // ensure.
            String tempreture = tv_temp.getText().toString();
            int temp = Integer.parseInt(tempreture);
            switch (v.getId()) {
                case R.id.tanchu:// 跳转到弹出窗口
                    Intent intentpop = new Intent(getActivity(),
                            ContainerPopOfActivity.class);
                    startActivity(intentpop);

                    break;
                case R.id.kongtiao_Add:// 加号
                    // Upper bound of 32: at 31 the click moves to 32, and at 32 the click does
                    // nothing, with no command sent and nothing stored.
                    if (temp + 1 <= 32) {
                        // Learned mode sends a button name built from the mode and the new
                        // temperature, such as 制热21度 when going from 20 to 21.
                        if (Const.isStudyFlag_control) {
                            if (MODE == HOT_MODE) {
                                SendHanlder(temp, HANDLER_ADD);
                                bizUtils.sendAppControlData("制热" + (temp + 1) + "度",
                                        Const.appType_control, appBtnDao, handler);
                            } else if (MODE == COLD_MODE) {
                                SendHanlder(temp, HANDLER_ADD);
                                bizUtils.sendAppControlData("制冷" + (temp + 1) + "度",
                                        Const.appType_control, appBtnDao, handler);
                            } else {
                                // In learned mode with a mode other than hot or cold, this break
                                // leaves the whole switch. Nothing is sent, nothing is displayed
                                // and nothing is stored.
                                break;
                            }
                        } else {
                            // The payload carries the temperature before the change, not the new
                            // value.
                            airEntity.setTemperature(temp);
                            airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_TEMPRETRUE_PLUS);
                            bizUtils.sendAirControlData(appBtnDao, handler, " ", airEntity, appModel);
                            SendHanlder(temp, HANDLER_ADD);
                        }
                        // Persisting pattern: update appStatus, sync it, re-query the row and
                        // store appStatus as JSON. A missing row means the state is synced but not
                        // saved locally.
                        appStatus.setTempretrue(temp + 1);
                        bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                        model = appModelDao.queryByAppName(Const.appName_control);
                        if (model != null) {
                            model.setStatus(JSON.toJSONString(appStatus));
                            appModelDao.add(model);
                        }
                    }
                    break;
                case R.id.kongtiao_plus:// 减号
                    // Lower bound of 16: at 17 the click moves to 16, and at 16 the click does
                    // nothing.
                    if (temp - 1 >= 16) {
                        if (Const.isStudyFlag_control) {
                            if (MODE == HOT_MODE) {
                                SendHanlder(temp, HANDLER_PLUS);
                                bizUtils.sendAppControlData("制热" + (temp - 1) + "度",
                                        Const.appType_control, appBtnDao, handler);
                            } else if (MODE == COLD_MODE) {
                                SendHanlder(temp, HANDLER_PLUS);
                                bizUtils.sendAppControlData("制冷" + (temp - 1) + "度",
                                        Const.appType_control, appBtnDao, handler);
                            } else {
                                break;
                            }
                        } else {
                            airEntity.setTemperature(temp);
                            airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_TEMPRETRUE_ADD);
                            bizUtils.sendAirControlData(appBtnDao, handler, "温度-", airEntity, appModel);
                            SendHanlder(temp, HANDLER_PLUS);
                        }
                        appStatus.setTempretrue(temp - 1);
                        bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                        model = appModelDao.queryByAppName(Const.appName_control);
                        if (model != null) {

                            model.setStatus(JSON.toJSONString(appStatus));
                            appModelDao.add(model);
                        }
                    }
                    break;
                case R.id.kongtiao_code:
                    // MODE changes before the command is sent. The radio button is checked by the
                    // click itself, so no handler message is needed.
                    MODE = COLD_MODE;
                    ll_bg.setBackgroundResource(R.drawable.kongtiao_bg_num);
                    if (Const.isStudyFlag_control) {

                        bizUtils.sendAppControlData("制冷", Const.appType_control, appBtnDao, handler);
                    } else {
                        airEntity.setMode(Const.APPLIANCE_AIRCONDITION_MODE_COLD);
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_MODE);
                        bizUtils.sendAirControlData(appBtnDao, handler, "制冷", airEntity, appModel);
                    }

                    appStatus.setAirConditionerModelType(COLD_MODE);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {

                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }

                    break;
                case R.id.kongtiao_hot:
                    MODE = HOT_MODE;
                    ll_bg.setBackgroundResource(R.drawable.bg_re_xianshi);
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("制热", Const.appType_control, appBtnDao, handler);
                    } else {
                        // 制热
                        airEntity.setMode(Const.APPLIANCE_AIRCONDITION_MODE_HOT);
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_MODE);
                        bizUtils.sendAirControlData(appBtnDao, handler, "制热", airEntity, appModel);
                    }

                    appStatus.setAirConditionerModelType(HOT_MODE);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {

                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.kongtiao_weat:
                    // Dehumidify changes MODE and the stored mode type. Afterwards, learned-mode
                    // temperature clicks send nothing, because they require hot or cold.
                    MODE = WEAT_MODE;
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("除湿", Const.appType_control, appBtnDao, handler);
                    } else {
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_MODE);
                        airEntity.setMode(Const.APPLIANCE_AIRCONDITION_MODE_WEAT);
                        bizUtils.sendAirControlData(appBtnDao, handler, "除湿", airEntity, appModel);
                    }

                    appStatus.setAirConditionerModelType(WEAT_MODE);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {

                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.kongtiao_fenbai:
                    // The command is sent in both modes. The icon flips through message 6 based on
                    // the state before the toggle.
                    if (Const.isStudyFlag_control) {
                        //风向
                        bizUtils.sendAppControlData("风向", Const.appType_control, appBtnDao, handler);
                        if (isFenbai) {
                            SendHanlder(1, 6);
                        } else {
                            SendHanlder(2, 6);
                        }
                    } else {
                        if (isFenbai) {
                            SendHanlder(1, 6);
                            airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_WINDDIRECTION);
                            airEntity.setWindDirection(Const.APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_OFF);
                            bizUtils.sendAirControlData(appBtnDao, handler, "风向", airEntity, appModel);
                        } else {
                            SendHanlder(2, 6);
                            airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_WINDDIRECTION);
                            airEntity.setWindDirection(Const.APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_ON);
                            bizUtils.sendAirControlData(appBtnDao, handler, "风向", airEntity, appModel);
                        }
                    }
                    // Toggled after sending, so the next click sends the opposite direction. A
                    // sequence starting from false turns swing on, then off.
                    isFenbai = !isFenbai;

                    break;
                case R.id.lower://低风速
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风速低", Const.appType_control, appBtnDao, handler);
                    } else {
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_WINDSPEED);
                        airEntity.setWindSpeed(Const.APPLIANCE_AIRCONDITION_WINDSPEED_LOW);
                        bizUtils.sendAirControlData(appBtnDao, handler, "风速低", airEntity, appModel);
                    }

                    // Speed codes set here match initWindSpeed: low is 2, middle is 1 and high is
                    // 0. Message 4 repaints the indicators.
                    windSpeed = 2;
                    handler.sendEmptyMessage(4);
                    appStatus.setWindSpeed(windSpeed);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {

                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }

                    break;
                case R.id.middler://中风速
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风速中", Const.appType_control, appBtnDao, handler);
                    } else {
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_WINDSPEED);
                        airEntity.setWindSpeed(Const.APPLIANCE_AIRCONDITION_WINDSPEED_MIDLE);
                        bizUtils.sendAirControlData(appBtnDao, handler, "风速中", airEntity, appModel);
                    }

                    windSpeed = 1;
                    handler.sendEmptyMessage(4);
                    appStatus.setWindSpeed(windSpeed);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {

                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.high://高风速
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风速高", Const.appType_control, appBtnDao, handler);
                    } else {
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_WINDSPEED);
                        airEntity.setWindSpeed(Const.APPLIANCE_AIRCONDITION_WINDSPEED_HIGH);
                        bizUtils.sendAirControlData(appBtnDao, handler, "风速高", airEntity, appModel);
                    }
                    windSpeed = 0;
                    handler.sendEmptyMessage(4);
                    appStatus.setWindSpeed(windSpeed);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {
                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.kongtiao_power://电源开关
                    // The command chosen depends on the state before the toggle. When powerFlag is
                    // true an off command is sent, and when it is false an on command is sent.
                    if (Const.isStudyFlag_control) {
                        if (powerFlag) {
                            bizUtils.sendAppControlData("电源关", Const.appType_control, appBtnDao, handler);
                        } else {
                            bizUtils.sendAppControlData("电源开", Const.appType_control, appBtnDao, handler);
                        }
                    } else {
                        airEntity.setType(Const.APPLIANCE_AIRCONDITION_TYPE_POWER);
                        if (powerFlag) {
                            airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_OFF);
                            bizUtils.sendAirControlData(appBtnDao, handler, "电源", airEntity, appModel);
                        } else {
                            airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_ON);
                            bizUtils.sendAirControlData(appBtnDao, handler, "电源", airEntity, appModel);
                        }
                    }
                    // The flag flips whether or not the send succeeded. Message 5 then repaints
                    // the icon and label from the new value.
                    powerFlag = !powerFlag;
                    handler.sendEmptyMessage(5);

                    appStatus.setPower(powerFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, appStatus);
                    model = appModelDao.queryByAppName(Const.appName_control);
                    if (model != null) {
                        model.setStatus(JSON.toJSONString(appStatus));
                        appModelDao.add(model);
                    }
                    break;
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_update_appliance_status_Action");
        receiver = new ContainerReceiver();
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void SendHanlder(int temp, int what) {
        // Carries an int in obj with the given code. Codes 1, 2 and 6 read obj back as an int.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = temp;
        handler.sendMessage(msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads stored state whenever the fragment becomes visible again, because changes made
        // while it was hidden are ignored by the receiver.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateState(Const.appName_control);
        }

    }

    @Subscriber(tag = "TAG_UFO_SMART")
    public void onMessage(EventBusEntity mess) {
        if (mess.getType().equals("UPDATE_SENSOR_DEVICE")) {//更新内部温度设备
            String msg = (String) mess.getObject();
            JSONObject object = JSON.parseObject(msg);
            JSONArray array = object.getJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    String deviceId = array.getJSONObject(i).getString("deviceId");
                    String deviceNumber = array.getJSONObject(i).getString("deviceNumber");
                    String way = array.getJSONObject(i).getString("way");
                    String boxCpuId = array.getJSONObject(i).getString("boxCpuId");
                    // With no chosen sensor, every entry just refreshes the label from the first
                    // "06" device.
                    if (appStatus == null || appStatus.getTempDevice() == null) {
                        List<DeviceModel> models = deviceDao.queryByDeviceId("06");
                        if (models != null && models.size() > 0) {
                            DeviceModel model = models.get(0);
                            if (model != null) {
                                String temp = String.format("%.2f", Double.parseDouble(model.getTemperature()));
                                tv_temp_device.setText(model.getDeviceName() + " :" + temp + "度");
                            }
                        }
                        continue;
                    }
                    // Entries that differ from the chosen sensor in any of the four identifiers
                    // are skipped. Only a full match refreshes the label with the device's stored
                    // temperature.
                    if (!TextUtils.equals(appStatus.getTempDevice().getBoxCpuId(), boxCpuId)
                            || !TextUtils.equals(appStatus.getTempDevice().getDeviceId(), deviceId)
                            || !TextUtils.equals(appStatus.getTempDevice().getDeviceNumber(), deviceNumber)
                            || !TextUtils.equals(appStatus.getTempDevice().getWay(), way)) {
                        continue;
                    }
                    DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                    if (model != null) {
                        String temp = String.format("%.2f", Double.parseDouble(model.getTemperature()));
                        tv_temp_device.setText(model.getDeviceName() + " :" + temp + "度");
                    }
                }
            }
        }

    }

    public void updateState(String machineName) {
        // Acts only for Const.appName_control with a non-empty status. machineName must be
        // non-null, because equals is called on it.
        ApplianceModel applianceModel = appModelDao.queryByAppName(machineName);
        if (applianceModel != null) {
            String status = applianceModel.getStatus();
            if (!TextUtils.isEmpty(status) && machineName.equals(Const.appName_control)) {
                // initStatus already rebuilds the state. The four reads below then reassign the
                // fields straight from the stored JSON before message 3 repaints the views.
                initStatus();
                windSpeed = JSON.parseObject(status).getIntValue("windSpeed");
                powerFlag = JSON.parseObject(status).getBooleanValue("power");
                MODE = JSON.parseObject(status).getIntValue("airConditionerModelType");
                tempretrue = JSON.parseObject(status).getIntValue("tempretrue");
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 界面控制广播
     */
    class ContainerReceiver extends BroadcastReceiver {
        /**
         * Reloads state when another component broadcasts that an appliance status changed. The
         * broadcast is ignored while the fragment is hidden, because onHiddenChanged reloads on
         * show.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdefen_update_appliance_status_Action")) {
                if (intent != null && !isHidden()) {
                    // The machine name comes from the intent's "machineName" extra. updateState
                    // then ignores any name other than Const.appName_control.
                    String machineName = intent.getStringExtra("machineName");
                    updateState(machineName);

                }

            }
        }
    }
}
