/*
 * Collects the last details of a scene: its name, its icon and whether all or any conditions must
 * hold. It then turns the conditions that earlier screens gathered in the shared Const.conditions
 * list into a local database record and a JSON message sent through Command. Submitting a new
 * scene first checks that the name is not already used locally. Editing runs a background Task
 * that removes the old scene locally and on the server, saves the new one and, if the old one was
 * bound to a key, sends the binding again. Both paths end with handler message 5, which sends a
 * broadcast and closes this screen and the activity held in MyApplicatin.addSence_instance.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.ActionDeviceBean;
import ufo.com.ufosmart.galdefen.Entity.ActionInfrared;
import ufo.com.ufosmart.galdefen.Entity.Data;
import ufo.com.ufosmart.galdefen.Entity.SceneBean;
import ufo.com.ufosmart.galdefen.Entity.SencingDeviceBean;
import ufo.com.ufosmart.galdefen.Entity.StateDeviceBean;
import ufo.com.ufosmart.galdefen.Entity.TimeDeviceBean;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model.BindSenceDeviceModel;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 情景模式添加结束页面.
 */
public class AddSence_end_Pop extends Activity {

    private EditText et_senceName;// 情景名称
    private Button submit;// 提交按钮
    private Handler handler;// 消息发送
    private ImageView manzu_all;// 满足所有条件
    private ImageView manzu_single;// 满足任意条件

    private ImageView btn_icon;
    private AssetManager assetManager;

