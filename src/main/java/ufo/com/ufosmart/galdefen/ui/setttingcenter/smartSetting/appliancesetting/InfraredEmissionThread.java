/*
 * A worker thread that sends a list of control messages to the box one after another, two seconds
 * apart. For each message it reports the sent index to a listener and vibrates briefly. runFlag
 * keeps the loop alive, and lockFlag pauses sending. The thread sets lockFlag itself after the
 * last entry, so a caller resumes it by resetting currentPos and clearing the lock. runFlag must
 * be true before start(), or run returns at once. The listener and activity must be set first,
 * because run uses them without checks.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.galdefen.Entity.ControlApplianceEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.utils.VibratorUtil;

public class InfraredEmissionThread extends Thread {

	private Handler handler;
	private volatile boolean runFlag = false;
	private volatile boolean lockFlag = false;
	private currentPosListener mCurrentPosListener;
	private Activity activity;
	public List<ControlApplianceEntity> buttons = new ArrayList<ControlApplianceEntity>();
	
	int currentPos = 0;

	public currentPosListener getmCurrentPosListener() {
		return mCurrentPosListener;
	}

	public void setmCurrentPosListener(currentPosListener mCurrentPosListener) {
		this.mCurrentPosListener = mCurrentPosListener;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public boolean isLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(boolean lockFlag) {
		this.lockFlag = lockFlag;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public List<ControlApplianceEntity> getButtons() {
		return buttons;
	}

	/**
	 * Replaces the contents of the existing list instead of swapping the reference, so a list
	 * obtained earlier from getButtons sees the new entries.
	 */
	public void setButtons(List<ControlApplianceEntity> buttons) {
		Log.v("qiehuan",buttons.toString());
		this.buttons.clear();
		this.buttons.addAll(buttons);
	}

	public int getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	@Override
	public void run() {
		while (runFlag) {
			if (!lockFlag) {
				// If currentPos is past the end, nothing is sent, but the loop still sleeps.
				if (currentPos <= buttons.size() - 1) {
					Command.sendMessageToBox(buttons.get(currentPos));
					Log.v("qiehuan","自动发送___:"+buttons.get(currentPos).toString());
					mCurrentPosListener.setCurrentpos(currentPos);
					// At the last entry the thread locks instead of advancing, so currentPos stays
					// on the last index. With three buttons it sends positions 0, 1 and 2, then
					// locks with currentPos at 2.
					if (currentPos >= buttons.size() -1) {
						lockFlag = true;
					} else {
						currentPos++;
					}
					VibratorUtil.Vibrate(activity, 100L);
				}
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface currentPosListener {
		void setCurrentpos(int currentPos);
	}
}
