/*
 * Displays power readings as list rows, each built from a map holding a light name, a brightness
 * progress and a power value. getView reads these three keys for the row's position and fills a
 * name label, a progress bar out of 100 and a power label, reusing rows through a holder kept in
 * the view tag. No row is selectable.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;

public class PowerMonitorAdapter extends BaseAdapter {
	private List<Map<String, Object>> mData;// 字段整合的list
	private LayoutInflater Inflater;// 创建LayoutInflater对象
	private Context context;

	public PowerMonitorAdapter(Context context, List<Map<String, Object>> mData) {
		Inflater = LayoutInflater.from(context);// 实例化LayoutInflater对象
		// A null list becomes an empty one; otherwise the caller's list is kept by reference.
		if (mData == null) {
			this.context = context;
			this.mData = new ArrayList<Map<String, Object>>();
		} else {
			this.context = context;
			this.mData = mData;
		}
		Log.i("smart", "333");
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// 在此处作ViewHolder
		// Viewholder类用于缓存listView中Item项目中确定的参数
		PowerHolder holder;
		if (convertView == null) {
			holder = new PowerHolder();
			convertView = Inflater.inflate(R.layout.powermonitor_item01, null);
			holder.tv_lightName = (TextView) convertView
					.findViewById(R.id.tv_lightname_powerMonitor);
			holder.pb = (ProgressBar) convertView
					.findViewById(R.id.pb_powerMonitor);
			holder.tv_power = (TextView) convertView
					.findViewById(R.id.tv_power_powerMonitor);
			convertView.setTag(holder);
		} else {
			holder = (PowerHolder) convertView.getTag();
		}
		System.out.println("null__:" + mData.get(position));
		System.out.println("null__:" + mData.get(position).get("lightname"));
		// The "lightname" key must be present, because its value is turned to text with toString
		// and a missing value throws NullPointerException.
		holder.tv_lightName.setText(mData.get(position).get("lightname")
				.toString());
		holder.pb.setMax(100);
		// The progress value is turned to text and parsed, so Integer 40 or the string "40" both
		// give 40; a missing value becomes "null" and parseInt throws NumberFormatException. With
		// a maximum of 100 the value reads as a percentage.
		holder.pb.setProgress(Integer.parseInt(mData.get(position)
				.get("progress") + ""));
		// String concatenation shows a missing power value as the text "null".
		holder.tv_power.setText(mData.get(position).get("power") + "");

		return convertView;
	}

	class PowerHolder {
		TextView tv_lightName;// 灯的名称
		ProgressBar pb;// 当前的亮度进度
		TextView tv_power;// 当前的功率
	}
}
