/*
 * Runs a background loop that moves each registered curtain's progress one percent per step toward
 * 100 or 0 and posts every new value to a Handler. Other threads add or remove CurtainEntity
 * objects while the loop runs, so the list is only touched under its own lock and is iterated
 * through a copy. The loop runs only while runFlag is true and only moves curtains while unlocked,
 * so callers must call setRunFlag(true) and setHandler before start(), and unLock() before
 * anything moves. A curtain is dropped from the list once it reaches its end.
 */
package ufo.com.ufosmart.galdefen.smart_home_control_curtains;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.CurtainEntity;

/**
 * 窗帘状态线程
 *
 */
public class CurtainThread extends Thread {

    public boolean isRunFlag() {
        return runFlag;
    }

    public void setRunFlag(boolean runFlag) {
        this.runFlag = runFlag;
    }

    /**
     * False by default, so run() returns at once unless this is set before start(); clearing it
     * ends the thread after the current pass.
     */
    private volatile boolean runFlag = false;

    public void addModel(CurtainEntity curtainModel) {
        synchronized (curtainModels) {
            curtainModels.add(curtainModel);
        }
    }

    /**
     * The copy lets run() iterate while removeModel changes the real list; the entity objects are
     * shared, so setProcess on them still updates the stored curtains.
     */
    private List<CurtainEntity> snapshotModels() {
        synchronized (curtainModels) {
            return new ArrayList<>(curtainModels);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private Handler handler;

    private LinkedList<CurtainEntity> curtainModels = new LinkedList<>();
    /**
     * Starts locked, so no progress moves until unLock() is called.
     */
    private volatile boolean LockFlag = true;

    /**
     * Matches on device id, device number, box CPU id and way rather than identity, and removes
     * every matching entry, including duplicates added more than once.
     */
    public void removeModel(CurtainEntity curtainModel) {
        synchronized (curtainModels) {
        List<CurtainEntity> temp=new LinkedList<>();
        for(CurtainEntity model:curtainModels){
            if(model.getDeviceId().equals(curtainModel.getDeviceId())&&model.getDeviceNumber().equals(curtainModel.getDeviceNumber())&&model.getBoxCpuId().equals(curtainModel.getBoxCpuId())&&model.getWay().equals(curtainModel.getWay())){
                temp.add(model);
            }
        }
        LogUtil.Log("删除前:",""+curtainModels.toString());
        if(temp.size()>0)
            curtainModels.removeAll(temp);
        LogUtil.Log("删除后:",""+curtainModels.toString());
        }
    }

    public void Lock() {
        LockFlag = true;
    }

    public void unLock() {
        LockFlag = false;
    }

    @Override
    public void run() {
        try {
            while (runFlag) {
                if (!LockFlag) {
                    // Iterates a copy, because removeModel changes curtainModels inside this loop.
                    for (Iterator<CurtainEntity> iterator = snapshotModels().iterator(); iterator.hasNext(); ) {
                        CurtainEntity model = iterator.next();
                        int progress = model.getProcess();
                        int time = 0;
                        // A time of 0 falls back to 10000 ms for a full run, so each of the 100
                        // steps waits 100 ms; a time of 5000 gives 50 ms steps.
                        if (model.getTime() == 0) {
                            time = 10000;
                        } else {
                            time = model.getTime();
                        }
                        // Tag 1 moves toward 100 and tag -1 toward 0; any other tag moves nothing
                        // but still waits one step delay below.
                        if (model.getRemovingTag() == 1) {
                            if (model.getProcess() < 100) {
                                model.setProcess(progress + 1);
                                sendHandlerMsg(model, time / 100, handler);
                                if (model.getProcess() >= 100) {
                                    removeModel(model);
                                }
                            }
                        } else if (model.getRemovingTag() == -1) {
                            if (model.getProcess() > 0) {
                                model.setProcess(progress - 1);
                                sendHandlerMsg(model, time / 100, handler);
                                if (model.getProcess() <= 0) {
                                    removeModel(model);
                                }
                            }
                        }
                        // The step delay is skipped once the live list is empty, for example after
                        // the last curtain finished and was removed.
                        if (curtainModels.size() > 0) {
                            Thread.sleep(time / 100);
                        }
                    }
                    // With no curtains left, the loop waits 100 ms before checking again.
                    if (curtainModels.size() <= 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Log("CurtainThread", "" + e.toString());
        }

    }


    /**
     * Posts what 1 with the new progress in arg1 and a two-item list in obj, holding the entity
     * and then its index, so the receiver can find the view to update.
     */
    public void sendHandlerMsg(CurtainEntity model, long time, Handler hl) {
        Message msg = hl.obtainMessage();
        List<Object> li = new ArrayList<>();
        li.add(model);
        li.add(model.getIndex());
        msg.what = 1;
        msg.arg1 = model.getProcess();
        msg.obj = li;
        hl.sendMessage(msg);
    }
}
