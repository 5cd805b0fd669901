/*
 * Entry screen for camera settings that sends the add and register actions to one of two camera
 * backends, picked by a type stored in SharePrefenceUtils. Type 0 opens the EZ SDK login page,
 * type 1 opens CammraRegister or CammeraListActivity, and any other value shows SimpleListPop so
 * the user chooses. The choice arrives in select, which stores the type and then routes by
 * currentState, set by whichever button was pressed last. openYinShi opens the EZ login, and
 * select repeats the same steps inline.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.yinshi.EzvizApplication;

public class MonitorActivity extends Activity implements
		View.OnClickListener, SimpleListPop.SelectPos {

	private ImageView iv_back;
	private TextView tv_add, tv_register;
	private TextView tv_title;
	private List<String> list;
	private SimpleListPop simpleListPop;
	
	
	/**
	 * Values for currentState, which tell select whether to open registration or the camera list
	 * for backend 1.
	 */
	public static final int myCamera=1;
	public static final int registCamera=2;
	/**
	 * Starts at 0; select treats any value other than registCamera as the add action.
	 */
	private int currentState = 0;
	
	public static final int from_login=1;
	public static final int from_register=2;

	private Context context;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.monitor_main1);
		context = this;
		initView();
		addListener();
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title_text);
		tv_title.setText("监控设置");
		tv_add = (TextView) findViewById(R.id.addCammra);
		tv_register = (TextView) findViewById(R.id.register);
		list = new ArrayList<>();
		// Order matters: select maps index 0 to camera type 0 and every other index to type 1.
		list.add("萤石");
		list.add("安眼");
		initPop();
	}

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		if (resid == R.id.btn_back) {
			finish();
		} else if (resid == R.id.register) {
			currentState = registCamera;
			int type = SharePrefenceUtils.getCameraType(this);
			if (type == 0) {
				//萤石
				openYinShi();
			} else if (type == 1) {
				//安眼
				simpleListPop.setFrom(2);
				// Backend 1 registration opens CammraRegister directly, without showing the
				// picker.
				Intent intent = new Intent(context, CammraRegister.class);
				startActivity(intent);
			} else {
				// Reached when no type is stored yet or the stored value is neither 0 nor 1.
				simpleListPop.showAtLocation((View) findViewById(R.id.mo_root), Gravity.CENTER, 0, 0);
			}
		} else if (resid == R.id.addCammra) {
			currentState = myCamera;
			int type = SharePrefenceUtils.getCameraType(this);
			if (type == 0) {
				//萤石
				openYinShi();
			} else if (type == 1) {
				//安眼
				Intent ints = new Intent(getApplicationContext(), CammeraListActivity.class);
				ints.putExtra("entry", 1);
				startActivity(ints);
			} else {
				simpleListPop.showAtLocation((View) findViewById(R.id.mo_root), Gravity.CENTER, 0, 0);
			}
		}
	}

	public void openYinShi() {
		// With the global SDK the area list is fetched on a worker thread and the failure toast is
		// posted back through runOnUiThread; otherwise the login page opens directly.
		if (EZGlobalSDK.class.isInstance(EzvizApplication.getOpenSDK())) {
			new Thread(new Runnable() {
				public void run() {
					try {
						List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();

						if (list != null) {
							LogUtil.debugLog("application", "list count: "+ list.size());
							// The first area is always used; an empty non-null list throws
							// IndexOutOfBoundsException, which the BaseException catch does not
							// handle.
							EZAreaInfo ezAreaInfo = list.get(0);
							EZGlobalSDK.getInstance().openLoginPage(ezAreaInfo.getId());
						}
					} catch (BaseException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.ShowToastShort(context, "登录失败");
							}
						});
					}
				}
			}).start();
		} else {
			EZOpenSDK.getInstance().openLoginPage();
		}
	}

	public void initPop() {
		// Built once and reused on later calls.
		if (simpleListPop == null) {
			// This activity is passed as the SelectPos listener, so the user's pick comes back
			// through select.
			simpleListPop = new SimpleListPop(this, this, list, WindowManager.LayoutParams.WRAP_CONTENT, 1);
		}
	}

	@Override
	public void select(int pos, int from) {
		// Position 0 stores type 0 and opens the EZ login; any other position stores type 1.
		if (pos == 0) {
			SharePrefenceUtils.setCameraType(this, 0);
			if (EZGlobalSDK.class.isInstance(EzvizApplication.getOpenSDK())) {
				new Thread(new Runnable() {
					public void run() {
						try {
							List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
							if (list != null) {
								LogUtil.debugLog("application", "list count: " + list.size());
								EZAreaInfo ezAreaInfo = list.get(0);
								EZGlobalSDK.getInstance().openLoginPage(ezAreaInfo.getId());
							}
						} catch (BaseException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.ShowToastShort(context, "登录失败");
								}
							});
						}
					}
				}).start();
			} else {
				EZOpenSDK.getInstance().openLoginPage();
			}

		} else {
			SharePrefenceUtils.setCameraType(this, 1);
			// currentState, set by the button that opened the picker, decides whether registration
			// or the camera list opens.
			if (currentState == registCamera) {
				simpleListPop.setFrom(2);
				Intent intent = new Intent(context, CammraRegister.class);
				startActivity(intent);
			} else {
				Intent ints = new Intent(getApplicationContext(), CammeraListActivity.class);
				ints.putExtra("entry", 1);
				startActivity(ints);
			}

		}
	}



}
