/*
 * Lets the user choose which stored devices from five device-id groups are flagged for alarm, then
 * saves and broadcasts that choice. onCreate must run InitView before initData, because initData
 * reads deviceDao and lv, which InitView assigns; addListener then wires the back and confirm
 * buttons. The adapter reads and toggles the alarm flag directly on the DeviceModel objects in
 * mdata, so the confirm handler sees every tap without copying any state. On confirm, each model
 * is written through DeviceDao, the list is sent with Command.sendJSONString, and the flagged
 * subset is posted on the EventBus tag "always_security_device" before the activity closes.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.AlwaysSecurityDevice;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class AlwaysSecurityActivity extends Activity {
    private Button btn_ok;
    /**
     * Holds the rows shown in the list; initData fills it once and the flag toggles then change
     * its models in place, and both the adapter and the confirm handler read it.
     */
    private List<DeviceModel> mdata = new ArrayList<DeviceModel>();
    private AlwaysAdapter adapter; 
    private ListView lv;
    private DeviceDao deviceDao;
    private ImageButton iv_back;
    private Handler handler;
    BizUtils bizUtils = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alwaysecuritysetting);
        bizUtils = new BizUtils(this);
        // Code 0 shows a success toast; any other code is ignored.
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        Toast.makeText(AlwaysSecurityActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        InitView();
        initData();
        addListener();
    }

    private void initData(){
        // Rows from the five queries are appended in this fixed order, so the list shows one group
        // after another.
        mdata.addAll(deviceDao.queryByDeviceId("0C"));
        mdata.addAll(deviceDao.queryByDeviceId("0D"));
        mdata.addAll(deviceDao.queryByDeviceId("13"));
        mdata.addAll(deviceDao.queryByDeviceId("14"));
        mdata.addAll(deviceDao.queryByDeviceId("17"));
        // The adapter keeps no list of its own and reads the activity's mdata on every call.
        adapter = new AlwaysAdapter(this);
        lv.setAdapter(adapter);
    }
    private void addListener(){
        iv_back.setOnClickListener(new BtnClickListener());
        btn_ok.setOnClickListener(new BtnClickListener());
    }
    private void InitView(){
        // This is created here rather than in initData because initData, which onCreate calls
        // next, needs it to be set already.
        deviceDao = new DeviceDao(this);
        lv = (ListView) findViewById(R.id.lv_always_dev);
        btn_ok = (Button) findViewById(R.id.btn_ok_always);
        iv_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv = (TextView) findViewById(R.id.tv_title_text);
        tv.setText(R.string.security_setting_title);
    }
    class AlwaysAdapter extends BaseAdapter {
        private Context context;
        public AlwaysAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return mdata.size();
        }
        @Override
        public Object getItem(int position) {
            // This returns the position itself rather than the DeviceModel, so getItem yields an
            // Integer.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated and its child views are cached in a ViewHolder tag, while a
            // recycled row reuses the cached views, so everything set below must be reset for each
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.always_alarm_item,null);
                holder = new ViewHolder();
                holder.deviceName = (TextView) convertView.findViewById(R.id.tv_name_device);
                holder.flag = (ImageView) convertView.findViewById(R.id.iv_select_devicemanager);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry leaves the icon showing whatever a recycled row last displayed.
            if (mdata.get(position)!=null){
                if (mdata.get(position).isAlarmFlag()){
                    holder.flag.setImageResource(R.drawable.selected);
                }else {
                    holder.flag.setImageResource(R.drawable.select);
                }
            }
            // The label is the room name followed directly by the device name with no separator;
            // for example, room "Hall" and device "Door" give "HallDoor". When the room name is
            // null, only the device name is shown.
            if (mdata.get(position) != null && mdata.get(position).getRoomName() != null){
                holder.deviceName.setText(mdata.get(position).getRoomName()+mdata.get(position).getDeviceName());
            }else {
                holder.deviceName.setText(mdata.get(position).getDeviceName());
            }
            // These are copied into finals so the anonymous listener can capture them; each bind
            // sets a new listener that replaces the old one, so a recycled row toggles its current
            // position.
            final ImageView flagView = holder.flag;
            final int pos = position;
            holder.flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This flips the flag on the shared model and changes the icon at once,
                    // without notifyDataSetChanged; nothing is stored until the confirm button is
                    // pressed.
                    if (mdata.get(pos).isAlarmFlag()){
                        mdata.get(pos).setAlarmFlag(false);
                        flagView.setImageResource(R.drawable.select);
                    }else {
                        mdata.get(pos).setAlarmFlag(true);
                        flagView.setImageResource(R.drawable.selected);
                    }
                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView deviceName;
            ImageView flag;
        }
    }

    class BtnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_ok_always:
                    //将设备更新到数据库并发给后台
                    List<DeviceModel> temps = new ArrayList<>();
                    // Every model goes to deviceDao.add, flagged or not, so a cleared flag is
                    // stored too; only the flagged models are collected into temps.
                    for (DeviceModel dmodel:mdata){
                        if (dmodel.isAlarmFlag()){
                            temps.add(dmodel);
                        }
                        deviceDao.add(dmodel);
                    }
                    // The outgoing message carries all of mdata, not just temps, with type 25 and
                    // the user name, current box CPU id and phone uid taken from BizUtils; when
                    // the list is empty, nothing is sent.
                    if (mdata.size()>0){
                        AlwaysSecurityDevice temp = new AlwaysSecurityDevice();
                        temp.setList(mdata);
                        temp.setUserName(bizUtils.getUserName());
                        temp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        temp.setType(25);
                        temp.setPhoneUid(bizUtils.getPhoneUid());
                        Command.sendJSONString(temp);
                    }
                    // temps is posted even when it is empty, so a subscriber on this tag always
                    // receives the current selection, which may be none.
                    EventBusEntity entity = new EventBusEntity();
                    entity.setOtherObject(temps);
                    EventBus.getDefault().post(entity,"always_security_device");
                    AlwaysSecurityActivity.this.finish();
                    break;
                // Back closes the screen without writing any toggles to the database and without
                // posting an event.
                case R.id.btn_back:
                    AlwaysSecurityActivity.this.finish();
                    break;
            }
        }
    }
}
