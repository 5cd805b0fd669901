/*
 * Login screen that checks the entered name and password with the server and then decides where
 * the user goes next. The type extra (TYPE_LAUNCH by default, or TYPE_FORCE) picks the success
 * path. A normal launch posts code 2 to the handler, which opens MainActivity if a pattern
 * password is stored and SetPasswordActivity03 otherwise. A forced re-login instead finishes this
 * screen, sets the TCP target address and asks for the socket to be restarted. In both paths the
 * credentials are saved through BizUtils and in the local user table.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.http.AbstractHttpClient;
import ufo.com.ufosmart.http.CommonRestClient;
import ufo.com.ufosmart.http.Response;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;
import ufo.com.ufosmart.galdefen.consts.Const;

public class LoginActivity extends Activity {
	private EditText tv_username;
	private EditText et_psw;
	private Button btn_login;
	private TextView btn_register;
	private TextView tv_reset_psw;
	private Context context;
	private String userName;
	private UserDao userdao;
	private String psw;
	private int type;
	private ProgressDialog progressDialog;
	private NetHelper netHelper;
	public static final int TYPE_FORCE = 1;
	public static final int TYPE_LAUNCH = 2;
	public static final String TYPE_STRING = "type_string";
	private BizUtils bizUtils;
	private Handler handler;
	private UserModel userModel;
	private String tips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Adds itself to the application's shared activity list; onDestroy removes it again.
		MyApplicatin.list_act.add(this);
		bizUtils = new BizUtils(this);
		context = this;
		netHelper = new NetHelper(context);
		type = getIntent().getIntExtra(TYPE_STRING, TYPE_LAUNCH);
		// A non-empty "key_forceexit" extra carries a message, which is shown as a toast on
		// arrival.
		tips = getIntent().getStringExtra("key_forceexit");
		if (!TextUtils.isEmpty(tips)) {
			ToastUtil.ShowToastShort(LoginActivity.this, tips);
		}
		progressDialog = new ProgressDialog(this);
		// The dialog can't be cancelled, so it stays up until one of the login callbacks dismisses
		// it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在登陆...");
		// Maps what codes to toasts: code 3 takes its text from msg.obj, and code 2 also navigates
		// onward.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					bizUtils.showToast("外网未连接", 0);
					break;
				case 1:
					bizUtils.showToast("用户名或者密码不能为空", 0);
					break;
				case 5:
					bizUtils.showToast("无法连接到服务器", 0);
					break;
				case 2:
					bizUtils.showToast("登陆成功", 0);
					//获取图案密码
					String iconPswString = bizUtils.getPatterPsw();
					// A stored pattern password sends the user straight to MainActivity; otherwise
					// SetPasswordActivity03 opens with "2" as isSetIconPsw.
					if (!(TextUtils.isEmpty(iconPswString))) {
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}else {
						Intent intent = new Intent(LoginActivity.this,SetPasswordActivity03.class);
						intent.putExtra("isSetIconPsw", "2");
						startActivity(intent);
						finish();
					}
					break;
				case 3:
					bizUtils.showToast((String)msg.obj, 0);
					break;
				}
			}
			
		};
		initView();
		addListener();
	}

	private void addListener() {
		btn_login.setOnClickListener(new MyClickListener());
		btn_register.setOnClickListener(new MyClickListener());
		tv_reset_psw.setOnClickListener(new MyClickListener());
	}

	private void initView() {
		userdao = new UserDao(this);
		tv_username = (EditText) findViewById(R.id.et_username);
		et_psw = (EditText) findViewById(R.id.et_psw);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (TextView) findViewById(R.id.btn_register);
		tv_reset_psw = (TextView) findViewById(R.id.reset_psw);
	}

	public class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				login(type);
				break;
			case R.id.reset_psw:
				startIntent(ResetPasswordActivity.class);
				break;
			case R.id.btn_register :
				startIntent(Register_StartActivity.class);
				break;
			}
		}

	}

	public void startIntent(Class cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplicatin.list_act.remove(this);
	}

	public void login(final int type) {
		userName = tv_username.getText().toString();
		psw = et_psw.getText().toString();
		// 从本地数据库获取该用户
		userModel = userdao.getByUserName(userName);
		// Both fields must be non-empty; otherwise code 1 shows the empty-input toast and no
		// request is sent.
		if (!(TextUtils.isEmpty(userName)) && !(TextUtils.isEmpty(psw))) {// 判断是否已经提交的参数为空
			try {
				progressDialog.show();
				RequestParams params = new RequestParams();
				params.put("userName", userName);
				params.put("password", psw);
				CommonRestClient.getInstance().Login(params, new AbstractHttpClient.ResponseCallBack(){

					@Override
					public void onFailure(Response resp, Throwable e) {
						progressDialog.dismiss();
						// The response's own error text is preferred, with a generic failure toast
						// when there is no response or no text.
						if (resp != null && resp.getExp() != null) {
							ToastUtil.ShowToastShort(LoginActivity.this, resp.getExp());
						} else { 
							ToastUtil.ShowToastShort(LoginActivity.this, "登陆失败");
						}
					}

					@Override
					public void onSuccess(Response resp) {
						progressDialog.dismiss();
						// A false flag means the login was rejected: the server's error text is
						// shown and nothing is saved.
						boolean flag = resp.isFlag();
						if (flag) {
							// 判断是否是强制退出
							if (type == TYPE_FORCE) {
								finish();
								// 进行连接本地或外网
								if (NetHelper.MOBILE == netHelper.getNetType()) {
									TcpManager.getInstance().setIpString(Const.OUT_SIDE_NET);
								}else {
									TcpManager.getInstance().setIpString(bizUtils.getIP());
								}
								MyService.isForceExitFlag = false;
								MyService.isManaualHandStop = false;
								bizUtils.setUserInfo(userName, psw);
								//切换用户之后，主动断开连接
								TcpManager.getInstance().stopSocket();//断开连接
								// the forced exit stopped the link by hand, so no disconnect links again: start it (3 the cloud, 1 the LAN)
								EventBus.getDefault().post(Integer.valueOf(NetHelper.MOBILE == netHelper.getNetType() ? 3 : 1), "start_socket_tag");
							} else {
								// A normal launch leaves navigation to the handler's code 2
								// branch.
								handler.sendEmptyMessage(2);
								bizUtils.setUserInfo(userName, psw);
							}
							// 在数据库保存密码
							if (userModel==null) {
								userModel = new UserModel();
							}
							userModel.setName(userName);
							userModel.setPassword(psw);
							userdao.add(userModel);
						} else {
							ToastUtil.ShowToastShort(LoginActivity.this, resp.getExp());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back also clears the force-exit flag on MyService.
		MyService.isForceExitFlag = false;
	}
	
}
