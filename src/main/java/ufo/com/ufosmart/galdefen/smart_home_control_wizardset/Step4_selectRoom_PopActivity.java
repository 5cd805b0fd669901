/*
 * Popup that lists stored room names for the user to pick, with a text box for adding rooms to the
 * list. Names come from RoomDao once at creation, skipping null entries and empty names. Picking a
 * row finishes with result code 1234. It returns the chosen name as "roomresult" and echoes the
 * "position" extra it was started with, or 0 if absent. Adding a room saves it through RoomDao and
 * appends it to the shown list without leaving.
 */
package ufo.com.ufosmart.galdefen.smart_home_control_wizardset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;

public class Step4_selectRoom_PopActivity extends Activity {
	private ListView lv;
	private ArrayAdapter<String> adapter;
	private EditText et_room;
	private Button btn_addRoomaction;
	// 房间数据库对象
	private RoomDao roomDao;
	// 房间名称
	List<String> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_step4_activity);
		initView();
		addListener();
	}

	/**
	 * 监听
	 */
	private void addListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("roomresult", list.get(position));
				intent.putExtra("position", getIntent().getIntExtra("position",
						0));
				setResult(1234, intent);
				finish();
			}
		});

		// 输入房间
		btn_addRoomaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roomName = et_room.getText().toString().trim();
				if (!roomName.equals("")) {
					et_room.setText("");
					// An existing room is looked up so that roomDao.add receives the stored model
					// instead of a new one. Either way, the name is appended to the displayed
					// list.
					RoomModel room = roomDao.queryByName(roomName);
					if (room == null) {
						room = new RoomModel();
						room.setRoomName(roomName);
					} else {
						room.setRoomName(roomName);
					}
					roomDao.add(room);
					list.add(roomName);
					// The adapter wraps this same list object, so appending and notifying is
					// enough to show the new row.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		list = new ArrayList<String>();
		roomDao = new RoomDao(Step4_selectRoom_PopActivity.this);
		lv = (ListView) findViewById(R.id.lv_pop_step4);
		List<RoomModel> dlist = roomDao.queryAllRooms();
		if (dlist != null && dlist.size() > 0) {
			for (int i = 0; i < dlist.size(); i++) {
				if (dlist.get(i) != null
						&& !dlist.get(i).getRoomName().equals(""))
					list.add(dlist.get(i).getRoomName());
			}
		}
		et_room = (EditText) findViewById(R.id.et_addRoomName);
		btn_addRoomaction = (Button) findViewById(R.id.Btn_addRoom);
		adapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, list);
		lv.setAdapter(adapter);
	}
}
