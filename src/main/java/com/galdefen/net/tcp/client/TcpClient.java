/*
 * A blocking-socket client that connects to a configurable host and port and runs three worker
 * threads over that one socket. A reader hands decoded messages to the listener. A writer drains a
 * queue of framed messages. A maintenance thread restarts the client when either worker stops.
 * start retries until a connection succeeds, stop flags all workers and closes the socket, and
 * writeMessage frames text as a user message for the writer.
 */
package com.galdefen.net.tcp.client;

import com.galdefen.net.config.Constant;
import com.galdefen.net.tcp.TcpMessage;
import com.galdefen.net.util.Logger;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpClient {
	// 客户端轮询时间
	private static int heartBeatTime = 1000;
	// TCP服务端运行标识
	protected static boolean serverRunFlag = false;
	// 服务端IP
	private String serverIp = "127.0.0.1";
	// 服务端口
	private int serverPort = 8889;
	// 客户端地址
	private Socket socket = null;
	// TCP 数据中心读线程
	private TcpClientReadThread tcrt = null;
	private TcpClientWriteThread tcwt = null;
	private TcpClientMaintenanceThread tmt = null;
	private TcpClientMessageListner messageListner = null;
	
	public void start(){
		// Retries forever: each failed connect waits twice the heartbeat time (2000 ms by default)
		// before the next attempt, and the method returns only after success.
		while (true) {
		try{
			// 链接服务器
			socket = new Socket(serverIp, serverPort);
			Logger.info("TCP客户端启动");
			
			// 读取线程启动
			tcrt = new TcpClientReadThread(socket);
			tcrt.setMessageListner(messageListner);
			tcrt.setRunFlag(true);
			Thread readThread = new Thread(tcrt);
			readThread.start();
			
			// 写线程启动
			tcwt = new TcpClientWriteThread(socket);
			tcwt.setRunFlag(true);
			Thread writeThread = new Thread(tcwt);
			writeThread.start();
			
			// 客户端维护线程脚本
			tmt = new TcpClientMaintenanceThread();
			tmt.setTcpClient(this);
			tmt.setTcrt(tcrt);
			tmt.setTcwt(tcwt);
			tmt.setRunFlag(true);
			Thread mtt = new Thread(tmt);
			mtt.start();
			// 标识启动完毕
			serverRunFlag = true;
			return;
		}catch (Exception e) {
			Logger.error("TCP客户端启动异常:"+e.getMessage());
			Logger.info("TCP客户端重新启动");
			try {
				Thread.sleep(heartBeatTime*2);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		}
	}
	/**
	 * 停止客户端
	 */
	public void stop(){
		serverRunFlag = false;
		if(tcwt != null)
		{		tcwt.setRunFlag(false);
		}
		if(tcrt != null)
		{
			tcrt.setRunFlag(false);	
		}
		if(tmt != null)
		{
			tmt.setRunFlag(false);
		}
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
			}
		}
		Logger.info("TCP客户端关闭");
	}

	public boolean isServerRun() {
		return serverRunFlag;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public void writeMessage(Object message) {
		TcpMessage tm = new TcpMessage();
		// The length counts UTF-8 bytes, not characters: "你好" gives 6 bytes and a length field of
		// 6.
		byte[] msg = message.toString().getBytes(StandardCharsets.UTF_8);
		tm.setLength(msg.length);
		tm.setMsg(msg);
		tm.setType(Constant.MESSAGE_TYPE_USER);
		// tcwt is assigned in start, so start must have connected before this is called.
		tcwt.writeOneMessage(tm);
	}

	protected static int getHeartBeatTime() {
		return heartBeatTime;
	}

	public void setHeartBeatTime(int heartBeatTime) {
		TcpClient.heartBeatTime = heartBeatTime;
	}

	public TcpClientMessageListner getMessageListner() {
		return messageListner;
	}

	public void setMessageListner(TcpClientMessageListner messageListner) {
		this.messageListner = messageListner;
	}
}
