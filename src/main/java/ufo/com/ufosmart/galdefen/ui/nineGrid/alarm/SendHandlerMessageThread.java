/*
 * Lazily created singleton runnable that, while running and unlocked, sends empty message 0 to the
 * current handler about once a second. Each run captures the generation counter, so a restart
 * through setRunFlag(true) ends older loops.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.alarm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendHandlerMessageThread implements Runnable {

	private static SendHandlerMessageThread instence = null;
	private boolean runFlag = false;
	private boolean lockFlag = true;
	private volatile int generation = 0;
	private Handler handler;

	private SendHandlerMessageThread() {
	}

	public static SendHandlerMessageThread getInstence() {
		if (instence == null) {
			instence = new SendHandlerMessageThread();
		}
		return instence;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		// Only a change from false to true bumps generation. For example, a loop started at
		// generation 1 exits once a new start makes it 2.
		if (runFlag && !this.runFlag) {
			generation++;
		}
		this.runFlag = runFlag;
	}

	public boolean isLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(boolean lockFlag) {
		this.lockFlag = lockFlag;
	}

	@Override
	public void run() {

		Message msg = handler.obtainMessage();
		msg.what = 0;
		final int myGeneration = generation;

		while (runFlag == true && myGeneration == generation) {

			// While locked, the loop keeps sleeping without sending anything.
			if (lockFlag == false) {

				handler.sendEmptyMessage(0);
				Log.v("SmartHome", "Thread SemdMessageLockFlag__:" + lockFlag);

			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
