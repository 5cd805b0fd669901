/*
 * Background ticker that posts what=0 messages to a given handler every 100 milliseconds while it
 * is unlocked. A single shared instance is handed out. The caller sets the handler, sets runFlag
 * to true and starts the thread once, then toggles lockFlag to pause or resume the ticks.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SendHandlerMessageThread extends Thread {
    private Handler handler;
    /**
     * Volatile, so flag changes made on the UI thread are seen by the loop.
     */
    private volatile boolean runFlag = false;
    private volatile boolean lockFlag = true;
    private static SendHandlerMessageThread instence = null;
    private SendHandlerMessageThread() {

    }
    public static SendHandlerMessageThread getInstence(){
        if (instence==null){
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
        super.run();
        Message msg=handler.obtainMessage();
        msg.what=0;
        while(runFlag) {
            if (!lockFlag) {
                handler.sendEmptyMessage(0);
                Log.v("SmartHome" ,"Thread SemdMessageLockFlag__:"+lockFlag);
            }

            try {
                // The 100 ms sleep sets the tick rate, which matches one tenth on the timer
                // display.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
