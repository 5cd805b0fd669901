/*
 * Shows a full-width panel at the bottom of the screen with ten digit buttons and two extra
 * buttons, and turns each tap into one send call on BizUtils. onCreate inflates the layout and
 * builds the BizUtils helper, the ApplianceButtonDao and a Handler. It then looks up the buttons
 * and attaches click listeners, in that order. On each recognised tap, the static
 * Const.isStudyFlag_control decides whether the button's label string or a computed numeric code
 * is sent. Both kinds of call get the same Const.appType_control, DAO and Handler.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class SmartTvPopOfActivity extends Activity { //数字

    /**
     * Created in onCreate before any listener is attached, so every click passes a non-null
     * handler to the BizUtils send calls.
     */
    private Handler handler;
    private BizUtils bizUtils;
    /**
     * These stay null until InitViewPager fills them from the ids in pop_sataliateofnum_item01.
     */
    private Button iv_zero,iv_one,iv_two,iv_three,iv_four,iv_five,iv_six,iv_senven,iv_eight,iv_nine;
    private Button btn_noVoice,btn_HuiKan;
    private ApplianceButtonDao appBtnDao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_sataliateofnum_item01);
        // BizUtils is given this activity twice, once through its constructor and once through
        // setActivity.
        bizUtils = new BizUtils(this);
        bizUtils.setActivity(this);

        // One DAO per activity instance, passed unchanged to every send call.
        appBtnDao = new ApplianceButtonDao(this);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the window spans the full
        // width and is only as tall as its content. The BOTTOM gravity then pins it to the lower
        // edge.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        // The no-argument Handler binds to the Looper of the thread running onCreate, the main
        // thread, so handleMessage may touch the UI. Only what 0x00 is handled: its obj is cast to
        // String and shown as a short toast, and any other what value is ignored. A non-String obj
        // would throw ClassCastException.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0x00:
                        String message = (String) msg.obj;
                        ToastUtil.ShowToastShort(SmartTvPopOfActivity.this, message);
                        break;
                }
            }
        };
        // Must run before addListener, because the button fields are null until findViewById fills
        // them. It also needs setContentView above to have inflated the layout already.
        InitViewPager();
        addListener();
    }

    /**
     * Gives every button its own MyClickListener; the instances hold no state and act only on the
     * clicked view's id.
     */
    private void addListener() {
        iv_zero.setOnClickListener(new MyClickListener());
        iv_one.setOnClickListener(new MyClickListener());
        iv_two.setOnClickListener(new MyClickListener());
        iv_three.setOnClickListener(new MyClickListener());
        iv_four.setOnClickListener(new MyClickListener());
        iv_five.setOnClickListener(new MyClickListener());
        iv_six.setOnClickListener(new MyClickListener());
        iv_senven.setOnClickListener(new MyClickListener());
        iv_eight.setOnClickListener(new MyClickListener());
        iv_nine.setOnClickListener(new MyClickListener());
        btn_noVoice.setOnClickListener(new MyClickListener());
        btn_HuiKan.setOnClickListener(new MyClickListener());
    }

    /**
     * Binds the twelve button fields by id. The seven field uses the id tv_senven, and the zero
     * field uses zero without the tv_ prefix.
     */
    private void InitViewPager() {
        iv_zero = (Button)findViewById(R.id.zero);
        iv_one = (Button)findViewById(R.id.tv_one);
        iv_two = (Button)findViewById(R.id.tv_two);
        iv_three = (Button)findViewById(R.id.tv_three);
        iv_four = (Button)findViewById(R.id.tv_four);
        iv_five = (Button)findViewById(R.id.tv_five);
        iv_six = (Button)findViewById(R.id.tv_six);
        iv_senven = (Button)findViewById(R.id.tv_senven);
        iv_eight =(Button) findViewById(R.id.tv_eight);
        iv_nine =(Button) findViewById(R.id.tv_nine);
        btn_noVoice = (Button)findViewById(R.id.btn_novoice);
        btn_HuiKan = (Button)findViewById(R.id.btn_huikan);
    }


    /**
     * Maps a view id to exactly one send. When Const.isStudyFlag_control is true,
     * sendAppControlData gets the button's label, e.g. "1". Otherwise sendSearchCodeControlData
     * gets 1001 plus an offset: digits 1 to 9 use offsets 1376 to 1384 in order, so 1 gives 2377
     * and 9 gives 2385.
     */
    class MyClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_one://  1
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("1", Const.appType_control, appBtnDao, handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1376, Const.appType_control,appBtnDao,handler); //宏       1
                    }
                    break;
                case R.id.tv_four://4
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("4",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1379,Const.appType_control,appBtnDao,handler); //宏    4
                    }
                    break;

                case R.id.tv_senven://7
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("7",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1382,Const.appType_control,appBtnDao,handler); //宏    7
                    }
                    break;

                case R.id.tv_two: //2
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("2",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1377,Const.appType_control,appBtnDao,handler); //宏    2
                    }
                    break;

                case R.id.tv_five: //5
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("5",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1380,Const.appType_control,appBtnDao,handler); //宏    5
                    }
                    break;

                case R.id.tv_eight://8
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("8",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1383,Const.appType_control,appBtnDao,handler); //宏    8
                    }
                    break;

                case R.id.tv_three://3
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("3",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1378,Const.appType_control,appBtnDao,handler); //宏    3
                    }
                    break;
                case R.id.tv_six: //6
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("6",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1381,Const.appType_control,appBtnDao,handler); //宏    6
                    }
                    break;
                case R.id.tv_nine://9
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("9",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1384,Const.appType_control,appBtnDao,handler); //宏    9
                    }
                    break;
                // Label "静音", or code 1001 + 1365 = 2366.
                case R.id.btn_novoice: //静音
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("静音",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1365,Const.appType_control,appBtnDao,handler); //宏   静音
                    }
                    break;
                // Label "回看", or code 1001 + 1408 = 2409.
                case R.id.btn_huikan: //回看
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("回看", Const.appType_control, appBtnDao, handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1408,Const.appType_control,appBtnDao,handler); //宏    回看
                    }
                    break;
                // Zero does not follow nine's offset: 1001 + 1387 = 2388, skipping 1385 and 1386.
                case R.id.zero: //0
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("0",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1387,Const.appType_control,appBtnDao,handler); //宏    0
                    }
                    break;
                // Clicks from any other view id send nothing.
                default:
                    break;
            }
        }
    }
}
