/*
 * Shows the hosts and their sub-devices stored in the local database in one list, and lets the
 * user select sub-devices and remove them, rename a host, scan a host for new devices and set a
 * device's room. The list mdata holds both kinds of row: box rows (item type 1) carrying a
 * BoxModel and device rows (item type 2) carrying a DeviceModel. initData builds mdata,
 * DeviceManaAdapter draws it, and click handlers, activity results, broadcasts and EventBus
 * subscribers change it. Most changes end with handler message 0, which updates the count text and
 * hands mdata to the adapter on the main thread. Removals change mdata and the database, and send
 * commands to the host through Command.sendMessageToBox.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.BoxReDev;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;

public class DeceiveSettingManagerActivity extends Activity
{
    private BoxDao        boxDao;

    private RoomDao       roomDao;

    private DeviceDao     deviceDao;

    private Button        btn_delete;

    private ImageView     iv_back;

    private TextView      deviceSize;

    private ListView      lv;

    /**
     * Box rows come first, then device rows. initData replaces this list with a new one, so the
     * adapter keeps showing the old list until the next Refresh.
     */
    private List<BoxReDev> mdata;          // 数据源

    /**
     * One dialog is shared by every scan. A scan result cancels it, or the timer thread started by
     * showProgressDialog closes it after its countdown.
     */
    private ProgressDialog mypDialog;

    private ImageView     iv_choiceAll;

    /**
     * Static, so this flag and choiceAllBoxCpuId are shared by every instance. onCreate clears the
     * flag, as every row of a new screen starts unchosen.
     */
    public static int  isChoiceAll = 0;             //判断是否全选

    /**
     * Set together with isChoiceAll = 1 when the host page returns type "1". The per-host delete
     * branch reads it and resets it to null after a connected delete.
     */
    private static String choiceAllBoxCpuId = null; //保存选择的主机的Id

    private DeviceManaAdapter adapter;
    private BizUtils          bizUtils;
    

    /**
     * Item-type values for rows in mdata. Some checks compare with the literals 1 and 2 instead,
     * which mean the same two kinds.
     */
    public static final int TypeBox = 1;

    public static final int TypeDevice = 2;

    /**
     * Tag that routes events to receiveMsgAysn, which EventBus calls on a background thread.
     */
    public static final String TAG_RECEIVEMSG_ASYN = "RECEIVERMSG_ASYN";

    /**
     * Scan progress counter in seconds. A scan resets it to 0, and the timer thread in
     * showProgressDialog adds one each second.
     */
    int count = 0;

    // 用户名字,登录主机cpuId
    private String userName;

    /**
     * Read once in initView. The scan, delete and per-host commands send it as the current host.
     */
    private String currentBoxCpuId;

    private MyReceiver receiver;

    /**
     * Position of the last long-pressed row. onActivityResult for request 4444 updates the row at
     * this index, so it points at the right device only while mdata keeps the same order.
     */
    private int clickpo; //保存点击的位置

    /**
     * Device-type codes that getSameDevice lets into the list. It matches a scanned deviceId
     * against them without regard to case.
     */
    private String[] deviceTypearrs;

    /**
     * Message 0 refreshes the count and list. Message 1 puts the select-all button back to its
     * unselected state.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.devicemanagement);

        // These four actions are the ones MyReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen.BindHost");

        filter.addAction("com.galdefen.delete_all_device");
        filter.addAction("com.galdefen.Change_deviceRelation_Room");
        filter.addAction("com.galdefen.delete_device");

        EventBus.getDefault().register(this);
        receiver = new MyReceiver();
        // On Android 13 and later the flag stops the receiver from getting these broadcasts from
        // other apps. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            registerReceiver(receiver, filter);
        }

        bizUtils = new BizUtils(this);
        
        // 扫描结果中允许添加的设备类型编码
        deviceTypearrs = new String[]{ "01", "02", "03", "04", "05", "06", "07", "08", "09", "0A",
                "0B", "0C", "0D", "0E", "0F", "10", "11", "12", "13", "14", "15", "16", "17","19" };
        // 初始化数据
        initData();
        isChoiceAll = 0;

        // 初始化View
        initView();

        // 主线程中显示数据
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case 0:
                    // 刷新设备数量和列表
                    deviceSize.setText("共" + mdata.size() + "个子设备");
                    adapter.Refresh(mdata);
                    break;
                // Sent when a single device is toggled. Clearing BtnChoiceAll means the next tap
                // on the select-all button selects every device again instead of clearing them.
                case 1:
                    if (BtnChoiceAll)
                    {
                        BtnChoiceAll = false;
                        iv_choiceAll.setImageResource(R.drawable.select);
                    }
                    break;
                }
            }
        };
        // Needs the views that initView looks up, so it comes last.
        addListener();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes both registrations made in onCreate, so neither the receiver nor EventBus keeps
        // calling into this finished activity.
        super.onDestroy();
        // 注销广播
        unregisterReceiver(receiver);
        // 反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在非ui线程中接收
     *
     * @param eventBusEntity
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = TAG_RECEIVEMSG_ASYN)
    public void receiveMsgAysn(EventBusEntity eventBusEntity)
    {

        // On a background thread, initData builds a new mdata and reloads it from the database.
        // Message 0 then passes that list to the adapter on the main thread.
        if (eventBusEntity.getType().equals("REMOVEE_BINDHOST_TYPE"))
        {
            initData();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 在主线程中接收
     *
     * @param eventBusEntity
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_devicemanager")
    public void msgReceiver(EventBusEntity eventBusEntity)
    {
        // The scan reply is a JSON string in otherObject with a "deviceList" array. Each entry is
        // parsed and offered to getSameDevice, which adds only new devices of allowed types.
        if (eventBusEntity.getType().equals("type_scan_device"))
        {
            JSONObject jsonObject = JSON.parseObject((String) eventBusEntity.getOtherObject());
            // The scan dialog closes as soon as results arrive. The timer thread from
            // showProgressDialog keeps counting, though, and cancels it again later.
            mypDialog.cancel();
            JSONArray array = jsonObject.getJSONArray("deviceList");
            for (int j = 0; j < array.size(); j++)
            {
                JSONObject obj = array.getJSONObject(j);
                device = DeviceModel.paserJSON(obj);
                getSameDevice(mdata, device);
            }
            if (mypDialog != null && mypDialog.isShowing())
            {
                mypDialog.dismiss();
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the last device parsed from a scan reply.
     */
    private DeviceModel device;

    /**
     * Scratch reference used by deleteDev while it walks mdata.
     */
    private BoxReDev boxReDev;

    // 移除设备模块
    public void deleteDev(DeviceModel deviceModel)
    {
        // 得到需要删除的元素
        List<BoxReDev> boxReDevs = new ArrayList<BoxReDev>();
        for (int i = 0; i < mdata.size(); i++)
        {
            boxReDev = mdata.get(i);
            if (boxReDev.getItemType() == 2 && boxReDev.getDeviceModel().getDeviceId().equals(deviceModel.getDeviceId()) && boxReDev.getDeviceModel().getDeviceNumber().equals(deviceModel.getDeviceNumber()) && boxReDev.getDeviceModel().getBoxCpuId().equals(deviceModel.getBoxCpuId()) && boxReDev.getDeviceModel().getWay().equals(deviceModel.getWay()))
            {
                boxReDevs.add(boxReDev);
            }
        }
        if (boxReDevs.size() > 0)
        {
            mdata.removeAll(boxReDevs);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * 装入同一类型的设备
     *
     * @param list
     */
    public void getSameDevice(List<BoxReDev> list, DeviceModel device)
    {
        int size = list.size();
        // 有相同的
        int tag = -1;
        
        for (int j = 0; j < size; j++)
        {
            if (mdata.get(j) != null && mdata.get(j).getItemType() == 2)
            {

                if (device.getDeviceId().equalsIgnoreCase(mdata.get(j).getDeviceModel().getDeviceId()) && device.getDeviceNumber().equalsIgnoreCase(mdata.get(j).getDeviceModel().getDeviceNumber()) && device.getBoxCpuId().equals(mdata.get(j).getDeviceModel().getBoxCpuId()))
                {
                    tag = 1;
                    break;
                }
            }
        }
        if (tag != 1)
        {
            /************* 设备类型过滤 start *************/
            for (String type : deviceTypearrs)
            {
                if (device.getDeviceId().equalsIgnoreCase(type))
                {
                    // A new allowed device is saved to the database and also added to the end of
                    // mdata, after every existing row.
                    deviceDao.add(device);
                    BoxReDev boxRedev = new BoxReDev();
                    boxRedev.setItemType(TypeDevice);
                    boxRedev.setDeviceModel(device);
                    mdata.add(boxRedev);
                }
            }
            /************** 设备类型过滤 end **************/
        }
    }

    // 初始化数据
    private void initData()
    {
        mdata = new ArrayList<BoxReDev>();
        boxDao = new BoxDao(this);
        List<BoxModel> boxModels = boxDao.queryForAll();
        if (boxModels.size() > 0)
        {
            for (BoxModel boxModel : boxModels)
            {
                BoxReDev boxReDev = new BoxReDev();
                boxReDev.setItemType(TypeBox);
                boxReDev.setBoxModel(boxModel);
                mdata.add(boxReDev);
            }
        }
        deviceDao = new DeviceDao(this);
        roomDao = new RoomDao(this);
        List<DeviceModel> deviceModels = deviceDao.queryAllDevices();
        if (deviceModels != null)
        {
            Collections.sort(deviceModels);
            for (int i = 0; i < deviceModels.size(); i++)
            {
                // The room is found by name. When nothing matches, setRoom is not called and the
                // row keeps whatever room the model already had.
                RoomModel roomModel = roomDao.queryByName(deviceModels.get(i).getRoomName());
                if (roomModel != null)
                {
                    deviceModels.get(i).setRoom(roomModel);
                    deviceModels.get(i).setIsSelect(0);
                }
                BoxReDev boxReDev = new BoxReDev();
                boxReDev.setItemType(TypeDevice);
                // 初始化的时候默认未选中
                deviceModels.get(i).setIsSelect(0);
                boxReDev.setDeviceModel(deviceModels.get(i));
                mdata.add(boxReDev);
            }
        }
    }

    // 监听
    private void addListener()
    {
        iv_back.setOnClickListener(new BtnClickListener());
        btn_delete.setOnClickListener(new BtnClickListener());
        iv_choiceAll.setOnClickListener(new BtnClickListener());
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Saved so that onActivityResult knows which row to update after the device
                // settings page returns.
                clickpo = position;
                // 打开设备或主机的设置页面
                if (mdata.get(position).getItemType() == 2)
                {
                    Intent intent = new Intent(DeceiveSettingManagerActivity.this, Top_setRoom.class);
                    DeviceModel device = mdata.get(position).getDeviceModel();
                    String jsonString = JSON.toJSONString(device);
                    intent.putExtra("deviceinfo", jsonString);
                    // Request 4444 returns the device's id, number, host and way, and
                    // onActivityResult uses them to reload the row from the database.
                    startActivityForResult(intent, 4444);
                } else if (mdata.get(position).getItemType() == 1)
                {
                    Intent intent = new Intent(DeceiveSettingManagerActivity.this, ChangeBoxNameActivity.class);
                    intent.putExtra("boxName", mdata.get(position).getBoxModel().getBoxName());
                    intent.putExtra("boxCpuId", mdata.get(position).getBoxModel().getBoxCpuId());
                    intent.putExtra("ip", mdata.get(position).getBoxModel().getIp());
                    // Request 4556 returns a "type": "0" for a rename, or "1" to select every
                    // device of this host.
                    startActivityForResult(intent, 4556);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }

    // 初始化View
    private void initView()
    {
        mypDialog = new ProgressDialog(this);
        //获得当前登录的用户和主机
        BizUtils bizUtils = new BizUtils(this);
        userName = bizUtils.getCurrentUserName();
        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
        iv_back = (ImageView) findViewById(R.id.btn_back);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        lv = (ListView) findViewById(R.id.lv_devicemanager);
        deviceSize = (TextView) findViewById(R.id.deviceSize);
        //全选按钮初始化
        iv_choiceAll = (ImageView) findViewById(R.id.iv_choiceAll);
        // 设备长度
        deviceSize.setText("共" + mdata.size() + "个子设备");
        adapter = new DeviceManaAdapter(mdata);
        lv.setAdapter(adapter);
        // 设置标题
        ((TextView) findViewById(R.id.tv_title_text)).setText("设备管理");
    }

    // 处理设备设置和主机改名的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4444 && resultCode == RESULT_OK && data != null)
        {
            String deviceNumber = data.getStringExtra("number");
            String deviceId = data.getStringExtra("deviceId");
            String boxCpuId = data.getStringExtra("boxCpuId");
            String way = data.getStringExtra("way");
            DeviceModel dModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
            RoomModel roomModel = null;
            // roomModel stays null when the stored device has no room name or its room has no
            // record here, so setRoom(roomModel) below drops the room prefix shown in getView.
            if (dModel.getRoomName() != null)
            {
                roomModel = roomDao.queryByName(dModel.getRoomName());
                mdata.get(clickpo).getDeviceModel().setRoomName(dModel.getRoomName());
            }
            mdata.get(clickpo).getDeviceModel().setDeviceName(dModel.getDeviceName());
            mdata.get(clickpo).getDeviceModel().setRoom(roomModel);
            handler.sendEmptyMessage(0);
        } else if (requestCode == 4556 && resultCode == RESULT_OK && data != null)
        {
            String boxCpuId = data.getStringExtra("boxCpuId");
            String type = data.getStringExtra("type");
            // type is read without a null check, so the page started for 4556 has to set it.
            if (type.equals("0"))
            {
                String newBoxName = data.getStringExtra("newBoxName");
                for (int i = 0; i < mdata.size(); i++)
                {
                    if (mdata.get(i).getItemType() == TypeBox)
                    {
                        if (mdata.get(i).getBoxModel().getBoxCpuId().equals(boxCpuId))
                        {
                            mdata.get(i).getBoxModel().setBoxCpuId(boxCpuId);
                            mdata.get(i).getBoxModel().setBoxName(newBoxName);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            } else if (type.equals("1"))
            {
                //标记为按主机全选
                isChoiceAll = 1;
                //保存选择的主机信息
                choiceAllBoxCpuId = boxCpuId; 
                
                for (BoxReDev boxReDev : mdata)
                {
                    //判断是否是设备，排除主机信息
                    if (boxReDev.getItemType() == TypeDevice)
                    {
                        /**
                         * 同一个cpuId的子设备
                         */
                        if (boxCpuId.equals(boxReDev.getDeviceModel().getBoxCpuId()))
                        {
                            //保存子设备的选择状态
                            boxReDev.getDeviceModel().setIsSelect(1);
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Removes device rows of one host from mdata only; the database is left alone and the caller
     * refreshes the list. It is synchronized on the activity, and it gathers the rows first and
     * then calls removeAll.
     */
    public synchronized void clear(String boxCpuId)
    {
        List<BoxReDev> boxReDevs = new ArrayList<BoxReDev>();
        for (BoxReDev box : mdata)
        {
            if (box.getItemType() == TypeDevice)
            {
                if (box.getDeviceModel().getBoxCpuId().equals(boxCpuId))
                {
                    boxReDevs.add(box);
                }
            }
        }
        mdata.removeAll(boxReDevs);
    }

    // 删除列表中的所有设备
    public void deleteAllDev(List<BoxReDev> list)
    {
        Iterator<BoxReDev> it = list.iterator();
        while (it.hasNext())
        {
            BoxReDev boxReDev = it.next();
            if (boxReDev.getItemType() == TypeDevice)
            {
                it.remove();
            }
        }
    }

    // 删除指定的主机下面的设备
    public void deleteBoxDevice(List<BoxReDev> list, String boxCpuId)
    {
        Iterator<BoxReDev> it = list.iterator();
        while (it.hasNext())
        {
            BoxReDev boxReDev = it.next();
            if (boxReDev.getItemType() == TypeDevice)
            {
                //同一个主机下面的设备
                if (boxReDev.getDeviceModel().getBoxCpuId().equals(boxCpuId))
                {
                    //删除List中的该子设备
                    it.remove();
                    //删除数据库中该主机下面的子设备
                    deviceDao.deleteByCpuId(boxCpuId);
                }
            }
        }
    }

    // 检查是否全选
    public boolean checkIsSelectAll(List<BoxReDev> list)
    {
        boolean allSelected = true;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getItemType() == TypeDevice)
            {
                if (list.get(i).getDeviceModel().getIsSelect() == 0)
                {
                    allSelected = false;
                    return allSelected;
                }
            }
        }
        return allSelected;
    }

    /**
     * State of the select-all button: true after it has selected everything. It is reset by
     * handler message 1 and after a delete-all.
     */
    private boolean BtnChoiceAll = false;

    // 删除设备时发送的设备列表
    class Devices extends Basic
    {
        List<DeviceModel> list;

        public Devices()
        {
        }

        public List<DeviceModel> getList()
        {
            return list;
        }

        public void setList(List<DeviceModel> list)
        {
            this.list = list;
        }
    }

    // 点击事件监听
    class BtnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Works by view id because addListener attaches one instance of this class to several
            // views.
            switch (v.getId())
            {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add: // 扫描设备
                // Resets the counter so the progress dialog runs its full 35 seconds for this
                // scan.
                count = 0;
                Basic basic = new Basic();
                basic.setType(2);
                basic.setUserName(userName);
                basic.setCurrentBoxCpuId(currentBoxCpuId);
                basic.setPhoneUid(new BizUtils(DeceiveSettingManagerActivity.this).getPhoneUid());
                Command.sendMessageToBox(basic);
                showProgressDialog(mypDialog, 35, "扫描中...");
                break;
            case R.id.iv_choiceAll: // 全选/全不选
                // The select-all button overrides any per-host choice made on the host page.
                isChoiceAll = 0;
                // When true, every device row is cleared. Otherwise every device row is selected
                // and the icon shows selected. The flag is flipped at the end in both cases.
                if (BtnChoiceAll == true)
                {
                    iv_choiceAll.setImageResource(R.drawable.select);
                    for (int i = 0; i < mdata.size(); i++)
                    {
                        //过滤掉主机
                        if (mdata.get(i).getItemType() == TypeDevice)
                        {
                            mdata.get(i).getDeviceModel().setIsSelect(0);
                        }
                    }
                    handler.sendEmptyMessage(0);
                } else
                {
                    iv_choiceAll.setImageResource(R.drawable.selected);
                    for (int i = 0; i < mdata.size(); i++)
                    {
                        //排除掉主机
                        if (mdata.get(i).getItemType() == TypeDevice)
                        {
                            mdata.get(i).getDeviceModel().setIsSelect(1);
                        }
                    }
                    handler.sendEmptyMessage(0);
                }
                BtnChoiceAll = !BtnChoiceAll;
                break;
            case R.id.btn_delete: // 移除设备
            	// DevManager_20 is opened at the start of every delete, before any branch runs.
            	startIntent();
                /**
                 * 全选，全不选删除直接都删除 else 删除单个子设备
                 */
                if (BtnChoiceAll || checkIsSelectAll(mdata))
                {
                    //遍历所有主机,逐个发送删除
                    for (BoxReDev box : mdata)
                    {
                        /**
                         * 主机项
                         */
                        if (box.getItemType() == TypeBox)
                        {
                            Basic bc = new Basic();
                            bc.setType(16);
                            // The command is sent for each box row in turn. Its BoxCpuId names the
                            // host whose devices go, while CurrentBoxCpuId is the logged-in host.
                            bc.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                            bc.setBoxCpuId(box.getBoxModel().getBoxCpuId());
                            bc.setUserName(bizUtils.getCurrentUserName());
                            Command.sendMessageToBox(bc);
                        }
                    }
                    BtnChoiceAll = false;
                    // 清空数据库中的设备
                    deviceDao.clear();
                    // 刷新面板
                    deleteAllDev(mdata);
                    handler.sendEmptyMessage(0);
                } 
                /**
                 * 所有主机中只有某一个主机下的设备全部删除
                 */
                else if(isChoiceAll == 1) 
                {
                    Basic basic1 = new Basic();
                    basic1.setType(16);
                    basic1.setBoxCpuId(choiceAllBoxCpuId);
                    basic1.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    basic1.setUserName(bizUtils.getCurrentUserName());
                    if (TcpManager.getInstance().isConnectHost())
                    {
                        Command.sendMessageToBox(basic1);
                        //删除对应的主机下的子设备
                        deleteBoxDevice(mdata,choiceAllBoxCpuId);
                        handler.sendEmptyMessage(0);
                        isChoiceAll = 0;
                        choiceAllBoxCpuId = null;
                        startIntent();
                    }
                }
                    // 删除单个设备
                else
                {
                    List<DeviceModel> list = new ArrayList<DeviceModel>();
                    /**
                     * 删除当前box下的所有设备
                     */
                    if (checkIsSelectAll(mdata))
                    {
                        Basic basic1 = new Basic();
                        basic1.setType(16);
                        basic1.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        basic1.setUserName(bizUtils.getCurrentUserName());
                        if (TcpManager.getInstance().isConnectHost())
                        {
                            Command.sendMessageToBox(basic1);
                            startIntent();
                        }
                        isChoiceAll = 0;
                        deviceDao.deleteByCpuId(currentBoxCpuId);
                        clear(currentBoxCpuId);
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    // Each selected row's record is looked up by id, number, host and way and then
                    // deleted. The row is marked type 13, loses its room and is collected. After
                    // mdata.remove(i), i-- makes the next row, which moves into slot i, get
                    // checked too. For example, with rows [A selected, B selected] at 0 and 1, A
                    // is removed, i goes to -1 and then 0, and B is checked.
                    for (int i = 0; i < mdata.size(); i++)
                    {
                        if (mdata.get(i).getItemType() == TypeDevice)
                        {
                            if (mdata.get(i).getDeviceModel().getIsSelect() == 1)
                            {
                                /**
                                 * 数据库删除
                                 */
                                DeviceModel device = deviceDao.queryByIdAndNumberAndBoxCpuId(mdata.get(i).getDeviceModel().getDeviceId(), mdata.get(i).getDeviceModel().getDeviceNumber(), mdata.get(i).getDeviceModel().getBoxCpuId(), mdata.get(i).getDeviceModel().getWay());
                                deviceDao.deleteByNumberAndDeviceId(device);
                                mdata.get(i).setType(13);
                                mdata.get(i).getDeviceModel().setRoom(null);
                                list.add(mdata.get(i).getDeviceModel());
                                mdata.remove(i);
                                i--;
                            }
                        }
                        handler.sendEmptyMessage(0);
                    }
                    // All collected devices go in one type-13 command. It is sent even when no row
                    // was selected, in which case the list is empty.
                    Devices devices = new Devices();
                    devices.list = list;
                    devices.setType(13);
                    devices.setUserName(userName);
                    devices.setCurrentBoxCpuId(currentBoxCpuId);
                    Command.sendMessageToBox(devices);
                    Log.v("deleteDevice", "删除单个设备：" + list.toString());
                }
                break;
            }
        }
    }

    /**
     * Opens DevManager_20 with no extras.
     */
    public void startIntent()
    {
        Intent intent = new Intent(this, DevManager_20.class);
        startActivity(intent);
    }
    /**
     * 启动progressBar进度对话框
     * 
     * @param mypDialog
     * @param max
     * @param title
     */
    public void showProgressDialog(final ProgressDialog mypDialog, final int max, String title)
    {
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为进度条
        mypDialog.setMessage(title);
        mypDialog.setProgress(100);
        mypDialog.setCanceledOnTouchOutside(false);
        mypDialog.setIndeterminate(false);// 设置进度条是否为不明确
        mypDialog.setMax(max);
        // A failure to show is only printed; the timer thread still starts.
        try
        {
            mypDialog.show();
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
        new Thread()
        {
            public void run()
            {
                try
                {
                    while (count <= max)
                    {
                        mypDialog.setProgress(count++);
                        Thread.sleep(1000);
                    }
                    mypDialog.cancel();
                } catch (InterruptedException e)
                {
                    mypDialog.cancel();
                }
            }
        }.start();
    }
    /**
     *@name: 适配器
     *@description: 是一个用于管理主机下子设备的适配器
     */
    class DeviceManaAdapter extends BaseAdapter
    {
        private List<BoxReDev> mdata;
        public DeviceManaAdapter(List<BoxReDev> mdata) {
            if (mdata == null) {
                List<BoxReDev> mdata1 = new ArrayList<BoxReDev>();
                this.mdata = mdata1;
            }else
            {
                this.mdata = mdata;
            }
        }

        @Override
        public int getCount()
        {
            return mdata.size();
        }

        @Override
        public int getItemViewType(int position) {
            // ListView needs each type to be at least 0 and below getViewTypeCount. Types 1 and 2
            // fit under the count of 3.
            return  mdata.get(position).getItemType() ==  1? 1 : 2 ;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the index itself, not the row object.
            return position;
        }

        public void Refresh(List<BoxReDev> list)
        {
            mdata = list;
            notifyDataSetChanged();
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A reused convertView is taken as having the same type as this position, so its tag is
         * cast to the holder of that type. Listeners are attached again on every bind so that they
         * capture the current position po.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            int type = getItemViewType(position);
            final int po = position;
            ViewHolder holder = null;
            BoxHolder boxHolder = null;
            if(convertView==null)
            {
                switch (type)
                {
                case 1:
                    boxHolder = new BoxHolder();
                    convertView = LayoutInflater.from(DeceiveSettingManagerActivity.this).inflate(R.layout.device_manage_host_item,null);
                    boxHolder.boxName = (TextView)convertView.findViewById(R.id.tv_boxName);
                    boxHolder.scan = (Button)convertView.findViewById(R.id.btn_Scan);
                    convertView.setTag(boxHolder);
                    break;
    
                case 2:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(DeceiveSettingManagerActivity.this).inflate(R.layout.devicemanager_item, null);
                    holder.signal = (ImageView)convertView.findViewById(R.id.iv_signal_devicemanager);
                    holder.name = (TextView)convertView.findViewById(R.id.tv_name_device);
                    holder.select = (ImageView)convertView.findViewById(R.id.iv_select_devicemanager);
                    convertView.setTag(holder);
                    break;
    
                default:
                    break;
                }
            }else{
                switch (type){
                    case 1:
                        boxHolder = (BoxHolder)convertView.getTag();
                        break;
                    case 2:
                        holder = (ViewHolder)convertView.getTag();
                        break;
                    default:
                        break;
                }
            }
            switch (type)
            {
                case 1:
                    boxHolder.boxName.setText(mdata.get(po).getBoxModel().getBoxName());
                    // Scans the host on this row by sending a type-2 command with its cpu id and
                    // the current time. It then restarts the shared 35-second progress dialog.
                    boxHolder.scan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Basic basic = new Basic();
                            basic.setBoxCpuId(mdata.get(po).getBoxModel().getBoxCpuId());
                            basic.setCurrentBoxCpuId(currentBoxCpuId);
                            basic.setUserName(userName);
                            basic.setType(2);
                            basic.setLastHandelTime(System.currentTimeMillis());
                            Command.sendMessageToBox(basic);
                            count = 0;
                            showProgressDialog(mypDialog, 35, "扫描中...");
                        }
                    });
                    break;
                case 2:
                    // 根据信号强度显示图片
                    if ("1F".equalsIgnoreCase(mdata.get(position).getDeviceModel().getSignal())){
                        holder.signal.setImageResource(R.drawable.single1);
                    }else if ("2F".equalsIgnoreCase(mdata.get(position).getDeviceModel().getSignal())){
                        holder.signal.setImageResource(R.drawable.single2);
                    }else if ("3F".equalsIgnoreCase(mdata.get(position).getDeviceModel().getSignal())){
                        holder.signal.setImageResource(R.drawable.single3);
                    }else if ("4F".equalsIgnoreCase(mdata.get(position).getDeviceModel().getSignal())){
                        holder.signal.setImageResource(R.drawable.single4);
                    }else{
                        holder.signal.setImageResource(R.drawable.single0);
                    }

                    // The room name is put directly in front of the device name with no separator;
                    // a room "Hall" and device "Lamp" show "HallLamp".
                    if (mdata.get(position).getDeviceModel().getRoom() != null)
                    {
                        holder.name
                                .setText(mdata.get(position).getDeviceModel().getRoom().getRoomName()
                                        + mdata.get(position).getDeviceModel().getDeviceName());
                    } else
                    {
                        holder.name.setText(mdata.get(position).getDeviceModel().getDeviceName());
                    }
                    if (1 == mdata.get(position).getDeviceModel().getIsSelect())
                    {
                        holder.select.setImageResource(R.drawable.selected);
                    } else
                    {
                        holder.select.setImageResource(R.drawable.select);
                    }

                    // Any single toggle clears the per-host choice and resets the select-all
                    // button through message 1. Devices with id 1A to 1D also change every row of
                    // the same switch through changeMultiDeviceSelect.
                    holder.select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           
                            // 单独点击设备时取消全选状态
                            isChoiceAll = 0;
                            handler.sendEmptyMessage(1);

                            // 普通设备切换选中状态
                            if (!TextUtils.equals(mdata.get(po).getDeviceModel().getDeviceId(), "1A") && !TextUtils.equals(mdata.get(po).getDeviceModel().getDeviceId(), "1B") && !TextUtils.equals(mdata.get(po).getDeviceModel().getDeviceId(), "1C") && !TextUtils.equals(mdata.get(po).getDeviceModel().getDeviceId(), "1D"))
                            {
                                if (mdata.get(po).getDeviceModel().getIsSelect() == 0)
                                {
                                    mdata.get(po).getDeviceModel().setIsSelect(1);
                                    handler.sendEmptyMessage(0);
                                } else
                                {
                                    mdata.get(po).getDeviceModel().setIsSelect(0);
                                    handler.sendEmptyMessage(0);
                                }
                            }
                            // 单击开关1A-1D 的单个灯使用
                            else
                            {
                                // Selecting sets this row before syncing, and deselecting syncs
                                // before clearing. Both orders leave every row of the switch in
                                // the same state, because the sync includes this row too.
                                if (mdata.get(po).getDeviceModel().getIsSelect() == 0)
                                {
                                    mdata.get(po).getDeviceModel().setIsSelect(1);
                                    changeMultiDeviceSelect(1, mdata.get(po).getDeviceModel());
                                    handler.sendEmptyMessage(0);
                                } else
                                {
                                    changeMultiDeviceSelect(0, mdata.get(po).getDeviceModel());
                                    mdata.get(po).getDeviceModel().setIsSelect(0);
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }
                    });
                    break;
            }


            return convertView;
        }

        class ViewHolder
        {
             ImageView signal;//左边的信号
             TextView name;//中间的名称
             ImageView select;//右边的选中
        }

        class BoxHolder
        {
            TextView boxName;
            Button scan;
        }

        /***
         * 同步1A-1D多路开关中同一设备各路的选中状态
         ***/
        public void changeMultiDeviceSelect(int select, DeviceModel model)
        {
            for (int i = 0; i < mdata.size(); i++)
            {
                if (mdata.get(i).getItemType() != TypeBox)
                {
                    DeviceModel md = mdata.get(i).getDeviceModel();
                    if (TextUtils.equals(md.getDeviceId(), "1A") || TextUtils.equals(md.getDeviceId(), "1B") || TextUtils.equals(md.getDeviceId(), "1C") || TextUtils.equals(md.getDeviceId(), "1D"))
                    {
                        if (TextUtils.equals(model.getDeviceId(), md.getDeviceId()) && TextUtils.equals(model.getBoxCpuId(), md.getBoxCpuId()) && TextUtils.equals(model.getDeviceNumber(), md.getDeviceNumber()))
                        {
                            mdata.get(i).getDeviceModel().setIsSelect(select);
                        }
                    }
                }
            }
        }
    }

    /**
     * 接收广播处理UI的变化
     * 
     */
    class MyReceiver extends BroadcastReceiver
    {
        /**
         * Scratch reference used by the room-change loop. The delete_device branch hides it with a
         * local of the same name.
         */
        private BoxReDev deviceModel;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Rows are matched on deviceId and deviceNumber only, so every way and host with those
            // two values gets the new name and room. An empty RoomModel is created when a row has
            // none, so getView shows the room in front of the name.
            if ("com.galdefen.Change_deviceRelation_Room".equals(action))
            {
                String deviceId = intent.getStringExtra("deviceId");
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String deviceName = intent.getStringExtra("deviceName");
                String roomName = intent.getStringExtra("roomName");

                for (int i = 0; i < mdata.size(); i++)
                {
                    deviceModel = mdata.get(i);
                    if (deviceModel != null && deviceModel.getDeviceModel() != null)
                    {
                        if (TextUtils.equals(deviceId, deviceModel.getDeviceModel().getDeviceId()) && TextUtils.equals(deviceModel.getDeviceModel().getDeviceNumber(), deviceNumber))
                        {
                            // 改变名称
                            deviceModel.getDeviceModel().setDeviceName(deviceName);
                            deviceModel.getDeviceModel().setRoomName(roomName);
                            if (deviceModel.getDeviceModel().getRoom() == null)
                            {
                                deviceModel.getDeviceModel().setRoom(new RoomModel());
                            }
                            deviceModel.getDeviceModel().getRoom().setRoomName(roomName);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
            // mdata中根据cpuId进行删除
            else if ("com.galdefen.delete_all_device".equals(action))
            {
                // The extra is a JSON string whose "boxCpuId" names the host. Its device rows are
                // removed from mdata only, through clear.
                String jsonObj = intent.getStringExtra("jsonObj");
                JSONObject object = JSON.parseObject(jsonObj);
                String boxCpuId = JsonHelper.optString(object, "boxCpuId");

                clear(boxCpuId);
                handler.sendEmptyMessage(0);
            } else if ("com.galdefen.BindHost".equals(action))
            {
                // 获取主机cpuId
                String boxCpuId = intent.getStringExtra("boxCpuId");
                // 获取新主机名字
                String boxName = intent.getStringExtra("newBoxName");
                // 更新的主机名字
                for (int i = 0; i < mdata.size(); i++)
                {
                    // Only box rows carry a BoxModel, so the type check comes before getBoxModel.
                    if (mdata.get(i).getItemType() == TypeBox)
                    {
                        if (mdata.get(i).getBoxModel().getBoxCpuId().equals(boxCpuId))
                        {
                            mdata.get(i).getBoxModel().setBoxName(boxName);
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
            // 删除单个设备
            else if ("com.galdefen.delete_device".equals(action))
            {
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String deviceName = intent.getStringExtra("deviceName");
                String deviceId = intent.getStringExtra("deviceId");
                String boxCpuId = intent.getStringExtra("boxCpuId");
                String way = intent.getStringExtra("way");
                // This model only serves as the match key for deleteDev, which compares id,
                // number, host and way; deviceName plays no part in the match.
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setDeviceName(deviceName);
                deviceModel.setDeviceNumber(deviceNumber);
                deviceModel.setDeviceId(deviceId);
                deviceModel.setBoxCpuId(boxCpuId);
                deviceModel.setWay(way);
                deleteDev(deviceModel);
            }
        }
    }
}
