/*
 * Lists the saved scenes, lets the user open one in AddScene for editing or create a new one,
 * delete a scene, and bind a scene to a key on a panel device. The adapter's mData and the
 * activity's senceModels are the same list object, so a removal made by the adapter also changes
 * the list that the click handlers index by position. A broadcast with the add-scene action
 * reloads that list from SenceDao. After a bind or delete, the app sends a JSON command through
 * Command and also updates the local database.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SceneBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model.BindSenceDeviceModel;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model.SenceDisplayModel;
import ufo.com.ufosmart.galdefen.ui.view.ConfirmDialog;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * The activity keeps the user name, box CPU id and phone UID read in onCreate, and the delete
 * command sends them with each request.
 */
public class SceneSet extends Activity{
	private  ImageButton back;
	private ListView scenelist;
	private MyCustomAdapter mAdapter;
	private Button addscene;
	private SenceDao senceDao;
	private List<SenceModel> senceModels;
    private ConditionModelDao conditionModelDao;
	private String senceName ;
	private Myreceiver receiver ;
	private String currentUserName;
	private String currentBoxCpuId;
	private String phoneUid;
	/**
	 * This is the popup currently offering panel keys for binding; the select callback reads this
	 * field so that it can dismiss the popup.
	 */
	private SimpleListPop simpleListPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The DAOs and the list must exist before InitView, because InitView fills the list from
		// senceDao and builds the adapter around it.
		super.setContentView(R.layout.sceneset);
        senceDao= new SenceDao(SceneSet.this);
		senceModels = new ArrayList<SenceModel>();
		conditionModelDao = new ConditionModelDao(SceneSet.this);
	    
