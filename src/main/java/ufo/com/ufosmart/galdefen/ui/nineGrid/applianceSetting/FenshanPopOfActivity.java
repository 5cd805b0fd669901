/*
 * Shows a full-width popup at the bottom of the screen with three custom buttons for the appliance
 * held in Const. initView renames the buttons from the learned button records that the DAO returns
 * for Const.appName_control. Each click sends the button's current label through
 * BizUtils.sendAppControlData, together with the appliance type, the DAO and the handler. The
 * handler shows a not-learned toast only for messages whose what is 0.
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
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**风扇自定义*/
public class FenshanPopOfActivity extends Activity {
    /**
     * The names start at 3, but InitBtn fills these buttons from list positions 0 to 2.
     */
    private Button btn_3,btn_4,btn_5;
    private Handler handler;
    private BizUtils bizUtils;
    private ApplianceButtonDao appBtnDao;
    private List<ApplianceButton> btns;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(this).inflate(R.layout.pop_fengshan_item01,null);
        setContentView(view);
        //全宽弹窗，显示在底部
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Only what 0 shows the toast. Any other message code falls through the switch with no
        // effect.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                        ToastUtil.ShowToastShort(FenshanPopOfActivity.this,"按钮未学习");
                        break;
                }
            }
        };
        // initView must run before addListener because it assigns the three buttons and the
        // helpers that the listeners use.
        initView();
        addListener();
    }

    /**响应事件*/
    private void addListener()
    {
        btn_3.setOnClickListener(new MyClickLister());
        btn_4.setOnClickListener(new MyClickLister());
        btn_5.setOnClickListener(new MyClickLister());

    }
    /**
     * The click path does not check Const.isStudyFlag_control, so each of the three ids sends the
     * button's current text.
     */
    class MyClickLister implements View.OnClickListener {
           @Override
           public void onClick(View v) {
             switch(v.getId())
             {
                 case R.id.fenshan_zidingyi3:
                         bizUtils.sendAppControlData(btn_3.getText().toString(), Const.appType_control, appBtnDao,handler);
                     break;
                 case R.id.fenshan_zidingyi4:
                         bizUtils.sendAppControlData(btn_4.getText().toString(), Const.appType_control, appBtnDao,handler);
                     break;
                 case R.id.fenshan_zidingyi5:
                         bizUtils.sendAppControlData(btn_5.getText().toString(), Const.appType_control, appBtnDao,handler);
                     break;
                 default:
                     break;
             }
           }
       }
    private void initView()
    {
        // The DAO is created before the query below uses it.
        appBtnDao = new ApplianceButtonDao(this);
        bizUtils=new BizUtils(this);
        bizUtils.setActivity(this);

        btn_3= (Button) findViewById(R.id.fenshan_zidingyi3);
        btn_4= (Button) findViewById(R.id.fenshan_zidingyi4);
        btn_5= (Button) findViewById(R.id.fenshan_zidingyi5);
        // Learned records fill the slots by their position in the full list. With [learned,
        // unlearned, learned], btn_3 and btn_5 get names and btn_4 keeps its layout text.
        btns = appBtnDao.queryForZiDingyi(Const.appName_control);
        if (btns != null && btns.size() > 0)
        {
            for (int i = 0; i < btns.size(); i++)
            {
                if(btns.get(i).getIsStudy()) {
                    InitBtn(btns.get(i).getButtonName(), i);
                }
            }
        }
    }
    /**
     * Positions above 2 fall through the switch, so only the first three records can label a
     * button.
     */
    public void InitBtn(String BtnName,int i)
    {
        switch (i)
        {
            case 0:
                btn_3.setText(BtnName);
                break;
            case 1:
                btn_4.setText(BtnName);
                break;
            case 2:
                btn_5.setText(BtnName);
                break;

        }
    }
}
