/*
 * A list adapter that shows one light device per row. The icon depends on whether the device is a
 * change light (BizUtils.isChangeLight), whether it is online ("BD" in any case), and its status
 * code. The label is the room name followed by the device name. Rows reuse inflated views through
 * a Holder set as the view tag.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class RoomLightAdapter extends BaseAdapter {

    private Context context;
    private String userName;
    private String currentCpuId;
    private DeviceDao deviceDao;
    /**
     * Held by reference. Changes made by the caller appear once notifyDataSetChanged is called.
     */
    List<DeviceModel> deviceModels;
    private final BizUtils bizUtils;

    public RoomLightAdapter(Context context, List<DeviceModel> deviceModels) {
        this.context = context;
        this.deviceModels = deviceModels;
        bizUtils = new BizUtils(context);
        // User name and current box CPU id are read once here. A later switch of box is not
        // reflected in this adapter.
        userName = bizUtils.getUserName();
        currentCpuId = bizUtils.getCurrentBoxCpuId();
        deviceDao = new DeviceDao(context);
    }

    @Override
    public int getCount() {
        return deviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the DeviceModel. Callers must index the device
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_roomcontrol_light, parent, false);
            holder.ivLight = (ImageView) convertView.findViewById(R.id.iv_deviceIcon);
            holder.tvLightName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Change lights show off for status "00" or "0" and on for anything else. Offline change
        // lights always show the grey icon.
        if (BizUtils.isChangeLight(deviceModels.get(position))) {//转换灯
            if ("BD".equalsIgnoreCase(deviceModels.get(position).getOnlineStatus())) {
                //上线
                if (deviceModels.get(position) != null && deviceModels.get(position).getDeviceStatus() != null
                        && "00".equalsIgnoreCase(deviceModels.get(position).getDeviceStatus())
                        || "0".equalsIgnoreCase(deviceModels.get(position).getDeviceStatus())) {
                    holder.ivLight.setImageResource(R.drawable.changelight);
                } else {//开着
                    holder.ivLight.setImageResource(R.drawable.changelight_select);
                }
            } else {//下线
                holder.ivLight.setImageResource(R.drawable.dim_linght_up_grey);
            }
        } else { //普通灯
            if ("bd".equalsIgnoreCase(deviceModels.get(position).getOnlineStatus())) {//上线
                // For plain lights only status "FF" counts as on. A null or any other status shows
                // the off icon.
                if (deviceModels.get(position) != null && deviceModels.get(position).getDeviceStatus() != null
                        && "FF".equalsIgnoreCase(deviceModels.get(position).getDeviceStatus())) {
                    holder.ivLight.setImageResource(R.drawable.light_up);
                } else {
                    holder.ivLight.setImageResource(R.drawable.light_down);
                }
            } else {//下线
                holder.ivLight.setImageResource(R.drawable.light_up_grep);
            }
        }
        String deviceName = deviceModels.get(position).getDeviceName();
        // The room name is joined to the device name with no separator. For example, room "客厅" and
        // device "吊灯" give "客厅吊灯". A null or empty room name shows the device name alone.
        String roomName = TextUtils.isEmpty(deviceModels.get(position).getRoomName()) ? deviceName : deviceModels.get(position).getRoomName() + deviceName;
        holder.tvLightName.setText(roomName);

        return convertView;
    }

    class Holder {
        ImageView ivLight;
        TextView tvLightName;
    }
}
