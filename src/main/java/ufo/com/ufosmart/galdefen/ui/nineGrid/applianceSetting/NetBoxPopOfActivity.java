/*
 * Shows a full-width popup pinned to the bottom of the screen with six custom buttons for a
 * network box, and sends a control command when one is pressed. onCreate inflates the layout and
 * builds a handler that turns incoming messages into toasts. It then relabels the buttons from
 * stored button records and attaches a click listener to each. A click reads the button's current
 * label and passes it to BizUtils.sendAppControlData, together with the control appliance type,
 * the button DAO and the handler. initView must run before addListener because it fills the button
 * fields that the listeners are attached to.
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

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class NetBoxPopOfActivity extends Activity {

    private Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6;
    private BizUtils bizUtils;
    private ApplianceButtonDao appBtnDao;
    /**
     * Records returned by queryForZiDingyi for Const.appName_control; a record's position in this
     * list decides which button it labels.
     */
    private List<ApplianceButton> btns;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.pop_netbox_item01, null);
        setContentView(view);

        // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the window a full-width
        // strip along the lower edge of the screen; these are applied after setContentView.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // Created inside onCreate on the main thread, so messages are handled on the UI thread.
        // msg.what is not checked and msg.obj is cast to String, so every message sent here must
        // carry a String or null. Each message gives two short toasts: the message text, then a
        // fixed notice.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String messageString = (String) msg.obj;
                ToastUtil.ShowToastShort(NetBoxPopOfActivity.this, messageString);
                ToastUtil.ShowToastShort(NetBoxPopOfActivity.this, "按钮未学习");
            }
        };

        initView();
        addListener();
    }

    private void initView() {

        // BizUtils receives both the context and the activity before any click can reach
        // sendAppControlData.
        bizUtils = new BizUtils(this);
        bizUtils.setActivity(this);
        appBtnDao = new ApplianceButtonDao(this);

        btn_1 = (Button) findViewById(R.id.netbox_zidingyi1);
        btn_2 = (Button) findViewById(R.id.netbox_zidingyi2);
        btn_3 = (Button) findViewById(R.id.netbox_zidingyi3);
        btn_4 = (Button) findViewById(R.id.netbox_zidingyi4);
        btn_5 = (Button) findViewById(R.id.netbox_zidingyi5);
        btn_6 = (Button) findViewById(R.id.netbox_zidingyi6);

        // Buttons follow list positions, not a stored slot. With records [studied A, unstudied B,
        // studied C], button 1 shows A, button 2 keeps its layout text and button 3 shows C. A
        // null or empty result leaves every button with its layout text.
        btns = appBtnDao.queryForZiDingyi(Const.appName_control);
        if (btns != null && btns.size() > 0) {
            for (int i = 0; i < btns.size(); i++) {
                if (btns.get(i).getIsStudy())
                    InitBtn(btns.get(i).getButtonName(), i);
            }
        }
    }

    private void addListener() {
        btn_1.setOnClickListener(new MyClickListener());
        btn_2.setOnClickListener(new MyClickListener());
        btn_3.setOnClickListener(new MyClickListener());
        btn_4.setOnClickListener(new MyClickListener());
        btn_5.setOnClickListener(new MyClickListener());
        btn_6.setOnClickListener(new MyClickListener());
    }

    /**
     * Maps list index 0 to 5 onto btn_1 to btn_6. Any other index, such as a seventh record at
     * index 6, matches no case and is ignored.
     */
    public void InitBtn(String BtnName, int i) {
        switch (i) {
            case 0:
                btn_1.setText(BtnName);
                break;
            case 1:
                btn_2.setText(BtnName);
                break;
            case 2:
                btn_3.setText(BtnName);
                break;
            case 3:
                btn_4.setText(BtnName);
                break;
            case 4:
                btn_5.setText(BtnName);
                break;
            case 5:
                btn_6.setText(BtnName);
                break;
        }

    }

    /**
     * Each button gets its own instance, but every instance dispatches on the clicked view's id,
     * so they all behave the same.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The label is read at click time, so it is either the learned name set by InitBtn
                // or the layout's default text. When Const.isStudyFlag_control is false, the click
                // sends nothing.
                case R.id.netbox_zidingyi1:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_1.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.netbox_zidingyi2:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_2.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.netbox_zidingyi3:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_3.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.netbox_zidingyi4:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_4.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.netbox_zidingyi5:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_5.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.netbox_zidingyi6:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_6.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
            }

        }
    }
}
