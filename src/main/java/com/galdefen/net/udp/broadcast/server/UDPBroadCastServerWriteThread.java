/*
 * Sends queued messages over the multicast socket, at most one per loop pass. writeMessage() may
 * be called from any thread because the queue is a ConcurrentLinkedQueue.
 */
package com.galdefen.net.udp.broadcast.server;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 消息发送线程
 * 
 * className:UDPBroadCastServerWriteThread
 */
public class UDPBroadCastServerWriteThread implements Runnable 
{
	private boolean runFlag = false; // 启动标识
	private MulticastSocket mSocket = null;
	private DatagramPacket dp = null; // 发送数据
	private ConcurrentLinkedQueue<UdpMessage> messageQueue = new ConcurrentLinkedQueue<>();

	@Override
	public void run() 
	{
		Logger.info("启动UDP消息发送线程");
		while (runFlag) 
		{
			try 
			{
				 // poll() returns null on an empty queue, so an idle pass only sleeps.
				 UdpMessage udpMessage = messageQueue.poll();
				 if (udpMessage != null)
				 {
					 // Encoded with the platform default charset.
					 byte smsgs[] = udpMessage.getMessage().getBytes();
					 dp = new DatagramPacket(smsgs, 0, smsgs.length, InetAddress.getByName(udpMessage.getToIp()), udpMessage.getToPort());
					 if (mSocket != null) 
					 {
						 mSocket.send(dp);
					 }
				}
				// The 50 ms pause follows every pass, which caps sending at about 20 messages per
				// second.
				Thread.sleep(50);
			} catch (Exception e) 
			{
				Logger.error("发送UDP组播消息失败:" + e.getMessage());
				// A failed address lookup or send stops this thread, and the monitor treats the
				// cleared flag as a fault and restarts the server.
				this.runFlag = false;
			}
		
		
		}
		
		Logger.info("关闭UDP消息发送线程");
		
	}
	



	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public MulticastSocket getmSocket() {
		return mSocket;
	}

	public void setmSocket(MulticastSocket mSocket) {
		this.mSocket = mSocket;
	}

	public void writeMessage(UdpMessage udpMessage) {
		messageQueue.add(udpMessage);
	}

}
