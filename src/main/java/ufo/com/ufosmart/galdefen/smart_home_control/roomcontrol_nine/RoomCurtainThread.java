/*
 * A worker thread that steps queued curtain entities one percent per tick toward fully open or
 * fully closed. It posts every step to a Handler so the UI can redraw. Other threads add and
 * remove entities under this object's monitor. run loops over a snapshot of the list so that
 * removals during a pass do not disturb it. Callers set the handler and runFlag to true before
 * starting the thread, then call unLock to let it move. Lock pauses stepping, and
 * setRunFlag(false) ends the loop.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.CurtainEntity;
import ufo.com.ufosmart.galdefen.smart_home_control_curtains.CurtainThread;

/**
 * **************************************************************************************
 * 类: RoomCurtainThread.java
 * <p>
 * 功能： 窗帘线程，用来定时发送要下的窗帘进度
 */
public class RoomCurtainThread extends CurtainThread {

    private Handler handler;
    /**
     * Starts locked, so run does no stepping until unLock is called.
     */
    private volatile boolean LockFlag = true;
    /**
     * Must be true before the thread starts. Otherwise run returns at once.
     */
    private volatile boolean runFlag = false;
    private LinkedList<CurtainEntity> curtainModels = new LinkedList<>();

    @Override
    public boolean isRunFlag() {
        return runFlag;
    }

    @Override
    public void setRunFlag(boolean runFlag) {
        this.runFlag = runFlag;
    }

    @Override
    public synchronized void addModel(CurtainEntity curtainModel) {
        this.curtainModels.add(curtainModel);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Matches entities by device id, device number, box CPU id and way, not by identity, and
     * removes every match. A queued entity with any of these fields null throws
     * NullPointerException here.
     */
    @Override
    public synchronized void removeModel(CurtainEntity curtainModel) {
        List<CurtainEntity> temp = new LinkedList<>();
        for (CurtainEntity model : curtainModels) {
            if (model.getDeviceId().equals(curtainModel.getDeviceId())
                    && model.getDeviceNumber().equals(curtainModel.getDeviceNumber())
                    && model.getBoxCpuId().equals(curtainModel.getBoxCpuId())
                    && model.getWay().equals(curtainModel.getWay())) {
                temp.add(model);
            }
        }
        LogUtil.Log("删除前:", "" + this.curtainModels.toString());
        if (temp.size() > 0)
            this.curtainModels.removeAll(temp);
        LogUtil.Log("删除后:", "" + this.curtainModels.toString());
    }

    @Override
    public void Lock() {
        LockFlag = true;
    }

    @Override
    public void unLock() {
        LockFlag = false;
    }

    @Override
    public void run() {
        try {
            while (runFlag) {
                if (!LockFlag) {
                    // iterate over a copy, finished models are removed from the list during the pass
                    Iterator<CurtainEntity> iterator;
                    // The copy is taken under the same lock as addModel and removeModel. An entity
                    // added during a pass is picked up on the next pass.
                    synchronized (this) {
                        iterator = new ArrayList<>(curtainModels).iterator();
                    }
                    while (iterator.hasNext()) {
                        CurtainEntity model = iterator.next();
                        int progress = model.getProcess();
                        int time;
                        // A time of 0 falls back to 10000. Each step waits time/100 ms, so the
                        // default gives 100 ms per step, and a time of 5000 gives 50 ms and about
                        // 5 s for a full 0 to 100 run.
                        if (model.getTime() == 0)
                            time = 10000;
                        else
                            time = model.getTime();
                        // Tag 1 raises progress and tag -1 lowers it. An entity with any other tag
                        // is never stepped or removed, yet the sleep below still runs for it.
                        if (model.getRemovingTag() == 1) {//上
                            if (model.getProcess() < 100) {
                                model.setProcess(progress + 1);
                                sendHandlerMsg(model, time / 100, handler);
                                // Example: progress 99 becomes 100 and its message is posted
                                // first, then the entity is dropped from the queue.
                                if (model.getProcess() >= 100)
                                    removeModel(model);
                            }

                        } else if (model.getRemovingTag() == -1) {//下
                            if (model.getProcess() > 0) {
                                model.setProcess(progress - 1);
                                sendHandlerMsg(model, time / 100, handler);
                                if (model.getProcess() <= 0)
                                    removeModel(model);
                            }
                        }
                        // Sleeps once per entity, so with three entities each one advances once
                        // every three step delays.
                        if (curtainModels.size() > 0)
                            Thread.sleep(time / 100);
                    }
                    // When the queue is empty, waits 100 ms before checking again.
                    if (curtainModels.size() <= 0)
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Log("RoomCurtainThread", "" + e.toString());
        }


    }


    @Override
    public void sendHandlerMsg(CurtainEntity model, long time, Handler handler) {
        Message msg = handler.obtainMessage();
        List<Object> ltemp = new ArrayList<Object>();
        ltemp.add(model);
        ltemp.add(model.getIndex());
        msg.what = 8;
        msg.arg1 = model.getProcess();
        msg.obj = ltemp;
        handler.sendMessage(msg);

    }

}
