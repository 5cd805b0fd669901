/*
 * Watches a multicast server and its reader and writer threads, and restarts the server whenever
 * any of the three reports that it has stopped. The server's start() builds this runnable, gives
 * it the server and both threads, and runs it on its own thread. The server's stop() clears its
 * flag.
 */
package com.galdefen.net.udp.broadcast.server;

import com.galdefen.net.util.Logger;

/**
 * 
 * 
 * className:UDPBroadCastMaintenanceThread
 * Description:组播维护线程除非在手动停止否则不在进行关闭动作
 */
public class UDPBroadCastMaintenanceThread implements Runnable
{

	private boolean runFlag = false;
	private UDPBroadCastServer udpBS = null;
	private UDPBroadCastServerWriteThread udpBswt  = null;
	private UDPBroadCastServerReadThread udpBsrt = null;
	private long threadId = System.nanoTime();
	@Override
	public void run() {
		while (runFlag) 
		{
			try 
			{
				// Each check is followed by one HEART_BEAT_TIME sleep, so with the default of 1000
				// ms a stopped part is noticed within about a second.
				if(!udpBS.isRunFlag()||!udpBswt.isRunFlag()||!udpBsrt.isRunFlag())
				{
					if(!(udpBS.isRunFlag()))
					{
						Logger.info("检测到UDP启动失败");
					}
					if(!(udpBswt.isRunFlag()))
					{
						Logger.info("检测到UDP消息发送线程停止");
					}
					if(!(udpBsrt.isRunFlag()))
					{
						Logger.info("检测到UDP消息读取线程停止");
					}
					
					Logger.info("强制UDP服务器关闭");
					// stop() also clears this instance's runFlag, and start() builds a new
					// monitor, so after a restart this loop ends and the new instance takes over.
					udpBS.stop();
					// With HEART_BEAT_TIME at 1000, this waits 10 seconds between the forced stop
					// and the restart.
					Thread.sleep(UDPBroadCastServer.HEART_BEAT_TIME * 10);//等待关闭
					
					Logger.info("重新启动UDP服务器");
					udpBS.start();
					
				}
				Thread.sleep(UDPBroadCastServer.HEART_BEAT_TIME * 1);
			}catch (Exception e) {
				Logger.error("UDP组播维护线程异常,id:"+threadId+",errorMessage:"+e.getMessage());
			}
		}
	}
	public boolean isRunFlag() {
		return runFlag;
	}
	public long getThreadId() {
		return threadId;
	}
	public UDPBroadCastServer getUdpBS() {
		return udpBS;
	}
	public UDPBroadCastServerWriteThread getUdpBswt() {
		return udpBswt;
	}
	public UDPBroadCastServerReadThread getUdpBsrt() {
		return udpBsrt;
	}
	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}
	public void setUdpBS(UDPBroadCastServer udpBS) {
		this.udpBS = udpBS;
	}
	public void setUdpBswt(UDPBroadCastServerWriteThread udpBswt) {
		this.udpBswt = udpBswt;
	}
	public void setUdpBsrt(UDPBroadCastServerReadThread udpBsrt) {
		this.udpBsrt = udpBsrt;
	}
	
	

}
