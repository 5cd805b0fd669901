/*
 * Shows the brand list for the appliance kind picked on the previous screen and passes the chosen
 * brand on. onCreate registers MyReceiver, sends a type-49 request through
 * Command.sendMessageToBox and builds the list. The reply arrives as a broadcast carrying JSON.
 * MyReceiver parses it into BrandEntity objects, gives each a sort letter, sorts them with
 * PinyinComparator and posts handler message 1 to refresh SingleAdapter. The search box narrows
 * the list through filterData, and the side bar jumps to the first brand of a letter. Tapping a
 * brand opens ChooseAddStyle. The activity sits in Const.applianceActivityList from onCreate until
 * onDestroy.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.BrandEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class ApplianceBrandActivity extends Activity {

	private SideBar sideBar;
	private TextView dialog;
	private SingleAdapter adapter;
	private ClearEditText mCliearEditText;
	/**
	 * Full list filled by MyReceiver. The adapter starts on this same list object, and filterData
	 * may later hand it a filtered copy instead.
	 */
	private List<BrandEntity> brands;
	private BizUtils bizUtils;
	private MyReceiver receiver;
	private String appName;
	private int applianceType;
	private ListView brandListView;
	private ImageButton back;
	private CharacterParser characterParser;
	private PinyinComparator comparator;
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Const.applianceActivityList.add(this);
		setContentView(R.layout.appliance_brand);
		// Both values come from ChooseApplianceType, and the type is -1 when the extra is missing.
		// They are passed on unchanged by startActivity(String, int).
		applianceType = getIntent().getIntExtra("appliance_Type", -1);
		appName = getIntent().getStringExtra("app_Name_Type");
		bizUtils = new BizUtils(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.get_appliance_brandlist");
		receiver = new MyReceiver();
		// The receiver is registered before the request below is sent and stays registered until
		// onDestroy.
		registerReceiver(receiver, filter);

		// request type 49: brand list for the chosen appliance type
		GetBrandList basic = new GetBrandList();
		basic.setType(49);
		basic.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
		basic.setUserName(bizUtils.getCurrentUserName());
		basic.setMachineTypeId(applianceType);
		Command.sendMessageToBox(basic);
		
		brands = new ArrayList<BrandEntity>();
		characterParser = CharacterParser.getInstance();
		comparator = new PinyinComparator();

		// Only what 1 is acted on: it redraws the list after MyReceiver has appended and sorted
		// new brands.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};

		initView();
		addListener();
	}

	private void addListener() {
		back.setOnClickListener(new MyClickListner());

		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the list the adapter is showing right now, which may be a filtered
				// list rather than brands.
				int brandId = adapter.getList().get(arg2).getBrandId();
				startActivity(adapter.getList().get(arg2).getBrandCh(), brandId);
			}
		});
	}

	/**
	 * Overload beside Activity.startActivity(Intent). It forwards the brand name and id plus the
	 * type and name read in onCreate, under the extra keys that ChooseAddStyle reads.
	 */
	public void startActivity(String ModelName, int brandId) {
		Intent intent = new Intent(ApplianceBrandActivity.this,
				ChooseAddStyle.class);
		intent.putExtra("appliace_Brand", ModelName);
		intent.putExtra("appliance_Type", applianceType);
		intent.putExtra("app_Name_Type", appName);
		intent.putExtra("appliance_brandId", brandId);
		startActivity(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		Const.applianceActivityList.remove(this);
	}

	private void initView() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		back = (ImageButton) findViewById(R.id.btn_back);
		brandListView = (ListView) findViewById(R.id.listView);
		mCliearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mCliearEditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						filterData(s.toString());

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The first char of the touched letter is used as the section code, e.g. "B" gives
				// 66. A result of -1 means no brand has that sort letter, so the list does not
				// move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandListView.setSelection(position);
				}
			}
		});

		adapter = new SingleAdapter(brands);
		brandListView.setAdapter(adapter);

	}

	/**
	 * Keeps a brand if its brandCh contains the text or its getSelling result starts with it.
	 * Matching is case-sensitive. Empty text restores the full brands list, which is then sorted
	 * in place. Either result is sorted before the adapter receives it.
	 */
	private void filterData(String filterStr) {
		List<BrandEntity> filterDateList = new ArrayList<BrandEntity>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = brands;
		} else {
			filterDateList.clear();
			for (BrandEntity sortModel : brands) {
				String name = sortModel.getBrandCh();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, comparator);
		adapter.updateListView(filterDateList);
	}

	class GetBrandList extends Basic {
		/**
		 * Sent to the box as the machine type of the request and taken from applianceType.
		 */
		int machineTypeId;

		public int getMachineTypeId() {
			return machineTypeId;
		}

		public void setMachineTypeId(int machineTypeId) {
			this.machineTypeId = machineTypeId;
		}

	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (("com.galdefen.get_appliance_brandlist").equals(action)) {
				// The "Brand" extra must be a JSON object with a "brandList" array. getIntValue
				// yields 0 for a missing brandId.
				String msg = intent.getStringExtra("Brand");
				JSONArray brandArr = JSON.parseObject(msg)
						.getJSONArray("brandList");
				for (int i = 0; i < brandArr.size(); i++) {
					JSONObject obj = brandArr.getJSONObject(i);
					BrandEntity appEntity = new BrandEntity();
					appEntity.setBrandCh(obj.getString("brandCh"));
					appEntity.setBrandEn(obj.getString("brandEn"));
					appEntity.setBrandId(obj.getIntValue("brandId"));
					appEntity.setNote(obj.getString("note"));
					// The sort letter is the first character of the getSelling result,
					// upper-cased. Anything outside A-Z becomes "#", so such brands group under
					// "#" in headers and side bar.
					String sortString = characterParser
							.getSelling(obj.getString("brandCh")).substring(0,
									1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						appEntity.setSortLetters(sortString.toUpperCase());
					} else {
						appEntity.setSortLetters("#");
					}
					brands.add(appEntity);
				}

				// Each broadcast appends to the brands already held, so the whole list is
				// re-sorted before the refresh is posted.
				Collections.sort(brands, comparator);
				handler.sendEmptyMessage(1);
			}
		}
	}

	private class SingleAdapter extends BaseAdapter implements SectionIndexer {

		private List<BrandEntity> mEntitys;

		public SingleAdapter(List<BrandEntity> entitys) {
			mEntitys = entitys;
		}

		@Override
		public int getCount() {
			return mEntitys.size();
		}

		public List<BrandEntity> getList() {
			return mEntitys;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void updateListView(List<BrandEntity> list) {
			mEntitys = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BrandEntity mContent = mEntitys.get(position);
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ApplianceBrandActivity.this)
						.inflate(R.layout.item_single_layout, null);
				viewHolder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				viewHolder.tvTitile = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			int section = getSectionForPosition(position);

			// show the letter header only on the first item of its section
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}

			viewHolder.tvTitile.setText(this.mEntitys.get(position)
					.getBrandCh());

			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getSectionForPosition(int position) {
			// The section is the char code of the sort letter, e.g. 'C' gives 67.
			// getPositionForSection compares against the same code.
			return mEntitys.get(position).getSortLetters().charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan that returns the first index with the letter. Since the list is sorted,
			// equal letters sit together, and getView shows one header per letter. For example,
			// with Aux, Bosch and Braun, position 2 maps to section 66, whose first position is 1,
			// so no header is shown.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mEntitys.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * Applies the same A-Z-or-"#" rule as MyReceiver, but to the trimmed string itself.
		 */
		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitile;
	}

	class MyClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				ApplianceBrandActivity.this.finish();
				break;

			default:
				break;
			}
		}
	}

}
