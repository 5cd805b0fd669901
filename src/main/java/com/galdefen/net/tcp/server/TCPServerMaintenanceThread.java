/*
 * Watches the connection-accepting and message-sending threads of one TcpServer and, when either
 * has stopped, stops the whole server and starts it again. TcpServer.start creates this runnable
 * and injects the server and both worker threads before starting it. The check repeats once per
 * TcpServer.HEAT_BEAT_TIME, which is 1000 ms by default.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.util.Logger;

/**
 * tcp服务器维护线程
 * 主要是维护tcp连接管理线程和消息发送处理线程可用
 */
public class TCPServerMaintenanceThread implements Runnable{
	
	private boolean runFlag = false;
	private TcpServer ts = null;
	
	//tcp连接处理线程，维护客户端连接请求
	private TcpServerAcceptThread tsat = null;
	
	//消息发送线程
	private TcpServerWriteThread tswt = null;
	
	@Override
	public void run() {
		while(runFlag){
			try{
				if(!tsat.isRunFlag() || !tswt.isRunFlag()){
					if(!tsat.isRunFlag()){
						Logger.info("检测到TCP服务器连接管理线程停止");
					}
					if(!tswt.isRunFlag()){
						Logger.info("检测到TCP服务器消息发送线程停止");
					}
					Logger.info("强制TCP服务器关闭");
					// stop clears this instance's flag, and start then creates a fresh monitor for
					// the new workers, so this loop ends after the sleep below.
					ts.stop();
					Logger.info("重新启动TCP服务器");
					ts.start();
				}
				Thread.sleep(TcpServer.HEAT_BEAT_TIME*1);
			}catch(Exception e){
				Logger.error("TCP服务器维护线程错误:"+e.getMessage());
			}
		}
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public TcpServer getTs() {
		return ts;
	}

	public TcpServerAcceptThread getTsat() {
		return tsat;
	}

	public TcpServerWriteThread getTswt() {
		return tswt;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public void setTs(TcpServer ts) {
		this.ts = ts;
	}

	public void setTsat(TcpServerAcceptThread tsat) {
		this.tsat = tsat;
	}

	public void setTswt(TcpServerWriteThread tswt) {
		this.tswt = tswt;
	}
}
