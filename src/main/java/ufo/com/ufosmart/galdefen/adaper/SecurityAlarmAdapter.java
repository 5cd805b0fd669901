/*
 * Lists alarm records as two-column rows from TwoTextRow, with the device name filling the left
 * and the time on the right.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmRecord;

/**
 * 报警记录列表：设备名 + 报警时间
 */
public class SecurityAlarmAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmRecord> records;

    public SecurityAlarmAdapter(Context context, List<AlarmRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // records must not be null; unlike SimpleListAdapter, there is no null check here.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row or builds a new one; the tag holds the two TextViews in the
        // order name, then time.
        convertView = TwoTextRow.of(context, convertView);
        TextView[] tvs = (TextView[]) convertView.getTag();
        AlarmRecord record = records.get(position);
        tvs[0].setText(record.getDeviceName());
        tvs[1].setText(record.getTime());
        return convertView;
    }
}
