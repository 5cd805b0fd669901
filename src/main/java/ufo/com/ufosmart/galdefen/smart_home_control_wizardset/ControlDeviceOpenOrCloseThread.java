/*
 * Repeatedly sends one device's command, alternating between two command types once per second,
 * for as long as runFlag stays set. A single shared instance comes from getInstence. Callers set
 * the device, user name, box CPU id and phone UID, set runFlag true, and then hand the instance to
 * a thread; clearing runFlag ends the loop. LockFlag pauses sending without stopping the loop, and
 * openFlag picks which type the next send uses.
 */
package ufo.com.ufosmart.galdefen.smart_home_control_wizardset;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class ControlDeviceOpenOrCloseThread implements Runnable {

    /**
     * Lazily created shared instance; the private constructor makes getInstence the only way to
     * obtain one.
     */
    private static ControlDeviceOpenOrCloseThread instenceCloseThread = null;

    private String userName;
    /**
     * Volatile so that a change made from another thread is seen by the running loop. While it is
     * true the loop still sleeps, but it neither sends nor flips openFlag.
     */
    private volatile boolean LockFlag = false;
    private volatile boolean runFlag = false;
    private boolean openFlag = true;
    private DeviceModel device = null;
    private String phoneUid;

    public String getPhoneUid() {
        return phoneUid;
    }

    public void setPhoneUid(String phoneUid) {
        this.phoneUid = phoneUid;
    }

    public DeviceModel getDevice() {
        return device;
    }

    public void setDevice(DeviceModel device) {
        this.device = device;
    }

    private String currentBoxCpuId;

    public boolean isLockFlag() {
        return LockFlag;
    }

    public String getCurrentBoxCpuId() {
        return currentBoxCpuId;
    }

    public void setCurrentBoxCpuId(String currentBoxCpuId) {
        this.currentBoxCpuId = currentBoxCpuId;
    }

    public void setLockFlag(boolean lockFlag) {
        LockFlag = lockFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private ControlDeviceOpenOrCloseThread() {
    }

    public boolean isRunFlag() {
        return runFlag;
    }

    public void setRunFlag(boolean runFlag) {
        this.runFlag = runFlag;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public static ControlDeviceOpenOrCloseThread getInstence() {
        if (instenceCloseThread == null) {
            instenceCloseThread = new ControlDeviceOpenOrCloseThread();
        }
        return instenceCloseThread;
    }

    @Override
    public void run() {
        while (runFlag) {
            if (device != null) {
                if (!LockFlag) {
                    // Example: with openFlag true, the first send uses type 3 and the flip makes
                    // the next one type 4, alternating each second while unlocked.
                    if (openFlag == true) {
                        // These fields are copied onto the shared device before every send, so
                        // setter changes made while running apply from the next tick.
                        device.setType(3);
                        device.setUserName(userName);
                        device.setCurrentBoxCpuId(currentBoxCpuId);
                        device.setPhoneUid(phoneUid);
                        Command.sendJSONString(device);
                        Log.v("SmartHome", "开灯" + JSON.toJSONString(device));
                    } else {
                        device.setPhoneUid(phoneUid);
                        device.setType(4);
                        device.setUserName(userName);
                        device.setCurrentBoxCpuId(currentBoxCpuId);
                        Command.sendJSONString(device);
                        Log.v("SmartHome", "关灯" + JSON.toJSONString(device));
                    }
                    // Flipped only after a send, so a locked period resumes with the same type it
                    // would have sent next.
                    openFlag = openFlag == true ? false : true;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
