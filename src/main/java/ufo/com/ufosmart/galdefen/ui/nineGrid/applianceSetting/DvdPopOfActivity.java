/*
 * Shows a full-width popup at the bottom of the screen with six fixed playback buttons for the
 * appliance held in Const. Each click takes one of two paths, depending on
 * Const.isStudyFlag_control. When the flag is true, it sends the button's label through
 * BizUtils.sendAppControlData. Otherwise it sends a fixed numeric code for that button through
 * sendSearchCodeControlData. Both paths also pass the appliance type, the DAO and the handler, and
 * any message posted to the handler shows a short not-learned toast.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

//投影仪自定义
public class DvdPopOfActivity extends Activity {
    /**
     * Bound in initView. Their view ids choose the case in MyListener.
     */
    private Button kuaiJin,kuaiTui,previous,next,menu,noVoice;
    private ApplianceButtonDao appBtnDao;
    private BizUtils bizUtils;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.pop_dvd_item01);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);//设置pop窗口显示位置是底部
        // Shows the toast for every message, whatever its what value, because handleMessage does
        // not check it.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ToastUtil.ShowToastShort(DvdPopOfActivity.this,"按钮未学习");
            }
        };
        // initView must run before addListener because it assigns the button and helper fields
        // that the listeners and click cases use.
        initView();
        addListener();
    }

    /**给按钮添加监听*/
    private void addListener()
    {
        kuaiJin.setOnClickListener(new MyListener());
        kuaiTui.setOnClickListener(new MyListener());
        previous.setOnClickListener(new MyListener());
        menu.setOnClickListener(new MyListener());
        next.setOnClickListener(new MyListener());
        noVoice.setOnClickListener(new MyListener());
    }
    /**
     * One listener class serves all six buttons and tells them apart by view id. An unmatched id
     * falls through the switch with no effect.
     */
    class MyListener implements View.OnClickListener { //按钮的监听事件
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.touyin_noVoice://静音按钮
                    // When the flag is true, the Chinese label is the key sent. When it is false,
                    // the numeric code in the else branch is sent instead.
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("静音", Const.appType_control, appBtnDao,handler);
                    }else {
                        // Each button has its own fixed code, and these codes are used only when
                        // the study flag is false.
                        bizUtils.sendSearchCodeControlData(2716,Const.appType_control,appBtnDao, handler);
                    }

                    break;
                case R.id.touyin_caidan://菜单按钮
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单", Const.appType_control, appBtnDao,handler);
                    }else {
                        bizUtils.sendSearchCodeControlData(2713,Const.appType_control,appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_kuaijin://快进按钮
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("快进", Const.appType_control, appBtnDao,handler);
                    }else {
                        bizUtils.sendSearchCodeControlData(2726,Const.appType_control,appBtnDao, handler);
                    }
                    break;
                // The view id is spelled kuitui in the layout. The case must use that same id, or
                // this button would never match.
                case R.id.touyin_kuitui://快退按钮
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("快退", Const.appType_control, appBtnDao,handler);
                    }else {
                        bizUtils.sendSearchCodeControlData(2725,Const.appType_control,appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_previous://上一首按钮
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("上一首", Const.appType_control, appBtnDao,handler);
                    }else {
                        bizUtils.sendSearchCodeControlData(2723,Const.appType_control,appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_next://下一首按钮
                    if(Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("下一首", Const.appType_control, appBtnDao,handler);
                    }else {
                        bizUtils.sendSearchCodeControlData(2724,Const.appType_control,appBtnDao, handler);
                    }
                    break;
            }
        }
    }

    /**初始化控件*/
    private void initView()
    {
        // The helper and DAO are created before the buttons are bound, and both are used only from
        // the click handlers.
        bizUtils=new BizUtils(this);
        bizUtils.setActivity(this);
        appBtnDao = new ApplianceButtonDao(this);
        kuaiJin= (Button) findViewById(R.id.touyin_kuaijin);//快进
        kuaiTui= (Button) findViewById(R.id.touyin_kuitui);//快退
        previous= (Button) findViewById(R.id.touyin_previous);//上一首
        next= (Button) findViewById(R.id.touyin_next);//下一首
        menu= (Button) findViewById(R.id.touyin_caidan);//菜单
        noVoice= (Button) findViewById(R.id.touyin_noVoice);//静音
    }

}
