/*
 * Shows a full-width number-pad popup pinned to the bottom of the screen, with keys 0 to 9 and two
 * function keys, and sends a control command for the key pressed. onCreate prepares BizUtils and
 * the button DAO, inflates the layout and creates a handler that turns messages into toasts. It
 * then looks up the twelve buttons and gives each one a listener. Each click checks the shared
 * flag Const.isStudyFlag_control. When the flag is set, the key's fixed label goes through
 * sendAppControlData; otherwise a fixed numeric code goes through sendSearchCodeControlData. Both
 * paths pass Const.appType_control, the DAO and the handler.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class SatalistePopOfActivity extends Activity {

    private BizUtils bizUtils;
    private ApplianceButtonDao appBtnDao;

    /**
     * Digit keys 0 to 9, filled by InitViewPager and null until it runs.
     */
    private Button iv_zero, iv_one, iv_two, iv_three,
            iv_four, iv_five, iv_six, iv_senven,
            iv_eight, iv_nine;
    /**
     * The two non-digit keys, handled like the digits but with their own label and code.
     */
    private Button btn_noVoice, btn_HuiKan;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view work so they exist before the first click can use them;
        // setActivity gives BizUtils the activity in addition to the context.
        bizUtils = new BizUtils(this);
        bizUtils.setActivity(this);
        appBtnDao = new ApplianceButtonDao(this);

        View view = LayoutInflater.from(this).inflate(R.layout.pop_sataliateofnum_item01, null);
        setContentView(view);
        // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the window a full-width
        // strip at the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // Bound to the main thread's looper because it is created in onCreate. Only what == 0 is
        // handled: its String obj is shown as a short toast, followed by a fixed notice. Messages
        // with any other what value produce nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        String messageString = (String) msg.obj;
                        ToastUtil.ShowToastShort(SatalistePopOfActivity.this, messageString);
                        ToastUtil.ShowToastShort(SatalistePopOfActivity.this, "按钮未学习");
                        break;
                }
            }
        };

        // Must come after setContentView, since findViewById searches the inflated layout. It must
        // also come before addListener, which would otherwise call setOnClickListener on null
        // fields.
        InitViewPager();
        addListener();

    }

    /**
     * Each key gets its own MyClickListener instance. The class has no fields, so every instance
     * dispatches the same way.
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

    private void InitViewPager() {
        iv_zero = (Button) findViewById(R.id.zero);
        iv_one = (Button) findViewById(R.id.tv_one);
        iv_two = (Button) findViewById(R.id.tv_two);
        iv_three = (Button) findViewById(R.id.tv_three);
        iv_four = (Button) findViewById(R.id.tv_four);
        iv_five = (Button) findViewById(R.id.tv_five);
        iv_six = (Button) findViewById(R.id.tv_six);
        iv_senven = (Button) findViewById(R.id.tv_senven);
        iv_eight = (Button) findViewById(R.id.tv_eight);
        iv_nine = (Button) findViewById(R.id.tv_nine);
        btn_noVoice = (Button) findViewById(R.id.btn_novoice);
        btn_HuiKan = (Button) findViewById(R.id.btn_huikan);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The flag is read on every click, so changing Const.isStudyFlag_control elsewhere
            // switches the mode for the next press without reopening the popup. For example, the
            // tv_three key sends the label "3" when the flag is true, or the code 2481 when it is
            // false. Ids not listed here match no case, and nothing is sent.
            switch (v.getId()) {
                case R.id.tv_one:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("1", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2479, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_two:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("2", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2480, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_three:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("3", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2481, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_four:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("4", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2482, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_five:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("5", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2483, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_six:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("6", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2484, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_senven:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("7", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2485, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_eight:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("8", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2486, Const.appType_control, appBtnDao,handler);
                    break;
                case R.id.tv_nine:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("9", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2487, Const.appType_control, appBtnDao,handler);
                    break;
                // Keys 1 to 9 use codes 2479 to 2487 in order, so their code is 2478 plus the
                // digit. Zero does not follow that pattern and uses 2489, so each literal has to
                // be edited on its own.
                case R.id.zero:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("0", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2489, Const.appType_control, appBtnDao,handler);
                    break;
                // In both modes, the function keys send their own label or their own code in place
                // of a digit.
                case R.id.btn_novoice:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("静音", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2467, Const.appType_control, appBtnDao,handler);
                    break;

                case R.id.btn_huikan:
                    if (Const.isStudyFlag_control)
                        bizUtils.sendAppControlData("回看", Const.appType_control, appBtnDao,handler);
                    else
                        bizUtils.sendSearchCodeControlData(2502, Const.appType_control, appBtnDao,handler);
                    break;
            }
        }
    }
}
