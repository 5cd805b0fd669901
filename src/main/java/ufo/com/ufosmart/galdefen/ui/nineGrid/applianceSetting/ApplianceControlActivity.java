/*
 * Shows a control screen for the appliances stored through ApplianceModelDao. Each appliance gets
 * a radio button, and a fragment chosen by the appliance's type id fills
 * R.id.contain_appliance_control. onCreate registers a list-update receiver and builds the
 * fragments. initOpt then loads the appliances, shows the one named by the applianceName extra (or
 * the first), and builds the buttons. Selecting an appliance broadcasts its stored status, writes
 * its name, getIsStatyFlag value and type into static fields of Const, and swaps the fragment.
 * When the receiver reports a change, the next onResume clears the buttons and reruns initOpt.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;

/**
 * 功能：家电界面
 */

public class ApplianceControlActivity extends FragmentActivity implements View.OnClickListener {
    private ImageButton iv_back;
    private TextView tv_content_title;
    private RadioGroup radioGroup;
    /**
     * Scratch holder reassigned for each button built in initOpt; afterwards it only refers to the
     * most recently created button.
     */
    private RadioButton radioBtn = null;
    private RelativeLayout rl_right;
    private String appName;

    private ApplianceControlOfTvFragment tv_Fra;
    private ApplianceControlOfenshanFragment fenshan_Fra;
    private AppllianceControlStatliteOfFragment sataFra;
    private ApplianceControlOfVedioFragment vedio_Fra;
    private ApplianceControlOfContainerFragment container_fra;
    private ApplianceControlOfbgmusicFragment bgmusic_fra;
    private ApplianceOfDvDFragment dvd_fra;
    private ApplianceNetBoxFragment netBox_fra;
    private ApplianceContrilSmartTvFragment smartTv;
    /**
     * Unlike the other fragments, this one is created anew on every selection of a type-11
     * appliance rather than once in initView.
     */
    private MyApplianceFragment ziDingYiFra;
    private ApplianceModelDao appModelDao;
    private List<ApplianceModel> applianceModels;
    private Button ivAddAppliance;


    /**
     * Tag under which the selected type-11 model is posted on the default EventBus just before its
     * fragment is shown.
     */
    public static final String ACTION_APPLIANCE_ZIDINGYI = "action_appliance_zidiyi";


