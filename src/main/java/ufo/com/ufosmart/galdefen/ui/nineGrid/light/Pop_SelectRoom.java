/*
 * Lists the stored rooms under an extra "全部" entry and returns the tapped name to the calling
 * activity. initView builds the name list from RoomDao before addListener wires the tap handler,
 * which reads from that same list.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;

public class Pop_SelectRoom extends Activity {

	private ListView lv;
	private RoomDao roomDao;
	private List<String> list;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightcontrl_selectroom);
		roomDao = new RoomDao(Pop_SelectRoom.this);
		initView();
		addListener();
	}

	private void addListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("room", list.get(position));
				System.out.println("你选择的房间是_______:" + list.get(position));
				// Returns result code 5555 with the chosen name under "room". Tapping the first
				// entry returns "全部" rather than a room name.
				Pop_SelectRoom.this.setResult(5555, intent);
				Pop_SelectRoom.this.finish();
			}
		});
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.select_room_lv);
		List<RoomModel> roomModels = roomDao.queryAllRooms();
		list = new ArrayList<String>();
		// Index 0 is always this entry, so room i from the query sits at list position i + 1. With
		// no rooms the list holds only this entry.
		list.add("全部");
		for (int i = 0; i < roomModels.size(); i++) {
			list.add(roomModels.get(i).getRoomName());
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, list);
		lv.setAdapter(adapter);
	}

}
