/*
 * Sends queued UdpMessages from the shared socket, one per loop pass, each as UTF-8 text to its
 * toIp and toPort. When the queue is empty the thread sleeps one second before checking again, so
 * a newly queued message can wait up to a second.
 */
package com.galdefen.net.udp.server;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UdpServerWriteThread implements Runnable {
	private boolean runFlag = false;
	private List<UdpMessage> messageQueue=Collections.synchronizedList(new LinkedList<UdpMessage>());
	private DatagramSocket ds=null;
	@Override
	public void run() 
	{   while (runFlag)
	{ 
	  try 
	  {
		if(messageQueue.size()>0)
		{
			UdpMessage um=messageQueue.get(0);
			// The message is removed before sending, so one whose send throws is logged and not
			// retried.
			messageQueue.remove(um);
			byte[] msgBytes=um.getMessage().getBytes(StandardCharsets.UTF_8);
			byte [] buffer=new byte[1024];
			DatagramPacket dp=new DatagramPacket(buffer, buffer.length, InetAddress.getByName(um.getToIp()), um.getToPort());
			dp.setData(msgBytes);
			this.ds.send(dp);
		}else
		{
			Thread.sleep(1000);
		}
		
	} catch (Exception e) 
	  { e.printStackTrace();
		Logger.error(e.getMessage());
	  }

	}
	}
	public void writeOneMessage(UdpMessage msg)
	{
		this.messageQueue.add(msg);
	}
	
	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}
	public void setDs(DatagramSocket ds) {
		this.ds = ds;
	}
	
}
