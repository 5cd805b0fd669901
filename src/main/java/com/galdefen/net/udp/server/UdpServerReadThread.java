/*
 * Receives datagrams on the shared socket in a loop and decodes each as UTF-8 text into a
 * UdpMessage with the sender's address and port. Each message is appended to a queue, and the
 * sender gets the fixed replyMessage bytes back. readOneMessage takes messages off the front of
 * that queue from another thread, and both sides lock the queue itself.
 */
package com.galdefen.net.udp.server;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.LinkedList;
import java.util.List;

public class UdpServerReadThread implements Runnable {
private String fromIp;
private String fromMsg;
private  int fromPort;
 private boolean runFlag = false;
 private byte [] buffer = new byte[1024];
 private List<UdpMessage> messageQueue=new LinkedList<UdpMessage>();
 private DatagramSocket ds=null;
 private DatagramPacket dp=null;
 private String replyMessage="reply:";
 int i=0;
public UdpServerReadThread(){}
	@Override
	public void run() 
	{
		while (runFlag)
		{
			try 
			 {    
				dp=new DatagramPacket(buffer, buffer.length);
				// Blocks until a datagram arrives; a datagram longer than the 1024-byte buffer
				// keeps only its first 1024 bytes.
				ds.receive(dp);
				fromIp=dp.getAddress().getHostAddress();
				fromPort=dp.getPort();
				fromMsg=new String(dp.getData(), 0, dp.getLength(), "utf-8");
				UdpMessage um=new UdpMessage();
				um.setFromIp(fromIp);
				um.setFromPort(fromPort);
				um.setMessage(fromMsg);
				synchronized (this.messageQueue) {
					this.messageQueue.add(um);
				}
				
				 byte[] replyBytes = replyMessage.getBytes();
				// dp.getAddress() still reads the received packet here, so the reply goes back to
				// its sender; setData then makes the reply carry only the replyMessage bytes.
				dp=new DatagramPacket(buffer, buffer.length,dp.getAddress(),dp.getPort());
				dp.setData(replyBytes);
				ds.send(dp);
	
				
	} 	catch (Exception e)
	{   e.printStackTrace();
		Logger.error(e.getMessage());
	
	}
}
}

	public UdpMessage readOneMessage()
	{  UdpMessage um=null;
		synchronized (this.messageQueue) {
		if(this.messageQueue.size()>0)
		{
			um =this.messageQueue.get(0);
			this.messageQueue.remove(um);
		}
		}
	  return um;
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
