/*
 * Splash screen that starts the background service, registers with the push SDK and copies the
 * built-in database. After 1200 ms it routes to login or to pattern-password entry, depending on
 * whether a user name is stored.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.service.GTInService;
import ufo.com.ufosmart.galdefen.service.GTService;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.DataBaseManager;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

public class LaunchActivity extends Activity {
	private BizUtils bizUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		bizUtils = new BizUtils(this);
		Intent intent = new Intent(this, MyService.class);
		startService(intent);
		Const.service = intent;
		MyApplicatin.service = intent;
		PushManager.getInstance().initialize(getApplicationContext(), GTService.class);
		PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTInService.class);
		Tag tag = new Tag();
		tag.setName("ANDROID");
		Tag[] tags = new Tag[]{tag};
		// The current time in milliseconds, as a string, is passed as the tag request's third
		// argument.
		int tagResult = PushManager.getInstance().setTag(getApplicationContext(), tags, System.currentTimeMillis()+"");
		// The switch has only a default branch, so everything below runs whatever value setTag
		// returns.
		switch (tagResult) {
		default:
			String user = bizUtils.getCurrentUserName();
			// The push alias is bound to the stored user name, which may be empty when nobody has
			// logged in yet.
			PushManager.getInstance().bindAlias(getApplicationContext(), user);
			DataBaseManager dataBaseManager = new DataBaseManager(LaunchActivity.this);	
			dataBaseManager.copy();//将内置数据库写入本地
			new Handler().postDelayed(new Runnable() {
	        	public void run() {	
	        		// An empty stored user name means no login yet; LoginActivity gets TYPE_LAUNCH
	        		// so it takes its normal success path rather than the forced one.
	        		if(TextUtils.isEmpty(bizUtils.getCurrentUserName())){//跳转到登录界面
		        		Intent mainIntent = new Intent(LaunchActivity.this, LoginActivity.class);
		        		mainIntent.putExtra(LoginActivity.TYPE_STRING, LoginActivity.TYPE_LAUNCH);
		        		LaunchActivity.this.startActivity(mainIntent);
	        		}else {//跳转到图标密码设置界面
	        			Intent intent = new Intent(LaunchActivity.this, SetPasswordActivity03.class);
	        			intent.putExtra("isSetIconPsw", "4");
	        			LaunchActivity.this.startActivity(intent);
					}
	        		// Finishing takes the splash off the back stack, so pressing back from the
	        		// next screen does not return here.
	        		LaunchActivity.this.finish();
                }
            }, 1200);//Splash消失，直接进去
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplicatin.list_act.remove(this);
	}
}
