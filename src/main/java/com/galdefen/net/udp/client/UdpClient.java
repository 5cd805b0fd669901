/*
 * Opens one UDP socket on a system-chosen local port and shares it between a reader thread, which
 * queues incoming datagrams, and a writer thread, which sends queued outgoing ones. start() must
 * run before writeMessage() or readMessage().
 */
package com.galdefen.net.udp.client;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * UDP客户端
 * 
 */
public class UdpClient
{
	private DatagramSocket ds = null;// DatagramSocket对象用于创建连接
	private UdpClientReadThread ucrt = null;// 数据接受线程
	private UdpClientWriteThread ucwt = null; // 数据写入线程

	public void start()
	{
		try
		{
			ds = new DatagramSocket();

			ucrt = new UdpClientReadThread();
			ucrt.setRunFlag(true);
			ucrt.setDs(ds);
			new Thread(ucrt).start();

			ucwt = new UdpClientWriteThread();
			ucwt.setDs(ds);
			ucwt.setRunFlag(true);
			new Thread(ucwt).start();

			Logger.info("UDP客户端启动");
		} catch (SocketException e)
		{
			e.printStackTrace();
			Logger.error(e.getMessage());
		}
	}

	public void stop()
	{
		if (ds != null)
		{
			// The flags are cleared before the close, so the reader, woken by the closed socket,
			// leaves its loop instead of retrying.
			ucrt.setRunFlag(false);
			ucwt.setRunFlag(false);
			ds.close();
			ds = null;
		}
	}

	public boolean isServerRun()
	{
		// Always false, whatever the state of the threads.
		return false;
	}

	public void writeMessage(Object uid, Object obj)
	{
		// The uid is not used, and objects that are not a UdpMessage are ignored.
		if (obj instanceof UdpMessage)
		{
			ucwt.writeOneMessage((UdpMessage) obj);
		}

	}

	/**
	 * The oldest datagram received and not read yet, or null.
	 */
	public UdpMessage readMessage()
	{
		return ucrt.readOneMessage();
	}
}
