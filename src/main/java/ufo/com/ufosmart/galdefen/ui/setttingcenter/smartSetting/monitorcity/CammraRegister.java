/*
 * Registers a camera account with a phone number, password and verification code through
 * ClientModel, then keeps the credentials locally and posts them to the server. The code button
 * asks ClientModel to send a code to a well-formed phone number and disables itself for 60 seconds
 * with a CountDownTimer, which onDestroy cancels. The OK button runs invalideInput first and calls
 * Register only when it passes; a true result saves the name and password in SharePrefenceUtils,
 * calls setCammraUserInfo and closes the screen.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;
import com.loopj.android.http.RequestParams;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.http.AbstractHttpClient;
import ufo.com.ufosmart.http.CommonRestClient;
import ufo.com.ufosmart.http.Response;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

//注册摄像头
public class CammraRegister extends Activity implements View.OnClickListener {
	private EditText et_username, et_psw,et_vertifiycode;
	private TextView tv_ok;
	private ImageButton btn_back;
	private Button btn_getcode;
	private Context mContext;;
	/**
	 * Kept in a field so onDestroy can stop it and its callbacks stop updating the button after
	 * the screen is gone.
	 */
	private CountDownTimer mCountDownTimer;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_cammra);
		mContext=this;
		initView();
		addListner();
	}

	public void initView() {
		et_username = (EditText) findViewById(R.id.username);
		et_psw = (EditText) findViewById(R.id.psw);
		et_vertifiycode=(EditText)findViewById(R.id.et_vertifiycode);
		tv_ok = (TextView) findViewById(R.id.ok);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_getcode=(Button)findViewById(R.id.button_getMessage);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
		tv_title.setText("注册");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no code was ever requested.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	public void addListner() {
		tv_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ok:
			String username = et_username.getText().toString().trim();
			String psw = et_psw.getText().toString().trim();
			String code=et_vertifiycode.getText().toString().trim();
			// invalideInput returns true only when all three fields pass, so Register runs only on
			// valid input.
			if (invalideInput()) {
				boolean flag = ClientModel.getClientModel().Register(username, psw,code);
				// On false a single toast covers both a bad number and an already registered one.
				if (flag){
					ToastUtil.ShowToastShort(mContext, "注册摄像头成功");
					SharePrefenceUtils.setCammraUser(mContext,username);
					SharePrefenceUtils.setCammraPsw(mContext, psw);
					//并于服务器进行同步
					RequestParams params =new RequestParams();
					params.put("cameraLoginName",username);
					params.put("cameraPassword",psw);
					// Both callbacks are empty and finish follows at once, so the screen closes
					// whatever the sync result; the local save above has already happened.
					CommonRestClient.getInstance().setCammraUserInfo(mContext, params, new AbstractHttpClient.ResponseCallBack() {
						@Override
						public void onFailure(Response resp, Throwable e) {

						}

						@Override
						public void onSuccess(Response resp) {

						}
					});
					finish();
				}else{
					ToastUtil.ShowToastShort(mContext, "手机号码不正确或已经被注册");
				}
			}
			break;

			//获取验证码
		case R.id.button_getMessage:
			String phone=et_username.getText().toString().trim();
			if(BizUtils.isPhoneNum(phone)){
				ClientModel.getClientModel().GetRegistRegCode(phone);
				// The button stays unclickable until the timer's onFinish restores it, which
				// blocks repeat code requests.
				btn_getcode.setClickable(false);
				// 60000 ms total with 1000 ms ticks; the label divides by 1000 with integer
				// truncation, so 59999 ms remaining shows 59.
				mCountDownTimer =new CountDownTimer(60000,1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						btn_getcode.setText("请稍后("+String.valueOf(millisUntilFinished/1000)+")");
					}
					@Override
					public void onFinish() {
						btn_getcode.setText(getResources().getString(R.string.vertificatinCode));
						btn_getcode.setClickable(true);
					}
				};
				mCountDownTimer.start();
			}else{
				ToastUtil.ShowToastShort(this,"手机号码格式不正确");
			}

		}
	}
	
	/**
	 * Checks run in order phone, password, code; only the first failing check shows its toast, and
	 * the result stays false.
	 */
	public boolean invalideInput(){
		boolean flag=false;
		String username = et_username.getText().toString().trim();
		String psw = et_psw.getText().toString().trim();
		String vertifyCode=et_vertifiycode.getText().toString().trim();
		if(!BizUtils.isPhoneNum(username)){
			ToastUtil.ShowToastShort(this,"手机号码格式不正确");
		}else if(TextUtils.isEmpty(psw)){
			ToastUtil.ShowToastShort(this,"密码不能为空");
		}else if(TextUtils.isEmpty(vertifyCode)){
			ToastUtil.ShowToastShort(this,"验证码不能为空");
		}else{
			flag=true;
		}
		return  flag;
		
	}
}
