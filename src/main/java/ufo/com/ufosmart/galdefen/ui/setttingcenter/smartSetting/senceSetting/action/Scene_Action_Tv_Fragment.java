/*
 * Lists every appliance from the appliance table for a scene action. Each row shows the
 * appliance's box name in front of its appliance name, plus an icon for its type. onStart rebuilds
 * the DAO, reloads the list, binds a new adapter and attaches the listeners each time the fragment
 * starts. Tapping a row replaces the lin_addSence container with an ApplianceButtonListFra and
 * passes it the appliance name as "appName". Tapping the add row opens AddAppliance.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class Scene_Action_Tv_Fragment extends Fragment {

	private ListView lv;
	private List<ApplianceModel> appList;
	private ApplianceModelDao appModelDao;
	private FragmentManager fragmentManeger;
	private LinearLayout ll_addappliance;
	
	private void addListener() {//添加监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApplianceButtonListFra buttonListFra = new ApplianceButtonListFra();
				FragmentTransaction fragmentTransaction = fragmentManeger.beginTransaction();
				Bundle bundle = new Bundle();
				// position indexes appList directly; this matches the rows because the adapter was
				// built on this same list reference.
				bundle.putString("appName", appList.get(position).getApplianceName());
				buttonListFra.setArguments(bundle);
				fragmentTransaction.replace(R.id.lin_addSence, buttonListFra);
				// commitAllowingStateLoss lets the replace run even after the activity has saved
				// its state; the cost is that the change may not survive a restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		});
		
	}

	private void initData() {//初始化数据
		// The adapter from an earlier onStart holds this same list, so clearing it also empties
		// that adapter's data before the fresh query result replaces the field.
		if(appList != null){
			appList.clear();
		}
		appList = appModelDao.queryForAll();
	}

	public void get_view() {
		// The list view is looked up through the activity, while the add row is looked up through
		// this fragment's view, so listview_tv must be reachable from the activity's hierarchy.
		lv = (ListView) getActivity().findViewById(R.id.listview_tv);
		// The adapter wraps whatever appList holds now, so initData must have run first.
		MyCustomAdapter adapter = new MyCustomAdapter(this.appList);
		lv.setAdapter(adapter);
		
		ll_addappliance = (LinearLayout) getView().findViewById(R.id.ll_addappliance);
		ll_addappliance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddAppliance.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scene_tv_fragment, container, false);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// 初始化
		fragmentManeger = getActivity().getSupportFragmentManager();
		appModelDao = new ApplianceModelDao(getActivity());
		initData();
		get_view();
		addListener();

	}
public static class ViewHolder {
		
		public ImageView tv_select;
		public TextView tv_name;
	
	}
	private class MyCustomAdapter extends BaseAdapter{

		private List<ApplianceModel> mData;
		BoxDao boxDao;
		
		/**
		 * The raw List is stored without a type check; it is then read as ApplianceModel items.
		 */
		public MyCustomAdapter(List list) {
			mData = list;
			this.boxDao = new BoxDao(getActivity());
		}
		
		
		@Override
		public int getCount() {
			return mData.size();
		}

		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		
		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.scene_tv_fragment_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.appName);	
				viewHolder.tv_select = (ImageView) convertView.findViewById(R.id.appLogo);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// boxName stays empty when there is no CPU id or no box matches it. In that case the
			// row shows only the appliance name; box "Hall" with appliance "TV" shows "HallTV".
			String boxCpuId = mData.get(position).getBoxCpuId();
			String boxName = "";
			if(!TextUtils.isEmpty(boxCpuId)){
				// This database lookup runs every time a row is bound, including when a row is
				// scrolled back into view.
				BoxModel boxModel = boxDao.queryByCpuId(boxCpuId);
				if(boxModel != null){
					boxName = boxModel.getBoxName();
				}
			}
			String boxName_temp = boxName;
			
			viewHolder.tv_name.setText(boxName_temp + mData.get(position).getApplianceName());
			
			// BizUtils maps the appliance type id to the drawable shown as the row icon.
			viewHolder.tv_select.setImageResource(BizUtils.getApplianceLogo(mData.get(position).getApplianceTypeId()));
			
			return convertView;
		}
		
	}
}
