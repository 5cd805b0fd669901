/*
 * Shows a focusable dropdown list of the given strings below an anchor view and reports the tapped
 * index to a UserSelectListener. The popup does not close itself on selection, so closing is left
 * to the listener or to a tap outside, which the background and outside-touch settings allow.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import ufo.com.ufosmart.R;

public class MyPopWindow extends PopupWindow {

	public void setListener(UserSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Optional; a selection made while it is null is ignored.
	 */
	private UserSelectListener listener;

	@SuppressWarnings("deprecation")
	public MyPopWindow(Context context, String [] strArr) {

		View view = LayoutInflater.from(context).inflate(R.layout.lightcontrl_selectroom,
				null);
		
		ListView listview = (ListView) view.findViewById(R.id.select_room_lv);
				
		ArrayAdapter<String> topAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, strArr);
		 
		listview.setAdapter(topAdapter);
 
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg01));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		update();
		setTouchable(true);// 设置能够获取焦点 ，响应touchi事件
		setFocusable(true);

		setContentView(view);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (listener != null) {
					listener.selectItem(position);
				}
			}
		});
	}

	public void ShowBottom(View v) {
		// Drops down directly below v, with no offset.
		showAsDropDown(v, 0, 0);
	}

	public interface UserSelectListener {
		void selectItem(int position);
	}
}
