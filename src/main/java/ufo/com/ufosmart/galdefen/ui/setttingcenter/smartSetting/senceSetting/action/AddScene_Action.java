/*
 * Hosts the add-action screen: a TabView with five icon tabs, each swapping a device-specific
 * fragment into lin_addSence. Each tab's fragment is created on first use and kept in a field, so
 * returning to a tab reuses the same instance. onCreate sets the layout, builds the tabs, reads
 * the "senceActionType" extra to choose the starting tab, and then wires the back arrow, which
 * finishes the activity.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.view.TabView;

public class AddScene_Action extends FragmentActivity {

	private TabView tabView;
	private ImageView back_arrow;
	private AddScene_Action addScene_Action_instance;
	private FragmentTransaction transaction;
	public ListFragment scene_Action_Curtain_Fragment;
	public Fragment scene_Action_Light_Fragment;
	public Fragment scene_Action_Tv_Fragment;
	public ListFragment scene_Action_Socket_Fragment;
	private Fragment addAction_light_list;
	private FragmentManager fragmentManeger;
	public Fragment scene_Action_Camera_Fragment;
	public Fragment sence_action_lock_fragment;
	private ImageView image_light;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addscene_action);
		
		Toast.makeText(this, "请添加设备的执行动作", Toast.LENGTH_LONG).show();
		
		// Kept so that the back listener can call finish on this activity.
		addScene_Action_instance = this;
		initView();
		getView();
		addListener();
	}

	public void initView() {
		tabView = (TabView) findViewById(R.id.tabView_sence);

		// Supplies each tab's icon view by position; positions 0 to 4 match the order of the tabs
		// added below, and any other position returns the image view with no image set.
		tabView.setGetView(new TabView.GetView() {
			public View getView(int position) {
				ImageView  view = null;
				LayoutInflater inflater=LayoutInflater.from(AddScene_Action.this);
				view = (ImageView) inflater.inflate(R.layout.sence_action_item, null);
				
				switch (position) {
				case 0:
					view.setImageResource(R.drawable.action_light_selector);
					break;
				case 1:
					view.setImageResource(R.drawable.action_socket_selector);
					break;
				case 2:
					view.setImageResource(R.drawable.action_tv_selector);
					break;
				case 3:
					view.setImageResource(R.drawable.action_lock_selector);
					break;
				case 4:
					view.setImageResource(R.drawable.action_cutain_selector);
					break;
				}
				return view;
			}
		});
		
		List<TabView.Tab> tabs=new ArrayList<TabView.Tab>();
		tabs.add(new TabView.Tab("", R.drawable.action_light_selector));
		tabs.add(new TabView.Tab("", R.drawable.action_socket_selector));
		tabs.add(new TabView.Tab("", R.drawable.action_tv_selector));
		tabs.add(new TabView.Tab("", R.drawable.action_lock_selector));
		tabs.add(new TabView.Tab("", R.drawable.action_cutain_selector));
		tabView.addTabs(tabs);

		// Tab indexes map to the light, socket, TV, lock and curtain fragments, in the order the
		// tabs were added.
		tabView.setTabChangeListener(new TabView.TabChangeListener() {

			
			public void change(int index) {

				switch (index) {
				case 0:
					
					if(null == scene_Action_Light_Fragment) {
						scene_Action_Light_Fragment = new AddAction_LightFragment();
						}
					changeFragment(scene_Action_Light_Fragment);
					break;
				case 1:
					if (null == scene_Action_Socket_Fragment) {
						scene_Action_Socket_Fragment = new Scene_Action_Socket_Fragment();
					}
					changeFragment(scene_Action_Socket_Fragment);
					break;
				case 2:
					if (null == scene_Action_Tv_Fragment) {
						scene_Action_Tv_Fragment = new Scene_Action_Tv_Fragment();
					}
					changeFragment(scene_Action_Tv_Fragment);
					break;

				case 3:
					if(null==sence_action_lock_fragment){
						sence_action_lock_fragment=new Scene_Action_lockt_Fragment();
					}
					changeFragment(sence_action_lock_fragment);
					break;
				case 4:
					if (null == scene_Action_Curtain_Fragment) {
						scene_Action_Curtain_Fragment = new Scene_Action_Curtain_Fragment();
					}
					changeFragment(scene_Action_Curtain_Fragment);
					break;
				}
			}
		});

		// Tab 0 is the default; getView may select another tab afterwards, based on the launch
		// extra.
		tabView.setCurrentTabIndex(0);

		/* 获取Fragment管理器 */
		fragmentManeger = getSupportFragmentManager();
		transaction = fragmentManeger.beginTransaction();
	}

	public void getView() {
		back_arrow = (ImageView) findViewById(R.id.btn_back);
		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.add_action_title);
		// The value is -1 when the extra is missing, which falls to default and leaves tab 0
		// selected. Types 1, 3, 4 and 5 map to tabs 0 to 3, and type 2 maps to tab 4.
		int flag=getIntent().getIntExtra("senceActionType", -1);
		
		switch(flag){
		case 1:
			tabView.setCurrentTabIndex(0);
			break;
		case 3:
			tabView.setCurrentTabIndex(1);
			break;
		case 4:
			tabView.setCurrentTabIndex(2);
			break;
		case 5:
			tabView.setCurrentTabIndex(3);
			break;
		// Type 2 selects the curtain tab and shows the curtain fragment.
		case 2:
			tabView.setCurrentTabIndex(4);
			if(null == scene_Action_Curtain_Fragment) {
				scene_Action_Curtain_Fragment = new Scene_Action_Curtain_Fragment();
				}
			changeFragment(scene_Action_Curtain_Fragment);
			break;
			default:
				break;
		}
	}

	public void changeFragment(Fragment fragment) {
		/* 获取Fragment管理器 */
		FragmentManager fragmentManeger = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManeger.beginTransaction();
		transaction.replace(R.id.lin_addSence, fragment);
		// commitAllowingStateLoss lets the swap go ahead even after the activity state is saved,
		// where commit would throw; in that case the swap can be lost when the state is restored.
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 添加监听
	 */
	public void addListener() {
		back_arrow.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View v) {
				addScene_Action_instance.finish();
			}
		});

		
	}
}
