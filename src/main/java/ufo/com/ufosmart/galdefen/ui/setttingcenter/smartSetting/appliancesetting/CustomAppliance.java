/*
 * Lets the user build or edit a custom infrared remote made of named buttons, teach each button a
 * code, test the learned buttons and pass the finished list to a save screen. onCreate registers a
 * broadcast receiver for study results and loads the rows: ten blank ones for a new appliance, or
 * the stored ones for an existing appliance. It then binds the rows to a ListView through the
 * inner adapter. Pressing a row's study icon stamps that row with a time-based control key and
 * sends a study request. When the box replies, the receiver matches the key back to the row,
 * stores the returned control data and posts a redraw to the handler. The next button copies every
 * row into the shared Const.buttons list before starting SaveCustomApplianceActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.ApplianceButtonEntity;
import ufo.com.ufosmart.galdefen.Entity.ControlApplianceEntity;
import ufo.com.ufosmart.galdefen.Entity.InfraredStudy;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class CustomAppliance extends Activity {

    private BizUtils bizUtils;
    private ImageButton back;
    private ListView listView;
    private Button btn_next;
    private Context mContext;
    private ApplianceModel applianceModel;
    private Handler handler;
    /**
     * Rows shown by the adapter and edited in place by the text watchers, the study click and
     * checkIsExist; their order is the order on screen and the order copied to Const.buttons.
     */
    private List<ApplianceButtonEntity> mBtnList = new ArrayList<ApplianceButtonEntity>();
    private PopupWindow popupWindow;
    private ApplianceButtonDao applianceButtonDao;
    private MyBroadCastReceiver receiver;
    private CustomApplianceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_by_user);
        // Adds this screen to the shared activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        Const.applianceActivityList.add(CustomAppliance.this);
        mContext = CustomAppliance.this;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("com.galdefen.get_appliance_study_button");
        receiver = new MyBroadCastReceiver();
        // The receiver has to be registered before any study request can be answered; it is
        // unregistered in onDestroy.
        registerReceiver(receiver, myIntentFilter);
        applianceButtonDao = new ApplianceButtonDao(mContext);
        // Null when a new appliance is being created. Non-null means edit mode, which changes how
        // rows are loaded and which "Modify" value is passed on.
        applianceModel = (ApplianceModel) getIntent().getSerializableExtra(
                "appliance");
        bizUtils = new BizUtils(CustomAppliance.this);

        // Runs on the main thread; a message with what == 1 (posted by checkIsExist) redraws the
        // list, and any other value does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                         adapter.notifyDataSetChanged();
                        break;
                }
            }
        };

        // In edit mode with a bound box, rebuilds the handset from the stored binding fields and
        // publishes it in the static AddAppliance.handset. The control and study requests read
        // that handset to fill their bind fields. If the bind box id is empty, handset keeps
        // whatever value it already had.
        if (applianceModel != null) {
            if (!TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
                DeviceModel dModel = new DeviceModel();
                dModel.setBoxCpuId(applianceModel.getBindBoxCpuId());
                dModel.setDeviceId(applianceModel.getBindDeviceId());
                dModel.setDeviceNumber(applianceModel.getBindDeviceNumber());
                dModel.setWay(applianceModel.getBindWay());
                AddAppliance.handset = dModel;
            }
        }

        // initView has to run after applianceModel and applianceButtonDao are set, because it
        // loads the rows from them.
        initView();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        Const.applianceActivityList.remove(CustomAppliance.this);
    }

    private void addListener() {

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared list first so rows from an earlier pass are not kept. Each row
                // is then copied into a new ApplianceButton in list order, and the row's display
                // text becomes the button name.
                Const.buttons.clear();
                for (ApplianceButtonEntity entity : mBtnList) {
                    ApplianceButton btn = new ApplianceButton();
                    btn.setButtonName(entity.getDisCh());
                    btn.setBtnType(entity.getBtnType());
                    btn.setButtonId(entity.getButtonId());
                    btn.setControlData(entity.getControlData());
                    btn.setControlKey(entity.getControlKey());
                    btn.setIsStudy(entity.getIsStudy());
                    btn.setChanged(entity.isChanged());
                    Const.buttons.add(btn);
                }
                Intent intent = new Intent(CustomAppliance.this,
                        SaveCustomApplianceActivity.class);
                // A "Modify" of 1 together with the old name marks an edit of an existing
                // appliance; 0 marks a new one.
                if (applianceModel != null) {
                    intent.putExtra("oldAppName",
                            applianceModel.getApplianceName());
                    intent.putExtra("Modify", 1);
                } else {
                    intent.putExtra("Modify", 0);
                }
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 初始化按钮信息
     *
     * @param applianceModel
     */
    public void InitButton(ApplianceModel applianceModel,
                           ApplianceButtonDao db) {
        // A new appliance gets ten rows with button ids 1 to 10, empty control data, the
        // placeholder label and not-studied state. None of these rows has a control key until it
        // is studied.
        if (applianceModel == null) {
            ApplianceButtonEntity btnEntity = null;
            for (int i = 0; i < 10; i++) {
                btnEntity = new ApplianceButtonEntity();
                btnEntity.setMachineTypeId(11);
                btnEntity.setControlData("");
                btnEntity.setButtonId(i + 1);
                btnEntity.setDisCh("自定");
                btnEntity.setIsStudy(false);
                mBtnList.add(btnEntity);
            }
        } else {
            // Edit mode creates one row per stored button found by appliance name. Changed is
            // reset to false so that only later edits are flagged. Rows are appended to mBtnList,
            // not cleared first.
            List<ApplianceButton> appBtns = db.queryByAppName(applianceModel
                    .getApplianceName());
            ApplianceButtonEntity btnEntity = null;
            for (ApplianceButton appBtn : appBtns) {
                btnEntity = new ApplianceButtonEntity();
                btnEntity
                        .setMachineTypeId(11);
                btnEntity.setDisCh(appBtn.getButtonName());
                btnEntity.setIsStudy(appBtn.getIsStudy());
                btnEntity.setButtonId(appBtn.getButtonId());
                btnEntity.setControlData(appBtn.getControlData());
                btnEntity.setControlKey(appBtn.getControlKey());
                btnEntity.setChanged(false);
                mBtnList.add(btnEntity);
            }

        }
    }

    /**
     * 弹出框
     */
    public void initPopWindow() {
        // Builds a wrap-content popup from the save_custom_appliance layout. Outside touches close
        // it, and being focusable lets it take key input while shown.
        View poplayoutview = LayoutInflater.from(CustomAppliance.this).inflate(
                R.layout.save_custom_appliance, null);
        popupWindow = new PopupWindow(poplayoutview,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg01));
        popupWindow.setOutsideTouchable(true);// 点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();// 刷新状态
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void initView() {
        initPopWindow();
        back = (ImageButton) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.study_listView);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Rows are loaded before the adapter is created so the first layout pass already sees
        // them.
        InitButton(applianceModel, applianceButtonDao);
         adapter = new CustomApplianceAdapter(
                CustomAppliance.this);
        listView.setAdapter(adapter);
    }

    /**
     * 判断学习的按钮是不是存在
     *
     * @param controlKey
     */
    public void checkIsExist(long controlKey, String controlData) {
        // Control keys are stored as strings, so the numeric key from the broadcast is turned back
        // into text for the comparison. For example, key 12345 becomes "12345" and matches the row
        // whose study click set that key. Each matching row gets the learned code, studied flag,
        // machine type 48 and changed flag, and a redraw is posted. A key that matches no row
        // leaves the list unchanged.
        String key = String.valueOf(controlKey);
        for (int i = 0; i < mBtnList.size(); i++) {
            if (key.equals(mBtnList.get(i).getControlKey())) {
                mBtnList.get(i).setControlData(controlData);
                mBtnList.get(i).setIsStudy(true);
                mBtnList.get(i).setMachineTypeId(48);
                mBtnList.get(i).setChanged(true);
                handler.sendEmptyMessage(1);
            }
        }

    }


    /**
     * edittext监听
     *
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * Holds the row entity itself, so typing edits that object directly instead of looking a
         * row up by position.
         */
        private ApplianceButtonEntity appBtnEntity;

        public MyTextWatcher(ApplianceButtonEntity appBtnEntity) {
            this.appBtnEntity = appBtnEntity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // 第一个参数是 修改之前的EditText字符串 第二个参数是从什么地方开始是变化的 第三个参数是之前的长度 第四个参数是修改后的长度
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 第一个参数是 修改之后的EditText字符串 第二个参数是从什么地方开始是变化的 第三个参数是之前的长度 第四个参数是修改后的长度
        }

        @Override
        public void afterTextChanged(Editable s) {
            // EditText的字符串，这个是最常用的，一般需要在这里写代码。
            appBtnEntity.setDisCh(s.toString());
            // Any edit, even retyping the same text, flags the row as changed, and that flag is
            // copied into the saved button.
            appBtnEntity.setChanged(true);
        }
    }

    /**
     * 按钮和列表渲染的适配器
     *
     */
    class CustomApplianceAdapter extends BaseAdapter {

        /**
         * Caches the child views of a row layout so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            MyEditText et_AppName;
            ImageView ivFlag;
            RelativeLayout lin_control;
            ImageView ivStudy;
            TextView tv_nostudy;
        }

        private Context mContext;
        /**
         * Replaced with a new request object on every study click.
         */
        InfraredStudy infraredStudy = null;

        public CustomApplianceAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mBtnList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBtnList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as final so the click listeners below act on the row this view is currently
            // bound to.
            final int po = position;
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.study_by_hand_item02, null);
                viewHolder.et_AppName = (MyEditText) convertView
                        .findViewById(R.id.study_zidingyi);
                viewHolder.ivFlag = (ImageView) convertView
                        .findViewById(R.id.iv_isAlreadystudy_zidingyi);
                viewHolder.ivStudy = (ImageView) convertView
                        .findViewById(R.id.btn_study_zidingyi);
                viewHolder.lin_control = (RelativeLayout) convertView
                        .findViewById(R.id.lin_checkiswork_zidingyi);
                viewHolder.tv_nostudy = (TextView) convertView
                        .findViewById(R.id.tv_nostudy_my);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The studied flag alone decides the tick icon and the label, so the redraw posted by
            // checkIsExist is enough to update them.
            if (mBtnList.get(position).getIsStudy()) {
                viewHolder.ivFlag.setVisibility(View.VISIBLE);
                viewHolder.tv_nostudy.setText("已学习");
            } else {
                viewHolder.ivFlag.setVisibility(View.INVISIBLE);
                viewHolder.tv_nostudy.setText("未学习");
            }
            // The listener is set again on every bind so a recycled view never acts on the row it
            // showed before.
            viewHolder.lin_control
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A studied row sends a type 55 control message with its learned key
                            // and data, plus the handset binding when one is set. An unstudied row
                            // only shows a toast.
                            if (mBtnList.get(po).getIsStudy()) {
                                // 已经学习的按钮，进行控制
                                ControlApplianceEntity cTemp = new ControlApplianceEntity();
                                cTemp.setType(55);
                                cTemp.setIsStudyType(String
                                        .valueOf(Const.isStudyFlag_control));
                                cTemp.setCurrentBoxCpuId(bizUtils
                                        .getCurrentBoxCpuId());
                                cTemp.setUserName(bizUtils.getCurrentUserName());
                                cTemp.setControlKey(mBtnList.get(po)
                                        .getControlKey());
                                cTemp.setControlData(mBtnList.get(po).getControlData());
                                cTemp.setMachineTypeId(48);
                                if (AddAppliance.handset != null) {
                                    cTemp.setBindBoxCpuId(AddAppliance.handset
                                            .getBoxCpuId());
                                    cTemp.setBindWay(AddAppliance.handset
                                            .getWay());
                                    cTemp.setBindDeviceId(AddAppliance.handset
                                            .getDeviceId());
                                    cTemp.setBindDeviceNumber(AddAppliance.handset
                                            .getDeviceNumber());
                                }
                                Command.sendMessageToBox(cTemp);
                            } else {
                                ToastUtil.ShowToastShort(CustomAppliance.this,
                                        "按钮未学习");
                                return;
                            }
                        }
                    });
            // The new watcher is attached only after setText, so loading this row's text does not
            // pass through this row's watcher and does not mark it changed.
            viewHolder.et_AppName.removeTextChangedListener();
            viewHolder.et_AppName.setText(mBtnList.get(po)
                    .getDisCh());
            viewHolder.et_AppName.addTextChangedListener(new MyTextWatcher(
                    mBtnList.get(po)));

            viewHolder.ivStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current time in milliseconds becomes both the row's control key and the
                    // study key sent to the box, so checkIsExist can match the reply to this row.
                    // Clicking again replaces the key, so a reply to the earlier request no longer
                    // matches any row.
                    infraredStudy = new InfraredStudy();
                    // 给每个按钮取一个独一无二的key; studyKey;
                    long studyTag = System.currentTimeMillis();
                    mBtnList.get(po)
                            .setControlKey(
                                    String.valueOf(studyTag));
                    infraredStudy.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    infraredStudy.setUserName(bizUtils.getCurrentUserName());
                    infraredStudy.setType(56);
                    if (AddAppliance.handset != null) {
                        infraredStudy.setBindBoxCpuId(AddAppliance.handset.getBoxCpuId());
                        infraredStudy.setBindWay(AddAppliance.handset.getWay());
                        infraredStudy.setBindDeviceId(AddAppliance.handset.getDeviceId());
                        infraredStudy.setBindDeviceNumber(AddAppliance.handset.getDeviceNumber());
                    }
                    infraredStudy.setPhoneUid(bizUtils.getPhoneUid());
                    infraredStudy.setStudyKey(studyTag);
                    // The study request goes out through sendJSONString, while the control message
                    // above uses sendMessageToBox.
                    Command.sendJSONString(infraredStudy);
                }
            });
            return convertView;
        }
    }

    /**
     * 广播接收处理类
     *
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the JSON held in the "buttonStudy" extra and parses its studyKey as a long. On
            // success the matching row is updated and a toast is shown; otherwise message 2 is
            // posted. An exception anywhere in this handling is caught, and the broadcast is then
            // ignored.
            String action = intent.getAction();
            if ("com.galdefen.get_appliance_study_button"
                    .equals(action)) {
                try {
                    String msg = intent
                            .getStringExtra("buttonStudy");
                    JSONObject jsonObject = JSON.parseObject(msg);
                    long studyTag = Long.parseLong(jsonObject
                            .getString("studyKey"));
                    boolean studyFlag = jsonObject
                            .getBooleanValue("studyFlag");
                    if (studyFlag) {
                        checkIsExist(studyTag, jsonObject.getString("controlData"));
                        ToastUtil.ShowToastShort(CustomAppliance.this, "学习成功");
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