    /**
     * Asset file name of the scene icon, stored in both the server bean and the local model. It is
     * replaced when the user picks an icon or when an existing scene is loaded for editing.
     */
    private String defaultIconName = "qj1.png";
    /**
     * True means all conditions must hold (chooseAll "true" is sent) and false means any one is
     * enough. The two toggle images switch it, and initview restores it from an edited scene.
     */
    private boolean MANZUFALG = true;
    private ConditionModelDao conditionModelDao;
    private String senceNamefromForword;
    private SenceDao senceDao;
    /**
     * Read from the KEY_ISMODIFY extra. It chooses between the create path and the edit path when
     * submit is pressed.
     */
    private boolean modify;
    private String currentBoxId;
    private String userName;
    private String phoneUid;
    /**
     * The scene name passed in the "senceName" extra. In edit mode it names the scene whose local
     * row, server entry and stored conditions are deleted before the new version is saved.
     */
    private String oldSenceName;
    public static final int SET_SENCE_ICON = 9999;
    public static final String KEY_ISMODIFY = "Modify";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsence_end);
        BizUtils bizUtil = new BizUtils(this);
        userName = bizUtil.getCurrentUserName();
        currentBoxId = bizUtil.getCurrentBoxCpuId();
        phoneUid = bizUtil.getPhoneUid();
        modify = getIntent().getBooleanExtra(KEY_ISMODIFY, false);
        oldSenceName = getIntent().getStringExtra("senceName");
        conditionModelDao = new ConditionModelDao(this);
        initview();
        addListener();
        // The handler is created here on the main thread. Task can therefore post message 5 from
        // its background thread, and the broadcast and finish calls still run on the main thread.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                Intent intent = null;
                switch (msg.what) {
                    case 0:
                        String iconName = (String) msg.obj;
                        try {
                            // defaultIconName is replaced only after the asset opens. On an
                            // IOException the message is printed and the previous icon and name
                            // stay in place.
                            InputStream inputStream = assetManager.open(iconName);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            AddSence_end_Pop.this.defaultIconName = iconName;
                            btn_icon.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            System.out.println(e.getMessage());
                        }
                        break;
                    case 5:
                        intent = new Intent();
                        intent.setAction("com.galdefen.send_addSence_information");
                        sendBroadcast(intent);
                        finish();
                        // Also closes the earlier add-scene activity, so the user leaves the whole
                        // flow and not just this screen.
                        MyApplicatin.addSence_instance.finish();
                        break;
                }
            }
        };
    }

    /**
     * Builds the intent that starts this screen. With isModify true and an existing name, initview
     * prefills that scene and submit follows the delete-and-recreate path.
     */
    public static Intent newInstence(Context context, boolean isModify, String senceName) {
        Intent intent = new Intent(context, AddSence_end_Pop.class);
        intent.putExtra(KEY_ISMODIFY, isModify);
        intent.putExtra("senceName", senceName);
        return intent;
    }

    /**
     * 为每个控件添加事件
     */
    private void addListener() {
        btn_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddSence_end_Pop.this, SenceIconActivity.class);
                startActivityForResult(intent, SET_SENCE_ICON);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Create path: the name must be valid and unused before saveData runs on the main
                // thread.
                if (!modify) {

                    String sence_name = et_senceName.getText().toString();
                    senceDao = new SenceDao(AddSence_end_Pop.this);
                    // Only names of 1 to 6 chars pass. A 6-character name is accepted, a
                    // 7-character name or an empty field shows the toast.
                    if (!sence_name.equals("") && sence_name.length() <= 6) {
                        // Duplicate names are rejected only when creating. The edit path skips
                        // this lookup, so it can save under a name another scene already has.
                        SenceModel senceModel = senceDao.queryBySenceName(sence_name);
                        if (senceModel == null) {
                            // A null old model means no key-binding fields are copied into the new
                            // scene.
                            saveData(sence_name, null);
                            handler.sendEmptyMessage(5);
                        } else {
                            Toast.makeText(AddSence_end_Pop.this, "情景" + sence_name + "已存在", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddSence_end_Pop.this, "情景名称必须(1~6个字)", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    String sence_name = et_senceName.getText().toString();
                    if (!sence_name.equals("") && sence_name.length() <= 6) {
                        // Edit work runs on its own thread because Task sleeps between sending the
                        // delete and the save.
                        Task task = new Task(sence_name);
                        task.start();
                    } else {
                        Toast.makeText(AddSence_end_Pop.this, "情景名称必须(1~6个字)", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        manzu_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two images act as a radio pair: the selected drawable marks the active
                // choice and the flag follows it.
                manzu_all.setImageResource(R.drawable.selected);
                manzu_single.setImageResource(R.drawable.select);
                MANZUFALG = true;
            }
        });
        manzu_single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manzu_all.setImageResource(R.drawable.select);
                manzu_single.setImageResource(R.drawable.selected);
                MANZUFALG = false;
            }
        });

    }

    /**
     * 删除旧情景
     */
    private void deleteServerSence() {
        // Builds a type 32 message with the old name, box id, user and phone uid, so the server
        // can find and drop the old scene before the edited one is sent.
        SceneBean oldSenceModel = new SceneBean();
        oldSenceModel.setCurrentBoxCpuId(currentBoxId);
        oldSenceModel.setUserName(userName);
        oldSenceModel.setSceneName(oldSenceName);
        oldSenceModel.setType(32);
        oldSenceModel.setPhoneUid(phoneUid);
        Command.sendJSONString(oldSenceModel);
    }

    /**
     * 保存情景并提交数据到服务器
     */
    public void saveData(String sence_name, SenceModel oldModel) {
        // The Data wrapper (type 31) carries a SceneBean for the server. senceModel2 mirrors the
        // same name, icon, chooseAll and trigger settings for the local SenceDao.
        final Data data = new Data();
        data.setType(31);
        data.setCurrentBoxCpuId(currentBoxId);
        data.setUserName(userName);
        SceneBean sceneBean = new SceneBean();
        sceneBean.setSceneName(sence_name);
        sceneBean.setSceneIcon(defaultIconName);
        sceneBean.setType(31);
        sceneBean.setUserName(userName);
        sceneBean.setCurrentBoxCpuId(currentBoxId);

        SenceModel senceModel2 = new SenceModel();
        senceModel2.setSenceName(sence_name);
        senceModel2.setSenceIcon(defaultIconName);
        if (MANZUFALG) {
            sceneBean.setChooseAll("true");
            senceModel2.setChooseAll(true);
        } else {
            sceneBean.setChooseAll("false");
            senceModel2.setChooseAll(false);
        }
        // Const.click is set elsewhere. A value of 1 gives trigger type 0 with an empty openFlag,
        // and any other value gives trigger type 1 with openFlag "true". It is reset to 0 at the
        // end of this method.
        if (Const.click == 1) {
            sceneBean.setTriggerType(0);
            sceneBean.setOpenFlag("");

            senceModel2.setTriggerType(0);
            senceModel2.setOpenFlag("");
        }else {
            sceneBean.setOpenFlag("true");
            sceneBean.setTriggerType(1);

            senceModel2.setTriggerType(1);
            senceModel2.setOpenFlag("true");
        }

        // The edit path passes the old model so its key-binding fields survive the
        // delete-and-recreate.
        if (oldModel != null){
            senceModel2.setSenceBindKey(oldModel.getSenceBindKey());
            senceModel2.setBindDeviceNumber(oldModel.getBindDeviceNumber());
            senceModel2.setBindDeviceId(oldModel.getBindDeviceId());
            senceModel2.setBindWay(oldModel.getBindWay());
            senceModel2.setBindBoxCpuId(oldModel.getBindBoxCpuId());
        }

        senceDao.add(senceModel2);
        List<SencingDeviceBean> conditionSensingList = new ArrayList<SencingDeviceBean>();
        List<ActionDeviceBean> actionList = new ArrayList<ActionDeviceBean>();
        List<TimeDeviceBean> conditionTimeList = new ArrayList<TimeDeviceBean>();
        List<StateDeviceBean> conditionStateList = new ArrayList<StateDeviceBean>();
        List<ActionInfrared> actionInfraredList = new ArrayList<ActionInfrared>();
        // Counts only entries of sence type 4 and is shared by device actions and infrared
        // buttons, so both lists carry one combined sequence. For example device, infrared, device
        // get orders 0, 1, 2.
        int order = 0;// 动作顺序
        // Every condition is stamped with the new scene name and stored through conditionModelDao.
        // Entries whose sence type is not 0, 1, 2 or 4 are stored but not put into any list that
        // is sent.
        for (int i = 0; i < Const.conditions.size(); i++) {
            ConditionModel conditionModel = Const.conditions.get(i);
            Const.conditions.get(i).setSenceName(sence_name);
            // 保存到数据库
            conditionModelDao.add(Const.conditions.get(i));
            switch (Const.conditions.get(i).getSenceType()) {
                case 0:// 时间条件
                    TimeDeviceBean timeDeviceBean = new TimeDeviceBean();

                    // The time type copies the subtype: 0 sends only a delay, 1 sends a from/to
                    // window, and 2 sends an hour, a minute, a timing model and a list, with the
                    // seconds fixed at "0".
                    timeDeviceBean.setTimeType(conditionModel.getSubSenceType());

                    switch (conditionModel.getSubSenceType()) {
                        case 0:// 延时
                            timeDeviceBean.setDelayTimeMills(conditionModel.getDelayTimeMills());
                            break;
                        case 1:// 限时
                            timeDeviceBean.setAgingTimeMillsFrom(conditionModel.getAgingTimeMillsFrom());
                            timeDeviceBean.setAgingTimeMillsTo(conditionModel.getAgingTimeMillsTo());
                            break;
                        case 2:// 定时
                            timeDeviceBean.setTimingHour(conditionModel.getFromHour());
                            timeDeviceBean.setTimingMinute(conditionModel.getFromMin());
                            timeDeviceBean.setTimingSecond("0");
                            timeDeviceBean.setTimingModel(conditionModel.getDimingModelType());
                            timeDeviceBean.setTimingList(conditionModel.getSence_Condition_Timing_Val());
                            break;
                    }
                    conditionTimeList.add(timeDeviceBean);
                    break;
                case 1:// 传感器条件
                    SencingDeviceBean sencingDeviceBean = new SencingDeviceBean();
                    sencingDeviceBean.setBoxCpuId(conditionModel.getBoxCpuId());
                    sencingDeviceBean.setDeviceId(conditionModel.getDeviceId());
                    sencingDeviceBean.setWay(conditionModel.getWay());
                    sencingDeviceBean.setDeviceNumber(conditionModel.getDeviceNumber());
                    // The room name is copied only when it is non-empty, so an empty name is left
                    // unset on the bean.
                    if (!TextUtils.isEmpty(conditionModel.getRoomName())) {
                        sencingDeviceBean.setRoomName(conditionModel.getRoomName());
                    }
                    sencingDeviceBean.setDeviceName(conditionModel.getDeviceName());
                    switch (conditionModel.getSensingDeviceType()) {
                        case 0:// 二氧化碳
                            sencingDeviceBean.setCheckModel(conditionModel.getConditioinCheckModel());
                            sencingDeviceBean.setCheckValue(conditionModel.getCarbonDioxide());
                            sencingDeviceBean.setSensingDeviceType(conditionModel.getSensingDeviceType());
                            break;
                        case 1:// 空气质量
                            // Air quality always sends check model "1" and ignores the model's own
                            // check model.
                            sencingDeviceBean.setCheckValue(conditionModel.getAriQuality());
                            sencingDeviceBean.setSensingDeviceType(conditionModel.getSensingDeviceType());
                            sencingDeviceBean.setCheckModel("1");
                            break;
                        case 2:// pm25
                            sencingDeviceBean.setCheckModel(conditionModel.getConditioinCheckModel());
                            sencingDeviceBean.setCheckValue(conditionModel.getPm25());
                            sencingDeviceBean.setSensingDeviceType(conditionModel.getSensingDeviceType());
                            break;
                        case 3:// 光照
                            sencingDeviceBean.setCheckModel(conditionModel.getConditioinCheckModel());
                            sencingDeviceBean.setCheckValue(conditionModel.getSunLight());
                            sencingDeviceBean.setSensingDeviceType(conditionModel.getSensingDeviceType());
                            break;
                        case 4:// 温湿度, 未设置的一项记为 null
                            // A type of -1 marks the unset half, and humidity is tested first.
                            // With temperature type 1, temperature 25 and humidity type -1, this
                            // gives "1|null" and "25|null". With humidity alone, type 2 and value
                            // 60, it gives "null|2" and "null|60".
                            if (conditionModel.getSencing_Humidity_Type() == -1) {
                                sencingDeviceBean.setCheckModel(conditionModel.getSencing_Temperature_Type() + "|" + "null");
                                sencingDeviceBean.setCheckValue(conditionModel.getTemperature() + "|" + "null");
                            } else {
                                if (conditionModel.getSencing_Temperature_Type() == -1) {
                                    sencingDeviceBean.setCheckModel("null|" + conditionModel.getSencing_Humidity_Type());
                                    sencingDeviceBean.setCheckValue("null|" + conditionModel.getHumidity());
                                } else {
                                    sencingDeviceBean.setCheckModel(conditionModel.getSencing_Temperature_Type() + "|" + conditionModel.getSencing_Humidity_Type());
                                    sencingDeviceBean.setCheckValue(conditionModel.getTemperature() + "|" + conditionModel.getHumidity());
                                }
                            }
                            sencingDeviceBean.setSensingDeviceType(conditionModel.getSensingDeviceType());
                            break;
                    }
                    conditionSensingList.add(sencingDeviceBean);
                    break;
                case 2:// 状态条件
                    StateDeviceBean stateDeviceBean = new StateDeviceBean();
                    stateDeviceBean.setActionType(conditionModel.getActionType());
                    stateDeviceBean.setDeviceId(conditionModel.getDeviceId());
                    stateDeviceBean.setDeviceNumber(conditionModel.getDeviceNumber());
                    stateDeviceBean.setWay(conditionModel.getWay());
                    stateDeviceBean.setBoxCpuId(conditionModel.getBoxCpuId());
                    stateDeviceBean.setDeviceStatus(conditionModel.getDeviceStatus());
                    stateDeviceBean.setDeviceName(conditionModel.getDeviceName());
                    conditionStateList.add(stateDeviceBean);
                    break;
                case 4:// 动作设备和红外按钮
                    // A non-empty device id marks a device action; otherwise the entry is treated
                    // as an infrared button.
                    if (!TextUtils.isEmpty(conditionModel.getDeviceId())) {// 动作设备
                        ActionDeviceBean actionDeviceBean = new ActionDeviceBean();
                        actionDeviceBean.setDeviceId(conditionModel.getDeviceId());
                        actionDeviceBean.setDeviceName(conditionModel.getDeviceName());
                        actionDeviceBean.setWay(conditionModel.getWay());
                        actionDeviceBean.setDeviceNumber(conditionModel.getDeviceNumber());
                        actionDeviceBean.setBoxCpuId(conditionModel.getBoxCpuId());
                        // The stored delay is multiplied by 1000, so 5 becomes 5000.
                        actionDeviceBean.setDelayTime(conditionModel.getDelayTime() * 1000);
                        // Device ids "02", "1E" and "1F" always get action type 2. Other devices
                        // get 0 when the status is "FF" (any case) and 1 otherwise.
                        if (TextUtils.equals(conditionModel.getDeviceId(), "02") || TextUtils.equals(conditionModel.getDeviceId(), "1E") || TextUtils.equals(conditionModel.getDeviceId(), "1F")) {
                            actionDeviceBean.setActionType(2);
                        } else {

                            if ("FF".equalsIgnoreCase(conditionModel.getDeviceStatus())) {
                                actionDeviceBean.setActionType(0);
                            } else {
                                actionDeviceBean.setActionType(1);
                            }
                        }
                        actionDeviceBean.setActionDeviceOrder(order);
                        actionDeviceBean.setDeviceStatus(conditionModel.getDeviceStatus());
                        // The same status string is sent both as the device status and as the
                        // dimming value.
                        actionDeviceBean.setDimmingValue(conditionModel.getDeviceStatus());
                        actionList.add(actionDeviceBean);
                    } else {
                        // 红外按钮
                        ActionInfrared actionInfrared = new ActionInfrared();
                        actionInfrared.setButtonId(conditionModel.getButtonId());
                        actionInfrared.setDelayTime(conditionModel.getDelayTime() * 1000);
                        actionInfrared.setButtonName(conditionModel.getButtonName());
                        actionInfrared.setMachineName(conditionModel.getMachineName());
                        // Infrared actions always carry action type 4 and share the running order
                        // with device actions.
                        actionInfrared.setActionType(4);
                        actionInfrared.setActionInfraredOrder(order);
                        actionInfraredList.add(actionInfrared);
                    }
                    // Incremented after either branch, so the order counts every action entry.
                    order++;
                    break;
            }
        }
        sceneBean.setActionList(actionList);
        sceneBean.setConditionSensingList(conditionSensingList);
        sceneBean.setConditionStateList(conditionStateList);
        sceneBean.setConditionTimeList(conditionTimeList);
        sceneBean.setActionInfraredList(actionInfraredList);

        senceModel2.setType(31);
        senceModel2.setUserName(userName);
        senceModel2.setCurrentBoxCpuId(currentBoxId);
        senceModel2.setPhoneUid(phoneUid);

        data.setData(sceneBean);
        // The JSON is built and sent from the lists filled above, before the shared Const lists
        // are cleared.
        Command.sendJSONString(data);

        // 清空条件和动作
        Const.conditions.clear();
        Const.actions.clear();
        Const.click = 0;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen icon name is passed to handler message 0, so it uses the same asset-loading
        // code that updates defaultIconName.
        switch (requestCode) {
            case SET_SENCE_ICON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The icon picker returns the asset name in the "iconId" extra. A
                        // cancelled result or null data leaves the icon unchanged.
                        String iconName = data.getStringExtra("iconId");
                        Message msg = this.handler.obtainMessage();
                        msg.obj = iconName;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
                break;
        }

    }

    /**
     * 初始化
     */
    private void initview() {

        conditionModelDao = new ConditionModelDao(this);
        assetManager = getAssets();
        MANZUFALG = true;
        btn_icon = (ImageView) findViewById(R.id.iv_sence_icon);
        et_senceName = (EditText) findViewById(R.id.et_senceName);
        submit = (Button) findViewById(R.id.btn_submit);
        manzu_all = (ImageView) findViewById(R.id.manzu_all);
        manzu_single = (ImageView) findViewById(R.id.manzu_single);
        senceNamefromForword = getIntent().getStringExtra("senceName");
        this.senceDao = new SenceDao(this);

        // Without a passed name this is a new scene: the qj1 drawable is shown and all conditions
        // are required.
        if (senceNamefromForword == null) {
            MANZUFALG = true;
            btn_icon.setImageResource(R.drawable.qj1);
        } else {
            // An edited scene restores its chooseAll flag, icon name and name text. If no row
            // matches, the flag falls back to true and the icon stays as the layout sets it.
            SenceModel senceModel = this.senceDao.queryBySenceName(senceNamefromForword);
            if (senceModel != null) {
                boolean manzu_all = senceModel.isChooseAll();
                MANZUFALG = manzu_all;
                defaultIconName = senceModel.getSenceIcon();
                et_senceName.setText(senceModel.getSenceName());
            } else {
                MANZUFALG = true;
            }
            if (senceModel != null) {
                InputStream inputStream = null;
                Bitmap bitmap = null;
                try {
                    // If opening fails, the error is logged and the stream stays null, so the
                    // close below is skipped for it.
                    inputStream = assetManager.open(senceModel.getSenceIcon());
                } catch (IOException e) {
                    LogUtil.Log("加载情景图片出错", e.getMessage());
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil.Log("加载情景图片出错", e.getMessage());
                    }
                }
                btn_icon.setImageBitmap(bitmap);
            }
        }

        // Sync the toggle images with the flag chosen above, whether it is the default or
        // restored.
        if (MANZUFALG) {
            manzu_all.setImageResource(R.drawable.selected);
            manzu_single.setImageResource(R.drawable.select);
        } else {
            manzu_all.setImageResource(R.drawable.select);
            manzu_single.setImageResource(R.drawable.selected);
        }
    }

    /**
     * Edit sequence off the main thread: look up and delete the old local scene, send the server
     * delete, drop the old conditions, wait 400 ms, save the new scene, post message 5, wait 500
     * ms, then resend any key binding.
     */
    public class Task extends Thread {

        private String senceName;

        private SenceModel oldModel;

        public Task(String senceName) {
            this.senceName = senceName;
        }

        @Override
        public void run() {
            super.run();
            // The old model is kept so saveData can copy its binding fields and the rebind below
            // can reuse them after the row is deleted.
            this.oldModel = senceDao.queryBySenceName(oldSenceName);
            if (oldModel != null) {
                senceDao.delete(oldModel);
            }
            deleteServerSence();
            conditionModelDao.deleteBySenceName(oldSenceName);
            try {
                // Spaces the type 32 delete and the type 31 save 400 ms apart, so they go out in
                // that order with a gap between them.
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            saveData(senceName, this.oldModel);
            // The screen finishes at this point, but this thread keeps running to send the binding
            // message.
            handler.sendEmptyMessage(5);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //情景绑定普通按键,需要发送绑定消息
            if (oldModel != null && !TextUtils.isEmpty(oldModel.getBindBoxCpuId())) {
                BizUtils bizUtils = new BizUtils(AddSence_end_Pop.this);
                BindSenceDeviceModel bindSenceDeviceModel = new BindSenceDeviceModel();
                bindSenceDeviceModel.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                bindSenceDeviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                bindSenceDeviceModel.setUserName(bizUtils.getUserName());
                bindSenceDeviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                bindSenceDeviceModel.setType(71);
                bindSenceDeviceModel.setPhoneUid(bizUtils.getPhoneUid());
                BindSenceDeviceModel.SubClass subClass = new BindSenceDeviceModel.SubClass();
                subClass.setSceneName(this.senceName);
                subClass.setDeviceId(oldModel.getBindDeviceId());
                subClass.setDeviceNumber(oldModel.getBindDeviceNumber());
                subClass.setWay(oldModel.getBindWay());
                subClass.setBoxCpuId(oldModel.getBindBoxCpuId());
                subClass.setSceneBindKey(oldModel.getSenceBindKey());
                bindSenceDeviceModel.setData(subClass);
                Command.sendJSONString(bindSenceDeviceModel);
            }
        }
    }
}
