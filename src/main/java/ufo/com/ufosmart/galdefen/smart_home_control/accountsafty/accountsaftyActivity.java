/*
 * Shows an account-security list whose rows are built from fixed text, plus a back button.
 * onCreate loads the layout and calls initview, which fills mData, binds it to an
 * AccountSaftyAdapter, finds the list, back button and title views, and only then calls
 * addlistener. addlistener needs the list and back button found first. Touching the outer layout
 * hides the soft keyboard. Tapping row 5 opens MyCustomViewActivity, and the back button closes
 * the screen.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.accountsafty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.AccountSaftyAdapter;
import ufo.com.ufosmart.galdefen.custon_view.MyCustomViewActivity;

/**
 * 账户安全
 */
public class accountsaftyActivity  extends Activity{

    /**
     * Eight row maps in display order: five carry "name" and "namecontent", two carry only
     * "othercontent", and the last carries only "tel". Which keys a map holds is the only thing
     * that sets one kind of row apart from another.
     */
    private List<Map<String, Object>> mData ;
    private ListView UserCenterLv ;
    private AccountSaftyAdapter adapter;
    private ImageView iv_back;
    private TextView tv_titleContent;
    private LinearLayout rel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsafty_main);
        initview();
    }

    /**
     * Must run after initview has found UserCenterLv and iv_back, or the listener calls below
     * throw NullPointerException.
     */
    private void addlistener(){
        rel = (LinearLayout)findViewById(R.id. linearLayout1);
        // The container takes focus so any focused input loses it. Returning false leaves the
        // touch event unconsumed.
        rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rel.setFocusable(true);
                rel.setFocusableInTouchMode(true);
                rel.requestFocus();
                /* 隐藏软键盘 */
                InputMethodManager imm = (InputMethodManager) getSystemService(accountsaftyActivity.this.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the container's window token first. If the input
                // method is still active, it hides it again through the touched view's application
                // window token.
                imm.hideSoftInputFromWindow(rel.getWindowToken(),0);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                return false;
            }
        });
        UserCenterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position)
                {
                    // Rows 0-4 are the five "name" rows, so position 5 is the first "othercontent"
                    // row, "设置登陆图案". No other position has an action.
                    case 5:
                        accountsaftyActivity. this. startActivity(new Intent(accountsaftyActivity. this, MyCustomViewActivity.class));
                        break;
                }
            }
        });
        iv_back.setOnClickListener(new BtnClickListener());
    }
    /**
     * Reacts only to the btn_back id and ignores any other view it is attached to.
     */
    class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    accountsaftyActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }
    private void initview(){
        mData = new ArrayList<Map<String, Object>>();
        String[] name = { "用户名", "手机号码", "邮箱设置", "用户昵称",
                "身份证"};
        String[] namecontent = { "1234","12*****34", "1234**@163.com","1234","1234***99999"};
        // The bound 4 matches the five entries in name and namecontent. Both arrays must keep the
        // same length as the loop.
        for (int i = 0; i <= 4; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name",name[i]);
            map.put("namecontent", namecontent[i]);
            mData.add(map);
        }
        String[] othercontent={"设置登陆图案","设置登陆密码"};
        // The bound 1 matches the two entries of othercontent. These rows land at positions 5 and
        // 6.
        for (int i = 0; i <= 1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("othercontent", othercontent[i]);
            mData.add(map);
        }
        Map<String, Object> last = new HashMap<String, Object>();
        last.put("tel","400-000000");
        mData.add(last);
        adapter = new AccountSaftyAdapter(accountsaftyActivity. this, mData);
        UserCenterLv = (ListView)findViewById(R.id.lv_user_center);
        UserCenterLv.setAdapter(adapter);
        iv_back = (ImageView) findViewById(R.id.btn_back);
        tv_titleContent = (TextView) findViewById(R.id.tv_title_text);
        tv_titleContent.setText(R.string.account_safty_title);
        // Called last because it uses UserCenterLv and iv_back, which are found just above.
        addlistener();
    }


}
