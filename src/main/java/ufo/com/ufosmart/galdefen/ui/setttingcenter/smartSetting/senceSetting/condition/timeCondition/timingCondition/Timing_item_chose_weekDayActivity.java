/*
 * Lets the user pick how a timing condition repeats and returns the choice to the calling activity
 * as an int array. InitExpandListData builds three groups, which the adapter shows: daily with no
 * children, weekly with seven weekday children, and monthly with 31 day-number children. On OK,
 * the static TimingType picks which group is read. It starts at -1, and this class only reads it
 * in onClick and sets it back to -1 in onDestroy. The chosen values go into the results array, and
 * finished returns that array with RESULT_OK under the "Timing" extra.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.TimingChildItem;
import ufo.com.ufosmart.galdefen.Entity.TimingGroupItem;
import ufo.com.ufosmart.galdefen.adaper.senceSetting.timing.Timing_expandableListViewAdapter;

public class Timing_item_chose_weekDayActivity extends Activity {
	private ExpandableListView expandableListView;
	private ImageButton btn_back;
	private TextView tv_content;
	private Button btn_ok;
	private Timing_expandableListViewAdapter adapter;
	/**
	 * onClick reads the weekly group at index 1 and the monthly group at index 2, so the groups
	 * must stay in the order InitExpandListData adds them.
	 */
	private List<TimingGroupItem> ExpandLists = new ArrayList<TimingGroupItem>();
    private TimingGroupItem groups;
    private TimingChildItem childItem;
    boolean[] arr_everyMouth = new boolean[31];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which attaches the adapter to the list view that
		// initView finds, and before addListener, which needs the buttons.
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.timing_list_item_01);
		initView();
		initData();
		addListener();
		
	}
	private void addListener() {
		btn_back.setOnClickListener(new MyClickListener());
		btn_ok.setOnClickListener(new MyClickListener());
	}
	private void initData() {
		InitExpandListData();
		adapter = new Timing_expandableListViewAdapter(this,ExpandLists);
		expandableListView.setAdapter(adapter);
	}
	private void InitExpandListData() {
		for (int m = 0; m < arr_everyMouth.length; m++) {
			arr_everyMouth[m] = false;
		}
		ExpandLists.clear();
		
		groups = new TimingGroupItem();
		groups.setContent("每天重复一次");
		groups.setTimingType(0);
		groups.setSelect(false);
		ExpandLists.add(groups);
		
		groups = new TimingGroupItem();
		groups.setContent("每周重复一次");
		groups.setTimingType(1);
		groups.setSelect(false);		
		childItem = new TimingChildItem();
		List<TimingChildItem> childs = new ArrayList<TimingChildItem>();
		childItem.setSelect(false);
		childItem.setContent("星期一");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期二");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期三");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期四");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期五");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期六");
		childs.add(childItem);
		
		childItem = new TimingChildItem();
		childItem.setSelect(false);
		childItem.setContent("星期日");
		childs.add(childItem);
		
		groups.setChildItems(childs);
		ExpandLists.add(groups);
		
		groups = new TimingGroupItem();
		groups.setContent("每月重复一次");
		groups.setTimingType(2);
		groups.setSelect(false);	
		
		List<TimingChildItem> childLists = new ArrayList<TimingChildItem>();
		// Each day child's content is its number as text, "1" to "31", and onClick parses that
		// text back into an int.
		for (int k = 1; k <= 31; k++) {
			TimingChildItem cItem = new TimingChildItem();
			cItem.setContent(String.valueOf(k));
			cItem.setSelect(false);
			childLists.add(cItem);
		}
		groups.setChildItems(childLists);
		ExpandLists.add(groups);
	}
	private void initView() {
		expandableListView = (ExpandableListView)findViewById(R.id.expandlistView);
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		tv_content = (TextView)findViewById(R.id.tv_title_text);
		tv_content.setText("添加条件-时间条件");
		btn_ok = (Button)findViewById(R.id.btn_ok);
	}
	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				// -1 means no repeat type was picked, so OK only shows a toast and the activity
				// stays open.
				if (TimingType!=-1) {
					switch (TimingType) {
					case 0:
						results[0] = -3;
						finished(results);
						break;
					case 1:
						// 获取每周重复一次的星期数据
						boolean weekTag = false;//判定是否有星期数据被选择
						List<TimingChildItem> weeks = ExpandLists.get(1).getChildItems();
						// Weekday child k fills slot k+1 with k+1, so Monday is 1; selecting
						// Tuesday and Thursday gives results[0] = -1, results[2] = 2 and
						// results[4] = 4.
						results[0] = -1;
						for (int k = 0; k < weeks.size(); k++) {
							if (weeks.get(k).isSelect()) {
								System.out.println("k+1__:"+(k+1));
								results[k+1] = k+1;
								weekTag = true;
							}
						}
						// With no weekday picked, the activity shows a toast and stays open
						// instead of returning a result.
						if (weekTag) {
							finished(results);	
						}else {
							Toast.makeText(Timing_item_chose_weekDayActivity.this, "未选择任何内容", 0).show();
						}
						break;
					case 2:
						results[0] = -2;
						// 获取每月重复一次的日期数据
						boolean monthTag = false;
						List<TimingChildItem> months = ExpandLists.get(2).getChildItems();
						for (int k = 0; k < months.size(); k++) {
							if (months.get(k).isSelect()) {
								// The parsed day equals its slot because the children run from "1"
								// in order: child 14 ("15") sets results[15] = 15.
								results[k+1] = Integer.parseInt((months.get(k).getContent()));
								monthTag = true;
							}
						}	
						if (monthTag) {
							finished(results);	
						}else {
							Toast.makeText(Timing_item_chose_weekDayActivity.this, "未选择任何内容", 0).show();
						}
						break;
					}
				}else {
					Toast.makeText(Timing_item_chose_weekDayActivity.this, "未选择任何内容", 0).show();
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			}
		}
		
	}
	/**
	 * Slot 0 holds the repeat-type code (-3 daily, -1 weekly, -2 monthly), and slots 1 to 31 hold
	 * the chosen weekdays or days of the month.
	 */
	private int[] results = new int[32];
	
	/**
	 * 完成时间条件的设置
	 * @param arr
	 */
	public void finished(int[] arr){
		Intent intent = new Intent();
		intent.putExtra("Timing", arr);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 销毁时重置时间条件类型
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is static and outlives the activity, so this keeps the next opening from
		// starting with the previous type.
		TimingType = -1;
	}
	public static int TimingType = -1;
}
