/*
 * Shows the devices that deviceDao returns for id "0E" as selectable rows for a scene's action
 * list. getSockets turns each device into a ConditionModel with status "FF", isSelect 0 and action
 * type 0, and stores it in the sockets list that the adapter reads. The choose-all toggle and the
 * per-row select icons flip isSelect between 0 and 1. The add button pushes every selected model
 * into the static Const.actions list, which other screens share. Before each add it removes
 * matching entries through deleteDeviceInAction, and afterwards it replaces the container with
 * Scene_Action_Light_Fragment.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;

public class Scene_Action_lockt_Fragment extends ListFragment {
	public View view;
	private MyCustomAdapter adapter;
	private ImageView socketChooseAll;
	private TextView addbutton;
	/**
	 * sockets is cleared and refilled in place and never reassigned, so the adapter, which reads
	 * it through the outer field, always sees the current contents.
	 */
	private List<ConditionModel> sockets = new ArrayList<ConditionModel>();// 数据源
	private boolean isChooseAll = false;
	private DeviceDao deviceDao;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// deviceDao must exist before getSockets queries it, and the adapter's constructor needs
		// getActivity, which is already available in onCreate.
		deviceDao = new DeviceDao(getActivity());

		adapter = new MyCustomAdapter();
		getSockets();
		setListAdapter(adapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 创建视图
		view = inflater.inflate(R.layout.scene_lock_fragment, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start rebuilds the models from the database, so any selection made before the
		// fragment stopped is lost.
		getSockets();
		get_view();

	}

	public void getSockets() {//获取数据源
		List<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
		deviceModels.addAll(deviceDao.queryByDeviceId("0E"));
		sockets.clear();
		ConditionModel conditionModel;
		// The models are new objects, so toggling isSelect never changes the DeviceModel rows.
		for(DeviceModel deviceModel : deviceModels) {
			conditionModel = new ConditionModel();
			conditionModel.setDeviceId(deviceModel.getDeviceId());
			conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
			conditionModel.setDeviceName(deviceModel.getDeviceName());
			conditionModel.setRoomName(deviceModel.getRoomName());
			// Any status other than "00" gets the 开 label in getView, so every freshly loaded row
			// starts out showing 开.
			conditionModel.setDeviceStatus("FF");
			conditionModel.setIsSelect(0);	
			conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
			conditionModel.setWay(deviceModel.getWay());
			conditionModel.setActionType(0);	
			sockets.add(conditionModel);
		}
	}

	public static class ViewHolder {//Item里控件
		public TextView socket_name;
		public TextView socket_imag;
		public TextView socket_state;
		public ImageView socket_select;
		LinearLayout lin;
	}

	private class MyCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyCustomAdapter(){
			mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void refresh(){
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sockets.size();
		}

		@Override
		public Object getItem(int position) {
			return sockets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView==null){
				convertView =  mInflater.inflate(R.layout.scene_socket_fragment_item, null);
				viewHolder= new ViewHolder();
				viewHolder.socket_name = (TextView) convertView.findViewById(R.id.socket_name);
				viewHolder.socket_imag = (TextView) convertView.findViewById(R.id.socket_imag);
				viewHolder.socket_state = (TextView) convertView.findViewById(R.id.socket_state);
				viewHolder.socket_select = (ImageView) convertView.findViewById(R.id.socket_select);
				viewHolder.lin = (LinearLayout) convertView.findViewById(R.id.lin_socket);

				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Room and device names are joined with no separator; a null room name shows only the
			// device name.
			if (sockets.get(position).getRoomName() != null) {
				viewHolder.socket_name.setText(sockets.get(position).getRoomName()
						 + sockets.get(position).getDeviceName());
			} else {
				viewHolder.socket_name.setText(sockets.get(position).getDeviceName());
			}
			
			
			// socket_imag is hidden, so only the socket_state text shows the status to the user.
			viewHolder.socket_imag.setVisibility(View.GONE);
			
			// equals is called on the status; models from getSockets always carry "FF" here, so it
			// is non-null for them.
			if (sockets.get(position).getDeviceStatus()
					.equals("00")) {
				viewHolder.socket_imag.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
						R.drawable.off));
				viewHolder.socket_state.setText("关");// 开关状态
			} else {
				viewHolder.socket_imag.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
						R.drawable.on));
				viewHolder.socket_state.setText("开");
			}

			if (sockets.get(position).getIsSelect()==0) {
				viewHolder.socket_select.setImageResource(R.drawable.select);// 是否被选择
			} else {
				viewHolder.socket_select.setImageResource(R.drawable.selected);
			}

			viewHolder.socket_imag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The listener captures this ImageView and the final position from the current bind,
			// so a recycled row acts on whatever item it was last bound to.
			final ImageView select=viewHolder.socket_select;
			viewHolder.socket_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 选择
					// The tap toggles isSelect: 0 becomes 1, and any non-zero value becomes 0.
					if (sockets.get(position).getIsSelect()==0) {
						select.setImageResource(R.drawable.selected);
						sockets.get(position).setIsSelect(1);
						// refresh calls notifyDataSetChanged, so every visible row is rebound from
						// sockets.
						refresh();
					} else {
						select.setImageResource(R.drawable.select);
						sockets.get(position).setIsSelect(0);
						refresh();
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Removes type-4 entries, or entries of the same scene type added in this visit, with the same
	 * device id, number, way and box id. An empty device id never matches.
	 */
	public void deleteDeviceInAction(ConditionModel conditionModel) {//删除存在的相同设备
		// Matches are collected first and removed afterwards, because removing from Const.actions
		// while the for-each loop walks it would throw ConcurrentModificationException.
		List<ConditionModel> temps = new ArrayList<ConditionModel>();
		for(ConditionModel model : Const.actions){
			// TextUtils.equals counts two nulls as equal, so a missing number, way or box id on
			// both sides still matches.
			if((model.getSenceType() == 4 || model.getSenceType() == conditionModel.getSenceType())
					&& !TextUtils.isEmpty(model.getDeviceId())
					&& TextUtils.equals(model.getDeviceId(), conditionModel.getDeviceId())
					&& TextUtils.equals(model.getDeviceNumber(), conditionModel.getDeviceNumber())
					&& TextUtils.equals(model.getWay(), conditionModel.getWay())
					&& TextUtils.equals(model.getBoxCpuId(), conditionModel.getBoxCpuId())){
				temps.add(model);
			}
		}
		if(temps.size() > 0){
			Const.actions.removeAll(temps);
			temps.clear();
		}
	}


	/**
	 * Sets conditionModel to selected when any scene-type-4 entry in Const.conditions has the same
	 * device id, number and box CPU id as deviceModel. Way is not compared, a non-match never
	 * resets isSelect to 0, and the deviceModel fields must be non-null because equals is called
	 * on them.
	 */
	public void CheckIsExis(ConditionModel conditionModel, DeviceModel deviceModel) {
		for (int j = 0; j < Const.conditions.size(); j++) {
			if( 4 == Const.conditions.get(j).getSenceType()){
				if (deviceModel.getDeviceId()
						.equals(Const.conditions.get(j).getDeviceId())) {
					if (deviceModel.getDeviceNumber().equals(Const.conditions
							.get(j).getDeviceNumber())) {
						if(deviceModel.getBoxCpuId().equals(Const.conditions
								.get(j).getBoxCpuId())) {
							conditionModel.setIsSelect(1);
						}
					}
				}
			}
		}
	}

	public void get_view() {
		// socket_chooseAll is looked up through the activity, not through this fragment's view.
		socketChooseAll = (ImageView)  getActivity().findViewById(
				R.id.socket_chooseAll);
		socketChooseAll.setOnClickListener(new View.OnClickListener() {//全选

			@Override
			public void onClick(View v) {
				// isChooseAll is flipped only after the loop. On the first tap it is false, so
				// every row is set to 1 and the flag becomes true.
				if (isChooseAll) {
					socketChooseAll.setImageResource(R.drawable.select);
					for (ConditionModel conditionModel : sockets) {
						conditionModel.setIsSelect(0);
					}
					adapter.refresh();
				} else {
					socketChooseAll.setImageResource(R.drawable.selected);
					for (ConditionModel conditionModel : sockets) {
						conditionModel.setIsSelect(1);
					}
					adapter.refresh();
				}
				isChooseAll = !isChooseAll;
			}
		});

		addbutton = (TextView) getView().findViewById(R.id.socket_addbutton);
		addbutton.setOnClickListener(new View.OnClickListener() {//添加“返回上一页”的监听
			@Override
			public void onClick(View v) {
				// Removing matches before each add means that re-adding a device replaces any
				// older entry that deleteDeviceInAction's rules match, instead of piling up
				// copies.
				for (ConditionModel conditionModel : sockets) {
					if (conditionModel.getIsSelect()!=0) {
						deleteDeviceInAction(conditionModel);
						Const.actions.add(conditionModel);
					}
				}
				Scene_Action_Light_Fragment light_Fragment = new Scene_Action_Light_Fragment();// 跳转到另一个fragment
				FragmentTransaction fragmentTransaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("light", "light");
				light_Fragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.lin_addSence, light_Fragment);
				// This is a plain commit, so the replace throws if it runs after the activity has
				// saved its state.
				fragmentTransaction.commit();

			}
		});

	}

}