		// This registration is paired with unregisterReceiver in onDestroy, so the list keeps
		// refreshing while the activity is alive, even when it is not in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.send_addSence_information");
		receiver = new Myreceiver();
		registerReceiver(receiver, filter);
        BizUtils bizUtils = new BizUtils(SceneSet.this);
        this.currentUserName = bizUtils.getCurrentUserName();
        this.currentBoxCpuId =bizUtils.getCurrentBoxCpuId();
        this.phoneUid =bizUtils.getPhoneUid();
		// InitView must run before addListener, because the listeners are attached to the views
		// that InitView looks up.
		InitView();
		addListener();
		scenelist.setAdapter(mAdapter);
	}
   
	public  void InitView(){
		back=(ImageButton) this.findViewById(R.id.btn_back);
		TextView title=(TextView) this.findViewById(R.id.tv_title_text);
	    title.setText("情景设置");
	    this.scenelist = (ListView) this.findViewById(R.id.scenelist);
	    this.addscene = (Button) this.findViewById(R.id.addscene);

	    // The list is filled in place rather than replaced, so that senceModels and the adapter's
	    // mData stay one shared object.
	    this.senceModels.addAll(senceDao.queryForAll());
		mAdapter =	new MyCustomAdapter(senceModels);
		this.scenelist.setAdapter(mAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	public void addListener(){
	 this.back.setOnClickListener(new Click_backarrowLis());
	 this.addscene.setOnClickListener(new Click_backarrowLis());
	 scenelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 // The chosen scene's conditions are appended to the shared Const.conditions list
			 // before AddScene starts; the extras tell AddScene to open in modify mode for this
			 // scene name.
			 SceneSet.this.senceName = SceneSet.this.senceModels.get(position).getSenceName();
			 Const.conditions.addAll(conditionModelDao.queryForAllBySenceName(SceneSet.this.senceName));
			 Intent intent = new Intent(SceneSet.this,AddScene.class);
			 intent.putExtra("isClickCondition",true);
			 intent.putExtra("senceName",senceName);
			 intent.putExtra("Modify",true);
			 startActivity(intent);
		 }
	 });
		scenelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Scenes with trigger type 1 get a toast instead of the binding popup. Returning
				// true consumes the long press, so no item click fires after it.
				if(SceneSet.this.senceModels.get(position).getTriggerType()!=1) {
					showScenepop(SceneSet.this.senceModels.get(position).getSenceName(), position);
				}else{
					ToastUtil.ShowToastShort(SceneSet.this,"只有主动情景才可以绑定！");
				}
				return true;
			}
		});
	}

	/**
	 * The popup offers one entry per key on each device returned by queryByDeviceId("10"), four
	 * keys per device. A pick at index p therefore maps to device p / 4 and key p % 4. For
	 * example, with two devices, p = 5 gives the second device with key id "02". The ids 01, 02,
	 * 04 and 08 stand for keys 1 to 4.
	 */
	public void showScenepop(String senceNam,int pos){
		List<String> showList = new ArrayList<>();
		final List<SenceDisplayModel> senceDisplayModels = new ArrayList<>();
		DeviceDao deviceDao = new DeviceDao(this);
			/*   获取所有的情景面板设备 */
		List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("10");
		for(DeviceModel deviceModel:deviceModels) {
			for (int i = 0; i < 4; i++) {
				SenceDisplayModel senceDisplayModel = new SenceDisplayModel();
				senceDisplayModel.setModel(deviceModel);
				switch (i) {
					case 0:
						senceDisplayModel.setSubDeviceId("01");
						senceDisplayModel.setSubDeviceName("情景按钮1");
						break;
					case 1:
						senceDisplayModel.setSubDeviceId("02");
						senceDisplayModel.setSubDeviceName("情景按钮2");
						break;
					case 2:
						senceDisplayModel.setSubDeviceId("04");
						senceDisplayModel.setSubDeviceName("情景按钮3");
						break;
					case 3:
						senceDisplayModel.setSubDeviceId("08");
						senceDisplayModel.setSubDeviceName("情景按钮4");
						break;
				}
				senceDisplayModel.setSenceName(senceNam);
				senceDisplayModels.add(senceDisplayModel);
			}
		}
		for(SenceDisplayModel senceDisplayModel:senceDisplayModels){
			// The label is the room name when there is one, then the device name, two spaces and
			// the key label; with no room the label starts at the device name.
			showList.add(TextUtils.isEmpty(senceDisplayModel.getModel().getRoomName())?senceDisplayModel.getModel().getDeviceName()+"  "+senceDisplayModel.getSubDeviceName():senceDisplayModel.getModel().getRoomName()+senceDisplayModel.getModel().getDeviceName()+"  "+senceDisplayModel.getSubDeviceName());
		}

		simpleListPop = new SimpleListPop(SceneSet.this,new SimpleListPop.SelectPos(){
			@Override
			public void select(int pos, int from) {
				// pos indexes senceDisplayModels, in the same order as showList, while from is
				// used as the row index into senceModels. The code relies on from being the
				// long-pressed row that was passed to SimpleListPop.
				BizUtils bizUtils = new BizUtils(SceneSet.this);
				SenceDisplayModel senceDisplayModel = senceDisplayModels.get(pos);
				BindSenceDeviceModel bindSenceDeviceModel = new BindSenceDeviceModel();
				bindSenceDeviceModel.setBoxCpuId(senceDisplayModel.getModel().getBoxCpuId());
				bindSenceDeviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
				bindSenceDeviceModel.setUserName(bizUtils.getUserName());
				bindSenceDeviceModel.setType(71);
				bindSenceDeviceModel.setPhoneUid(bizUtils.getPhoneUid());
				BindSenceDeviceModel.SubClass subClass = new BindSenceDeviceModel.SubClass();
				subClass.setSceneName(senceDisplayModel.getSenceName());
				subClass.setDeviceId(senceDisplayModel.getModel().getDeviceId());
				subClass.setDeviceNumber(senceDisplayModel.getModel().getDeviceNumber());
				subClass.setWay(senceDisplayModel.getModel().getWay());
				subClass.setBoxCpuId(senceDisplayModel.getModel().getBoxCpuId());
				subClass.setSceneBindKey(senceDisplayModel.getSubDeviceId());
				bindSenceDeviceModel.setData(subClass);

				// These in-memory updates are soon overwritten, because senceModels is cleared and
				// reloaded from the database a few lines below.
				senceModels.get(from).setSenceBindKey(subClass.getSceneBindKey());
				senceModels.get(from).setBindDeviceId(subClass.getDeviceId());
				senceModels.get(from).setBindBoxCpuId(subClass.getBoxCpuId());
				senceModels.get(from).setBindDeviceNumber(subClass.getDeviceNumber());
				senceModels.get(from).setBindWay(subClass.getWay());
				// Any scene already bound to this exact panel key is unbound first, so that after
				// the save below the key belongs only to the scene that was just picked.
				deleteBindDeviceIfExist(subClass);
				SenceModel model = senceDao.queryBySenceName(senceDisplayModel.getSenceName());
                if(model!=null){
                	model.setBindBoxCpuId(subClass.getBoxCpuId());
                	model.setBindDeviceId(subClass.getDeviceId());
                	model.setBindDeviceNumber(subClass.getDeviceNumber());
                	model.setBindWay(subClass.getWay());
                	model.setSenceBindKey(subClass.getSceneBindKey());
					senceDao.add(model);
				}
				senceModels.clear();

				// Reloaded so the list shows the new binding and the cleared bindings written by
				// deleteBindDeviceIfExist.
				senceModels.addAll(senceDao.queryForAll());
				mAdapter.notifyDataSetChanged();
				// The bind request goes out only after the local database has been updated.
				Command.sendJSONString(bindSenceDeviceModel);
				simpleListPop.dismiss();
			}
		},showList,WindowManager.LayoutParams.WRAP_CONTENT,pos);
		simpleListPop.show(findViewById(R.id.rootview));
	}

	/**
	 * A scene counts as bound to the key only when all five binding fields match. TextUtils.equals
	 * treats two nulls as equal. Each match is cleared to empty strings and saved back through
	 * senceDao.add, which the code uses to store changes to existing rows.
	 */
	public void deleteBindDeviceIfExist(BindSenceDeviceModel.SubClass subClass){
		List<SenceModel> scmodels =senceDao.queryForAll();
		for(SenceModel scModel:scmodels){
			if(TextUtils.equals(scModel.getBindBoxCpuId(),subClass.getBoxCpuId())
					&&TextUtils.equals(scModel.getBindWay(),subClass.getWay())
					&&TextUtils.equals(scModel.getBindDeviceId(),subClass.getDeviceId())
					&&TextUtils.equals(scModel.getBindDeviceNumber(),subClass.getDeviceNumber())
					&&TextUtils.equals(scModel.getSenceBindKey(),subClass.getSceneBindKey())){
				scModel.setBindBoxCpuId("");
				scModel.setBindDeviceId("");
				scModel.setBindWay("");
				scModel.setBindDeviceNumber("");
				scModel.setSenceBindKey("");
				senceDao.add(scModel);
			}
		}

	}
	
	class Myreceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			 String action = intent.getAction();
			if("com.galdefen.send_addSence_information".equals(action)){
				senceModels.clear();
				senceModels.addAll(senceDao.queryForAll());
				// senceModels is the same object that the adapter already holds, so refresh here
				// mostly triggers a redraw.
				mAdapter.refresh(senceModels);
			}
			
		}
		
	}
	
	class Click_backarrowLis implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The back button and the add button share this listener, which tells them apart by
			// view id. Adding a scene sets Const.click to -1 and opens AddScene in non-modify mode
			// with an empty name.
			switch (v.getId()) {
			case R.id.btn_back:
				SceneSet.this.finish();
				break;
			case R.id.addscene:
				Const.click=-1;
				Intent intent = new Intent(SceneSet.this,AddScene.class);				  
				intent.putExtra("Modify",false);
				intent.putExtra("senceName", "");
				startActivity(intent);
			    break;
			default:
				break;
			}
		}
	}
	
	/* class   ViewHolder     */
	public static class ViewHolder {
		public ImageView deletescene;
		public TextView  scene_name;
		public ImageView icon;
		public TextView bindDevice;
	}
	
	private class MyCustomAdapter extends BaseAdapter {
		
		private List<SenceModel> mData = null;
		private AssetManager assetManager = null;
		ConfirmDialog confirmDialog = null;
		private  LayoutInflater mInflater;
		private final DeviceDao deviceDao;

		public MyCustomAdapter(List<SenceModel> list) {
			assetManager = SceneSet.this.getAssets();
			mData = list;
			confirmDialog = new ConfirmDialog(SceneSet.this);
			confirmDialog.setMessage("确定要删除吗？");
			mInflater = (LayoutInflater) SceneSet.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			deviceDao = new DeviceDao(SceneSet.this);
		}

		public void  refresh(List<SenceModel> list){
			mData = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {			
			return mData.size();
		}

		@Override
		public Object getItem(int position) {		 
			// This returns the position, not the SenceModel; callers wanting the scene must index
			// mData themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {			 
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
			
				convertView = mInflater.inflate(R.layout.sceneitem, null);
				holder = new ViewHolder();
				holder.deletescene = (ImageView) convertView.findViewById(R.id.delete_scene);
				holder.scene_name = (TextView) convertView.findViewById(R.id.scene_name);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.bindDevice = (TextView) convertView.findViewById(R.id.binddevice);
				convertView.setTag(holder);
			} else {				 
				holder = (ViewHolder) convertView.getTag();
			}
			DeviceModel model;
			// With no bound box CPU id, the panel device is looked up by device id "10" and the
			// bound number alone. Otherwise it is looked up by bound device id, number, box CPU id
			// and way. When no device is found, the binding text is cleared.
			if(TextUtils.isEmpty(mData.get(position).getBindBoxCpuId())){
				 model = deviceDao.queryByIdAndNumber("10", mData.get(position).getBindDeviceNumber());
			}else{
				 model = deviceDao.queryByIdAndNumberAndBoxCpuId(mData.get(position).getBindDeviceId(), mData.get(position).getBindDeviceNumber(),mData.get(position).getBindBoxCpuId(),mData.get(position).getBindWay());
			}
			if(model!=null) {
				// Key ids 01, 02 and 04 get labels 1 to 3, and any other key value falls through
				// to label 4.
				if(mData.get(position).getSenceBindKey().equals("01")){
					holder.bindDevice.setText(model.getDeviceName()+"按钮1");
				}else if((mData.get(position).getSenceBindKey().equals("02"))){
					holder.bindDevice.setText(model.getDeviceName()+"按钮2");
				}else if((mData.get(position).getSenceBindKey().equals("04"))){
					holder.bindDevice.setText(model.getDeviceName()+"按钮3");
				}else{
					holder.bindDevice.setText(model.getDeviceName()+"按钮4");
				}
			}else{
				holder.bindDevice.setText("");
			}
			holder.scene_name.setText(mData.get(position).getSenceName());
			final InputStream[] im = new InputStream[1];
			try {
				// The scene icon is an asset path; if opening it fails, the stream stays null and
				// no close is attempted.
				im[0] = assetManager.open(mData.get(position).getSenceIcon());
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(im[0]);
			if (im[0] != null) {
				try {
					im[0].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			holder.icon.setImageBitmap(bitmap);
			holder.deletescene.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is shared by all rows, so its buttons are set again on every
					// delete tap. That binds the confirm action to the position captured when this
					// row was drawn.
					confirmDialog.setRightButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								confirmDialog.dismiss();
								SceneBean sceneBean = new SceneBean();
								sceneBean.setSceneName((mData.get(position).getSenceName()));
								sceneBean.setCurrentBoxCpuId(currentBoxCpuId);
								sceneBean.setUserName(currentUserName);
								sceneBean.setType(32);
								sceneBean.setPhoneUid(phoneUid);
								// The delete command is sent before the local conditions and scene
								// row are removed. Removing from mData also removes the row from
								// senceModels, which keeps the long-click indexes aligned.
								Command.sendJSONString(sceneBean);

								conditionModelDao.deleteBySenceName(mData.get(position).getSenceName());

								SenceModel sence = senceDao.queryBySenceName(mData.get(position).getSenceName());
								senceDao.delete(sence);
								mData.remove(position);
								notifyDataSetChanged();
							}
					});
					confirmDialog.setLeftButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
				}
			});
			return convertView;
		}
     }	
}
