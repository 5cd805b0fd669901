/*
 * Binds DeviceModel rows to a switch icon and a name prefixed with the room, and turns a row tap
 * into a device command. For devices BizUtils.isChangeLight picks out, a tap opens ChangeProgress
 * with the device as JSON and its position. Other devices toggle their status between FF and 00,
 * send it through controlDev, save it with DeviceDao and redraw. The list is the caller's own
 * object, so status changes made here are seen by its owner.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class ListAdapter extends BaseAdapter {
    private DeviceDao devicedao = null;
    private Context context;
    private List<DeviceModel> deviceModels;
    private BizUtils bizUtils;

    public ListAdapter(Context context, List<DeviceModel> deviceModels) {
        this.context = context;
        this.deviceModels = deviceModels;
        bizUtils=new BizUtils(context);
        devicedao =new DeviceDao(context);
    }


    @Override
    public int getCount() {
        return deviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int itemPosition, View convertView, ViewGroup parent) {
        DeviceHolder holder;


        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cammera_device_item,parent,false);

            holder.iv_swichTag = (ImageView) convertView.findViewById(R.id.iv_switchTag);
            holder.tv_devicename = (TextView) convertView.findViewById(R.id.tv_devicename);
            holder.rl_rootview = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);

            convertView.setTag(holder);
        } else {

            holder = (DeviceHolder) convertView.getTag();

        }

        // Only 00, in any case, counts as off; any other status shows the icon selected.
        if(deviceModels.get(itemPosition).getDeviceStatus().equalsIgnoreCase("00")){
            holder.iv_swichTag.setSelected(false);
        }else {
            holder.iv_swichTag.setSelected(true);
        }

        // A null or empty room name gives an empty prefix, so the label is just the device name.
        String roomName = (TextUtils.isEmpty(deviceModels.get(itemPosition).getRoomName()))?"":deviceModels.get(itemPosition).getRoomName();
        holder.tv_devicename.setText(roomName + deviceModels.get(itemPosition).getDeviceName());



        holder.rl_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is not changed here for these devices; the position extra identifies the
                // row.
                if (BizUtils.isChangeLight(deviceModels.get(itemPosition))) {

                    Intent intent = new Intent(context, ChangeProgress.class);
                    intent.putExtra("device", JSON.toJSONString(deviceModels.get(itemPosition)));
                    intent.putExtra("position", itemPosition);
                    context.startActivity(intent);

                } else {
                    // Example: a status of FF or ff becomes 00, while 00 or any other value
                    // becomes FF.
                    if (deviceModels.get(itemPosition).getDeviceStatus().equalsIgnoreCase("FF")) {
                        deviceModels.get(itemPosition).setDeviceStatus("00");
                    } else {
                        deviceModels.get(itemPosition).setDeviceStatus("FF");
                    }
                    // controlDev also writes type, box id, user name and phone uid into this same
                    // model, and the save below stores them with the status.
                    controlDev(deviceModels.get(itemPosition));
                    devicedao.add(deviceModels.get(itemPosition));
                }
                // Redraws in both branches.
                notifyDataSetChanged();
            }
        });

        return convertView;

    }

    public void controlDev(DeviceModel deviceModel) {

        // FF gives type 3 and anything else gives type 4, so after a toggle the type follows the
        // new status.
        if (deviceModel.getDeviceStatus().equalsIgnoreCase("FF")) {
            deviceModel.setType(3);

        } else {
            deviceModel.setType(4);

        }
        // Fills in the sender details from BizUtils before Command.sendJSONString sends the whole
        // model.
        deviceModel.setCurrentBoxCpuId(new BizUtils(context).getCurrentBoxCpuId());
        deviceModel.setUserName(new BizUtils(context).getCurrentUserName());
        deviceModel.setPhoneUid(new BizUtils(context).getPhoneUid());
        Command.sendJSONString(deviceModel);
    }


    class DeviceHolder {
        TextView tv_devicename;
        ImageView iv_swichTag;
        RelativeLayout rl_rootview;
    }

}
