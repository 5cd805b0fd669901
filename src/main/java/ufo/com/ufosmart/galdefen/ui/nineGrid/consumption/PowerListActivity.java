/*
 * Lists three time periods. When one is tapped, it returns result code 1001 to the caller with a
 * "powerlist" extra holding that period's total-consumption label, then finishes.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.consumption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ufo.com.ufosmart.R;

/**
 * 耗电统计时间段选择列表
 */
public class PowerListActivity extends Activity {

	private ListView lv_list;
	private String[] strs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powerlist_nine);
		initView();
		addListener();
	}

	private void addListener() {
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Rows are matched by their text, not their position. Reordering strs therefore
				// keeps each label paired with its own period.
				if (strs[position].equals("本月")) {
					Intent intent1 = new Intent();
					intent1.putExtra("powerlist", "本月耗电总量:");
					setResult(1001, intent1);
					finish();
				}

				if (strs[position].equals("本周")) {
					Intent intent1 = new Intent();
					intent1.putExtra("powerlist", "本周耗电总量:");
					setResult(1001, intent1);
					finish();
				}

				if (strs[position].equals("昨天")) {
					Intent intent1 = new Intent();
					intent1.putExtra("powerlist", "昨天耗电总量:");
					setResult(1001, intent1);
					finish();
				}

			}
		});

	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_powerlist);
		// This array order is the row order on screen, and the click handler looks up the tapped
		// row by position in this same array.
		strs = new String[] { "昨天", "本月", "本周" };
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strs);
		lv_list.setAdapter(adapter2);
	}

}
