/*
 * Shows a light's brightness as a 0–100 slider and sends level commands as it moves, using the
 * device JSON passed in the launching intent. onCreate parses that JSON and initView reads the
 * user, box and phone identifiers and sets the starting position from the hex deviceStatus.
 * addListener hooks the slider so that moves to 0 or to a multiple of 10 send a command. If any
 * command went out, onPause broadcasts the last level with the caller's position and device JSON.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;

/**
 * 灯控的亮度页面
 */
public class ChangeProgress extends Activity{
    private TextView tv_progressnum;//展示progress值
    private SeekBar seekBar;    //滚动条
    private JSONObject jso;
    private DeviceDao deviceDao;
    private String json;
    /**
     * Last level sent, 0–100; onPause converts it back to hex.
     */
    int pro=0;
    /**
     * Set once a command has been sent; without it onPause sends no broadcast.
     */
    private boolean isChange=false;
    private String currentBoxCpuId;
    private String userName;
    private String phoneUid;
    private DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lightcontrol_changelight);
        json= getIntent().getStringExtra("device");
        jso= JSON.parseObject(json);
        deviceModel=new DeviceModel();
        deviceDao=new DeviceDao(this);
        initView();
        addListener();
        // Replaces the model object; the listener reads this field when it fires, so commands use
        // the object returned here.
        deviceModel=deviceDao.queryByIdAndNumberAndBoxCpuId(jso.getString("deviceId"), jso.getString("deviceNumber"), jso.getString("boxCpuId"), jso.getString("way"));
    }

    private void addListener() {
        deviceModel.setDeviceId(jso.getString("deviceId"));
        deviceModel.setDeviceNumber(jso.getString("deviceNumber"));
        deviceModel.setBoxCpuId(jso.getString("boxCpuId"));
        deviceModel.setWay(jso.getString("way"));
        deviceModel.setDeviceStatus(JsonHelper.optString(jso,"deviceStatus"));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /*拖动条停止拖动的时候调用*/
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            /*拖动条开始拖动的时候调用*/
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /*拖动条进度改变的时候调用*/
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                deviceModel.setType(5);
                deviceModel.setUserName(userName);
                deviceModel.setCurrentBoxCpuId(currentBoxCpuId);
                deviceModel.setPhoneUid(phoneUid);
                // Zero sends status "00" and is the only case that also saves the model through
                // the DAO; the status is then reset to "0".
                if(progress==0){
                    isChange=true;
                    pro=progress;
                    deviceModel.setDeviceStatus("00");
                    Command.sendJSONString(deviceModel);
                    deviceDao.add(deviceModel);
                    tv_progressnum.setText(""+progress);
                    deviceModel.setDeviceStatus("0");
                }else if(progress%10==0){
                isChange=true;
                pro=progress;
                double d=2.55*progress;
                int p=(int) d;
                // Scales 0–100 to 0–255 and truncates, e.g. 10 gives 25.5, then 25, sent as "19".
                String pp= Integer.toHexString((int) (progress*2.55));
                // 100 is sent as "FF", the full 255, instead of the scaled value.
                if(progress==100){
                    deviceModel.setDeviceStatus("FF");
                }else{
                    deviceModel.setDeviceStatus(pp);
                }
                Command.sendJSONString(deviceModel);
                Log.v("Light",progress+"-"+pp+","+d+","+p);
                tv_progressnum.setText(""+progress);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
                if(isChange){
                    Intent intent=new Intent();
                    intent.setAction("com.galdefen.changeLight_status");
                    float f=new Float(pro);
                    // Rounds instead of truncating, so this hex can differ by one from the one
                    // last sent; a level of 0 gives "0".
                    String progrdess= Integer.toHexString((int) Math.round(f*2.55));
                    intent.putExtra("changelight_status", "" + progrdess);
                    // -1 when the launching intent carried no position.
                    intent.putExtra("position",getIntent().getIntExtra("position", -1));
                    intent.putExtra("device",json);
                    sendBroadcast(intent);
                }
    }
    /*初始化界面*/
    private void initView() {
        BizUtils bizUtils=new BizUtils(this);
        currentBoxCpuId=bizUtils.getCurrentBoxCpuId();
        userName=bizUtils.getCurrentUserName();
        phoneUid=bizUtils.getPhoneUid();

        tv_progressnum=(TextView)findViewById(R.id.tv_progressNum);
        seekBar=(SeekBar) findViewById(R.id.sb_detail_play_progress);   //获取滚动条
        // Slider works in percent, 0–100.
        seekBar.setMax(100);                                            //设置最大值
        if(TextUtils.isEmpty(JsonHelper.optString(jso, "deviceStatus"))){
            seekBar.setProgress(0);
        }else{
        // Throws NumberFormatException if the status is not hex; e.g. "80" is 128, and 128*100/255
        // = 50.2 rounds to 50.
        int pr=Integer.parseInt(jso.getString("deviceStatus"),16);      //将16进制转化为10进制
        float pf=new Float(pr);
        int p=Math.round((pf*100/255));                                 //将255转化为100的进度
        seekBar.setProgress(p);                                         //设置进度值
        pro=p;
        tv_progressnum.setText(String.valueOf(p));
        }
    }

}
