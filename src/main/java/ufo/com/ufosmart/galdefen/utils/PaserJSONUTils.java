/*
 * Merges device records read from fastjson data into in-memory lists and into a DeviceDao.
 * checkIsexist finds a list position by four key fields. parseMsg uses it to update or append
 * entries in two lists, but only for devices whose id is named in a filter array. ParseAllDevice
 * looks each device up through the DAO, fills a new or a found model, and saves it.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;

public class PaserJSONUTils {

       /**
        * Returns the index of the first element that matches deviceModel: device id and number
        * ignoring case, box CPU id and way exactly. Returns -1 when nothing matches or the list is
        * empty. The fields of deviceModel are dereferenced, so they must be non-null whenever the
        * list has elements.
        */
       public static int checkIsexist(List<DeviceModel> model,DeviceModel deviceModel){
        int exit = -1;
        for (int i = 0; i < model.size(); i++) {
            if (deviceModel.getDeviceId().equalsIgnoreCase(model.get(i).getDeviceId()) && deviceModel.getDeviceNumber().equalsIgnoreCase(model.get(i).getDeviceNumber())&&deviceModel.getBoxCpuId().equals(model.get(i).getBoxCpuId())&&deviceModel.getWay().equals(model.get(i).getWay())) {
                exit = i;
                break;
            }
        }
        return exit;
    }

    /**
     * For each array entry whose deviceId equals an entry of strs (ignoring case), the matching
     * element in list and in all gets its status fields updated. If there is no match, a full copy
     * is appended instead. The probe model carries only the four key fields needed for matching.
     */
    public static void parseMsg(List<DeviceModel> list,JSONArray array,String[] strs,List<DeviceModel> all,Handler handler){
        for (int i = 0; i < array.size(); i++) {
            String deviceId = array.getJSONObject(i).getString("deviceId");
            String deviceNumber = array.getJSONObject(i).getString("deviceNumber");
            String onlineStatus = array.getJSONObject(i).getString("onlineStatus");
            String deviceStatus = array.getJSONObject(i).getString("deviceStatus");
            // way and boxCpuId fall back to empty strings when absent, so the equals calls in
            // checkIsexist never start from a null for these two.
            String way = JsonHelper.optString(array.getJSONObject(i), "way");
            String boxCpuId = JsonHelper.optString(array.getJSONObject(i), "boxCpuId");
            DeviceModel model = new DeviceModel();
            model.setBoxCpuId(boxCpuId);
            model.setDeviceId(deviceId);
            model.setDeviceNumber(deviceNumber);
            model.setWay(way);
            String deviceName = array.getJSONObject(i).getString("deviceName");

            // If strs holds the same id twice, the entry is handled twice. The second pass finds
            // the element added by the first and updates it, so no duplicate is added.
            for (int j = 0; j < strs.length; j++) {
                if (strs[j].equalsIgnoreCase(deviceId)) {
                    int exit = checkIsexist(list,model);
                    if (-1 == exit) {
                        DeviceModel dModel = new DeviceModel();
                        dModel.setDeviceId(deviceId);
                        dModel.setDeviceNumber(deviceNumber);
                        dModel.setBoxCpuId(boxCpuId);
                        dModel.setWay(way);
                        dModel.setDeviceName(deviceName);
                        dModel.setOnlineStatus(onlineStatus);
                        dModel.setDeviceStatus(deviceStatus);
                        list.add(dModel);
                    } else {
                        list.get(exit).setDeviceStatus(deviceStatus);
                        list.get(exit).setOnlineStatus(onlineStatus);
                        // Message 11 is sent only when an existing list element was updated and
                        // its online status is not BD. Newly appended devices send nothing.
                        if (!onlineStatus.equalsIgnoreCase("BD")) {
                            handler.sendEmptyMessage(11);
                        }

                    }
                    // all is merged the same way as list, but no handler message is sent.
                    int mexit = checkIsexist(all,model);
                    if (-1 == mexit) {
                        DeviceModel dModel = new DeviceModel();
                        dModel.setDeviceId(deviceId);
                        dModel.setDeviceNumber(deviceNumber);
                        dModel.setBoxCpuId(boxCpuId);
                        dModel.setWay(way);
                        dModel.setDeviceName(deviceName);
                        dModel.setOnlineStatus(onlineStatus);
                        dModel.setDeviceStatus(deviceStatus);
                        all.add(dModel);
                    } else {
                        all.get(mexit).setDeviceStatus(deviceStatus);
                        all.get(mexit).setOnlineStatus(onlineStatus);
                    }
                }
            }
        }
    }

    /**
     * Parses str as an object holding a deviceList array. Every element is passed to
     * deviceDao.add, whether or not the lookup found a stored record.
     */
    public static void ParseAllDevice(String str, DeviceDao deviceDao){
        JSONObject json = JSON.parseObject(str);
        JSONArray jsonArray = json.getJSONArray("deviceList");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String deviceId = obj.getString("deviceId");
            String deviceNumber = obj.getString("deviceNumber");
            String single = obj.getString("signal");
            String onlineStaus = obj.getString("onlineStatus");
            String deviceName = obj.getString("deviceName");
            String status = obj.getString("deviceStatus");
            String boxCpuId = obj.getString("boxCpuId");
            String roomName = obj.getString("roomName");
            String way = obj.getString("way");

            // On a match, id and number stay as stored and the other fields are overwritten. Keys
            // missing from the JSON become null here, because getString is used instead of
            // optString.
            DeviceModel device = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber,boxCpuId,way);
            if (device == null) {
                device = new DeviceModel();
                device.setDeviceId(deviceId);
                device.setDeviceNumber(deviceNumber);
                device.setOnlineStatus(onlineStaus);
                device.setSignal(single);
                device.setDeviceName(deviceName);
                device.setRoomName(roomName);
                device.setBoxCpuId(boxCpuId);
                device.setDeviceStatus(status);
                device.setWay(way);
            } else {
                device.setOnlineStatus(onlineStaus);
                device.setSignal(single);
                device.setDeviceName(deviceName);
                device.setBoxCpuId(boxCpuId);
                device.setRoomName(roomName);
                device.setDeviceStatus(status);
                device.setWay(way);
            }
            deviceDao.add(device);
        }
    }

}
