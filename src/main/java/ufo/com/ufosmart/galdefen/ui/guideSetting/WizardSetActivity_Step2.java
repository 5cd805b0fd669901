/*
 * Wizard step that lists the rooms stored in RoomDao and lets the user add rooms through
 * Step2_AddRoom_POpActivity before moving on to step 3. The list mdata is loaded once from the
 * database and then kept current by three paths. The popup's result is saved and appended.
 * Broadcasts for deleted or added rooms edit mdata and post message 0, so myHandler refreshes the
 * adapter. When started with a "roomSetting" extra of 0, the screen hides its wizard navigation
 * and shows a different title and logo.
 */
package ufo.com.ufosmart.galdefen.ui.guideSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.WizardStep2Adapter;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.Step2_AddRoom_POpActivity;

/**
 * 2.增加房间
 */
public class WizardSetActivity_Step2 extends Activity {
	private ListView lv;
	private ImageView next;
	private ImageButton back;
	private TextView addRoom;
	private WizardStep2Adapter adapter;
	private List<RoomModel> mdata;
	private RoomDao roomDao;
	private MyReceiver receiver ;
	private Handler handler ;
	private TextView tv_text_next;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step2_fragment);
		MyApplicatin.list_act.add(this);
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(Const.deleteRoom);
        filter.addAction("com.galdefen.addRoom");
        receiver = new MyReceiver() ;
        // Registered in onCreate and removed in onDestroy, so the receiver only edits mdata while
        // this activity exists.
        registerReceiver(receiver, filter) ;
 
		// initView comes first because initData hands the adapter to lv, which initView looks up.
		initView();
		initData();
		handler = new myHandler(); 
		LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title);
		// Any other value, including the default -1 when the extra is missing, keeps the wizard
		// layout.
		if (getIntent().getIntExtra("roomSetting", -1) == 0) {
			next.setVisibility(View.INVISIBLE);
			TextView textView = (TextView) findViewById(R.id.tv_tick);
			textView.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.tv_title_text)).setText("房间设置");
			((ImageView) findViewById(R.id.iv_logo_title))
					.setImageResource(R.drawable.setting_center_logo);
			tv_text_next.setVisibility(View.GONE);
			ll_title.setVisibility(View.GONE);
		}

		addListener();

	}

	private void initData() {
		roomDao =new RoomDao(WizardSetActivity_Step2.this);
		mdata=roomDao.queryAllRooms();
		adapter = new WizardStep2Adapter(WizardSetActivity_Step2.this, mdata);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver) ; 
	}
	
	private void initView() {
		next = (ImageView) findViewById(R.id.step2_next);
		back = (ImageButton) findViewById(R.id.btn_back);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.guide_tilte);
		addRoom = (TextView) findViewById(R.id.iv_addRoom_step2);
		lv = (ListView) findViewById(R.id.step2listview);
		tv_text_next = (TextView) findViewById(R.id.tv_text_next);
	}

	/**
	 * 监听设置
	 */
	private void addListener() {
		next.setOnClickListener(new MyClickListener());
		back.setOnClickListener(new MyClickListener());
		addRoom.setOnClickListener(new MyClickListener()); 
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				WizardSetActivity_Step2.this.finish();
				break;
			case R.id.iv_addRoom_step2:
				Intent intent_pop = new Intent(WizardSetActivity_Step2.this,
						Step2_AddRoom_POpActivity.class);
				// Request code 1004 is matched in onActivityResult together with the popup's
				// result code 1003.
				startActivityForResult(intent_pop, 1004);
				break;
			case R.id.step2_next:
				RoomModel	roomModel=new RoomModel() ;
				for(int i=0; i<mdata.size();i++){
					if(!mdata.get(i).equals("")){
						roomModel.setRoomName(mdata.get(i).getRoomName());
					}
				}
				Intent intent = new Intent(WizardSetActivity_Step2.this,WizardSetActivity_Step3.class);
				startActivity(intent);
				break;
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three checks matter: when the popup is cancelled it finishes without a result, so
		// data is null and resultCode is not 1003.
		if (requestCode == 1004 && resultCode == 1003 && data != null) {
			String roomnameString = data.getStringExtra("roomname");
			RoomModel room =new RoomModel();
			room.setRoomName(roomnameString);
			// The room is saved here rather than in the popup; the popup only sends the name out
			// through Command.
			roomDao.add(room);
			mdata.add(room);
			adapter.notifyDataSetChanged();
			
		} 

	}


	  class MyReceiver extends BroadcastReceiver { 
	    	@Override
	    	public void onReceive(Context context, Intent intent) { 
	    		String action = intent.getAction() ;
	    		if(Const.deleteRoom.equals(action)){
	    	    	String roomName = intent.getStringExtra("roomName") ;
	    	    	List<RoomModel> rMod =new ArrayList<>();
	    	    	// Matches are collected first and removed afterwards, because removing from
	    	    	// mdata inside this for-each loop would throw ConcurrentModificationException.
	    	    	// Every room with that name is removed.
	    	    	for(RoomModel model : mdata){
	    	    		if(roomName.equals(model.getRoomName())){
	    	    			rMod.add(model) ;
	    	    		}
	    	    	}
	    	    	mdata.removeAll(rMod) ;
	    	        handler.sendEmptyMessage(0) ;
	    		} 
	    		if("com.galdefen.addRoom".equals(action)){
	    	    	String roomName = intent.getStringExtra("roomName") ;
	    	    	RoomModel roomModel = new  RoomModel() ;
	    	    	roomModel.setRoomName(roomName) ;
	    	    	// Unlike the popup result, a room added by broadcast is only appended to the
	    	    	// list and is not saved through roomDao here.
	    	    	mdata.add(roomModel) ;
	    	        handler.sendEmptyMessage(0) ;
	    		}
	    	} 
	    }
	  class myHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Passes the same mdata that the receiver edited, so the adapter shows the current
				// rooms.
				adapter.refrest(mdata) ;
				break;

			default:
				break;
			}
		} 
	  } 
}
