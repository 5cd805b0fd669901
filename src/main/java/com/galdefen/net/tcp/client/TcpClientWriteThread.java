/*
 * Sends queued messages over the client socket as frames: an int type, then, for non-ping frames,
 * an int length and the bytes. writeOneMessage only enqueues, so callers do not write to the
 * socket themselves; this thread drains the queue one message per loop and flushes. An exception
 * clears the run flag, which the maintenance thread watches.
 */
package com.galdefen.net.tcp.client;

import com.galdefen.net.config.Constant;
import com.galdefen.net.tcp.TcpMessage;
import com.galdefen.net.util.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TcpClientWriteThread implements Runnable {
	private boolean runFlag = false;
	private DataOutputStream dos;
	private Socket clientSocket = null;
	// 消息队列
	private ConcurrentLinkedQueue<TcpMessage> messageQueue = new ConcurrentLinkedQueue<>();
	public TcpClientWriteThread(Socket clientSocket){
		try {
			this.clientSocket = clientSocket;
			this.dos = new DataOutputStream(clientSocket.getOutputStream());
		} catch (IOException e) {
			Logger.error(e.getMessage());
		}
	}

	@Override
	public void run() {
		Logger.info("TcpClient 消息发送线程启动");
		long num = 0;
		while(runFlag){
			try {
				if(clientSocket == null || clientSocket.isClosed())continue;
				TcpMessage tm = messageQueue.poll();
				if (tm != null) {
					dos.writeInt(tm.getType());
					if(tm.getType() == Constant.MESSAGE_TYPE_PING){
						// 遇到链接保存包不发送长度字段
					}else{
						dos.writeInt(tm.getLength());
						dos.write(tm.getMsg());
					}
				}else{
					// 队列为空时每 50 次循环发送一次链接保持包
					if (num % 50 == 0) {
						dos.writeInt(Constant.MESSAGE_TYPE_PING);
					}
					Thread.sleep(Constant.HEARTBEAT_SLEEP_TIME /20 );
					num ++;
				}
				dos.flush();
			} catch (Exception e) {
				Logger.error(e.getMessage());
				runFlag = false;// 发生异常时，标识位置为false
			}
		}
		Logger.info("TcpClient 信息发送线程关闭");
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
}
