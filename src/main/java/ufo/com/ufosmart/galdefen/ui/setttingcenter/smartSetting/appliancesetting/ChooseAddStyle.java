/*
 * Offers three ways to add the chosen brand's appliance, one per list row: code-library search,
 * model matching and manual learning. onCreate reads the brand, brand id, type and type name sent
 * by ApplianceBrandActivity. The tapped row's position then picks CodeSearchActivity,
 * ModelMatchActivity or StudyByUser, and all four values are forwarded under the same keys.
 * Choosing a row also sets Const.isStudyFlag_control, which is true only for manual learning. The
 * activity sits in Const.applianceActivityList while it exists.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;

public class ChooseAddStyle extends Activity {
	private MyAdapter adapter;
	private ListView listView;
	/**
	 * Read from the "appliace_Brand" extra, the key spelling every screen here uses.
	 */
	private String modelName;
	private ImageButton btn_back;
	private StyleTemp styleTemp;
	private List<StyleTemp> styleTemps;
	private int applianceType;
	private String appName;
	private int brandId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_add_style);
		Const.applianceActivityList.add(this);

		applianceType = getIntent().getIntExtra("appliance_Type", -1);
		modelName = getIntent().getStringExtra("appliace_Brand");
		appName = getIntent().getStringExtra("app_Name_Type");
		// -1 when the extra is missing, and forwarded as is.
		brandId = getIntent().getIntExtra("appliance_brandId", -1);
		// initData must run before initView, because the adapter set there reads styleTemps
		// directly.
		initData();
		initView();
		addListener();
	}

	private void addListener() {
		btn_back.setOnClickListener(new MyClickListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Positions follow the row order built in initData. Reordering those rows without
				// changing these cases opens the wrong screen.
				switch (position) {
				case 0:
					Intent intent = new Intent(ChooseAddStyle.this,
							CodeSearchActivity.class);
					intent.putExtra("appliace_Brand", modelName);
					intent.putExtra("appliance_Type", applianceType);
					intent.putExtra("app_Name_Type", appName);
					intent.putExtra("appliance_brandId", brandId);
					startActivity(intent);
					// Cleared for search and model matching and set only in case 2, so it records
					// which path was last chosen here.
					Const.isStudyFlag_control=false;
					break;

				case 1:
					Intent Modelintent = new Intent(ChooseAddStyle.this,
							ModelMatchActivity.class);
					Modelintent.putExtra("appliace_Brand", modelName);
					Modelintent.putExtra("appliance_Type", applianceType);
					Modelintent.putExtra("app_Name_Type", appName);
					Modelintent.putExtra("appliance_brandId", brandId);
					startActivity(Modelintent);
					Const.isStudyFlag_control=false;
					break;
				case 2:
					Intent studyintent = new Intent(ChooseAddStyle.this,
							StudyByUser.class);
					studyintent.putExtra("appliace_Brand", modelName);
					studyintent.putExtra("appliance_Type", applianceType);
					studyintent.putExtra("appliance_brandId", brandId);
					studyintent.putExtra("app_Name_Type", appName);

					startActivity(studyintent);
					Const.isStudyFlag_control=true;
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.add_style_listView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
	}

	protected void onDestroy() {
		super.onDestroy();
		Const.applianceActivityList.remove(this);
	}

	/**
	 * Rows are added in the order the click switch expects: search 0, model matching 1, manual
	 * learning 2. The styleTemp field is reused as scratch for each row.
	 */
	private void initData() {
		styleTemps = new ArrayList<ChooseAddStyle.StyleTemp>();
		styleTemp = new StyleTemp();
		styleTemp.setLogoId(R.drawable.code_search_appliance);
		styleTemp.setName("码库搜索");
		styleTemps.add(styleTemp);

		styleTemp = new StyleTemp();
		styleTemp.setLogoId(R.drawable.style_match_appliance);
		styleTemp.setName("型号匹配");
		styleTemps.add(styleTemp);

		styleTemp = new StyleTemp();
		styleTemp.setLogoId(R.drawable.study_byhand_appliance);
		styleTemp.setName("手动学习");
		styleTemps.add(styleTemp);

	}

	public class StyleTemp {
		private int logoId;
		private String name;

		public int getLogoId() {
			return logoId;
		}

		public void setLogoId(int logoId) {
			this.logoId = logoId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	class MyAdapter extends BaseAdapter {

		public int getCount() {
			return styleTemps.size();
		}

		public Object getItem(int position) {
			return styleTemps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its Holder tag and rebinds the icon and label on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(ChooseAddStyle.this).inflate(
						R.layout.choose_add_style_item, null);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.add_style_logo);
				holder.name = (TextView) convertView
						.findViewById(R.id.add_style_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.logo.setImageResource(styleTemps.get(position).getLogoId());
			holder.name.setText(styleTemps.get(position).getName());
			return convertView;
		}

		class Holder {
			private ImageView logo;
			private TextView name;
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				ChooseAddStyle.this.finish();
				break;

			default:
				break;
			}
		}
	}
}
