/*
 * Adds a camera by serial key and name through ClientModel; the key can also be filled in from a
 * QR scan. The scan link starts MipcaActivityCapture, and the result comes back as an EventBus
 * event handled by receiveScanMsg, which is why the activity registers in onCreate and unregisters
 * in onDestroy. After a successful AddDevice, isDeviceAdded checks the returned device list: a
 * listed device with non-zero status ends the screen with RESULT_OK, otherwise SetWifiInfoToCamera
 * opens.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SetWifiInfoToCamera;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

//摄像头设置第一步：添加摄像头
public class MonitorStep1Activity extends Activity implements View.OnClickListener {

	private ImageButton iv_back;
	private Button btn_add;
	private EditText et_key;
	private EditText et_name;
	/**
	 * Holds the result of the most recent add attempt.
	 */
	private boolean isAdd;
	private Context mContext;
	private TextView tv_scann;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitorstep2);
		// Scan results reach receiveScanMsg only while this registration is in place.
		EventBus.getDefault().register(this);
		mContext = this;
		initView();
		initData();
		addListener();
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_scann.setOnClickListener(this);
	}

	private void initData() {

	}

	//接收扫描返回结果
	@Subscriber(tag = "tag_scan_cammracode")
	public void receiveScanMsg(EventBusEntity entity) {
		// Events on this tag with any other type are ignored; for a match the attached object must
		// be a String, which is trimmed into the key field.
		if ("type_scan_cammracode".equals(entity.getType())) {
			Object obj = entity.getOtherObject();
			String keystr = (String) obj;
			et_key.setText(keystr.trim());
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.add:
				String key = et_key.getText().toString();
				String name = et_name.getText().toString();
				// Both fields must be non-empty; they are not trimmed, so a field holding only
				// spaces passes.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
					// The OEM key is set before every AddDevice call.
					ClientModel.getClientModel().SetOemKey("YOUR_TALLANOR_OEM_KEY");
					// An exception sets isAdd to false, so it counts as a failed attempt.
					try {
						isAdd = ClientModel.getClientModel().AddDevice(key, name);
					} catch (Exception e) {
						isAdd = false;
					}
					if (isAdd) {
						Toast.makeText(this, "添加摄像头成功", Toast.LENGTH_SHORT).show();
						List<JDeviceBasic> list = ClientModel.getClientModel().getMyDeviceList();
						// The typed key is compared exactly, so a key typed with a trailing space
						// will not match its listed serial number.
						if (isDeviceAdded(list, key)) {
							Intent i = new Intent();
							setResult(RESULT_OK, i);
							finish();
						} else {
							Intent inent = new Intent(this, SetWifiInfoToCamera.class);
							// This screen stays open underneath and sets no result.
							startActivity(inent);
						}
					} else {
						Toast.makeText(this, "添加摄像头失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					ToastUtil.ShowToastShort(mContext,"输入不能为空");
				}
			break;
			case R.id.scan:
				Intent intent = new Intent(mContext, MipcaActivityCapture.class);
				intent.putExtra("type_activity", "4");
				startActivity(intent);
			break;

		}
	}

	/**
	 * 判断摄像头是否已经被绑定
	 *
	 * @param lists 设备列表
	 * @param devicesn 摄像头序列号
	 * @return 列表中有该序列号且状态不为0时返回true
	 */
	public boolean isDeviceAdded(List<JDeviceBasic> lists, String devicesn) {
		// A null or empty list gives false; matching entries with status 0 are skipped, and
		// scanning continues until a matching entry with non-zero status returns true.
		if (lists != null && lists.size() > 0) {
			Iterator<JDeviceBasic> iterator = lists.iterator();
			while (iterator.hasNext()) {
				JDeviceBasic basic = iterator.next();
				if (basic.getDeviceSN().equals(devicesn)) {
					if (basic.getDeviceStatus() != 0) {
						return true;
					}
				}
			}
		}
		return false;
	}


	private void initView() {
		iv_back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv = (TextView) findViewById(R.id.tv_title_text);
		tv.setText("监控设置");
		et_key = (EditText) findViewById(R.id.et_key);
		et_name = (EditText) findViewById(R.id.cc_name);
		btn_add = (Button) findViewById(R.id.add);
		tv_scann = (TextView) findViewById(R.id.scan);


	}

}
