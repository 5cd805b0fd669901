/*
 * Receives datagrams on the client socket and stores each as a UdpMessage in a FIFO queue that
 * readOneMessage() drains. It answers any message that is not itself a reply.
 */
package com.galdefen.net.udp.client;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.LinkedList;
import java.util.List;

/**
 * UDP客户端读取数据线程
 * 
 */
public class UdpClientReadThread implements Runnable
{
	private String fromIp; // 返回消息IP
	private int fromPort; // 回复消息端口
	private String fromMsg; // 回复消息数据

	private volatile boolean runFlag = false; // 运行标识
	private DatagramSocket ds = null;// DatagramSocket对象用于创建连接
	private DatagramPacket dp = null; // DatagramPacket作为容器接收客户端传来的数据
	/**
	 * One buffer is reused for every packet, so a datagram over 1024 bytes is cut to 1024.
	 */
	private byte buffer[] = new byte[1024]; // 默认接收大小的设置
	private String replyMessage = "reply:";
	private List<UdpMessage> messageQueue = new LinkedList<>();

	@Override
	public void run()
	{
		while (runFlag)
		{
			try
			{
				dp = new DatagramPacket(buffer, buffer.length);
				ds.receive(dp); // DatagramPacket从DatagramSocket对象中接收数据
				fromIp = dp.getAddress().getHostAddress();
				fromPort = dp.getPort();
				// 接收并解析数据
				fromMsg = new String(dp.getData(), 0, dp.getLength(), "utf-8");
				UdpMessage um = new UdpMessage();
				um.setFromIp(fromIp);
				um.setFromPort(fromPort);
				um.setMessage(fromMsg);
				Logger.info(um.toString());
				// Messages accumulate here until readOneMessage() takes them.
				synchronized (messageQueue)
				{
					messageQueue.add(um);
				}

				// 如果不是回复的消息，则重新发送回去
				if (!(fromMsg.startsWith(replyMessage)))
				{
					// For example, receiving "hello" queues it and sends "reply:" back to that
					// address and port, while receiving "reply:ok" only queues it, so two clients
					// never answer each other's replies endlessly.
					byte replyBytes[] = replyMessage.getBytes();
					dp = new DatagramPacket(buffer, buffer.length, dp.getAddress(), dp.getPort());
					// setData swaps in the reply bytes and their length, so only the 6 bytes of
					// "reply:" are sent, not the receive buffer.
					dp.setData(replyBytes); // 设置要回复给客户端的数据
					ds.send(dp); // 发送回复消息
				}
			} catch (Exception e)
			{
				// Errors are printed and the loop goes on; after stop() closes the socket, the
				// cleared volatile flag ends it.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes and returns the oldest message, or null when the queue is empty; the lock on the
	 * queue keeps this consistent with the reader thread adding messages.
	 */
	public UdpMessage readOneMessage()
	{
		UdpMessage um = null;
		synchronized (messageQueue)
		{
			if (messageQueue.size() > 0)
			{
				um = messageQueue.get(0);
				messageQueue.remove(um);
			}
		}
		return um;
	}

	public boolean isRunFlag()
	{
		return runFlag;
	}

	public void setRunFlag(boolean runFlag)
	{
		this.runFlag = runFlag;
	}

	public void setDs(DatagramSocket ds)
	{
		this.ds = ds;
	}

}
