/*
 * Shows a full-width digit pad at the bottom of the screen, reusing the pop_sataliateofnum_item01
 * layout. Its btn_novoice and btn_huikan buttons are relabelled "+" and "-". onCreate sets up
 * BizUtils, the ApplianceButtonDao and a Handler, then binds the buttons and attaches listeners,
 * in that order. On each tap, Const.isStudyFlag_control decides the path: when true, the button's
 * label string goes to sendAppControlData; otherwise 1001 plus a per-button offset goes to
 * sendSearchCodeControlData. Both calls receive Const.appType_control, the DAO and the Handler.
 * The numeric codes here differ from those SmartTvPopOfActivity sends for the same layout ids.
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

public class TVPopOfActivity extends Activity { //数字

    /**
     * Created in onCreate before listeners exist, so every send call receives a non-null handler.
     */
    private Handler handler;
    private BizUtils bizUtils;
    private Button iv_zero,iv_one,iv_two,iv_three,iv_four,iv_five,iv_six,iv_senven,iv_eight,iv_nine;
    /**
     * Bound to the layout's btn_novoice and btn_huikan ids. iv_channalAdd is shown as "+" and
     * iv_channalPlus as "-".
     */
    private Button iv_channalAdd,iv_channalPlus;
    private ApplianceButtonDao appBtnDao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_sataliateofnum_item01);
        // BizUtils receives this activity both in its constructor and through setActivity.
        bizUtils = new BizUtils(this);
        bizUtils.setActivity(this);

        // A single DAO is shared by every send call from this screen.
        appBtnDao = new ApplianceButtonDao(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the window is full width, content height, and
        // pinned to the bottom edge by the gravity below.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        // Bound to the main thread's Looper because onCreate runs there. For what 0x00 it shows
        // two short toasts: msg.obj cast to String, then the fixed text "按钮未学习". Other what values
        // are ignored, and a non-String obj would throw ClassCastException.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0x00:
                        String message = (String) msg.obj;
                        ToastUtil.ShowToastShort(TVPopOfActivity.this, message);
                        ToastUtil.ShowToastShort(TVPopOfActivity.this, "按钮未学习");
                        break;
                }
            }
        };
        // InitViewPager must precede addListener, or the button fields would still be null when
        // listeners are set.
        InitViewPager();
        addListener();
    }

    /**
     * Each button gets a separate stateless MyClickListener that acts only on the view id.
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
        iv_channalAdd.setOnClickListener(new MyClickListener());
        iv_channalPlus.setOnClickListener(new MyClickListener());
    }

    /**
     * After binding, overrides the layout's text on the two extra buttons. setTextSize with a
     * plain number uses scaled-pixel units, so 30 here means 30sp.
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
        iv_channalAdd = (Button)findViewById(R.id.btn_novoice);
        iv_channalPlus = (Button)findViewById(R.id.btn_huikan);
        iv_channalAdd.setText("+");
        iv_channalAdd.setTextSize(30);
        iv_channalPlus.setText("-");
        iv_channalPlus.setTextSize(30);
    }


    /**
     * True flag sends the button's label string. False flag sends 1001 plus an offset, with digits
     * 1 to 9 at offsets 1296 to 1304. For example, 1 gives 1001 + 1296 = 2297 and 9 gives 2305.
     */
    class MyClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_one://  1
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("1", Const.appType_control, appBtnDao, handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1296, Const.appType_control,appBtnDao,handler);   //宏    1
                    }
                    break;
                case R.id.tv_four://4
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("4",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1299, Const.appType_control,appBtnDao,handler);   //宏    4
                    }
                    break;

                case R.id.tv_senven://7
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("7",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1302, Const.appType_control,appBtnDao,handler);   //宏    7
                    }
                    break;

                case R.id.tv_two: //2
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("2",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1297, Const.appType_control,appBtnDao,handler);   //宏    2
                    }
                    break;

                case R.id.tv_five: //5
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("5",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1300, Const.appType_control,appBtnDao,handler);   //宏    5
                    }
                    break;

                case R.id.tv_eight://8
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("8",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1303, Const.appType_control,appBtnDao,handler);   //宏    8
                    }
                    break;

                case R.id.tv_three://3
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("3",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1298, Const.appType_control,appBtnDao,handler);   //宏    3
                    }
                    break;
                case R.id.tv_six: //6
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("6",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1301, Const.appType_control,appBtnDao,handler);   //宏    6
                    }
                    break;
                case R.id.tv_nine://9
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("9",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1304, Const.appType_control,appBtnDao,handler);   //宏    9
                    }
                    break;
                // The id btn_novoice now carries "+": it sends "节目加", or 1001 + 1284 = 2285.
                case R.id.btn_novoice: //+
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("节目加",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1284, Const.appType_control,appBtnDao,handler);   //宏
                    }
                    break;
                // The id btn_huikan now carries "-": it sends "节目减", or 1001 + 1285 = 2286.
                case R.id.btn_huikan: //-
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("节目减",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1285, Const.appType_control,appBtnDao,handler);   //宏
                    }
                    break;
                // Zero uses offset 1306, giving 2307, which leaves 1305 unused after nine's 1304.
                case R.id.zero: //0
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("0",Const.appType_control,appBtnDao,handler);
                    }else{
                        bizUtils.sendSearchCodeControlData(1001 + 1306, Const.appType_control,appBtnDao,handler);   //宏
                    }
                    break;
                // Any other view id sends nothing.
                default:
                    break;

            }
        }
    }
}
