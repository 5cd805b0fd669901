/*
 * Sends queued outgoing messages on its own thread. writeOneMessage appends to a concurrent queue,
 * and the loop polls it, looks up the target client by session id and writes through that client's
 * sendMessage. When the queue is empty the loop sleeps 25 ms. Each server start creates a new
 * instance with an empty queue.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.tcp.TcpMessage;
import com.galdefen.net.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TcpServerWriteThread implements Runnable{
	private TcpServer tcpServer;
	private boolean runFlag = false;
	//要发送的消息队列
	private ConcurrentLinkedQueue<TcpMessage> messageQueue = new ConcurrentLinkedQueue<TcpMessage>();
	
	public TcpServerWriteThread(){
		
	}

	@Override
	public void run() {
		Logger.info("TCP服务器消息发送线程启动");
		while(this.runFlag){
			try{
				TcpMessage tm = messageQueue.poll();
				if(tm!=null){
					TcpServerClient tsc = tcpServer.getTcpServerClientManager().getClient(tm.getSessionId());
					// A message for a session that is no longer registered is dropped.
					if(tsc!=null){
						tsc.sendMessage(tm);
					}
				}else{
					Thread.sleep(25);
				}
			}catch(InterruptedException e){
				Logger.error(e.getMessage());
			}
		}
		Logger.info("TCP服务器消息发送线程关闭");
	}
	
	public void writeOneMessage(TcpMessage msg){
		messageQueue.add(msg);
	}



	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public TcpServer getTcpServer() {
		return tcpServer;
	}

	public void setTcpServer(TcpServer tcpServer) {
		this.tcpServer = tcpServer;
	}
	
	
}
