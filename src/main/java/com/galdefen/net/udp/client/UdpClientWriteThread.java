/*
 * Sends the messages queued by writeOneMessage() from the client socket, oldest first, and checks
 * the queue once a second while it is empty.
 */
package com.galdefen.net.udp.client;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * UDP写入线程
 * 
 */
public class UdpClientWriteThread implements Runnable
{

	private boolean runFlag = false;

	private List<UdpMessage> messageQueue = Collections.synchronizedList(new LinkedList<>());
	
	private DatagramSocket ds = null;

	@Override
	public void run()
	{
		while (runFlag)
		{
			try
			{
				// Only this thread removes entries, so the element read by get(0) is still first
				// when remove(um) drops its first equal occurrence.
				if (messageQueue.size() > 0)
				{
					UdpMessage um = messageQueue.get(0);
					messageQueue.remove(um);
					// The text is encoded as UTF-8, matching the client reader, which decodes
					// as UTF-8.
					byte bytes[] = um.getMessage().getBytes(StandardCharsets.UTF_8);
					DatagramPacket dp = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(um.getToIp()),
							um.getToPort());
					ds.send(dp);
				} else
				{
					// The thread sleeps only when idle, so a backlog goes out without pauses, but
					// a message queued during a sleep waits up to one second.
					Thread.sleep(1000);
				}
			} catch (Exception e)
			{
				// Failures are logged and the loop goes on; the message taken in this pass is not
				// retried.
				e.printStackTrace();
				Logger.error(e.getMessage());
			}
		}
	}

	public void writeOneMessage(UdpMessage msg)
	{
		messageQueue.add(msg);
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
