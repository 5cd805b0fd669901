/*
 * Feeds a list widget from DeviceModel rows, showing room plus device name and a selected or
 * unselected icon from the alarm flag. Rows are reused through a ViewHolder kept in each view's
 * tag, and the list is held by reference.
 */
package ufo.com.ufosmart.galdefen.Entity;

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

public class AlwaysSecurityDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceModel> mdata;

    public AlwaysSecurityDeviceAdapter(Context context, List<DeviceModel> mdata) {
        this.context = context;
        this.mdata = mdata;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DeviceModel at it, so callers must index the list
        // to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.always_alarm_item, null);
            holder = new ViewHolder();
            holder.deviceName = (TextView) convertView.findViewById(R.id.tv_name_device);
            holder.flag = (ImageView) convertView.findViewById(R.id.iv_select_devicemanager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hides the flag icon on each bind, so a recycled row starts from the same hidden state.
        holder.flag.setVisibility(View.INVISIBLE);
        if (mdata.get(position) != null) {
            if (mdata.get(position).isAlarmFlag()) {
                holder.flag.setImageResource(R.drawable.selected);
            } else {
                holder.flag.setImageResource(R.drawable.select);
            }
        }
        String s;
        // A null or empty room name shows only the device name. Otherwise the two are joined with
        // no separator, so room "Hall" and device "Lamp" give "HallLamp".
        if (TextUtils.isEmpty(mdata.get(position).getRoomName())) {
            s = mdata.get(position).getDeviceName();
        } else {
            s = mdata.get(position).getRoomName() + mdata.get(position).getDeviceName();
        }
        holder.deviceName.setText(s);
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView deviceName;
        ImageView flag;
    }
}
