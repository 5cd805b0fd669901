/*
 * Activity where the user teaches the box each button of an appliance by learning its signal, then
 * hands the buttons on to be saved. Edit mode (studyFlag 1) fills buttonList from the local button
 * table for the stored appliance. Any other value sends a type 51 request to the box, and the rows
 * arrive later through the button-list broadcast. Pressing a row's learn icon stamps the row with
 * a clock-based controlKey and sends a type 56 learning message, and the study broadcast's
 * studyKey is matched back to that row by checkIsExist. isLockStudyButton, buttonList and the
 * static AddAppliance.handset are shared by the receiver, the adapter's click handlers and the
 * Next button, which copies every row into Const.buttons and opens SaveApplianceByStudy.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.ApplianceButtonEntity;
import ufo.com.ufosmart.galdefen.Entity.ControlApplianceEntity;
import ufo.com.ufosmart.galdefen.Entity.GetButtonModelEntity;
import ufo.com.ufosmart.galdefen.Entity.InfraredStudy;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 设置添加的家电 的按钮学习界面
 */
public class StudyByUser extends Activity {
    private ImageView logo;
    private TextView tv_app_TypeName;
    private ListView listView;
    private ImageButton btn_back;
    private Button btn_next;
    /**
     * 获取过来按钮信息
     */
    private List<ApplianceButtonEntity> buttonList = null;
    private MyReceiver receiver;
    private StudyAdapter adapter;
    private String appName;
    private String brandName;
    /**
     * Holds -1 when the intent has no appliance_Type extra; new mode uses it for both the template
     * request and the logo.
     */
    private int applianceType;
    private Handler handler;
    private BizUtils biUtils;
    /**
     * 已经配置的家电
     */
    private ApplianceModel appliance;
    private ApplianceButtonDao appBtnDao;
    /**
     * 学习中的弹出框
     */
    private StudyGuidePop studyGuidePop;
    /**
     * 当前界面的编辑类型
     * 1：修改
     * 其他：新建
     */
    private int studyFlag;
    /**
     * Becomes true when a learning request is sent from any row, which blocks further requests
     * from every row; the study-reply broadcast or the guideDismiss broadcast clears it.
     */
    private boolean isLockStudyButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_by_user);
        biUtils = new BizUtils(this);
        // Adds this screen to the shared activity list for as long as it exists; onDestroy removes
        // it again.
        Const.applianceActivityList.add(this);
        studyGuidePop = new StudyGuidePop(StudyByUser.this);
        applianceType = getIntent().getIntExtra("appliance_Type", -1);
        appName = getIntent().getStringExtra("app_Name_Type");
        brandName = getIntent().getStringExtra("appliace_Brand");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen.get_appliance_buttonlist");
        filter.addAction("com.galdefen.get_appliance_study_button");
        filter.addAction("guideDismiss");
        receiver = new MyReceiver();
        // The receiver is registered before the type 51 request further down is sent, so the reply
        // broadcast already has a handler.
        registerReceiver(receiver, filter);
        appBtnDao = new ApplianceButtonDao(this);
        buttonList = new ArrayList<>();
        // Can be null when the extra is absent; the studyFlag 1 branch dereferences it, so edit
        // mode needs this extra.
        appliance = (ApplianceModel) getIntent().getSerializableExtra("appliance");
        studyFlag = getIntent().getIntExtra("studyFlag", -1);
        // Created in onCreate, so messages run on the main thread: what 1 refreshes the list and
        // what 2 shows the learning-failure toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // adapter is assigned in initView before onCreate returns, and queued
                        // messages are only handled after that.
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Toast.makeText(StudyByUser.this, "学习失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        /**
         * 修改配置
         */
        if (studyFlag == 1) {
            // In edit mode the bound handset is rebuilt from the stored appliance's bind fields
            // into the static AddAppliance.handset, which the learn and test messages read; if the
            // bind box id is empty, handset keeps its earlier value.
            if (!TextUtils.isEmpty(appliance.getBindBoxCpuId())) {
                DeviceModel model = new DeviceModel();
                model.setBoxCpuId(appliance.getBindBoxCpuId());
                model.setDeviceId(appliance.getBindDeviceId());
                model.setDeviceNumber(appliance.getBindDeviceNumber());
                model.setWay(appliance.getBindWay());

                AddAppliance.handset = model;
            }
            // Every stored button of this appliance becomes a row with changed set to false, so
            // only rows learned again on this screen are later marked as changed.
            List<ApplianceButton> btns = appBtnDao.queryByAppName(appliance.getApplianceName());

            if (btns != null && btns.size() > 0) {
                for (ApplianceButton btn : btns) {
                    ApplianceButtonEntity appBtnEntity = new ApplianceButtonEntity();
                    appBtnEntity.setApplianceName(btn.getApplianceName());
                    appBtnEntity.setBtnType(btn.getBtnType());
                    // Maps the stored btnType onto the adapter's row kind: btnType 1 gives
                    // buttonType 0 (editable custom row), and any other value, e.g. 2, gives
                    // buttonType 1 (fixed-name row), matching what the receiver assigns.
                    appBtnEntity.setButtonType(btn.getBtnType() == 1 ? 0 : 1);
                    appBtnEntity.setDisCh(btn.getButtonName());
                    appBtnEntity.setControlData(btn.getControlData());
                    appBtnEntity.setControlKey(btn.getControlKey());
                    appBtnEntity.setButtonId(btn.getButtonId());
                    appBtnEntity.setIsStudy(btn.getIsStudy());
                    appBtnEntity.setBrandName(btn.getBrandName());
                    appBtnEntity.setChanged(false);
                    buttonList.add(appBtnEntity);
                }
            }
        }


        /**
         * 新建配置
         */
        else {
            // New mode has no local rows; a type 51 request carrying the machine type, current box
            // id and user name asks the box for the button template, which the
            // get_appliance_buttonlist broadcast delivers.
            GetButtonModelEntity temp = new GetButtonModelEntity();
            temp.setType(51);
            temp.setMachineTypeId(applianceType);
            temp.setCurrentBoxCpuId(biUtils.getCurrentBoxCpuId());
            temp.setUserName(biUtils.getCurrentUserName());
            Command.sendMessageToBox(temp);
        }

        initData();
        // initView assigns btn_next and btn_back, so it must run before addListener sets their
        // listeners.
        initView();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it, broadcasts would keep
        // reaching a finished activity.
        unregisterReceiver(receiver);
        Const.applianceActivityList.remove(this);
    }

    private void addListener() {
        btn_next.setOnClickListener(new MyClickListener());
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.study_listView);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        logo = (ImageView) findViewById(R.id.appType_logo);
        tv_app_TypeName = (TextView) findViewById(R.id.appliance_type_name);
        adapter = new StudyAdapter();
        listView.setAdapter(adapter);
        tv_app_TypeName.setText(appName);
        if (studyFlag == 1) {
            // Edit mode takes the logo from the stored appliance's type id instead of the intent's
            // appliance_Type extra.
            logo.setImageResource(BizUtils.getApplianceLogo(appliance.getApplianceTypeId()));
        } else {
            logo.setImageResource(BizUtils.getApplianceLogo(applianceType));
        }
    }

    private void initData() {

    }

    /**
     * Handles the template list, the learning result and the popup timeout, all on the main
     * thread.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galdefen.get_appliance_buttonlist".equals(action)) {
                String msg = intent.getStringExtra("Button");
                // Rows are appended to buttonList, and only template entries whose isStudyType is
                // true become rows.
                JSONArray btnArr = JSON.parseObject(msg).getJSONArray("buttonTempleteList");
                for (int i = 0; i < btnArr.size(); i++) {
                    JSONObject obj = btnArr.getJSONObject(i);
                    boolean isStudyFlag = obj.getBooleanValue("isStudyType");
                    if (isStudyFlag) {
                        ApplianceButtonEntity btnEntity = new ApplianceButtonEntity();
                        btnEntity.setButtonType(1);
                        btnEntity.setIsStudy(false);
                        btnEntity.setButtonId(obj.getIntValue("buttonId"));
                        btnEntity.setMachineTypeId(applianceType);

                        btnEntity.setOrder(obj.getString("order"));
                        btnEntity.setDisCh(obj.getString("disCh"));
                        btnEntity.setDisEn(obj.getString("disEn"));
                        btnEntity.setNote(obj.getString("note"));

                        // A display name containing "自定义" marks a custom button: buttonType 0
                        // gives an editable row and btnType 1 is what is saved; any other name
                        // gives buttonType 1 and btnType 2.
                        if (obj.getString("disCh").contains("自定义")) {
                            btnEntity.setButtonType(0);
                            btnEntity.setBtnType(1);
                        } else {
                            btnEntity.setButtonType(1);
                            btnEntity.setBtnType(2);
                        }
                        buttonList.add(btnEntity);
                    }

                }
                handler.sendEmptyMessage(1);
            }
            /**
             * 返回学习指令
             */
            else if ("com.galdefen.get_appliance_study_button".equals(action)) {
                // The lock is released and a refresh queued before parsing, so the learn icons
                // unlock even if the reply fails to parse.
                isLockStudyButton = false;
                handler.sendEmptyMessage(1);

                try {
                    String msg = intent.getStringExtra("buttonStudy");
                    JSONObject jsonObject = JSON.parseObject(msg);
                    // studyKey arrives as text and is parsed to long; a missing or non-numeric key
                    // throws, which is only logged, so no toast appears. A true studyFlag stores
                    // the data, while false queues the failure toast.
                    long studyTag = Long.parseLong(jsonObject.getString("studyKey"));
                    if (jsonObject.getBooleanValue("studyFlag")) {
                        checkIsExist(studyTag, jsonObject.getString("controlData"));
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    LogUtil.Log("解析 学习指令错误___；", e.getMessage() + "");
                }
                // The popup is only dismissed while the activity is alive and the popup is open;
                // an IllegalArgumentException from dismiss is swallowed.
                if (!isDestroyed()) {
                    if (studyGuidePop.isShowing()) {
                        try {
                            studyGuidePop.dismiss();
                        } catch (IllegalArgumentException ex) {
                        }

                    }
                }

            }
            //隐藏对话框 界面
            else if ("guideDismiss".equals(action)) {
                // Sent by StudyGuidePop when its timer ends with no reply; this only unlocks the
                // learn icons and leaves every row's data unchanged.
                isLockStudyButton = false;
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Shows buttonList with two row layouts picked by buttonType: 0 is an editable custom row,
     * anything else a fixed-name row.
     */
    class StudyAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            return buttonList.get(position).getButtonType() == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // getItemViewType only returns 0 or 1, and both stay below this count, as ListView
            // recycling requires.
            return 3;
        }

        @Override
        public int getCount() {
            return buttonList.size();
        }

        @Override
        public Object getItem(int position) {
            return buttonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final copy of the position for the click handlers and the text watcher created
            // below.
            final int po = position;
            Holder holder = null;
            ZiDingYiHolder ziHolder = null;
            int type = getItemViewType(position);

            // ListView only recycles a view into a row of the same view type, so the tag on a
            // recycled view is the holder class that matches type.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        ziHolder = new ZiDingYiHolder();
                        convertView = LayoutInflater.from(StudyByUser.this).inflate(R.layout.study_by_hand_item02, null);
                        ziHolder.btn_Name = (MyEditText) convertView.findViewById(R.id.study_zidingyi);
                        ziHolder.isStudy = (ImageView) convertView.findViewById(R.id.iv_isAlreadystudy_zidingyi);
                        ziHolder.iv_study = (ImageView) convertView.findViewById(R.id.btn_study_zidingyi);
                        ziHolder.control = (RelativeLayout) convertView.findViewById(R.id.lin_checkiswork_zidingyi);
                        ziHolder.tv_study_my = (TextView) convertView.findViewById(R.id.tv_nostudy_my);
                        convertView.setTag(ziHolder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(StudyByUser.this).inflate(R.layout.study_by_hand_item, null);
                        holder = new Holder();
                        holder.btn_Name = (TextView) convertView.findViewById(R.id.tv_button_name);
                        holder.isStudy = (ImageView) convertView.findViewById(R.id.iv_isAlreadystudy);
                        holder.iv_study = (ImageView) convertView.findViewById(R.id.btn_study);
                        holder.control = (RelativeLayout) convertView.findViewById(R.id.lin_checkiswork);
                        holder.tv_study = (TextView) convertView.findViewById(R.id.tv_nostudy);
                        convertView.setTag(holder);

                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        ziHolder = (ZiDingYiHolder) convertView.getTag();
                        break;
                    case 1:
                        holder = (Holder) convertView.getTag();
                        break;
                }
            }

            switch (type) {
                case 0:
                    // A learned row shows the learned indicator and hides the "not learned" label;
                    // otherwise the label shows and the indicator stays INVISIBLE, which keeps its
                    // space.
                    if (buttonList.get(position).getIsStudy()) {
                        ziHolder.isStudy.setVisibility(View.VISIBLE);
                        ziHolder.tv_study_my.setVisibility(View.GONE);
                    } else {
                        ziHolder.tv_study_my.setVisibility(View.VISIBLE);
                        ziHolder.isStudy.setVisibility(View.INVISIBLE);
                    }
                    // Learn tap: the current millisecond time serves as both the row's controlKey
                    // (as text) and the request's studyKey. For example, key 1234567 is stored as
                    // "1234567", and a reply whose studyKey is "1234567" is routed by checkIsExist
                    // to this row.
                    ziHolder.iv_study.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLockStudyButton) {
                                isLockStudyButton = true;
                                handler.sendEmptyMessage(1);
                                long controlKey = System.currentTimeMillis();
                                buttonList.get(po).setControlKey(controlKey + "");
                                InfraredStudy stuTemp = new InfraredStudy();
                                stuTemp.setType(56);
                                stuTemp.setCurrentBoxCpuId(biUtils.getCurrentBoxCpuId());
                                stuTemp.setUserName(biUtils.getCurrentUserName());
                                stuTemp.setStudyKey(controlKey);
                                if (AddAppliance.handset != null) {
                                    stuTemp.setBindBoxCpuId(AddAppliance.handset.getBoxCpuId());
                                    stuTemp.setBindWay(AddAppliance.handset.getWay());
                                    stuTemp.setBindDeviceId(AddAppliance.handset.getDeviceId());
                                    stuTemp.setBindDeviceNumber(AddAppliance.handset.getDeviceNumber());
                                }
                                Command.sendMessageToBox(stuTemp);
                                // The popup covers the screen until the study reply dismisses it
                                // or its own timer expires.
                                studyGuidePop.showAtLocation((View) findViewById(R.id.relative), Gravity.CENTER, 0, 0);
                            }

                        }
                    });

                    // The name is set before this row's watcher is attached, so setText does not
                    // trigger it; later edits write into this row's entity.
                    ziHolder.btn_Name.removeTextChangedListener();
                    ziHolder.btn_Name.setText(buttonList.get(po).getDisCh());
                    ziHolder.btn_Name.addTextChangedListener(new MyTextWatcher(buttonList.get(po)));

                    ziHolder.control.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Test tap: only a learned row sends a type 55 control message with
                            // its stored key and data, machine type 48, and the handset bind
                            // fields when a handset is set; an unlearned row shows a toast.
                            if (buttonList.get(po).getIsStudy()) {
                                ControlApplianceEntity cTemp = new ControlApplianceEntity();
                                cTemp.setType(55);
                                cTemp.setIsStudyType("true");
                                cTemp.setCurrentBoxCpuId(biUtils.getCurrentBoxCpuId());
                                cTemp.setUserName(biUtils.getCurrentUserName());
                                cTemp.setControlKey(buttonList.get(po).getControlKey());
                                cTemp.setControlData(buttonList.get(po).getControlData());

                                if (AddAppliance.handset != null) {
                                    cTemp.setBindBoxCpuId(AddAppliance.handset.getBoxCpuId());
                                    cTemp.setBindWay(AddAppliance.handset.getWay());
                                    cTemp.setBindDeviceId(AddAppliance.handset.getDeviceId());
                                    cTemp.setBindDeviceNumber(AddAppliance.handset.getDeviceNumber());
                                }
                                cTemp.setMachineTypeId(48);
                                Command.sendMessageToBox(cTemp);
                            } else {
                                ToastUtil.ShowToastShort(StudyByUser.this, "按钮未学习");
                            }
                        }
                    });
                    break;
                case 1:
                    if (buttonList.get(position).getIsStudy()) {
                        holder.isStudy.setVisibility(View.VISIBLE);
                        holder.tv_study.setVisibility(View.GONE);
                    } else {
                        holder.tv_study.setVisibility(View.VISIBLE);
                        holder.isStudy.setVisibility(View.INVISIBLE);
                    }
                    holder.control.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (buttonList.get(po).getIsStudy()) {
                                ControlApplianceEntity cTemp = new ControlApplianceEntity();
                                cTemp.setType(55);
                                cTemp.setIsStudyType("true");
                                cTemp.setCurrentBoxCpuId(biUtils.getCurrentBoxCpuId());
                                cTemp.setUserName(biUtils.getCurrentUserName());
                                cTemp.setControlKey(buttonList.get(po).getControlKey());
                                cTemp.setControlData(buttonList.get(po).getControlData());
                                cTemp.setMachineTypeId(48);
                                if (AddAppliance.handset != null) {
                                    cTemp.setBindBoxCpuId(AddAppliance.handset.getBoxCpuId());
                                    cTemp.setBindWay(AddAppliance.handset.getWay());
                                    cTemp.setBindDeviceId(AddAppliance.handset.getDeviceId());
                                    cTemp.setBindDeviceNumber(AddAppliance.handset.getDeviceNumber());
                                }
                                Command.sendMessageToBox(cTemp);
                            } else {
                                ToastUtil.ShowToastShort(StudyByUser.this, "按钮未学习");
                            }
                        }
                    });
                    // Fixed-name rows show the template name in a plain TextView, so the user
                    // cannot rename them.
                    holder.btn_Name.setText(buttonList.get(position).getDisCh());
                    holder.iv_study.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLockStudyButton) {
                                isLockStudyButton = true;
                                handler.sendEmptyMessage(1);
                                long controlKey = System.currentTimeMillis();
                                buttonList.get(po).setControlKey(controlKey + "");
                                InfraredStudy stuTemp = new InfraredStudy();
                                stuTemp.setType(56);
                                stuTemp.setCurrentBoxCpuId(biUtils.getCurrentBoxCpuId());
                                stuTemp.setUserName(biUtils.getCurrentUserName());
                                stuTemp.setStudyKey(controlKey);
                                if (AddAppliance.handset != null) {
                                    stuTemp.setBindBoxCpuId(AddAppliance.handset.getBoxCpuId());
                                    stuTemp.setBindWay(AddAppliance.handset.getWay());
                                    stuTemp.setBindDeviceId(AddAppliance.handset.getDeviceId());
                                    stuTemp.setBindDeviceNumber(AddAppliance.handset.getDeviceNumber());
                                }
                                Command.sendMessageToBox(stuTemp);
                                studyGuidePop.showAtLocation((View) findViewById(R.id.relative), Gravity.CENTER, 0, 0);
                            }
                        }
                    });
                    break;
            }

            return convertView;
        }

        /**
         * 自定义按钮
         */
        class ZiDingYiHolder {
            MyEditText btn_Name;
            ImageView iv_study, isStudy;
            RelativeLayout control;
            TextView tv_study_my;
        }

        class Holder {
            TextView btn_Name;
            ImageView iv_study, isStudy;
            RelativeLayout control;
            TextView tv_study;
        }
    }

    /**
     * 按学习键找到对应按钮，保存学习到的数据
     */
    public void checkIsExist(long studyKey, String controlData) {
        String key = String.valueOf(studyKey);
        for (int i = 0; i < buttonList.size(); i++) {
            if (key.equals(buttonList.get(i).getControlKey())) {
                buttonList.get(i).setControlData(controlData);
                buttonList.get(i).setIsStudy(true);
                buttonList.get(i).setMachineTypeId(48);
                buttonList.get(i).setChanged(true);
                handler.sendEmptyMessage(1);
                ToastUtil.ShowToastShort(StudyByUser.this, "学习成功");
            }
        }
    }

    class MyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    // Const.buttons is a static handoff to the save screen: it is cleared, then
                    // refilled with one ApplianceButton per row in list order, each carrying this
                    // screen's brandName.
                    Const.buttons.clear();
                    for (ApplianceButtonEntity entity : buttonList) {
                        ApplianceButton btn = new ApplianceButton();
                        btn.setButtonName(entity.getDisCh());
                        btn.setBtnType(entity.getBtnType());
                        btn.setControlData(entity.getControlData());
                        btn.setControlKey(entity.getControlKey());
                        btn.setButtonId(entity.getButtonId());
                        btn.setIsStudy(entity.getIsStudy());
                        btn.setChanged(entity.isChanged());
                        btn.setBrandName(brandName);
                        Const.buttons.add(btn);
                    }

                    Intent intent = new Intent(StudyByUser.this, SaveApplianceByStudy.class);
                    intent.putExtra("app_Name_Type", appName);
                    intent.putExtra("appliance_Type", applianceType);
                    intent.putExtra("appliace_Brand", brandName);
                    intent.putExtra("studyFlag", studyFlag);

                    // The stored appliance is only passed on when present with a name, which in
                    // practice means edit mode.
                    if (appliance != null && appliance.getApplianceName() != null) {
                        intent.putExtra("appliance", appliance);
                    }

                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Binds one row's entity and copies the edited text into its display name after every change,
     * so Next saves the typed name.
     */
    private class MyTextWatcher implements TextWatcher {
        private ApplianceButtonEntity appBtnEntity;

        public MyTextWatcher(ApplianceButtonEntity entity) {
            super();
            this.appBtnEntity = entity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            appBtnEntity.setDisCh(s.toString());
        }
    }
}
