/*
 * Runs a visible countdown before arming. A shared background runnable posts message 0 to this
 * activity's handler about once a second, and the handler decrements the counter, plays a tick
 * sound and shows the value. Once the counter drops below zero, the activity returns RESULT_OK,
 * finishes and sends a type 28 command marked as system-triggered. Cancel only finishes the
 * activity, and onDestroy stops the runnable, so no command is sent.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;
import ufo.com.ufosmart.galdefen.database.dao.AlarmTimeDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.MedioPlayerUtil;

/*
 * 倒计时 界面 子 Activity
 */
@SuppressLint("HandlerLeak")
public class AlarmCountDown extends Activity {

	private Button cancel;
	private TextView countDown;// 倒计时显示控件;
	private int time;
	private String userName;
	private String phoneUid;
	private String currentBoxId;
	private AlarmTimeDao alarmTimeDao;
	private AlarmTimeModel model;
	private Handler handler;
	MedioPlayerUtil medioPlayerUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmcountdown);
		findView();
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:	
						// With a start of 30, messages 1 to 30 show 29 down to 0, and message 31
						// takes time to -1 and ends the countdown.
						time--;
						if (time < 0) {
							Intent in = new Intent();
							//时间到结束 倒计时，并发送指令
							setResult(RESULT_OK, in);
							finish();
							Temp tmp = new Temp();
							tmp.setType(28);
							tmp.setUserName(userName);
							tmp.setSystemAlarmFlag(true);
							tmp.setCurrentBoxCpuId(currentBoxId);
							// The current box id fills both box fields of the command.
							tmp.setBoxCpuId(currentBoxId);
							tmp.setPhoneUid(phoneUid);
							Command.sendJSONString(tmp);
						}
						//倒计时语音播放
						medioPlayerUtil = new MedioPlayerUtil(R.raw.calculate, AlarmCountDown.this);
						medioPlayerUtil.initPlayer();
						medioPlayerUtil.start();
						medioPlayerUtil.setListener();
						countDown.setText(time + "");					
					break;
				}
			};
		};
		
		// setting runFlag from false to true bumps the runnable's generation, so a loop left over
		// from an earlier countdown exits. The handler must be set before the thread starts,
		// because run reads it immediately.
		SendHandlerMessageThread.getInstence().setRunFlag(true);
		SendHandlerMessageThread.getInstence().setLockFlag(false);
		SendHandlerMessageThread.getInstence().setHandler(handler);
		new Thread(SendHandlerMessageThread.getInstence()).start();
		addListener();
	}

	private void addListener() {
		cancel.setOnClickListener(new CountDownClick());
	}

	private void findView() {
		BizUtils bizUtils = new BizUtils(AlarmCountDown.this);
		userName = bizUtils.getCurrentUserName();
		phoneUid = bizUtils.getPhoneUid();
		currentBoxId = bizUtils.getCurrentBoxCpuId();
		
		alarmTimeDao = new AlarmTimeDao(this);
		model = alarmTimeDao.queryForFirst();
		
		// With no stored alarm-time row, the countdown starts at 30.
		if(model == null){
			time = 30; //默认倒计时
		}else{
			// The stored time is text, so a non-numeric value makes parseInt throw here.
			time = Integer.parseInt(model.getTime());
		}
		countDown = (TextView) findViewById(R.id.tv_countDown);
		cancel = (Button) findViewById(R.id.btn_cancel_countdown);
	}

	class CountDownClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel_countdown:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Locking stops further messages at once, and clearing runFlag ends the loop within about
		// a second.
		SendHandlerMessageThread.getInstence().setLockFlag(true);//线程锁定
		SendHandlerMessageThread.getInstence().setRunFlag(false);//停止线程

	}
	class Temp extends Basic{
		/**
		 * 判断此次推送布防请求是否由系统打开定时布放功能产生
		 */
		private boolean systemAlarmFlag;

		public boolean isSystemAlarmFlag() {
			return systemAlarmFlag;
		}

		public void setSystemAlarmFlag(boolean systemAlarmFlag) {
			this.systemAlarmFlag = systemAlarmFlag;
		}
	}
}
