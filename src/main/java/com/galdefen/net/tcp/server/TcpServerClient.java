/*
 * Owns one accepted socket and runs its reader loop. An incoming frame is an int type; for types
 * other than 0 and 1 it is followed by an int byte length and that many bytes, which are decoded
 * as UTF-8 and passed to the listener with the session id. While no input is waiting, the loop
 * sleeps and sends a ping from time to time. The server's write thread also calls sendMessage,
 * which writes frames under a lock. When runFlag drops, the loop closes the socket and removes the
 * client from the manager.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.config.Constant;
import com.galdefen.net.tcp.TcpMessage;
import com.galdefen.net.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 服务器端客户对象
 * 读取客户端数据线程
 */
public class TcpServerClient implements Runnable{

	private DataOutputStream dos;
	private TcpServer tcpServer;
	private boolean runFlag = false;
	//连接对象
	private Socket clientSocket = null;
	private DataInputStream dis = null;
	private DataOutputStream dataDos = null;
	private ByteArrayOutputStream baos = null;
	//会话ID
	private String sessionId;
	private Map<String,String> attributeMap = new HashMap<String,String>();
	private TcpServerMessageListner tcpMessageListner = null;
	private TcpMessage ping = new TcpMessage();
	
	public TcpServerClient(Socket clientSocket){
		this.clientSocket = clientSocket;
		// A random UUID with its hyphens removed gives a 32-character hex session id.
		sessionId = UUID.randomUUID().toString().replaceAll("-", "");
		Logger.info("客户端:"+sessionId+" 连接到服务器");
		try {
			// If getting the input stream fails, the error is only logged and dis stays null.
			dis = new DataInputStream(clientSocket.getInputStream());
			baos = new ByteArrayOutputStream();
			dataDos = new DataOutputStream(baos);
		} catch (IOException e) {
			Logger.error(e.getMessage());
		}
	}
	
	public TcpServerClient(Socket clientSocket,boolean runFlag){
		this(clientSocket);
		this.runFlag = runFlag;
	}
	
	
	@Override
	public void run() {
		Logger.info("服务器端-客户端消息读取线程启动,sessionId:"+sessionId);
		long num = 0;
		while(runFlag){
			try{
				if(this.clientSocket!=null){
					// Checking available first avoids blocking on read, so the loop can keep
					// checking runFlag and send pings while idle.
					if(dis.available()>0){
						int type = dis.readInt();
						//类型0为心跳包，1为心跳回应，没有消息体
						if(type==0||type==1){
							continue;
						}else{
							int length = dis.readInt();
							// A frame longer than Constant.MAX_MESSAGE_LENGTH is handled like a
							// read failure: the exception ends the loop and the connection is
							// closed.
							if(length>Constant.MAX_MESSAGE_LENGTH){
								throw new IOException("length error:"+length);
							}
							for(int i=0;i<length;i++){
								dataDos.write(dis.readByte());
							}
							dataDos.flush();
							// baos gathers the body through dataDos and is reset after each
							// message, so one body does not run into the next.
							String msg = new String(baos.toByteArray(),"utf-8");
							Logger.info("收到客户端"+sessionId+"的消息:"+msg);
							if(this.tcpMessageListner==null){
								Logger.error("没有设置消息接收器");
							}else{
								tcpMessageListner.messageReceived(sessionId, msg);
							}
							baos.reset();
						}
					}else{
						//空闲时每50个周期发送一次心跳
						if(num%50==0){
							sendMessage(ping);
						}
						
						Thread.sleep(TcpServer.getHeartbeatTime()/20);
						num++;
					}
				}
				Thread.sleep(TcpServer.getHeartbeatTime()/20);
			}catch(Exception e){
				e.printStackTrace();
				// Any exception, including a failed read, ends the loop, which then closes the
				// socket and unregisters the client.
				runFlag = false;
			}
		}
		if(this.clientSocket!=null && !this.clientSocket.isClosed()){
			try {
				this.clientSocket.close();
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
		Logger.info("服务器端-客户端消息读取线程关闭，sessionId:"+sessionId);
		tcpServer.getTcpServerClientManager().removeClient(sessionId);
	}
	
	/**
	 * If the socket is closed, not connected or shut for output, runFlag is cleared and nothing is
	 * written, so the reader loop ends.
	 */
	public void sendMessage(TcpMessage message){
		if(this.clientSocket!=null){
			if(this.clientSocket.isClosed()){
				this.runFlag = false;
			}else{
				if(!this.clientSocket.isConnected()){
					this.runFlag = false;
				}else{
					if(this.clientSocket.isOutputShutdown()){
						this.runFlag = false;
					}else{
						try {
							if(20 == message.getType()){
								Logger.info("发送消息到客户端"+message.getSessionId()+":"+new String(message.getMsg(), "utf-8"));
							}
							// The lock keeps a ping from this client's reader thread and a data
							// message from the write thread from interleaving their bytes on the
							// socket.
							synchronized(this){
							this.dos = new DataOutputStream(this.clientSocket.getOutputStream());
								if(this.dos!=null){
									dos.writeInt(message.getType());
									// A type 0 frame carries only the type int; every other type
									// also gets the length and body.
									if(message.getType()!=0){
										dos.writeInt(message.getLength());
										dos.write(message.getMsg());
									}
									dos.flush();
								}
							}
						} catch (IOException e) {
							Logger.error(e.getMessage());
							this.runFlag = false;
						}
					}
				}
			}
		}
	}
	
	public String getAttribute(String key){
		return attributeMap.get(key);
	}
	
	/**
	 * Replaces any existing value for the key.
	 */
	public void addAttribute(String key,String value){
		if(attributeMap.containsKey(key)){
			attributeMap.remove(key);
		}
		attributeMap.put(key, value);
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public Socket getClientSocket() {
		return clientSocket;
	}

	public void setClientSocket(Socket clientSocket) {
		this.clientSocket = clientSocket;
	}

	public String getSessionId() {
		return sessionId;
	}

	public TcpServerMessageListner getTcpMessageListner() {
		return tcpMessageListner;
	}

	public void setTcpMessageListner(
			TcpServerMessageListner tcpMessageListner) {
		this.tcpMessageListner = tcpMessageListner;
	}

	public TcpServer getTcpServer() {
		return tcpServer;
	}

	public void setTcpServer(TcpServer tcpServer) {
		this.tcpServer = tcpServer;
	}
	
	
}