    private boolean isChange; //是否改变 默认是false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appliancecontrol_nine_step1);
        // The receiver is registered before the views exist, which works because it only sets
        // isChange and never touches the UI.
        IntentFilter filter = new IntentFilter();//注册广播
        filter.addAction("com.galdefen.update_appliance_list");
        // Name of the appliance to open first; null means initOpt falls back to the first stored
        // appliance.
        appName = getIntent().getStringExtra("applianceName");
        rl_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        rl_right.setVisibility(View.VISIBLE);
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
        // The DAO must exist before initView and initOpt, since both query it.
        appModelDao = new ApplianceModelDao(this);
        initView(); //初始化
        initOpt(); //初始化操作
        addListener(); //添加点击事件

    }

    private void addListener() {
        iv_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ivAddAppliance.setOnClickListener(this);

    }


    private void initView() {

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_Fra = new ApplianceControlOfTvFragment();
        fenshan_Fra = new ApplianceControlOfenshanFragment();
        vedio_Fra = new ApplianceControlOfVedioFragment();
        container_fra = new ApplianceControlOfContainerFragment();
        bgmusic_fra = new ApplianceControlOfbgmusicFragment();
        dvd_fra = new ApplianceOfDvDFragment();
        netBox_fra = new ApplianceNetBoxFragment();
        sataFra = new AppllianceControlStatliteOfFragment();
        applianceModels = new ArrayList<>();
        smartTv = new ApplianceContrilSmartTvFragment();
        // This first load does not last, because initOpt clears the list and queries again.
        applianceModels.addAll(appModelDao.queryForAll());

        ivAddAppliance = (Button) findViewById(R.id.iv_addapp);

        iv_back = (ImageButton) findViewById(R.id.btn_back);
        tv_content_title = (TextView) findViewById(R.id.tv_title_text);


    }

    private void initOpt() {
        // Clearing first keeps the repeated calls from onResume from duplicating entries.
        applianceModels.clear();
        applianceModels.addAll(appModelDao.queryForAll());

        // The add button appears only when no appliance is stored.
        if (applianceModels != null && applianceModels.size() > 0) {
            ivAddAppliance.setVisibility(View.GONE);
        } else {
            ivAddAppliance.setVisibility(View.VISIBLE);
        }
        // The fragment is picked here, before any button exists. Checking a button later does not
        // fire its click listener, so no second switch happens.
        if (appName == null) {
            if (applianceModels.size() > 0 && appName == null) {
                changeFraByType(applianceModels.get(0));
            }
        } else {
            // If no stored appliance matches the name, nothing is switched and the container keeps
            // whatever it showed.
            ApplianceModel apModel = appModelDao.queryByAppName(appName);
            if (apModel != null) {
                changeFraByType(apModel);
            }
        }

        // i counts every stored model, including those initRadioButton skips for a type id of zero
        // or less. So i == 0 means the first stored model even if it got no button.
        int i = 0;
        for (final ApplianceModel appModel : applianceModels) {
            //实例化RadioButton
            radioBtn = new RadioButton(ApplianceControlActivity.this);
            initRadioButton(radioBtn, appModel, i);
            i++;
        }

        tv_content_title.setText("家电控制");
    }


    public void changeFragment(Fragment fragment, ApplianceModel appModel, int type) {
        if (appModel != null) {
            String status = appModel.getStatus();
            if (status != null) {
                // Sent only when the model carries a non-null status, with the appliance name
                // under machineName and the status under updateApplianceStatus.
                Intent intent = new Intent();
                intent.setAction("com.galdefen_update_appliance_status_Action");
                intent.putExtra("machineName", appModel.getApplianceName());
                intent.putExtra("updateApplianceStatus", status);
                sendBroadcast(intent);
            }
            // Const is updated before the swap, so the static selection already names the new
            // appliance when the fragment is switched in.
            changeUserChoseFlag(appModel, type);
            ChangeFrament(fragment);
        }
    }


    //Fragment切换
    public void ChangeFrament(Fragment to) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CommonUtils.switchContent(to, fragmentManager, R.id.contain_appliance_control);
    }

    //设置Radio
    public void initRadioButton(RadioButton radioBtn, ApplianceModel appModel, int i) {
        int typeId = appModel.getApplianceTypeId();
        // Models with a type id of zero or less get no button at all.
        if (typeId > 0) {
            //设置RadioButton背景
            Drawable drawable = getResources()
                    .getDrawable(BizUtils
                            .getCheckApplianceLogo(appModel
                                    .getApplianceTypeId()));
            radioBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            radioBtn.setScaleX(0.6f);
            radioBtn.setScaleY(0.6f);
            radioBtn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioBtn.setText(appModel.getApplianceName());
            // Fixed height of 400 raw pixels, since LayoutParams take pixels, with 10-pixel side
            // margins.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, 400);
            lp.setMargins(10, 0, 10, 0);
            radioBtn.setLayoutParams(lp);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setTag(appModel.getApplianceName());
            radioBtn.setPadding(1, 1, 1, 1);
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own model and reselects through the same type
                    // switch used at load time.
                    changeFraByType(appModel);
                }
            });
            radioGroup.addView(radioBtn);
            // check runs after addView, when RadioGroup has given the new button an id. Example:
            // appName names the third stored appliance; the first button is checked when i is 0,
            // then the third replaces it, because a group keeps one checked button.
            if (appName != null && appName.equals(appModel.getApplianceName())) { //单个按钮修改时切换里面的界面
                radioGroup.check(radioBtn.getId());
            } else if (i == 0) { //多个按钮修改时切换里面的界面
                radioGroup.check(radioBtn.getId());
            }
        }
    }

    public void changeFraByType(ApplianceModel appModel) {
        // Type ids map to fixed fragments. For example, type 7 shows fenshan_Fra and sets
        // Const.appType_control to 7. An unknown id does nothing, leaving the current fragment and
        // Const untouched.
        switch (appModel.getApplianceTypeId()) {
            case 1:/*电视*/
                changeFragment(tv_Fra, appModel, 1);
                break;
            case 7:/*风扇*/
                changeFragment(fenshan_Fra, appModel, 7);
                break;
            case 10:/*视频播放*/
                changeFragment(vedio_Fra, appModel, 10);
                break;
            case 5:/*网络收发器*/
                changeFragment(container_fra, appModel, 5);
                break;
            case 9:/*背景音乐*/
                changeFragment(bgmusic_fra, appModel, 9);
                break;
            case 6:/*DVD*/
                changeFragment(dvd_fra, appModel, 6);
                break;
            case 4:/*网络盒子*/
                changeFragment(netBox_fra, appModel, 4);
                break;
            case 3:
                changeFragment(sataFra, appModel, 3);
                break;
            case 2:
                changeFragment(smartTv, appModel, 2);
                break;
            case 11://自定义
                // The model is posted on the bus before changeFragment runs, so the post happens
                // before the new instance is switched in.
                ziDingYiFra = new MyApplianceFragment();
                EventBus.getDefault().post(appModel, ACTION_APPLIANCE_ZIDINGYI);
                changeFragment(ziDingYiFra, appModel, 11);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：更改选择标识
     *
     * @param appModel
     * @param type
     */
    public void changeUserChoseFlag(ApplianceModel appModel, int type) {
        // These are static fields, so the last selection stays in Const after this activity
        // finishes.
        Const.appName_control = appModel.getApplianceName();
        Const.isStudyFlag_control = appModel.getIsStatyFlag();
        Const.appType_control = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_title_right: //智能添加
                // Both the title area and the add button open AddAppliance. Coming back rebuilds
                // the list only if the receiver has set isChange in the meantime.
                Intent intent = new Intent(this, AddAppliance.class);
                startActivity(intent);
                break;
            case R.id.iv_addapp: //跳转添加
                Intent intents = new Intent(this, AddAppliance.class);
                startActivity(intents);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset and the group emptied first, because initOpt adds one button per model
        // and would otherwise append duplicates.
        if (isChange) {
            isChange = false;
            radioGroup.removeAllViews();
            initOpt();
        }

    }

    private MyReceiver receiver;

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action sets the flag only when its int extra type is 2; the extra reads as
            // -1 when absent.
            if (intent.getAction().equals("com.galdefen.update_appliance_list")) {
                isChange = true;
            } else {
                int type = intent.getIntExtra("type", -1);
                if (type == 2) {
                    isChange = true;
                }
            }
        }
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }
}
