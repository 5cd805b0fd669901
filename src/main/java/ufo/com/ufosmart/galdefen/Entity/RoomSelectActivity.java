/*
 * Lists the rooms stored through RoomDao and lets the user pick one or create a new one. onCreate
 * loads every room into the list that RoomAdapter renders, and then addListener wires up the back
 * button, list taps and the add button. A tap posts the chosen room name on the default EventBus
 * and closes the screen. Adding a room trims the typed name and checks it. The code then rejects a
 * name already in the local database, sends a RelationRoom message through Command, stores the
 * room locally and reloads the list.
 */
package ufo.com.ufosmart.galdefen.Entity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.RelationRoom;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 房间选择
 */

public class RoomSelectActivity extends Activity {

    private ImageButton back;
    private ListView listView;
    private RoomDao roomDao;
    /**
     * Backing list shared by RoomAdapter and the tap handler. It is refilled in place with clear
     * and addAll, so the adapter keeps the same list and tapped positions match the rows shown.
     */
    List<RoomModel> rooms = new ArrayList<>();
    private RoomAdapter roomAdapter;
    private TextView addroom;
    private EditText et_room;
    private BizUtils bizUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectroom);
        back = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        title.setText("房间选择");
        listView = (ListView) findViewById(R.id.roomselect_list);
        roomDao = new RoomDao(RoomSelectActivity.this);
        rooms.addAll(roomDao.queryAllRooms());
        bizUtils = new BizUtils(RoomSelectActivity.this);
        roomAdapter = new RoomAdapter();
        listView.setAdapter(roomAdapter);

        addroom = (TextView) findViewById(R.id.add_room);
        et_room = (EditText) findViewById(R.id.et_roomname);
        // Called last because the listeners dereference back, listView, addroom and et_room, which
        // are only assigned above.
        addListener();
    }

    public void addListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.setObject(rooms.get(position).getRoomName());
                // Subscribers must register with exactly this tag string, including its space, or
                // the event does not reach them.
                EventBus.getDefault().post(eventBusEntity, "SELECT _ROOM");
                finish();
            }
        });
        addroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomName = et_room.getText().toString().trim();
                if (TextUtils.isEmpty(roomName)) {
                    ToastUtil.ShowToastShort(RoomSelectActivity.this, "房间名称不能为空");

                } else {
                    // The duplicate check looks only at the local database, by exact name after
                    // trimming.
                    RoomModel intiRoom = roomDao.queryByName(roomName);
                    if (intiRoom != null) {
                        ToastUtil.ShowToastShort(RoomSelectActivity.this, "房间已存在");
                    } else {
                        //向服务器发送一条保存房间命令
                        RelationRoom relationRoom = new RelationRoom();
                        relationRoom.setType(7);
                        //设置网关id
                        relationRoom.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        //APP登陆用户名
                        relationRoom.setUserName(bizUtils.getUserName());
                        relationRoom.setPhoneUid(bizUtils.getPhoneUid());
                        // The new room travels inside a single DeviceModel whose only value set is
                        // its RoomModel, because RelationRoom carries a list of devices.
                        List<DeviceModel> list = new ArrayList<DeviceModel>();
                        DeviceModel deviceModel = new DeviceModel();
                        RoomModel roomModel = new RoomModel();
                        roomModel.setRoomName(roomName);
                        deviceModel.setRoom(roomModel);
                        list.add(deviceModel);
                        relationRoom.setList(list);
                        // The message goes out before the local save, and no result of this call
                        // is examined before the room is stored below.
                        Command.sendJSONString(relationRoom);

                        //保存到本地数据库
                        RoomModel room = new RoomModel();
                        room.setRoomName(roomName);
                        // The local record takes getCurrentUserName, while the message above used
                        // getUserName.
                        room.setUserName(bizUtils.getCurrentUserName());
                        roomDao.add(room);
                        // The list is reloaded from the database rather than appended to, so it
                        // keeps the order and content the DAO returns.
                        rooms.clear();
                        rooms.addAll(roomDao.queryAllRooms());
                        roomAdapter.notifyDataSetChanged();
                        // The field is blanked for the next entry, so a second tap without typing
                        // is rejected by the empty check.
                        et_room.setText("");

                    }
                }
            }
        });
    }

    /**
     * Renders rooms directly by position; getItem and getItemId both return the position itself.
     */
    class RoomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when no recycled view is offered, and the ViewHolder in the
            // tag spares findViewById on reuse.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(RoomSelectActivity.this).inflate(R.layout.item_selectrooms, parent, false);
                holder.tv_roomname = (TextView) convertView.findViewById(R.id.tv_roomname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_roomname.setText(rooms.get(position).getRoomName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_roomname;
        }

    }
}
