/*
 * Popup that asks for a new room name and rejects it when it is empty or already stored locally.
 * Otherwise it announces the name through Command.sendJSONString and returns it to the caller. The
 * room is wrapped as a type 7 RelationRoom holding one DeviceModel whose room carries the name.
 * The popup does not write the room to RoomDao itself; it finishes with result code 1003 and a
 * "roomname" extra, which the caller must handle.
 */
package ufo.com.ufosmart.galdefen.smart_home_control_wizardset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class Step2_AddRoom_POpActivity extends Activity {

	private EditText et_roonname;
	private Button btn_cancel;
	private Button btn_ok;
	private RoomDao roomDao;
	private BizUtils bizUtils;
	 private String userName ;
	    private String currentBoxCpuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_room_step);
		roomDao = new RoomDao(Step2_AddRoom_POpActivity.this);
		InitView();
		addListener();
	}

	private void addListener() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Step2_AddRoom_POpActivity.this.finish();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimmed first, so input of only spaces counts as empty, and a name like " Den "
				// is checked and sent as "Den".
				String s = et_roonname.getText().toString().trim();
				if ("".equals(s)) {
					Toast.makeText(Step2_AddRoom_POpActivity.this, "房间名称不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The duplicate check covers only rooms already in the local database; on a
					// match the popup stays open and nothing is sent.
					RoomModel room=roomDao.queryByName(s);
					if(room!=null){
						  Toast.makeText(Step2_AddRoom_POpActivity.this, "房间名称不能重复",
									Toast.LENGTH_SHORT).show();
						  return;
					}
					RelationRoom relationRoom=new RelationRoom();
					relationRoom.setType(7);
					 relationRoom.setCurrentBoxCpuId(currentBoxCpuId);
					 relationRoom.setUserName(userName);
					 relationRoom.setPhoneUid(bizUtils.getPhoneUid());
					 
					 DeviceModel deviceModel=new DeviceModel();
					 RoomModel roomModel=new RoomModel();
					 roomModel.setRoomName(s);
					 deviceModel.setRoom(roomModel);
					 List<DeviceModel> list=new ArrayList<DeviceModel>();
					 list.add(deviceModel);
					 
					 relationRoom.setList(list);
					 Command.sendJSONString(relationRoom);
					 
					 

					Intent intent = new Intent();
					intent.putExtra("roomname", s);
					setResult(1003, intent);
					Step2_AddRoom_POpActivity.this.finish();
				}
			}
		});

	}

	private void InitView() {
		// Loads the user name and box CPU id once at creation; the OK handler reads these cached
		// values and bizUtils.
		bizUtils=new BizUtils(Step2_AddRoom_POpActivity.this);
		  userName = bizUtils.getCurrentUserName();
	        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		et_roonname = (EditText) findViewById(R.id.et_roomname_pop_step2);
		btn_cancel = (Button) findViewById(R.id.btn_cannel_step2);
		btn_ok = (Button) findViewById(R.id.btn_ok_step2);
	}
}
