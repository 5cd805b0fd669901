/*
 * Lets the signed-in user change their password. The old, new and confirmation fields are checked
 * locally before the change is posted to the server through CommonRestClient. When the server
 * reports success, the new password is saved in the local user table, a type-47 command is sent to
 * the current box through Command, and the saved login password is updated. The activity then
 * finishes with RESULT_OK. The box id and user names are read in onCreate and then used by the
 * click listener.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.http.AbstractHttpClient;
import ufo.com.ufosmart.http.CommonRestClient;
import ufo.com.ufosmart.http.Response;
import ufo.com.ufosmart.galdefen.Entity.UserBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ConfirmPswActivity extends Activity {
	private EditText psw, psw_confirm,oldPsw;
	private Button cancel, okButton;
	private static final int changePswSuccess =1;
	private static final int changePswFail= 2;

	/**
	 * The box id and BizUtils user name go only into the box command. The login name from
	 * "LoginPsw" is used for the local lookup and the server request.
	 */
	private String currentboxId = null;
	private String currentUserName = null;
	private String username ;
	private Handler handler ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_setpsw);


		final BizUtils utils = new BizUtils(this);
		currentboxId = utils.getCurrentBoxCpuId();
		currentUserName = utils.getCurrentUserName();
		SharedPreferences pswShared = getSharedPreferences("LoginPsw",MODE_PRIVATE);
		// This is null when no userName has been saved under "LoginPsw".
		username = pswShared.getString("userName",null);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case changePswSuccess:
						Toast.makeText(ConfirmPswActivity.this,"密码修改成功", Toast.LENGTH_SHORT).show();

						break;
					case changePswFail:
						String error = (String) msg.obj;
						Toast.makeText(ConfirmPswActivity.this,error, Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};
		// This must run before AddListener, because the listeners are attached to the views it
		// looks up.
		initView();

		AddListener();
	}

	private void AddListener() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			// This keeps the looked-up or new user so that the asynchronous onSuccess callback
			// updates that same model.
			private UserModel user;

			@Override
			public void onClick(View v) {
				String pswOne = psw.getText().toString().trim();
				String pswTwo = psw_confirm.getText().toString().trim();
				// Unlike the new-password fields, this value is not trimmed. For example, "   "
				// counts as empty for the new fields but not for the old one.
				String oldPassword= oldPsw.getText().toString();
				final String newPassword = pswOne;
				if( pswOne.equals("")  || pswTwo.equals("")|| oldPassword.equals("")){
					Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
				}
			 	else if (pswOne.equals(pswTwo)) {
					UserDao userDao = new UserDao(ConfirmPswActivity.this);
					user = userDao.getByUserName(username);
					// With no local record, a fresh model is created so it can carry the name and
					// later be stored.
					if(user == null){
						user = new UserModel() ;
					}
					user.setName(username);
					RequestParams params = new RequestParams();
					params.put("userName",user.getName());
					params.put("oldPassword",oldPassword);
					params.put("newPassword",pswOne);
					CommonRestClient.getInstance().ChangeUserPassword(params, new AbstractHttpClient.ResponseCallBack() {
						@Override
						public void onFailure(Response resp, Throwable e) {
							ToastUtil.ShowToastShort(ConfirmPswActivity.this,"操作失败");
						}

						@Override
						public void onSuccess(Response resp) {
							// Only the server's flag decides success. When it is false, the
							// server's exception text is shown instead.
							boolean flag = resp.isFlag();
							if(flag) {
								ToastUtil.ShowToastShort(ConfirmPswActivity.this, "密码修改成功");
								user.setPassword(newPassword);
								// The local copy is written only after the server accepts the
								// change, so it never holds an unconfirmed password.
								new UserDao(ConfirmPswActivity.this).add(user);
								UserBean userBean = new UserBean();
								userBean.setType(47);
								userBean.setPassword(newPassword);
								userBean.setCurrentBoxCpuId(currentboxId);
								userBean.setUserName(currentUserName);
								userBean.setPhoneUid(new BizUtils(ConfirmPswActivity.this).getPhoneUid());
								Command.sendJSONString(userBean);
								SharedPreferences loginPsw = getSharedPreferences("LoginPsw", MODE_PRIVATE);
								SharedPreferences.Editor edit = loginPsw.edit();
								edit.putString("password", newPassword);
								// apply writes the preference asynchronously and keeps the stored
								// login password in step with the server.
								edit.apply();
								Intent intent = new Intent();
								// The empty intent only signals success to the calling activity.
								ConfirmPswActivity.this.setResult(RESULT_OK, intent);
								finish();
							}else{
								Toast.makeText(ConfirmPswActivity.this,resp.getExp(),Toast.LENGTH_SHORT).show();
							}
						}
					});
				}else {
					// Both fields are non-empty here but differ, so nothing is sent.
					Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {
		psw = (EditText) findViewById(R.id.et_roomname_pop_step2);
		psw_confirm = (EditText) findViewById(R.id.et_roomname_pop_step21);
		cancel = (Button) findViewById(R.id.btn_cannel_step2);
		okButton = (Button) findViewById(R.id.btn_ok_step2);
		oldPsw=(EditText) findViewById(R.id.old_psw);
	}
}
