/*
 * Lets the user enter a Wi-Fi name and password, then passes them to AudioConnect's sendAudioData
 * and shows a toast for a true or false result. On creation, initView fills the fields in one of
 * two ways. A locally saved SSID takes priority and brings its saved password with it. Otherwise
 * the name of the current network is used, but only when Wi-Fi is on. The remember box is checked
 * only when saved values were found, and it decides whether a save click also stores the pair.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tallanor.client.model.devicenetconfig.AudioConnect;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 配置摄像头wifi名称，密码
 */
public class SetWifiInfoToCamera extends Activity {
	private BizUtils bizUtils;
	private EditText et_name;
	private EditText et_psw;
	private Button save;
	private CheckBox remeberPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setwifi);
		bizUtils = new BizUtils(SetWifiInfoToCamera.this);
		initView();
	}

	private void initView() {
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText("设置");
		et_name = (EditText) findViewById(R.id.tv_wifiname);
		et_psw = (EditText) findViewById(R.id.et_wifipsw);
		remeberPsw = (CheckBox) findViewById(R.id.radio_savepsw);
		save = (Button) findViewById(R.id.sendpsw);
		// 取出本地保存的ssid和pwd
		String ssId = SharePrefenceUtils.getWifiSSID(SetWifiInfoToCamera.this);
		// An empty or null saved SSID counts as nothing saved, so the saved password is not read
		// in that case.
		if (!TextUtils.isEmpty(ssId)) {// 本地保存过ssid
			// 这次check设置为选中，并且内容留下
			remeberPsw.setChecked(true);
			et_name.setText(ssId);
			et_psw.setText(SharePrefenceUtils
					.getWifipassword(SetWifiInfoToCamera.this));
		} else {
			// 获取当前连接的ssid
			if (bizUtils.isWifiOpen()) {
				String wifiSSID = BizUtils.getWifiSSID(SetWifiInfoToCamera.this);
				// The name shown drops the first and last characters of this value, so a
				// 6-character value keeps characters 1 to 4. A value shorter than two characters
				// makes substring throw.
				LogUtil.Log("wifissid:", wifiSSID);
				// 打开了wifi
				et_name.setText(wifiSSID.substring(1, wifiSSID.length() - 1));
			} else {
				// 处于关闭状态
				ToastUtil.ShowToastShort(SetWifiInfoToCamera.this, "请打开wifi");
			}
			// 这次check设置为未选中
			remeberPsw.setChecked(false);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String ssid = et_name.getText().toString();
				String psw = et_psw.getText().toString();
				// Both fields must be non-empty, so the send below never gets an empty name or
				// password.
				if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(psw)) {
					ToastUtil.ShowToastShort(SetWifiInfoToCamera.this, "输入不能为空");
				} else {
					// The pair is stored before sending, so it is kept even when the send fails.
					// An unchecked box writes nothing and leaves earlier saved values in place.
					if (remeberPsw.isChecked()) {
						// 将ssid ,password 写入sharepreference中
						SharePrefenceUtils.setWIfiInfo(
								SetWifiInfoToCamera.this, ssid, psw);
					}
					// Only the boolean returned here picks between the success toast and the retry
					// toast.
					boolean sendAudioData = AudioConnect.getInstance()
							.sendAudioData(ssid, psw);
					if (sendAudioData) {
						ToastUtil.ShowToastShort(SetWifiInfoToCamera.this, "成功");
					} else {
						ToastUtil.ShowToastShort(SetWifiInfoToCamera.this,
								"失败!请重试");
					}
				}
			}
		});
	}
}
