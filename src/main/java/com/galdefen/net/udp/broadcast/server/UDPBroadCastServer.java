/*
 * Joins a multicast group on a fixed port and runs three worker threads over the shared socket. A
 * reader hands each datagram to the listener, a writer drains queued outgoing messages, and a
 * monitor restarts the server when any part stops. start() opens the socket and spawns the
 * threads, stop() clears every flag and closes the socket, and sendMessage() only queues work for
 * the writer. The listener must be set before start(), because start() copies it into the new
 * reader.
 */
package com.galdefen.net.udp.broadcast.server;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * UDP组播类
 * className:UDPBroadCastServer
 */
public class UDPBroadCastServer 
{
	
	/**
	 * Milliseconds. The monitor polls once per interval and waits ten intervals between a forced
	 * stop and the restart.
	 */
	public static int HEART_BEAT_TIME = 1000;//心跳
	
	private String hostIp = "224.168.5.120"; // 多播地址
	
	private int hostPort = 53656; // 端口

	private MulticastSocket mSocket = null;

	private UDPBroadCastMessageListener messageListener = null;//消息监听器

	private UDPBroadCastServerReadThread readThread = null;//读取线程

	private UDPBroadCastServerWriteThread writeThread = null;//发送线程

	private UDPBroadCastMaintenanceThread maintenanceThread = null;//服务器维护线程

	private boolean runFlag = false;
	
	/**
	 * 启动UDP监听
	 */
	public void start() 
	{
		if (!isRunFlag()) 
		{
			try 
			{
				mSocket = new MulticastSocket(hostPort);
				mSocket.joinGroup(InetAddress.getByName(hostIp));
				Logger.info("启动UDP组播监听,地址:" + hostIp + " 端口:" + hostPort);
				// The flag is set only after the group is joined, so it stays false when start()
				// fails, and the monitor then forces a stop and another start.
				setRunFlag(true);
			} catch (IOException e) 
			{
				Logger.error("启动UDP组播监听失败:" + e.getMessage());
			}
		}
		// A new reader, writer and monitor are built on every call, including when the join above
		// failed or the server was already running.
		readThread = new UDPBroadCastServerReadThread();
		readThread.setUdpBcml(messageListener);
		readThread.setRunFlag(true);
		readThread.setMs(mSocket);
		new Thread(readThread).start();
		
		writeThread = new UDPBroadCastServerWriteThread();
		writeThread.setmSocket(mSocket);
		writeThread.setRunFlag(true);
		new Thread(writeThread).start();
		
		maintenanceThread = new UDPBroadCastMaintenanceThread();
		maintenanceThread.setUdpBS(this);
		maintenanceThread.setUdpBsrt(readThread);
		maintenanceThread.setUdpBswt(writeThread);
		maintenanceThread.setRunFlag(true);
		new Thread(maintenanceThread).start();
	}

	/**
	 * 关闭UDP监听
	 */
	public void stop() {
		this.runFlag = false;
		if(maintenanceThread != null)
		{
			maintenanceThread.setRunFlag(false);
		}
		if(writeThread != null)
		{
			writeThread.setRunFlag(false);
		}
		if (readThread != null) {
			readThread.setRunFlag(false);
		}
		if (mSocket != null) {
			// Closing the socket makes a reader blocked in receive() throw, which ends its loop.
			mSocket.close();
		}
		Logger.info("关闭UDP组播监听,地址:" + hostIp + " 端口:" + hostPort);
	}

	/**
	 * 获取组播地址
	 * @return
	 */
	public String getHostIp() {
		return hostIp;
	}

	/**
	 * 设置组播地址
	 * @param hostIp
	 */
	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	/**
	 * 获取组播端口
	 * @return
	 */
	public int getHostPort() {
		return hostPort;
	}

	/**
	 * 设置组播端口
	 * @param hostPort
	 */
	public void setHostPort(int hostPort) {
		this.hostPort = hostPort;
	}

	public UDPBroadCastMessageListener getUdpBroadcastMessageListener() {
		return messageListener;
	}

	public void setUdpBroadcastMessageListener(UDPBroadCastMessageListener udpBroadcastMessageListener) {
		this.messageListener = udpBroadcastMessageListener;
	}

	public void sendMessage(String toIp, int toPort, String message) {
		UdpMessage udpMsg = new UdpMessage();
		udpMsg.setToIp(toIp);
		udpMsg.setToPort(toPort);
		udpMsg.setMessage(message);
		// Before start() there is no writer, so the message is dropped without notice.
		if (writeThread != null) {
			writeThread.writeMessage(udpMsg);
		}
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}
	
	

}
