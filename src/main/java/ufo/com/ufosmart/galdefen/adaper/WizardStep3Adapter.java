/*
 * Lists scanned devices in two columns: a type name looked up by device id in the wizard
 * activity's map, falling back to the device's own name, and the device number. A null list
 * becomes an empty one, both in the constructor and in refrsh.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step3;

/**
 * 向导第三步：扫描到的子设备列表（设备类型 + 设备编号）
 */
public class WizardStep3Adapter extends BaseAdapter {
    private Activity activity;
    private List<DeviceModel> mdata;
    /** 设备类型编号 -> 类型名，取自向导第三步 */
    private Map<String, String> deviceTypes;

    public WizardStep3Adapter(Activity activity, List<DeviceModel> mData) {
        this.activity = activity;
        // The cast ties this adapter to WizardSetActivity_Step3; any other Activity throws
        // ClassCastException here. The map is fetched once and kept.
        this.deviceTypes = ((WizardSetActivity_Step3) activity).getDeviceType();
        this.mdata = mData == null ? new ArrayList<DeviceModel>() : mData;
    }

    /**
     * 换成新的设备列表并刷新
     */
    public void refrsh(List<DeviceModel> list) {
        this.mdata = list == null ? new ArrayList<DeviceModel>() : list;
        // Swapping the list alone would not redraw; notifyDataSetChanged makes the list call
        // getCount and getView again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = TwoTextRow.of(activity, convertView);
        TextView[] tvs = (TextView[]) convertView.getTag();
        DeviceModel d = mdata.get(position);
        // Example: if the map has no entry for this device id, the lookup gives null and the
        // device's own name is shown instead.
        String typeName = deviceTypes.get(d.getDeviceId());
        tvs[0].setText(typeName != null ? typeName : d.getDeviceName());
        tvs[1].setText(d.getDeviceNumber());
        return convertView;
    }
}
