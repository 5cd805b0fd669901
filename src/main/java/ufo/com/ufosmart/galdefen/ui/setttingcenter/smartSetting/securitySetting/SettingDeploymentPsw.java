/*
 * Asks for the disarm password and checks it against the "password" entry of the "LoginPsw" shared
 * preferences. On a match it sends a type-28 command with systemAlarmFlag false, plus the current
 * user, box id and phone id, through Command.sendJSONString. It then returns RESULT_OK with extra
 * cancelDe="0" and closes. On a mismatch it posts a message to its Handler, which shows a toast.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class SettingDeploymentPsw extends Activity {
	private Button cancel;
	private Button ok;
	private String currentBoxCpuId;
	private String phoneUid;
	private EditText et_psw;
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_room_step);
		// initView must run first because the click listeners read the views and ids it fills in.
		initView();
		addListener();
	}

	private void addListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {   	//判断密码是否正确
				String str_psw = et_psw.getText().toString().trim();
				SharedPreferences sharedPreferences  = getSharedPreferences("LoginPsw", Context.MODE_PRIVATE);
				// Gives null when no password has been saved, so any input then fails the equals
				// check below.
				String psw = sharedPreferences.getString("password", null);
				// Empty input after trimming is rejected even if the stored password were empty.
				if ("".equals(str_psw)||str_psw==null||!str_psw.equals(psw)) {
					// Message 1 is the only case the handler acts on, and it shows the
					// wrong-password toast.
					handler.sendEmptyMessage(1);
					return;
				}
				Temp temp = new Temp();
				temp.setType(28);
				temp.setSystemAlarmFlag(false);
				temp.setUserName(userName);
				temp.setCurrentBoxCpuId(currentBoxCpuId);
				// The same box id fills both the current-box and box fields of the command.
				temp.setBoxCpuId(currentBoxCpuId);
				temp.setPhoneUid(phoneUid);
				Command.sendJSONString(temp);
				Intent intent = new Intent();
				intent.putExtra("cancelDe", "0");
				// The caller receives RESULT_OK together with cancelDe="0" only after the command
				// has been sent.
				SettingDeploymentPsw.this.setResult(RESULT_OK, intent );
				finish();
			}
		});
	}

	private void initView() {
		BizUtils bizUtils = new BizUtils(this);
		userName = bizUtils.getCurrentUserName();
		currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		phoneUid = bizUtils.getPhoneUid();
		((TextView) findViewById(R.id.textView1)).setText("输入撤防密码");
		ok = (Button) findViewById(R.id.btn_ok_step2);
		cancel = (Button) findViewById(R.id.btn_cannel_step2);
		et_psw = (EditText) findViewById(R.id.et_roomname_pop_step2);
		
	}
	
	/**
	 * The Handler is created while the Activity is constructed, so it handles messages on the main
	 * thread, where showing a Toast is allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(SettingDeploymentPsw.this, "密码不正确", 0).show();
				break;
			}
		}
	};
	
	/**
	 * Extends Basic with a systemAlarmFlag so the disarm command can carry that flag along with
	 * the inherited fields set in the ok listener.
	 */
	class Temp extends Basic {

		private boolean systemAlarmFlag;
	
		public boolean isSystemAlarmFlag() {
			return systemAlarmFlag;
		}

		public void setSystemAlarmFlag(boolean systemAlarmFlag) {
			this.systemAlarmFlag = systemAlarmFlag;
		}

	}

}
