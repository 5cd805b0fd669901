/*
 * Lets the user pick a room. It lists every room name from RoomDao in query order. A tap returns
 * the chosen name to the calling activity as the "roomName" extra with RESULT_OK, then closes.
 * Leaving without a tap gives the caller Activity's default canceled result.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine;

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

public class RoomListActivity extends Activity {

    private RoomDao roomDao;
    private List<RoomModel> rooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roocontrl_roomlist);
        roomDao = new RoomDao(this);
        rooms = new ArrayList<>();
        rooms.addAll(roomDao.queryAllRooms());
        ListView roomlist = (ListView) findViewById(R.id.lv_roomlist);
        // Names are copied in list order, so a list position is also the index into rooms and
        // strings.
        String[] strings = new String[rooms.size()];
        int i = 0;
        for (RoomModel room : rooms) {
            strings[i] = room.getRoomName();
            i++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, strings);
        roomlist.setAdapter(adapter);
        roomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String roomName = strings[position];
                Intent intent = new Intent();
                intent.putExtra("roomName", roomName);
                // Only a caller that used startActivityForResult receives this intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
