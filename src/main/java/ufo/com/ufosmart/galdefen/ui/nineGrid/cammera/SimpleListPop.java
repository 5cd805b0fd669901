/*
 * Shows a list of strings as a popup that fills the window, with a half-transparent backdrop. When
 * a row is tapped, it reports that row to the caller's SelectPos together with the from code given
 * at construction. A caller builds it, may call setTitleVisibile to show a heading, and then calls
 * show. show opens the popup centered on the given view, or closes it if it is already open. The
 * popup closes on the cancel icon, which is shown only for FROM_CODESERACH, or on a touch released
 * above the title or below the list.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.SimpleListAdapter;

/**
 * 列表弹窗
 */
@SuppressLint("InflateParams")
public class SimpleListPop extends PopupWindow {
	private View thisView;
	private final TextView tv_title;
	private int from;
	public static final int FROM_CODESERACH=1;

	/**
	 * Callback for a row tap. pos is the adapter position in the list passed to the constructor,
	 * and from is the constructor's code.
	 */
	public interface SelectPos{public void select(int pos,int from);}



	public SimpleListPop(Context context,final SelectPos onclick,final List<String> list,int height,final int from ) {
		thisView = LayoutInflater.from(context).inflate(
				R.layout.lightcontrl_selectroom, null);
		setContentView(thisView);
		final ListView listView = (ListView) thisView
				.findViewById(R.id.select_room_lv);
		SimpleListAdapter adapter=new SimpleListAdapter(context, list);
		listView.setAdapter(adapter);
		tv_title =(TextView) thisView
				.findViewById(R.id.title_pop);
		//set内容区域的大小
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		//弹出PopupWindow的位置默认为显示在某个控件正下方，不过此处直接显示在VIEW中间 @see #show();
		this.from=from;
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0x80000000);
		setBackgroundDrawable(dw);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//SelectPos为回调,实现回调函数即为实现点击子项,进行数据处理
				onclick.select(position,from);
			}
		});
		ImageView  iv_cancle=(ImageView) thisView.findViewById(R.id.cancel_pop);
		if (from==FROM_CODESERACH){
			iv_cancle.setVisibility(View.VISIBLE);
		}else {
			iv_cancle.setVisibility(View.GONE);
		}
		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		thisView.setOnTouchListener(new View.OnTouchListener() {

			// Top and bottom are read on each release, after layout has run.
			int top;
			int bottom;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击标题和列表以外的区域时关闭弹窗
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						top = tv_title.getTop();
						bottom = listView.getBottom();
						// Example: with the title top at 40 and the list bottom at 600, a release
						// at y 700 closes the popup, while a release at y 300 leaves it open.
						if (event.getY()<top||event.getY()>bottom)
							dismiss();
						break;
					default:
						break;
				}
				// Returning true consumes every event on the backdrop, so only the release decides
				// whether the popup closes.
				return true;
			}
		});

	}

	public void setTitleVisibile(boolean visibile,String content){
		if (visibile){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(content);
		}else{
			tv_title.setVisibility(View.GONE);
		}
	}

	public void show (View rootview){
		if(!isShowing()){
			showAtLocation(rootview, Gravity.CENTER, 0, 0);

		}
		else
			dismiss();

	}
	/**
	 * Only the field changes here. The row callback and the cancel icon keep the from value
	 * captured in the constructor.
	 */
	public void setFrom(int from){
		this.from=from;
	}
}
