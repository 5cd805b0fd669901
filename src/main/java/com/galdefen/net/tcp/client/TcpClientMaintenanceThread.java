/*
 * Supervises the client's reader and writer. Every heartbeat interval it checks both run flags. If
 * either worker has stopped, it marks the server as not running, logs which one stopped, then
 * stops and restarts the owning TcpClient. The client, reader and writer references must all be
 * set before run.
 */
package com.galdefen.net.tcp.client;

import com.galdefen.net.util.Logger;

public class TcpClientMaintenanceThread implements Runnable {
	// 状态标识，为true 为运行
	private  boolean runFlag = false;
	// 客户端实例
	private TcpClient tcpClient = null;
	private TcpClientReadThread tcrt = null;
	private TcpClientWriteThread tcwt = null;
	// 线程ID
	private long threadId = System.nanoTime();
	@Override
	public void run() {
		Logger.info("TCPClient 维护线程启动,id:"+threadId);
		while(runFlag){
			try {
				if(!tcrt.isRunFlag() || !tcwt.isRunFlag()){
					TcpClient.serverRunFlag = false;// 服务器状态标识为false
					// 接收线程停止
					if(!tcrt.isRunFlag()){
						Logger.info("检测到TCPClient 消息读取线程停止");
					}
					// 发送线程停止
					if(!tcwt.isRunFlag()){
						Logger.info("检测到TCPClient 消息发送线程停止");
					}
					// 强制关闭客户端
					Logger.info("强制TCPClient关闭");
					tcpClient.stop();
					// 重新启动客户端
					Logger.info("重新启动TCPClient");
					// stop cleared this thread's run flag, so once start returns, the loop ends on
					// its next check and the new maintenance thread created by start takes over.
					tcpClient.start();
					
				}
				Thread.sleep(TcpClient.getHeartBeatTime()*1);
			} catch (InterruptedException e) {
				Logger.error("TCPClient 维护线程异常,id:"+threadId+",errorMessage:"+e.getMessage());
			}
		}
		Logger.info("TCPClient 维护线程关闭,id:"+threadId);
	}
	public boolean isRunFlag() {
		return runFlag;
	}
	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}
	public TcpClient getTcpClient() {
		return tcpClient;
	}
	public void setTcpClient(TcpClient tcpClient) {
		this.tcpClient = tcpClient;
	}
	public TcpClientReadThread getTcrt() {
		return tcrt;
	}
	public void setTcrt(TcpClientReadThread tcrt) {
		this.tcrt = tcrt;
	}
	public TcpClientWriteThread getTcwt() {
		return tcwt;
	}
	public void setTcwt(TcpClientWriteThread tcwt) {
		this.tcwt = tcwt;
	}
}
