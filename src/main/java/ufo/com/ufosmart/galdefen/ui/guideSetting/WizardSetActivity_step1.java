/*
 * First wizard step: naming the host box. The name field is prefilled from BoxDao for the box id
 * stored in the LoginPsw preferences, or with 主机 when no box is stored. Next saves the trimmed
 * name locally and sends a type 15 BindHost command carrying the new name, user, current box id
 * and phone uid. It then opens Step2 with the name as host_name_step. This activity stays open and
 * registered in MyApplicatin.list_act.
 */
package ufo.com.ufosmart.galdefen.ui.guideSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class WizardSetActivity_step1 extends Activity {
    private EditText et_hostname;//主机名称
    private ImageButton back;
    private BoxDao boxDao;
    /**
     * Box id read from the LoginPsw preferences under key cupId. currentCpuId comes from BizUtils
     * instead, and both go into the command.
     */
    private String cpuId;
    private ImageView next;
    private String ip;
    private String userName;
    private BizUtils bizUtil;
    private String currentCpuId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplicatin.list_act.add(this);
        setContentView(R.layout.step1_fragment);
        // initView runs first because initData writes into et_hostname and the listener uses the
        // BizUtils values set there.
        initView();
        initData();
        addListener();
    }

    private void addListener() {
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hostnaString =et_hostname.getText().toString().trim();
                // An empty name only shows a toast. Nothing is saved, sent or opened.
                if(hostnaString.equals("")){
                    Toast.makeText(getApplicationContext(), "主机名称不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    // The stored box row is updated when found, otherwise a new model is built.
                    // Either way the name, id and ip are set before boxDao.add.
                    BoxModel boxModel=boxDao.queryByCpuId(cpuId);
                    if(boxModel==null){
                        boxModel=new BoxModel();
                    }
                    boxModel.setBoxName(hostnaString);
                    boxModel.setBoxCpuId(cpuId);
                    boxModel.setIp(ip);
                    boxDao.add(boxModel);

                    BindHost bindHost= new BindHost();
                    bindHost.setType(15);
                    bindHost.setNewBoxName(hostnaString);
                    bindHost.setUserName(userName);
                    bindHost.setCurrentBoxCpuId(currentCpuId);
                    bindHost.setPhoneUid(bizUtil.getPhoneUid());
                    SharedPreferences sharedPreferences = getSharedPreferences("LoginPsw",Context.MODE_PRIVATE);
                    // The box id is read again from preferences at click time for the command, and
                    // is null if the key is absent.
                    String boxcpuId = sharedPreferences.getString("cupId", null);
                    bindHost.setBoxCpuId(boxcpuId);
                    Command.sendJSONString(bindHost);

                    Intent intent = new Intent(WizardSetActivity_step1.this, WizardSetActivity_Step2.class);
                    intent.putExtra("host_name_step", hostnaString);
                    startActivity(intent);
                }
            }
        });

        back.setOnClickListener(new OnClickListener() {//返回监听事件
            @Override
            public void onClick(View v) {
                WizardSetActivity_step1.this.finish();
            }
        });
    }

    private void initView() {
        bizUtil= new BizUtils(this);
        userName=bizUtil.getCurrentUserName();
        currentCpuId=bizUtil.getCurrentBoxCpuId();
        next = (ImageView)findViewById(R.id.step1_next);
        back = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView)findViewById(R.id.tv_title_text);
        title.setText(R.string.guide_tilte);
        et_hostname = (EditText)findViewById(R.id.et_hostname_step1);
    }

    private void initData() {
        boxDao=new BoxDao(this);
        SharedPreferences sharedPreferences = getSharedPreferences("LoginPsw",Context.MODE_PRIVATE);
        cpuId = sharedPreferences.getString("cupId", null);
        ip = sharedPreferences.getString("ip", null);//获取Ip地址
        BoxModel boxModel=boxDao.queryByCpuId(cpuId);
        if(boxModel==null){
            et_hostname.setText("主机");
        }else{
            et_hostname.setText(boxModel.getBoxName());
        }
    }

    /**
     * Command payload that adds the new box name and keeps its own boxCpuId through the overridden
     * accessors.
     */
    class BindHost extends Basic{
        private String boxCpuId;
        private String newBoxName;
        @Override
        public String getBoxCpuId() {
            return boxCpuId;
        }
        public String getNewBoxName() {
            return newBoxName;
        }
        @Override
        public void setBoxCpuId(String boxCpuId) {
            this.boxCpuId = boxCpuId;
        }
        public void setNewBoxName(String newBoxName) {
            this.newBoxName = newBoxName;
        }
    }
}
