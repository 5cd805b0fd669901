/*
 * Receives datagrams from the server's multicast socket in a loop and passes each sender address,
 * port and text to the listener, or only logs when no listener is set.
 */
package com.galdefen.net.udp.broadcast.server;

import com.galdefen.net.config.Constant;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.MulticastSocket;

/**
 * 消息读取线程
 * className:UDPBroadCastServerReadThread
 */
public class UDPBroadCastServerReadThread implements Runnable {

	private byte buff[]; // 缓冲数据
	private boolean runFlag = false; // 启动标识
	private MulticastSocket ms = null;
	private DatagramPacket dp = null;
	private String msg = null;
	private UDPBroadCastMessageListener udpBcml = null; // 消息回调
	int i = 0;

	@Override
	public void run() {

		Logger.info("启动UDP消息监听");
		while (this.runFlag) {
			try {
				// A fresh buffer is made for each packet, and a datagram longer than
				// Constant.UDP_BUFFER_SIZE is cut to that length.
				buff = new byte[Constant.UDP_BUFFER_SIZE];
				dp = new DatagramPacket(buff, buff.length);
				ms.receive(dp);
				// Decoded with the platform default charset, using only the received length.
				msg = new String(dp.getData(), 0, dp.getLength());
				if (this.udpBcml == null) {
					Logger.info("没有设置UDP消息监听器");
				} else {
					udpBcml.messageReceived(dp.getAddress().getHostAddress(), dp.getPort(), msg);
				}
				Thread.sleep(50);
			} catch (Exception e) {
				Logger.error(e.getMessage());
				// Any failure, including the socket being closed by stop(), ends this thread; the
				// monitor then sees the cleared flag and restarts the server.
				this.runFlag = false;
			}

		}
		Logger.info("关闭UDP消息监听");

	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public void setMs(MulticastSocket ms) {
		this.ms = ms;
	}

	public UDPBroadCastMessageListener getUdpBcml() {
		return udpBcml;
	}

	public void setUdpBcml(UDPBroadCastMessageListener udpBcml) {
		this.udpBcml = udpBcml;
	}

}
