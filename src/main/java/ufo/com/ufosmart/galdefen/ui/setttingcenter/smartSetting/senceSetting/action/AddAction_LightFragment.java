/*
 * Lists light devices loaded from DeviceDao as selectable ConditionModel rows, lets the user set
 * each row's target state, and appends the selected rows to the shared Const.actions list. onStart
 * builds the rows through getData, then creates the Handler and wires the listeners, so clicks and
 * activity results depend on onStart having run. Rows with device id "02" get their status from
 * ChangeProgressActivity through onActivityResult and the handler, while other rows toggle between
 * "FF" and "00" in place. Confirming removes any existing action for the same device from
 * Const.actions before adding the new rows and swapping in Scene_Action_Light_Fragment.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;

public class AddAction_LightFragment extends Fragment {

	public static Activity activity=null; 
	private DeviceDao deviceDao;
	/**
	 * Rows shown by the adapter and edited in place by its click handlers; a row's list position
	 * is also its index in this list, which is the index the progress reply refers to.
	 */
	private  List<ConditionModel> mData=new ArrayList<ConditionModel>();
	private ListView lv;
	private  Sence_StateAdapter adapter;
	private Button btn_suButton;
	private ImageView lightChooseAll;
	/**
	 * Tracks only the choose-all toggle; clicking a single row's select icon does not change it.
	 */
	private boolean isChooseAll=false;
	/**
	 * Created in onStart, so onActivityResult can post to it only after the fragment has started.
	 */
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab keeps this instance; coming back to it starts from fresh rows again.
		mData.clear();
	}

   @Override
  public void onAttach(Activity activity) {
	super.onAttach(activity);
	  // Kept in a static field until detach, so it holds the latest attached activity for every instance.
	  AddAction_LightFragment.activity=activity;
}
   @Override
  public void onDetach() {
	super.onDetach();
	  // Clears the static reference only when it still refers to this fragment's activity.
	  if(AddAction_LightFragment.activity==getActivity()){
		  AddAction_LightFragment.activity=null;
	  }
}
   @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {

	   super.onActivityResult(requestCode, resultCode, data);
	   // Only a reply with request code 2001 and result code 2015 is used; other results and a
	   // null Intent are ignored.
	   if(requestCode==2001&&resultCode==2015){
		   if(null!=data){
			  String prog= data.getStringExtra("progressData");
			  // The update goes through the handler rather than touching mData here; the message
			  // carries the raw status+index string that handleMessage parses.
			  Message msg=handler.obtainMessage();
			  msg.what=0;
			  msg.obj=prog;
			  handler.sendMessage(msg);
		   }
		   
	   }
 }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.scene_state_fragment, container,false);
		return view;
	}
	public void onStart() {

		super.onStart();
		 getData();
		 // A new Handler replaces the previous one on every onStart.
		 handler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					 String prog= (String) msg.obj;
					// The string has the form status+index: for example "60+3" splits into
					// ["60","3"], so row 3 gets status "60" and the list redraws.
					String[] props=prog.split("\\+");
				  mData.get(Integer.parseInt(props[1])).setDeviceStatus(props[0]);
				 adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				 
			}
		 };
		 addListener();
	 
		
	}
	/**
	 * View references for one list row, stored as the row view's tag so that recycled views skip
	 * findViewById.
	 */
	class NomalLightHolder{
		TextView deviceName,state;
		ImageView icon,select;
		LinearLayout lin;
	}
	private class Sence_StateAdapter extends BaseAdapter {

		/**
		 * Created from the application context when the adapter is built, which happens in
		 * getData.
		 */
		LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

		@Override
		public int getCount() {

			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		public void refresh( ){
			this.notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int pos = position;
			NomalLightHolder holder=null;

			if (convertView == null) {
				holder=new NomalLightHolder();

				convertView = inflater.inflate(R.layout.scene_state_fragment_item, null);

				holder.deviceName = (TextView) convertView.findViewById(R.id.state_name);
				
				holder.icon = (ImageView) convertView.findViewById(R.id.state_imag);

				holder.state = (TextView) convertView.findViewById(R.id.state_state);
				holder.select = (ImageView) convertView.findViewById(R.id.state_select);
				holder.lin=(LinearLayout) convertView.findViewById(R.id.lin_sence_state);

				convertView.setTag(holder);
			} else {
				holder = (NomalLightHolder) convertView.getTag();
			}
	
			// When present, the room name is put directly before the device name with no
			// separator.
			if(mData.get(position).getRoomName()!=null){
				holder.deviceName.setText(mData.get(pos).getRoomName()+mData.get(pos).getDeviceName());
			}else{
				holder.deviceName.setText(mData.get(pos).getDeviceName());
			}
			
			

			// Rows with device id "02" show their status text as stored, either the initial "100"
			// or a value from the progress reply; other rows show the on icon and "开" only for
			// status "FF", and the off icon and "关" for anything else.
			if(mData.get(position).getDeviceId().equals("02")){
				holder.icon.setImageResource(R.drawable.spotlight);
				holder.state.setText(mData.get(pos).getDeviceStatus());
			}else{
				if("FF".equals(mData.get(pos).getDeviceStatus())){
					holder.icon.setImageResource(R.drawable.on);
					holder.state.setText("开");
				}else{
					holder.icon.setImageResource(R.drawable.off);
					holder.state.setText("关");
				}
			}

			// An isSelect of 0 means unselected; any other value shows the selected icon and
			// counts as selected when confirming.
			if(mData.get(position).getIsSelect()== 0){
				holder.select.setImageResource(R.drawable.select);
			}else{
				holder.select.setImageResource(R.drawable.selected);
			}
			
			// Final copies let the click listeners update this row's views directly before refresh
			// redraws the whole list.
			final ImageView icon=holder.icon;
			final TextView state=holder.state;
			holder.lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position goes out as the "position" string extra, and handleMessage
					// applies the reply to the row index carried in the result string.
					if("02".equals(mData.get(pos).getDeviceId())){
						Intent inent=new Intent(getActivity(),ChangeProgressActivity.class);
						inent.putExtra("position",String.valueOf(pos));
						startActivityForResult(inent, 2001);
					}else{
						//非调光灯
						if(mData.get(pos).getDeviceStatus().equals("FF")){
							//原来是开，现在改为关
							mData.get(pos).setDeviceStatus("00");
							icon.setImageResource(R.drawable.off);
							state.setText("关");
							// Action type 1 goes with status "00" and action type 0 with "FF",
							// matching the defaults that getData sets for rows whose id is not
							// "02".
							mData.get(pos).setActionType(1);
							refresh();
						}else{
							//原来是关,现在改为开
							mData.get(pos).setDeviceStatus("FF");
							icon.setImageResource(R.drawable.on);
							mData.get(pos).setActionType(0);
							state.setText("开");
							refresh();
						}
					}
				}
			});
			
			final ImageView select=holder.select;
			// Selection toggles independently of the state toggle above and leaves the choose-all
			// flag unchanged.
			holder.select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mData.get(pos).getIsSelect()==0){
						select.setImageResource(R.drawable.selected);
						mData.get(pos).setIsSelect(1);
						refresh();
					}else{
						select.setImageResource(R.drawable.select);
						mData.get(pos).setIsSelect(0);
						refresh();
					}
				}
			});

			return convertView;
		}

	}


	private void addListener() {
	
		lightChooseAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sets every row to the opposite of the current flag, overwriting any individual
				// choices, then flips the flag.
				if (isChooseAll) {
					lightChooseAll.setImageResource(R.drawable.select);
					for (ConditionModel cm : mData) {
						cm.setIsSelect(0);
					}
					adapter.refresh();
				} else {
					lightChooseAll.setImageResource(R.drawable.selected);
					for (ConditionModel cm : mData) {
						cm.setIsSelect(1);
					}
					adapter.refresh();
				}
				isChooseAll = !isChooseAll;

			}
		});
	
		btn_suButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// order counts only selected rows, so they are numbered in list order: with rows
				// 0, 2 and 5 selected they get orders 0, 1 and 2.
				List<ConditionModel> conditionModels = new ArrayList<ConditionModel>();
				int order = 0;
				//选中要进行的动作
				for(ConditionModel cm:mData){
					if(cm.getIsSelect()!=0){
						cm.setActionDeviceOrder(order++);;
						conditionModels.add(cm);
						cm.setDelayIcon(R.drawable.delaybtn_white);
						
						//选中了一个动作，把原先已经存在的动作删掉
						deleteDeviceInAction(cm);
					}
				}
				
				// deleteDeviceInAction has already removed older entries for the same device, so
				// the new rows replace them rather than duplicate them; the entries are the same
				// objects held in mData.
				Const.actions.addAll(conditionModels);
				Fragment scene_Action_Light_Fragment = new Scene_Action_Light_Fragment();
				FragmentManager fm=getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("light", "light");
				scene_Action_Light_Fragment.setArguments(bundle);
				// Replaces this fragment in lin_addSence, the same container that
				// AddScene_Action's tabs use.
				ft.replace(R.id.lin_addSence,scene_Action_Light_Fragment);
				
				ft.commit();
			}
		});
	
	}

	/**
	 * 删除动作列表中已存在的同一设备的动作
	 * @param conditionModel
	 */
	public void deleteDeviceInAction(ConditionModel conditionModel){
		// Matches are collected first and removed after the loop, because removing from
		// Const.actions while iterating over it would throw ConcurrentModificationException.
		List<ConditionModel> temps = new ArrayList<ConditionModel>();
		for(ConditionModel temp : Const.actions){
			// Entries of scene type 4, or still of the new row's type when added in this visit, with
			// a non-empty device id are candidates. A match needs equal id, number, way and box CPU id.
			if((4 == temp.getSenceType() || temp.getSenceType() == conditionModel.getSenceType()) && !TextUtils.isEmpty(temp.getDeviceId())){
				if(TextUtils.equals(temp.getDeviceId(), conditionModel.getDeviceId()) && TextUtils.equals(temp.getDeviceNumber(), conditionModel.getDeviceNumber()) && TextUtils.equals(temp.getWay(), conditionModel.getWay()) && TextUtils.equals(temp.getBoxCpuId(), conditionModel.getBoxCpuId())){
					temps.add(temp);
				}
			}
		}
		if(temps.size()>0){
			Const.actions.removeAll(temps);
			temps.clear();
		}
	}

	public void getData() {
		deviceDao = new DeviceDao(getActivity());
		List<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
		deviceModels.clear();
		// Rows are built only while the list is empty, so earlier selections and toggles survive a later onStart.
		if(mData.isEmpty()){
		mData.clear();
		
		// Device ids are queried in this fixed order, so rows appear grouped by id in the same
		// order.
		deviceModels.addAll(deviceDao.queryByDeviceId("01"));
		deviceModels.addAll(deviceDao.queryByDeviceId("02"));
		deviceModels.addAll(deviceDao.queryByDeviceId("03"));
		deviceModels.addAll(deviceDao.queryByDeviceId("1A"));
		deviceModels.addAll(deviceDao.queryByDeviceId("1B"));
		deviceModels.addAll(deviceDao.queryByDeviceId("1C"));
		deviceModels.addAll(deviceDao.queryByDeviceId("1D"));
		for(DeviceModel deviceModel:deviceModels){
			ConditionModel  conditionModel = new ConditionModel();
			conditionModel.setDeviceId(deviceModel.getDeviceId());
			conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
			conditionModel.setDeviceName(deviceModel.getDeviceName());
			conditionModel.setRoomName(deviceModel.getRoomName());
			conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
			conditionModel.setWay(deviceModel.getWay());
			conditionModel.setIsSelect(0);
			
			// Rows with id "02" start at status "100" with action type 2; all others start at "FF"
			// with action type 0.
			if("02".equals(deviceModel.getDeviceId())){
				conditionModel.setDeviceStatus("100");
				conditionModel.setActionType(2);
			}else{
				conditionModel.setDeviceStatus("FF");
				conditionModel.setActionType(0);
			}
			mData.add(conditionModel);
		}
		}
		// Views are found through the activity, which includes this fragment's inflated layout
		// once it is attached. A new adapter is set on each call, so the list redraws from mData.
		lv=(ListView) getActivity().findViewById(R.id.android_list);
		adapter = new Sence_StateAdapter();
		lv.setAdapter(adapter);
		btn_suButton=(Button) getActivity().findViewById(R.id.state_addbutton);
		btn_suButton.setText("添加灯光动作");
		lightChooseAll=(ImageView) getActivity().findViewById(R.id.light_chooseAll);
	}

}
