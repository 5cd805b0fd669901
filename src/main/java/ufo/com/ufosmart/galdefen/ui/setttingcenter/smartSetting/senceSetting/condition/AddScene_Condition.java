/*
 * Activity where a scene condition is picked: a FragmentTabHost holds four tabs in the order of
 * fragments, and the time, sensing and state radio buttons switch to tabs 3, 1 and 2. onCreate
 * reads the ModifyFlag and senceType extras, builds the views and tabs, opens the tab that matches
 * senceType, then wires the listeners. The click-condition button records its choice in the shared
 * Const fields and closes the screen. On a later opening that is not a modification, Const.click
 * decides which buttons stay usable.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.sencingCondition.Scene_Sensing_Fragment;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition.Scene_State_Fragment;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition.Scene_Time_Fragment;

/**
 * @description: 主要用于添加情景的条件
 */
public class AddScene_Condition extends FragmentActivity {


    /**
     * Tabs are added in the order of fragments, so tab 0 is TipsFragment, 1 sensing, 2 state and 3
     * time; every setCurrentTab call in this class relies on that order.
     */
    private FragmentTabHost mTabHost;
    private ImageView backImageView;
    private RadioButton iv_time;
    private RadioButton iv_sence;
    private RadioButton iv_state;
    private RadioButton iv_click;

    private RadioGroup radioGroup;
    private LinearLayout lin_root;//点击按钮的父布局
    /*条件设置界面*/
    private final Class[] fragments = {TipsFragment.class,
            Scene_Sensing_Fragment.class, Scene_State_Fragment.class,
            Scene_Time_Fragment.class};


    /*是否是修改条件*/
    private boolean modifyFlag;
    /**
     * Value of the senceType extra, -1 when absent; 4, 3 and 1 open the sensing, state and time
     * tabs, and any other value leaves tab 0 (TipsFragment) current.
     */
    int tempType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addscene_condition);
        // Kept in a static field of MyApplicatin. It is cleared again when the screen finishes.
        MyApplicatin.Add_Condition_instance = this;
        modifyFlag = getIntent().getBooleanExtra("ModifyFlag", false);//是否是修改条件
        tempType = getIntent().getIntExtra("senceType", -1);
        // initView and initTabHost must run before the tab selection and addListener below, which
        // use the views and mTabHost these two fill in.
        initView();
        initTabHost();
        if (tempType == 4) {
            mTabHost.setCurrentTab(1);
            // Both the radio group and the button are checked so the highlighted button matches
            // the tab opened for senceType 4.
            radioGroup.check(R.id.sensing_condition);
            iv_sence.setChecked(true);
        } else if (tempType == 3) {
            mTabHost.setCurrentTab(2);
            radioGroup.check(R.id.state_condition);
            iv_state.setChecked(true);
        } else if (tempType == 1) {
            mTabHost.setCurrentTab(3);
            radioGroup.check(R.id.time_condition);
            iv_time.setChecked(true);
        }
        addListener();
    }


    @Override
    protected void onDestroy() {
        // Only a finishing screen is let go: the time editors on top still call finish() on it.
        if (isFinishing() && MyApplicatin.Add_Condition_instance == this) {
            MyApplicatin.Add_Condition_instance = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化标签
     */
    public void initTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置标签文字
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(
                    "" + i);
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
    }


    private void addListener() {

        // Each button gets its own MyClickListener, which picks the tab from the clicked view's
        // id, so these ids must match the cases there.
        iv_time.setOnClickListener(new MyClickListener());
        iv_sence.setOnClickListener(new MyClickListener());
        iv_state.setOnClickListener(new MyClickListener());
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddScene_Condition.this.finish();

            }
        });
        iv_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Choosing the click condition sets Const.click to 1, so the next opening that is
                // not a modification greys out the time, state and sensing buttons;
                // Const.isConditionClick is also raised before finishing.
                iv_state.setClickable(false);
                iv_sence.setClickable(false);
                lin_root.setClickable(false);

                Const.click = 1;
                Const.isConditionClick = true;

                AddScene_Condition.this.finish();

            }
        });


        // When modifyFlag is true these limits are skipped and all buttons keep their layout
        // defaults; Const.click 2 disables only the click button, 1 leaves only the click button
        // usable, and any other value changes nothing.
        if (!modifyFlag) {

            if (Const.click == 2) {

                iv_click.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.condition_click_limit), null, null);
                iv_click.setClickable(false);
                iv_time.setClickable(true);
                iv_state.setClickable(true);
                iv_sence.setClickable(true);
                lin_root.setClickable(true);

            } else if (Const.click == 1) {

                iv_time.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.condtion_time_limit), null, null);
                iv_state.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.condition_state_limit), null, null);
                iv_sence.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.condition_sence_limit), null, null);

                iv_time.setClickable(false);
                iv_click.setClickable(true);
                iv_state.setClickable(false);
                iv_sence.setClickable(false);
                lin_root.setClickable(false);
            }
        }
    }

    private void initView() {
        radioGroup = findViewById(R.id.radiogroup);
        lin_root = findViewById(R.id.root);

        iv_time = findViewById(R.id.time_condition);
        iv_sence = findViewById(R.id.sensing_condition);
        iv_state = findViewById(R.id.state_condition);
        iv_click = findViewById(R.id.click_condition);

        backImageView = findViewById(R.id.condition_backarrow);
    }

    /**
     * Switches tabs with the same index mapping as onCreate; it is attached only to the time,
     * sensing and state buttons, and any other id falls to the default case.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.time_condition:
                    mTabHost.setCurrentTab(3);
                    break;
                case R.id.sensing_condition:
                    mTabHost.setCurrentTab(1);
                    break;
                case R.id.state_condition:
                    mTabHost.setCurrentTab(2);
                    break;
                default:
                    break;
            }
        }
    }

}
