/*
 * Password dialog for opening the door lock. It reads the target lock's number, way and box id
 * from the launching intent, then checks the typed text against the value stored under "password"
 * in the "LoginPsw" preferences. On a match it looks up the lock device, sends it a command and
 * returns "lock"="1" with RESULT_OK. Toasts go through a main-thread handler: what 0 shows the
 * text carried in obj, and what 1 shows a fixed text.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.securityalarm;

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
import android.widget.Toast;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class LockDoorActivity extends Activity {
	private Button ok, cancel;
	private EditText et_psw_lock;

	private DeviceDao deviceDao;
	private Handler handler;
	private String way;

	private String deviceNumbe;

	private String boxCpuid;

	private String userName;

	private String currentBoxCpuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmlockpop_item);
		// The handler is created on the main thread, so its toasts are shown there even when a
		// message is posted from inside the click handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						String str = (String) msg.obj;
						Toast.makeText(LockDoorActivity.this, str, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(LockDoorActivity.this, "门已开 请进", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		initView();
		addListener();
	}

	private void addListener() {
		ok.setOnClickListener(new LockPswListener());
		// Both buttons share one listener class, which tells them apart by view id.
		cancel.setOnClickListener(new LockPswListener());
	}

	private void initView() {
		// These three extras, together with the fixed device id "0E", form the lookup key in the
		// click handler; an extra that is absent comes back as null.
		deviceNumbe = getIntent().getStringExtra("deviceNumber");
		way = getIntent().getStringExtra("way");
		boxCpuid = getIntent().getStringExtra("boxCpuId");
		ok = (Button) findViewById(R.id.btn_ok_lock);
		cancel = (Button) findViewById(R.id.btn_cancel_lock);
		et_psw_lock = (EditText) findViewById(R.id.et_doorpsw);
		BizUtils bizUtils = new BizUtils(this);
		userName = bizUtils.getCurrentUserName();
		currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		deviceDao = new DeviceDao(this);
	}

	class LockPswListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok_lock:
                    String et_psw = et_psw_lock.getText().toString().trim();
                    SharedPreferences preferences = getSharedPreferences("LoginPsw", Context.MODE_PRIVATE);
                    String psw = preferences.getString("password",null);
                    // A trimmed entry that is empty does nothing: no toast is shown and no result
                    // is set.
                    if (!et_psw.equals("") && et_psw != null) {
                        if(et_psw.equals(psw)){
                            // Only a lock stored under device id "0E" with the given number, box
                            // and way is used. If none is found, a what-0 toast is posted and the
                            // dialog stays open.
                            DeviceModel device = deviceDao.queryByIdAndNumberAndBoxCpuId("0E", deviceNumbe, boxCpuid, way);
                            if (device != null) {
                                // Type 3, plus the current user, box and phone id, is set on the
                                // model before Command.sendJSONString sends it.
                                device.setType(3);
                                device.setUserName(userName);
                                device.setCurrentBoxCpuId(currentBoxCpuId);
                                device.setPhoneUid(new BizUtils(LockDoorActivity.this).getPhoneUid());
                                Command.sendJSONString(device);
                                handler.sendEmptyMessage(1);
                                Intent inent = new Intent();
                                inent.putExtra("lock", "1");
                                // The caller's request 1000 reads "lock"="1" and then marks the
                                // door as unlocked.
                                setResult(RESULT_OK, inent);
                                finish();
                            }else{
                                Message message = handler.obtainMessage();
                                message.what = 0;
                                message.obj = "没有设备";
                                handler.sendMessage(message);
                            }
                        }else{
                            // A typed text that differs from the stored one lands here, including
                            // the case where no password is stored at all.
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            message.obj = "密码不能为空";
                            handler.sendMessage(message);
                        }
                    }
                    break;
                case R.id.btn_cancel_lock:
                    finish();
                    break;
            }
        }
    }
}
