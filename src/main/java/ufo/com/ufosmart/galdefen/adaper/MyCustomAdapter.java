/*
 * Shows devices as a grid of icon-and-name cells and turns taps on an icon into device commands.
 * Dimmable devices open the ChangeProgress screen with the device as JSON; other devices toggle
 * their status between 00 and FF, get the cached account name, host CPU id and phone id stamped
 * on, and are sent through Command.sendJSONString. Icons follow online status (BD counts as
 * online) and device status, and the list given to the constructor or refresh is the one mutated
 * on each toggle.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class MyCustomAdapter extends BaseAdapter {

    /** 主机账号 */
    private String userName = null;

    /** 主机CPUID */
    private String currentCpuId = null;
    BizUtils bizUtils = null;
    private final DeviceDao deviceDao;

    private List<DeviceModel> mData;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * User name and host CPU id are read once here; every later tap stamps these cached values,
     * not fresh ones.
     */
    public MyCustomAdapter(Context context, List<DeviceModel> list) {
        bizUtils = new BizUtils(context);
        userName = bizUtils.getCurrentUserName();
        currentCpuId = bizUtils.getCurrentBoxCpuId();
        deviceDao = new DeviceDao(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        if (list == null) {
            mData = new ArrayList<>();
        } else {
            mData = list;
        }
    }

    /**
     * Keeps the caller's list reference, so later toggles change that list's models directly, then
     * asks the view to rebind.
     */
    public void refresh(List<DeviceModel> deviceModels) {
        mData = deviceModels;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every cell reports disabled, so the list's own item click never fires; taps reach only the
     * icon listener set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, not the position.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ChangeHolder holder;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.lightcontrol_nine, null);
            holder = new ChangeHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.swichitemimage);
            holder.tv_name = (TextView) view.findViewById(R.id.swichitemtext);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ChangeHolder) view.getTag();
        }

        final ImageView iv_deng = holder.iv_icon;
        // A fresh listener is set on each bind and captures this bind's position, so a recycled
        // cell acts on the device it now shows.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shifts the previous tap time into Const.fristClickTime and stores this tap's
                // time, keeping the last two tap times in shared static fields.
                Const.fristClickTime = Const.secondClickTime;
                Const.secondClickTime = System.currentTimeMillis();
                // Dimmable lights are not toggled here; the position travels with the device JSON
                // to the ChangeProgress screen.
                if (BizUtils.isChangeLight(mData.get(position))) {
                    Intent intent = new Intent(context, ChangeProgress.class);
                    intent.putExtra("device", JSON.toJSONString(mData.get(position)));
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                } else {
                    // Online branch needs a non-null status and online status exactly BD, matched
                    // case-sensitively here but ignoring case in the binding code below. Status 00
                    // becomes FF with type 3 and the lit icon; any other status becomes 00 with
                    // type 4 and the dark icon.
                    if (mData.get(position) != null && mData.get(position).getDeviceStatus() != null
                            && "BD".equals(mData.get(position).getOnlineStatus())) {

                        if ("00".equalsIgnoreCase(mData.get(position).getDeviceStatus())) {
                            iv_deng.setImageResource(R.drawable.light_up);
                            mData.get(position).setDeviceStatus("FF");
                            DeviceModel device = mData.get(position);
                            device.setType(3);
                            device.setCurrentBoxCpuId(currentCpuId);
                            device.setUserName(userName);
                            device.setPhoneUid(new BizUtils(context).getPhoneUid());
                            Command.sendJSONString(device);
                        } else {
                            Log.v("Study", currentCpuId);
                            iv_deng.setImageResource(R.drawable.light_down);
                            mData.get(position).setDeviceStatus("00");
                            DeviceModel device = mData.get(position);
                            device.setCurrentBoxCpuId(currentCpuId);
                            device.setUserName(userName);
                            device.setType(4);
                            device.setPhoneUid(new BizUtils(context).getPhoneUid());
                            Command.sendJSONString(device);
                        }
                        // Only the online branch stores the updated model through deviceDao.add;
                        // the offline branch below sends the command without storing it.
                        deviceDao.add(mData.get(position));
                    } else {

                        // Offline branch, also reached when status is null: 00 becomes FF with
                        // type 3, anything else including null becomes 00 with type 4. The icon is
                        // left unchanged.
                        if (mData.get(position) != null && mData.get(position).getDeviceStatus() != null
                                && "00".equalsIgnoreCase(mData.get(position).getDeviceStatus())) {

                            Log.v("Study", "不在线" + mData.get(position).getOnlineStatus());
                            mData.get(position).setDeviceStatus("FF");
                            DeviceModel device = mData.get(position);
                            device.setType(3);
                            device.setCurrentBoxCpuId(currentCpuId);
                            device.setUserName(userName);
                            device.setPhoneUid(new BizUtils(context).getPhoneUid());
                            Command.sendJSONString(device);
                        } else {
                            mData.get(position).setDeviceStatus("00");
                            DeviceModel device = mData.get(position);
                            device.setCurrentBoxCpuId(currentCpuId);
                            device.setUserName(userName);
                            device.setType(4);
                            device.setPhoneUid(new BizUtils(context).getPhoneUid());
                            Command.sendJSONString(device);
                        }
                    }
                }

            }
        });

        // Dimmable and plain lights use separate icon sets; either shows a grey icon when online
        // status is not BD, ignoring case.
        if (BizUtils.isChangeLight(mData.get(position))) {

            if ("BD".equalsIgnoreCase(mData.get(position).getOnlineStatus())) {
                // Status 00 or 0 shows the off dimmer icon, anything else the selected one; for
                // example status 3C gives changelight_select.
                if (mData.get(position) != null && mData.get(position).getDeviceStatus() != null
                        && "00".equalsIgnoreCase(mData.get(position).getDeviceStatus())
                        || "0".equalsIgnoreCase(mData.get(position).getDeviceStatus()) ) {
                    holder.iv_icon.setImageResource(R.drawable.changelight);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.changelight_select);
                }
            } else {
                holder.iv_icon.setImageResource(R.drawable.dim_linght_up_grey);
            }

        } else {
            if ("bd".equalsIgnoreCase(mData.get(position).getOnlineStatus())) {

                // Only FF shows lit; 00, null or any other value shows the dark icon.
                if (mData.get(position) != null && mData.get(position).getDeviceStatus() != null
                        && "FF".equalsIgnoreCase(mData.get(position).getDeviceStatus())) {

                    holder.iv_icon.setImageResource(R.drawable.light_up);

                } else {
                    holder.iv_icon.setImageResource(R.drawable.light_down);
                }
                holder.iv_icon.setClickable(true);
            } else {
                holder.iv_icon.setImageResource(R.drawable.light_up_grep);

            }
        }

        // Room name is prefixed with no separator, so room Hall and device Lamp show as HallLamp.
        if (mData.get(position) != null && mData.get(position).getRoomName() != null) {
            holder.tv_name.setText(mData.get(position).getRoomName() + mData.get(position).getDeviceName());
        } else {
            holder.tv_name.setText(mData.get(position).getDeviceName());
        }

        return view;
    }

    private class ChangeHolder {
        private ImageView iv_icon;
        private TextView tv_name;
    }
}
