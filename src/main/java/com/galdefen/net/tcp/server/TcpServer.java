/*
 * Runs a TCP server on one port with three helper threads: an accept thread that turns each
 * incoming socket into a client reader, a write thread that drains a queue of outgoing messages,
 * and a monitor that restarts everything when either worker stops. The client manager is created
 * once in the constructor and kept across restarts. The listener must be set before start, because
 * start hands it to the accept thread.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.tcp.TcpMessage;
import com.galdefen.net.util.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * 自带心跳包的tcp服务器
 */
public class TcpServer {
	
	//心跳周期
	public static int HEAT_BEAT_TIME = 1000;

	//心跳周期
	private static int heartbeatTime = 1000;
	
	//服务器端口
	private int serverPort = 8889;
	
	//服务器程序
	private ServerSocket serverSocket = null;
	private boolean runFLag = false;
	
	//连接处理线程，维护客户端连接请求
	private TcpServerAcceptThread tsat = null;
	//消息发送线程
	private TcpServerWriteThread tswt = null;
	
	//服务器维护线程
	private TCPServerMaintenanceThread tsmt = null;

	/**
	 * Copied into each new accept thread at start and from there into every client, so changing it
	 * later reaches only connections accepted after the next start.
	 */
	private TcpServerMessageListner tcpServerMessageListner = null;
	
	private TcpServerClientManager tcpServerClientManager = null;
	
	
	public TcpServer(){
		this.tcpServerClientManager = new TcpServerClientManager();
	}
	
	/**
	 *  启动程序方法
	 */
	public void start(){
		// Retries until the port binds, and the loop has no other exit; each failure waits
		// heartbeatTime*2, which is 2000 ms by default.
		while (true) {
		try {
			//创建监听服务器
			serverSocket = new ServerSocket(this.serverPort);
			Logger.info("TCP服务器启动:"+this.serverPort);

			//启动连接处理线程
			tsat = new TcpServerAcceptThread(serverSocket);
			tsat.setRunFlag(true);
			tsat.setTcpServer(this);
			tsat.setTcpServerMessageListner(this.tcpServerMessageListner);
			new Thread(tsat).start();
			
			//启动输出线程
			tswt = new TcpServerWriteThread();
			tswt.setTcpServer(this);
			tswt.setRunFlag(true);
			new Thread(tswt).start();

			//启动维护线程
			tsmt = new TCPServerMaintenanceThread();
			tsmt.setTs(this);
			tsmt.setTsat(tsat);
			tsmt.setTswt(tswt);
			tsmt.setRunFlag(true);
			new Thread(tsmt).start();
			
			setRunFLag(true);
			return;
		}catch (IOException e) {
			Logger.error("TCP服务器启动异常:"+e.getMessage());
			try {
				Thread.sleep(TcpServer.heartbeatTime*2);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		}
	}
	
	public void stop(){
		// Clearing each runFlag lets the loops end on their next check, and closing the server
		// socket makes a blocked accept throw, so the accept thread also ends.
		this.setRunFLag(false);
		
		if(tsmt!=null){
			tsmt.setRunFlag(false);
		}
		if(tsat!=null){
			tsat.setRunFlag(false);
		}
		if(tswt!=null){
			tswt.setRunFlag(false);
		}
		// getClients returns a copy, so client threads that remove themselves while stopping do
		// not disturb this loop.
		for(TcpServerClient tsc:this.tcpServerClientManager.getClients()){
			tsc.setRunFlag(false);
		}
		if(this.serverSocket!=null){
			try {
				this.serverSocket.close();
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
	}
	
	public boolean isServerRun(){
		return false;
	}
	
	public ServerSocket getServerSocket() {
		return serverSocket;
	}
	public TcpServerAcceptThread getAcceptThead() {
		return tsat;
	}
	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	
	public void writeMessage(Object uid,Object obj){
		TcpMessage tm = new TcpMessage();
		tm.setSessionId(uid.toString());
		// The length is the UTF-8 byte count, not the character count: "abc好" gives 6.
		byte[] msg  = obj.toString().getBytes(StandardCharsets.UTF_8);
		tm.setLength(msg.length);
		tm.setMsg(msg);
		//消息类型20：数据消息
		tm.setType(20);
		// Only queues the message, and tswt exists only after start has run; the write thread
		// later looks up the client by session id.
		tswt.writeOneMessage(tm);
	}

	/**
	 * Client reader threads use this value for polling and pings. It is separate from
	 * HEAT_BEAT_TIME, which the monitor uses, and this setter does not change that one.
	 */
	public static int getHeartbeatTime() {
		return heartbeatTime;
	}

	public static void setHeartbeatTime(int heartbeatTime) {
		TcpServer.heartbeatTime = heartbeatTime;
	}

	public TcpServerMessageListner getTcpServerMessageListner(){
		return tcpServerMessageListner;
	}

	public void setTcpServerMessageListner(TcpServerMessageListner messageListner){
		this.tcpServerMessageListner = messageListner;
	}

	public TcpServerClientManager getTcpServerClientManager() {
		return tcpServerClientManager;
	}

	public boolean isRunFLag() {
		return runFLag;
	}

	public void setRunFLag(boolean runFLag) {
		this.runFLag = runFLag;
	}
	
	
	
}
