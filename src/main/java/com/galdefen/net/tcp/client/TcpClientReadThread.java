/*
 * Reads framed messages from the client socket. Each frame starts with an int type; user frames
 * then carry an int length and that many bytes of UTF-8 text, which is decoded and passed to the
 * listener. It polls for available bytes and sleeps 10 ms when none are waiting. Any exception
 * ends the loop by clearing the run flag, which the maintenance thread watches.
 */
package com.galdefen.net.tcp.client;

import com.galdefen.net.config.Constant;
import com.galdefen.net.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TcpClientReadThread implements Runnable {
	private boolean runFlag = true;
	private DataInputStream dis;
	private Socket clientSocket;
	private TcpClientMessageListner messageListner = null;
	// 统一字节数组
	private ByteArrayOutputStream baos = null;
	private DataOutputStream dataDos = null;
	public TcpClientReadThread(Socket clientSocket){
		try {
			this.clientSocket = clientSocket;
			baos = new ByteArrayOutputStream();
			dataDos = new DataOutputStream(baos);
			this.dis = new DataInputStream(clientSocket.getInputStream());
		} catch (IOException e) {
			Logger.error(e.getMessage());
		}
	}
	@Override
	public void run() {
		Logger.info("TcpClient 消息读取线程启动");
		while(runFlag){
			
			try {
				if(clientSocket == null)continue;
				if(!clientSocket.isClosed()){
					// available only counts bytes readable without blocking, so the reads below
					// can still block until the rest of the frame arrives.
					if(dis.available() > 0){
						// 统一数据包格式,第一步获取报文类型(type)
						int type = dis.readInt();
						// A ping frame is the type int alone, matching what the writer sends, so
						// nothing more is read.
						if(type == 0){
							continue;// 链接保存包直接跳过
						}else if(Constant.MESSAGE_TYPE_USER == type){
							// 第二步获取报文长度(length)
							int length = dis.readInt();
							// Lengths above 10,485,760 bytes are rejected by throwing, which stops
							// this thread and leads the maintenance thread to reconnect.
							if(length > Constant.MAX_MESSAGE_LENGTH){
								throw new IOException("length error:"+length);
							}
							// 第三步获取报文(message)
							for (int i = 0; i < length; i++) {
								dataDos.write(dis.readByte());// 将数据存在流中
							}
							dataDos.flush();
							// 第四步,将消息发送给界面
							String msg = new String(baos.toByteArray(),"utf8");
							Logger.info("收到服务器消息:"+msg);
							if(messageListner == null){
								Logger.error("没有设置消息监听器");
							}else{
								messageListner.messageReceived(msg);
							}
							// The buffer is cleared after each message so the next frame's bytes
							// do not get appended to this one.
							baos.reset();
						}else{
							Logger.error("未定义的消息");
						}
					}else{
						Thread.sleep(10);//暂停10ms
					}
				}else{
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("读取消息异常:"+e.getMessage());
				runFlag = false;// 循环标识设置为false
			}
		}
		Logger.info("TcpClient 消息读取线程关闭");
	}
	public boolean isRunFlag() {
		return runFlag;
	}
	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}
	public TcpClientMessageListner getMessageListner() {
		return messageListner;
	}
	public void setMessageListner(TcpClientMessageListner messageListner) {
		this.messageListner = messageListner;
	}
}
