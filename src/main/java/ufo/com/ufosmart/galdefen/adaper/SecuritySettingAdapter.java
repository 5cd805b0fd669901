/*
 * Lays out a list of strings as settings rows of two kinds: every fourth row, starting with the
 * first, is an editable delay-time field, and the rest are plain text labels. getItemViewType
 * picks the kind from the position alone; getView inflates or reuses the matching layout and
 * holder, then writes the string for that position into the row's field.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;

public class SecuritySettingAdapter extends BaseAdapter {
	private List<String> mData;// 字段整合的list
	private static final int TYPE_DELAY_TIME = 0;// 延迟时间类型对象
	private static final int TYPE_OTHER=1;
	private LayoutInflater inflater;// 创建LayoutInflater对象
	private Context context;

	public SecuritySettingAdapter(Context context, List<String> mData) {
		inflater = LayoutInflater.from(context);// 实例化LayoutInflater对象
		// A null list becomes an empty one, so the list shows no rows; otherwise the caller's list
		// is used as is.
		if (mData == null) {
			this.mData = new ArrayList<String>();
			this.context = context;
		} else {
			this.mData = mData;
			this.context = context;
		}
	}

	/*
	 * int getCount() 返回当前数据条目的总数，其中包括隐藏项目或其他项目，这不反映在列表视图中的条目数。
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/*
	 * long getItemId(int position) 得到项目的行Id，如果它是合适的。
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 
	 * @Description:列表项的类型总数,然后getItemViewType()方法被调用. 如果此值为1,getItemViewType()永远不会被调用.
	 * 
	 * @return
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/*
	 * 
	 * @Description:给定位置的项数据的viewtype.
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: positions 0, 4 and 8 give delay-time rows; positions 1, 2, 3 and 5 give text
		// rows. The kind depends on position only, never on the string itself.
		int type = position % 4;
		switch (type) {
		case 0: {
			return TYPE_DELAY_TIME;
		}
		default:
			return TYPE_OTHER;
		}
	}

	/*
	 * View getView(int position, View convertView, ViewGroup parent) 获取一个视图对应的特定位置的数据的ListView。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DelayTimeHolder delayHolder = null;
		OtherHolder otherHolder = null;
		int type = getItemViewType(position);
		// Because getViewTypeCount returns 2 and the type comes from getItemViewType, the ListView
		// hands back only a row of the same kind, so the tag cast below matches the holder built
		// for that kind.
		if (convertView == null) {
			switch (type) {
			case TYPE_DELAY_TIME:
				delayHolder = new DelayTimeHolder();
				// Inflating with the parent and false applies the parent's layout params without
				// attaching the row, which the ListView attaches itself.
				convertView = inflater.inflate(
						R.layout.securitysetting_smartsetting_item2, parent,
						false);
				delayHolder.et = (EditText) convertView
						.findViewById(R.id.et_security_time);
				convertView.setTag(delayHolder);
				break;
			case TYPE_OTHER:
				otherHolder = new OtherHolder();
				convertView = inflater.inflate(
						R.layout.securitysetting_smartsettting_item01, parent,
						false);
				otherHolder.tv = (TextView) convertView
						.findViewById(R.id.tv_securitysetting_item1);
				convertView.setTag(otherHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_DELAY_TIME:
				delayHolder = (DelayTimeHolder) convertView.getTag();
				break;
			case TYPE_OTHER:
				otherHolder = (OtherHolder) convertView.getTag();
				break;
			}
		}
		// Each string is shown as is; in a delay-time row it becomes the EditText's starting text,
		// and this method only reads from the list.
		switch (type) {
		case TYPE_DELAY_TIME:
			delayHolder.et.setText(mData.get(position));
			break;
		case TYPE_OTHER:
			otherHolder.tv.setText(mData.get(position));
			break;
		}
		return convertView;
	}

	class OtherHolder {
		TextView tv;// 其他类型item
	}

	class DelayTimeHolder {
		EditText et;// 延时时间
	}
}
