/*
 * Shows a 20 second device-deletion countdown, then closes itself while swallowing key presses. A
 * background control thread sends message 0 to the UI handler once a second while its volatile
 * runFlag is true. Each message writes the current i into tv and then decrements it. A delayed
 * runnable finishes the activity after 20 000 ms and clears the flag, which ends the thread's
 * loop.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class DevManager_20 extends Activity{

	/**20秒倒计时后关闭界面*/
	private TextView tv;
	private Handler handler;
	/**
	 * Read and decremented only in handleMessage, so only the UI thread touches it; the first tick
	 * shows 20s.
	 */
	int i=20;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicemanager_20);
		
		
		tv=(TextView) findViewById(R.id.tv_sen);
		
		
		 handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					
					tv.setText("删除设备中.."+i+"s");
					i--;
					
					break;

				default:
					break;
				}
				
			}
		};
		// The flag is set before the thread starts, so the loop runs at least once.
		con = new control();
		con.setRunFlag(true);
		new Thread(con).start();
		Handler h =new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
				con.setRunFlag(false);
			}
		}, 20*1000);
	}
	//截取返回键
			@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down is reported as handled and super is not called, so the default back-key
		// handling is skipped until the timer closes the screen.
		return true;
	
	}
		private control con;
		class control implements Runnable{
			public boolean isRunFlag() {
				return runFlag;
			}

			public void setRunFlag(boolean runFlag) {
				this.runFlag = runFlag;
			}

			/**
			 * Volatile so that the loop on the background thread sees the false written from the
			 * UI thread.
			 */
			private volatile boolean runFlag = false;

			@Override
			public void run() {
				while (runFlag) {
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
}
