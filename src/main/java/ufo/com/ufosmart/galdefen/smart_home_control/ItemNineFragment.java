/*
 * Shows the nine-tile home-control screen and a scrolling text line with the reading of one chosen
 * environment sensor. Tile clicks open the matching control activities; the camera tile first
 * checks a stored camera type and either opens a login page, opens a camera list or asks the user
 * to choose. The chosen sensor is kept in shared preferences. An EventBus selection or a
 * device-list broadcast updates that stored sensor, then posts a message to the handler, which
 * redraws the text from the stored copy. onCreate registers the receiver and EventBus and
 * onDestroy unregisters them; onStart builds the popups, handler, views and listeners in a set
 * order.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine.RoomControl;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.SercurityAlarmActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.ApplianceControlActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.nineGrid.consumption.PowerMonitorActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.CurtainsControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SenceNineActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.socket.PowerControl;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.yinshi.EzvizApplication;

public class ItemNineFragment extends Fragment implements View.OnClickListener
{
    private DeviceDao deviceDao;
    private RoomDao roomDao;
    /**
     * Raw devices returned by getSenors; it is replaced on each refresh, while tempModel is
     * cleared and refilled in place.
     */
    private List<DeviceModel> list;
    /**
     * Sensors offered in the selection popup. The same list instance is given to SenceDevicePop,
     * and EventBus positions index into it, so it is only ever cleared and refilled, never
     * replaced.
     */
    private List<DeviceModel> tempModel = new ArrayList<>();
    // 取得窗口属性
    private int height;
    private Myreceiver receiver;
    /**
     * Type codes passed to BizUtils.parseEnvDevDiviceTempAndHui to choose which sensors go into
     * tempModel; they are the same four keys used in typeOfnameMap.
     */
    private String[] deviceTypes;
    private TextView myTextView;
    private RelativeLayout tempinfo;
    private BizUtils bizUtils;
    private SenceDevicePop devicePop;
    /**
     * Created in onStart and runs on the main thread. Message 1 toggles the sensor popup, 3
     * redraws the stored sensor, and 4 redraws it and refreshes an open popup.
     */
    private Handler handler;
    /**
     * Maps a sensor type code to the label appended to its device name; GetMap fills it before any
     * display string is built.
     */
    private Map<String , String> typeOfnameMap = new HashMap<String , String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the device-list-finished broadcast is handled; Myreceiver checks for the same
        // action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen.get_all_light_end");
        receiver =  new Myreceiver();
        deviceTypes = new String[] {"08", "09", "0A","07"};
        deviceDao = new DeviceDao(getActivity());
        roomDao = new RoomDao(getActivity());
        getActivity().registerReceiver(receiver, filter);
        bizUtils = new BizUtils(getActivity().getApplicationContext());
        // Screen pixel height, passed later to SenceDevicePop.
        height = bizUtils.getPixHeight(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.item_nine, container, false);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Uses the receiver instance registered in onCreate; each onCreate must be matched by
        // exactly one unregister here.
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for events tagged TAG_UFO_SMART, so views and the popup can be
     * touched directly.
     */
    @Subscriber(mode = ThreadMode.MAIN ,tag = "TAG_UFO_SMART")
    public void onMessage(EventBusEntity entity)
    {
        if(entity.getType().equals("TYPE_SENCEDEVICE_SELECT"))
        {
            devicePop.dismiss();
            // The event carries the index of the tapped row, which refers to tempModel as it stood
            // when the popup was filled.
            int position = (int) entity.getObject();
            SharePrefenceUtils.setSensorData(tempModel.get(position),getActivity());
            // Message 3 reads the sensor back from preferences and redraws the text, so the text
            // always shows the stored copy.
            handler.sendEmptyMessage(3);
        }
        else if("UNBIND_BOX".equals(entity.getType())){
            myTextView.setText("----暂无数据----");
            // Clearing the stored sensor makes getSenceData return null, so later redraws also
            // show the placeholder.
            SharePrefenceUtils.setSensorData(null,getActivity());
        }
    }
    /**
     * Camera-brand chooser, shown only when no camera type has been stored yet.
     */
    private SimpleListPop popCameraType;

    @Override
    public void onStart()
    {
        super.onStart();
        // The type labels must be in place before InitView builds the first display string.
        GetMap();
        initPopWindow();
        list = getSenors(deviceDao);
		initPopwindow();
        // The fragment's views are looked up through the activity, so this depends on onCreateView
        // having already added them to the activity's view tree.
        myTextView = (TextView) getActivity().findViewById(R.id.Paomadeng);
        // The receiver and the EventBus subscriber post to this handler. Anything that arrives
        // before onStart has assigned it finds the field null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1:
                        list.clear();
                        tempModel.clear();
                        // getSenors clears and refills tempModel, so the popup list shows the
                        // current database contents each time the tile is tapped.
                        list = getSenors(deviceDao);
                        // One tap shows the popup, a second tap hides it. With no matching sensors
                        // only a toast is shown.
                        if(tempModel != null && tempModel.size() > 0){
                            if(devicePop.isShowing()){
                                devicePop.dismiss();
                            }
                            else{
                                devicePop.showAtLocation((View) getActivity().findViewById(R.id.relative1), Gravity.CENTER, 0, 0);
                            }
                        }
                        else{
                            ToastUtil.ShowToastShort(getActivity(),"暂无设备");
                        }
                        break;
                    case 3:
                        DeviceModel model1 = getSenceData();
                        ParseSenceString(model1);
                        break;
                    case 4:
                        DeviceModel model = getSenceData();
                        list = getSenors(deviceDao);
                        ParseSenceString(model);
                        // Refreshes an open popup so its rows show the values the receiver has
                        // just saved.
                        if(devicePop != null && devicePop.isShowing()){
                            devicePop.updateDateChange(tempModel);
                        }
                        break;
                }
            }
        };
        // InitView needs myTextView to be set and calls ParseSenceString, which also needs
        // typeOfnameMap; addListener needs tempinfo, which InitView assigns.
        InitView();
        addListener();

    }

    @Override
    public void onClick(View v)
    {
        int resid = v.getId();
        if (R.id.ll_appliance_nine == resid)
        {
            Intent intentApp = new Intent(getActivity().getApplicationContext(),ApplianceControlActivity.class);
            startActivity(intentApp);
        }
        else if (R.id.ll_room_nine == resid)
        {
            Intent intentroom = new Intent(getActivity().getApplicationContext(),RoomControl.class);
            startActivity(intentroom);
        }
        else if (R.id.ll_sence == resid)
        {
            Intent intent6 = new Intent(getActivity().getApplicationContext(),SenceNineActivity.class);
            startActivity(intent6);
        }
        else if (R.id.ll_secutity == resid)
        {
            Intent intent4 = new Intent(getActivity().getApplicationContext(),SercurityAlarmActivity.class);
            startActivity(intent4);
        }
        else if (R.id.ll_consumepower == resid)
        {
            Intent intentP = new Intent(getActivity().getApplicationContext(),PowerMonitorActivity.class);
            startActivity(intentP);
        }
        else if (R.id.ll_camera == resid)
        {
            // The stored camera type picks the path: 0 opens the Ezviz login, 1 opens the camera
            // list, and any other value shows the chooser, which stores 0 or 1.
            int type = SharePrefenceUtils.getCameraType(getActivity());
            if(type == 0){
                // The global SDK needs a network call for its area list, so that path runs on a
                // worker thread. The domestic SDK opens its login page directly.
                if (EZGlobalSDK.class.isInstance(EzvizApplication.getOpenSDK())){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
                                if (list != null){
                                    LogUtil.debugLog("application","list count: " + list.size());
                                    // The login page opens for the first area returned.
                                    EZAreaInfo areaInfo = list.get(0);
                                    EZGlobalSDK.getInstance().openLoginPage(areaInfo.getId());
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                // Errors from the worker thread are posted back to the main thread
                                // before a toast is shown. The fragment may already be detached by
                                // then, so getActivity is checked.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            ToastUtil.ShowToastShort(getActivity(), "登录失败");
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    EZOpenSDK.getInstance().openLoginPage();
                }
            }
            else if(type == 1){
                SharePrefenceUtils.setCameraType(getActivity(), 1);
                Intent intent = new Intent(getActivity().getApplicationContext(),CammeraListActivity.class);
                // The camera list is always opened with entry 0 from this screen.
                intent.putExtra("entry",0);
                startActivity(intent);
            }
            else{
                popCameraType.showAtLocation((View) getActivity().findViewById(R.id.relative1),  Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
        else if (R.id.ll_curtain == resid)
        {
            startActivity(new Intent(getActivity().getApplicationContext(),CurtainsControl.class));
        }
        else if (R.id.ll_light == resid)
        {
            startActivity(new Intent(getActivity(),LightControl.class));
        }
        else if (R.id.ll_buttery == resid)
        {
            startActivity(new Intent(getActivity(),PowerControl.class));
        }else if(R.id.re_click_temp == resid){
            // The sensor info area reuses the handler's message 1 to show or hide the sensor
            // popup.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the two-option camera chooser. Choosing stores the type, so later camera-tile clicks
     * skip the chooser.
     */
    public void initPopWindow(){
        List<String> optList = new ArrayList<>();
        optList.add("萤石");
        optList.add("安眼");
        popCameraType = new SimpleListPop(getActivity(), new SimpleListPop.SelectPos() {
            @Override
            public void select(int pos, int from) {
                // Position 0 is the first option and follows the same Ezviz login path as onClick.
                // Any other position stores type 1 and opens the camera list.
                if(pos == 0){
                    SharePrefenceUtils.setCameraType(getActivity(), 0);
                    if (EZGlobalSDK.class.isInstance(EzvizApplication.getOpenSDK())){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
                                    if (list != null){
                                        LogUtil.debugLog("application","list count: " + list.size());
                                        EZAreaInfo areaInfo = list.get(0);
                                        EZGlobalSDK.getInstance().openLoginPage(areaInfo.getId());
                                    }
                                } catch (BaseException e) {
                                    // Unlike the camera-tile path, a failure here is only logged
                                    // and the user sees nothing.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        EZOpenSDK.getInstance().openLoginPage();
                    }
                }else{
                    SharePrefenceUtils.setCameraType(getActivity(), 1);
                    Intent intent = new Intent(getActivity().getApplicationContext(),CammeraListActivity.class);
                    intent.putExtra("entry",0);
                    startActivity(intent);
                }
            }
        }, optList, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Fills the code-to-label map. Calling it again on each onStart only overwrites the same four
     * entries.
     */
    public void GetMap(){
        typeOfnameMap.put("07","空气质量");
        typeOfnameMap.put("08","PM2.5");
        typeOfnameMap.put("09","光照");
        typeOfnameMap.put("0A","温湿度");
    }
    private void addListener()
    {
        // tempinfo is the sensor info area (re_click_temp), which onClick answers with handler
        // message 1.
        tempinfo.setOnClickListener(this);
        getActivity().findViewById(R.id.ll_buttery).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_light).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_curtain).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_camera).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_consumepower).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_secutity).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_sence).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_room_nine).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_appliance_nine).setOnClickListener(this);
    }
    /**
     * Returns the stored sensor with its RoomModel looked up by room name, or null when no sensor
     * is stored.
     */
    public DeviceModel getSenceData(){
        DeviceModel mDeviceModel = SharePrefenceUtils.getSensorData(getActivity());
        if(mDeviceModel != null){
            // The room lookup uses the stored room name. Whatever the DAO returns, null included,
            // is set on the model.
            RoomModel rModel = roomDao.queryByName(mDeviceModel.getRoomName());
            mDeviceModel.setRoom(rModel);
        }
        else{
            mDeviceModel = null;
        }
        return mDeviceModel;
    }
    private void InitView()
    {
        // The sensor info area must be found here, because addListener sets its click listener
        // right after.
        tempinfo = (RelativeLayout) getActivity().findViewById(
                R.id.re_click_temp);
        DeviceModel model = getSenceData();
        ParseSenceString(model);
    }
    /**
     * 获取分离传感器
     *
     * @param deviceDao
     * @return 保存在本地的传感器
     */
    public List<DeviceModel> getSenors(DeviceDao deviceDao)
    {
        // Clearing first keeps repeated calls from adding duplicate rows to the shared popup list.
        tempModel.clear();
        List<DeviceModel> lists = new ArrayList<DeviceModel>();
        // Candidate sensors are the rows the DAO returns for device id "06". A null result gives
        // an empty list.
        List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("06");
        if (deviceModels != null)
        {
            lists.addAll(deviceModels);
        }
        // Only the parsed entries for the codes in deviceTypes go into tempModel; the unparsed
        // rows are returned to the caller.
        tempModel.addAll(BizUtils.parseEnvDevDiviceTempAndHui(lists,deviceTypes));
        return lists;
    }
    public void initPopwindow(){
        // Gets the shared tempModel instance, so later refills of that list are the popup's data.
        devicePop = new SenceDevicePop(getActivity(),tempModel,height);
    }
    /**
     * Builds the text label from the box name (if the box is found by CPU id), room, device name,
     * type label and reading. Example: box "B", room "R", device "D", type "08", pm25 "35" gives
     * "R" + "BDPM2.5" + " " + PM2.5 level + " 35μg/m³".
     */
    public String getSensorDisplayStr(DeviceModel deviceModel){
        BoxDao boxDao = new BoxDao(getActivity());
        BoxModel boxModel = boxDao.queryByCpuId(deviceModel.getBoxCpuId());
        // When a box matches, this label is rebuilt with the box name in front. Types 08, 09 and
        // 07 return it, with the room name put before the box name.
        String typeName = deviceModel.getDeviceName()+typeOfnameMap.get(deviceModel.getOtherTypeId());
        if(boxModel != null){
            typeName = boxModel.getBoxName() + deviceModel.getDeviceName()+typeOfnameMap.get(deviceModel.getOtherTypeId());
        }
        if (deviceModel != null && deviceModel.getOtherTypeId() != null) {
            if (deviceModel.getOtherTypeId().equalsIgnoreCase("08")) {
                // An empty reading is shown as " 无" after the label instead of a level and value.
                if(TextUtils.isEmpty(deviceModel.getPm25())){
                    typeName = typeName + " 无";
                }
                else{
                    typeName = typeName +" " + BizUtils.getPM25Level(deviceModel.getPm25()) + " " + deviceModel.getPm25() + "μg/m³";
                }
                if(TextUtils.isEmpty(deviceModel.getRoomName())){
                    return typeName;
                }
                return deviceModel.getRoomName()+typeName;
            } else if (deviceModel.getOtherTypeId().equalsIgnoreCase("09")) {
                if(TextUtils.isEmpty(deviceModel.getSunLight())){
                    typeName = typeName + " 无";
                }
                else{
                    typeName = typeName +" " + BizUtils.getSunLightLevel(deviceModel.getSunLight()) + " " + deviceModel.getSunLight() + "lx";
                }
                if(TextUtils.isEmpty(deviceModel.getRoomName())){
                    return typeName;
                }
                return deviceModel.getRoomName()+typeName;
            } else if (deviceModel.getOtherTypeId().equalsIgnoreCase("07")){
                if(TextUtils.isEmpty(deviceModel.getAriQuality())){
                    typeName = typeName + " 无";
                }
                else{
                    // Air quality shows only the level from BizUtils, with no raw number or unit.
                    typeName = typeName +" " + BizUtils.getAirQuaLevel(deviceModel.getAriQuality());
                }
                if(TextUtils.isEmpty(deviceModel.getRoomName())){
                    return typeName;
                }
                return deviceModel.getRoomName()+typeName;
            } else if (deviceModel.getOtherTypeId().equalsIgnoreCase("0A")) {
               // Type 0A does not use the type label. It shows temperature if present, otherwise
               // humidity, otherwise nothing after the device name.
               String display = "";
                if(!TextUtils.isEmpty(deviceModel.getTemperature())){
                    if(TextUtils.isEmpty(deviceModel.getTemperature())){
                        display = "温度: 无";
                    }
                    else{
                        display = "温度:" + deviceModel.getTemperature() + "度";
                    }
                }
                else if(!TextUtils.isEmpty(deviceModel.getHumidity())){
                    if(TextUtils.isEmpty(deviceModel.getHumidity())){
                        display = "湿度: 无";
                    }
                    else{
                        display = "湿度:" + deviceModel.getHumidity() + "RH";
                    }
                }
                // For 0A the order is box, room, then device name, where the other types put the
                // room first.
                if(boxModel != null){
                    if(!TextUtils.isEmpty(deviceModel.getRoomName())){
                        return boxModel.getBoxName()+deviceModel.getRoomName()+deviceModel.getDeviceName()+ display;
                    }
                    else{
                        return boxModel.getBoxName()+deviceModel.getDeviceName()+ display;
                    }
                }
                else {
                    if (!TextUtils.isEmpty(deviceModel.getRoomName())) {
                        return deviceModel.getRoomName() + deviceModel.getDeviceName() + display;
                    } else {
                        return deviceModel.getDeviceName() + display;
                    }
                }
            }
        }
        // Reached for a null type code or one outside the four handled codes, so the text line is
        // set empty.
        return "";
    }
    /**
     * Writes the label of the given sensor to the scrolling text, or the placeholder when there is
     * none.
     */
    public void ParseSenceString(DeviceModel deviceModel){
        if(deviceModel != null){
            myTextView.setText(getSensorDisplayStr(deviceModel));
        }
        else{
            myTextView.setText("----暂无数据----");
        }
    }
    /**
     * Merges fresh readings from the database into the stored sensor when a device-list broadcast
     * arrives, then asks the handler to redraw.
     */
    class Myreceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.galdefen.get_all_light_end".equals(action))
            {
                // The payload is a JSON string in the alldevice_finish extra, with the devices
                // under "list".
                String jsString = intent.getStringExtra("alldevice_finish");
                JSONObject jobs = JSON.parseObject(jsString);
                JSONArray array = jobs.getJSONArray("list");
                if (array != null)
                {
                    for (int i = 0; i < array.size(); i++)
                    {
                        String deviceID = array.getJSONObject(i).getString("deviceId");
                        String deviceNumber = array.getJSONObject(i).getString("deviceNumber");
                        String way = JsonHelper.optString(array.getJSONObject(i),"way");
                        String boxCpuId = JsonHelper.optString(array.getJSONObject(i),"boxCpuId");
                        // The stored sensor is read again for every array entry, so a match saved
                        // by one entry is what the next entry sees.
                        DeviceModel deviceModel = SharePrefenceUtils.getSensorData(getActivity());
                        if(deviceModel != null) {
                            // The database row for the stored sensor supplies the current
                            // readings.
                            DeviceModel model = deviceDao.queryByModel(deviceModel);
                            // The entry is used only when it matches the stored sensor: device id
                            // and number ignoring case, way and box CPU id exactly.
                            if(model != null && deviceModel != null && deviceID.equalsIgnoreCase(deviceModel.getDeviceId())
                                    && deviceNumber.equalsIgnoreCase(deviceModel.getDeviceNumber()) && way.equals(deviceModel.getWay())
                                    && boxCpuId.equals(deviceModel.getBoxCpuId()))
                            {
                                String type = deviceModel.getOtherTypeId();
                                // Only the reading field for the sensor's type is copied from the
                                // database row; the other stored fields stay unchanged.
                                if(type.equalsIgnoreCase("08")){
                                        deviceModel.setPm25(model.getPm25());
                                }
                                else if(type.equalsIgnoreCase("09")){
                                    deviceModel.setSunLight(model.getSunLight());
                                }
                                else if(type.equalsIgnoreCase("0A")){
                                    // For 0A, only a field the stored sensor already has is
                                    // refreshed, so a temperature sensor stays temperature-only.
                                    if(!TextUtils.isEmpty(deviceModel.getTemperature())){
                                        deviceModel.setTemperature(model.getTemperature());
                                    }
                                    if(!TextUtils.isEmpty(deviceModel.getHumidity())){
                                        deviceModel.setHumidity(model.getHumidity());
                                    }
                                }
                                else if(type.equalsIgnoreCase("07")){
                                    deviceModel.setAriQuality(model.getAriQuality());
                                }
                                SharePrefenceUtils.setSensorData(deviceModel,getActivity());
                                // Message 4 redraws the text and, if the sensor popup is open,
                                // refreshes its rows.
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }
                }
            }
        }

    }
}
