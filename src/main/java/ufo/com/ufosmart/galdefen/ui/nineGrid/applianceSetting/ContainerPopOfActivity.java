/*
 * Shows a full-width popup at the bottom of the screen with two fixed buttons and four custom
 * buttons for the appliance held in Const. initView creates the helpers, binds the buttons and
 * renames the custom ones from the learned button records that the DAO returns for
 * Const.appName_control. addListener must run after initView because it attaches listeners to the
 * views that initView binds. Each click passes a label, the appliance type, the DAO and the
 * handler to BizUtils.sendAppControlData, but only while Const.isStudyFlag_control is true. When
 * the flag is false, a click does nothing.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**集装箱自定义*/
public class ContainerPopOfActivity extends Activity{
    /**
     * The four custom slots. InitBtn fills them by list position, and MyListener sends whatever
     * text they show.
     */
    private Button btn_1,btn_2,btn_3,btn_4;
    private Button sleep,mode;

    private ApplianceButtonDao appBtnDao;
    private BizUtils bizUtils;
    private Handler handler;

    /**
     * Custom button records for the current appliance, kept from the query in initView.
     */
    private List<ApplianceButton> btns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view=LayoutInflater.from(this).inflate(R.layout.pop_kongtiao_item01,null);
        setContentView(view);
        //全宽弹窗，显示在底部
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Passed to every send call. Its handleMessage only defers to the base class, so nothing
        // is shown for messages posted to it.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // initView must come first because it assigns the button fields and bizUtils. Without it,
        // addListener and the click cases would work on null fields.
        initView();
        addListener();
    }

    private void addListener()
    {
        btn_1.setOnClickListener(new MyListener());
        btn_2.setOnClickListener(new MyListener());
        btn_3.setOnClickListener(new MyListener());
        btn_4.setOnClickListener(new MyListener());
        mode.setOnClickListener(new MyListener());
        sleep.setOnClickListener(new MyListener());

    }
    /**
     * One listener class serves all six buttons and tells them apart by view id. An id that
     * matches no case falls to default and does nothing.
     */
    class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                // The two fixed buttons send constant labels, while the four custom cases below
                // send the text currently on the button.
                case R.id.kongtiao_sleep://睡眠
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("睡眠", Const.appType_control, appBtnDao,handler);
                    }
                    break;

                case R.id.kongtiao_mode://模式
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("模式", Const.appType_control, appBtnDao,handler);
                    }
                    break;

                case R.id.kongtiao_zidingyi1:
                    if (Const.isStudyFlag_control) {
                        // The label sent is whatever InitBtn set. A slot that was never renamed
                        // sends the default text from its layout.
                        bizUtils.sendAppControlData(btn_1.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;

                case R.id.kongtiao_zidingyi2:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_2.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.kongtiao_zidingyi3:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_3.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                case R.id.kongtiao_zidingyi4:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData(btn_4.getText().toString(), Const.appType_control, appBtnDao,handler);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void initView()
    {
        bizUtils=new BizUtils(this);
        bizUtils.setActivity(this);
        appBtnDao = new ApplianceButtonDao(this);

        sleep= (Button) findViewById(R.id.kongtiao_sleep);
        mode= (Button) findViewById(R.id.kongtiao_mode);

        btn_1 = (Button) findViewById(R.id.kongtiao_zidingyi1);
        btn_2 = (Button) findViewById(R.id.kongtiao_zidingyi2);
        btn_3 = (Button) findViewById(R.id.kongtiao_zidingyi3);
        btn_4 = (Button) findViewById(R.id.kongtiao_zidingyi4);

        // Returns the custom button records for the appliance named in Const. A null or empty
        // result leaves all four slots with their layout text.
        btns = appBtnDao.queryForZiDingyi(Const.appName_control);
        if (btns != null && btns.size() > 0)
        {
            for (int i = 0; i < btns.size(); i++)
            {
                // i is the position in the full list, not among learned records. With records
                // [unlearned, learned], only btn_2 gets a name and btn_1 keeps its layout text.
                if(btns.get(i).getIsStudy()) {
                    InitBtn(btns.get(i).getButtonName(), i);
                }
            }
        }
    }
    /**
     * Maps list positions 0 to 3 onto btn_1 to btn_4. Any other position is ignored, so records
     * after the fourth never label a button.
     */
    public void InitBtn(String BtnName,int i)
    {
        switch (i)
        {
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

        }
    }

}
