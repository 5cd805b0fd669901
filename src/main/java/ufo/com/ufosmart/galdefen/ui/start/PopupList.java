/*
 * Drop-down popup that lists boxes with their name and online state. It marks the box whose CPU id
 * equals currBoxCpuId as selected and passes a clicked BoxModel to the SelectInterf callback.
 * PopAdapter reads the list given to the constructor directly, and its click handler does not
 * dismiss the popup.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;

public class PopupList extends PopupWindow {

	private View rootView;
	private View thisView;
	private ListView listView;
	private Context context;
	private List<BoxModel> boxModels;
	private String currBoxCpuId;
	private SelectInterf info;
	
	public PopupList(View rootView, Context context,SelectInterf info,String currBoxCpuId,List<BoxModel> boxModels) {
		this.rootView = rootView;
		this.info = info;
		this.currBoxCpuId = currBoxCpuId;
		this.context = context;
		this.boxModels = boxModels;
		thisView = LayoutInflater.from(context).inflate(R.layout.poplist, null);
		setContentView(thisView);
		// A background is needed alongside setOutsideTouchable for outside touches to dismiss the
		// popup on older platform versions.
		setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));// 背景设置
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);// 触摸外部的时候消失掉
		listView = (ListView) thisView.findViewById(R.id.listview_pop);
		PopAdapter adapter = new PopAdapter();
		listView.setAdapter(adapter);
	}

	public void show() {
		if (!isShowing()) {//如果pop没有显示,显示在rootview下面
			showAsDropDown(rootView);
		}
	}

	class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return boxModels.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the BoxModel, so code that needs the
			// model must index boxModels.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated, with its views cached in a ViewHolder tag,
			// only when convertView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.poplist_item, parent, false);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.lin_item);
				holder.iv_hoststatus = (ImageView) convertView
						.findViewById(R.id.iv_hoststatus);
				holder.tv_hoststatus = (TextView) convertView.findViewById(R.id.tv_hoststatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(boxModels.get(position).getBoxName());
			// Any status other than exactly "online" is shown as offline.
			if (boxModels.get(position).getStatus().equals("online")) {
				holder.iv_hoststatus.setImageResource(R.drawable.pop_host_connect);//在线
				holder.tv_hoststatus.setText("在线");
			} else {
				holder.iv_hoststatus.setImageResource(R.drawable.pop_list_disconnect);//离线
				holder.tv_hoststatus.setText("离线");
			}
			
			// Selection state and the click listener are set on every bind, because a recycled row
			// would otherwise keep the previous box's state and listener.
			if (currBoxCpuId.equals(boxModels.get(position).getBoxCpuId())) {
				holder.linearLayout.setSelected(true);
			} else {
				holder.linearLayout.setSelected(false);
			}
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is final and captured, so each row reports the box at its own
					// index.
					info.boxSelect(boxModels.get(position));
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_name;
		LinearLayout linearLayout;
		ImageView iv_hoststatus;
		TextView tv_hoststatus;
	}
}
