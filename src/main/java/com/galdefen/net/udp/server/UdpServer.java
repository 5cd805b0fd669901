package com.galdefen.net.udp.server;

import com.galdefen.net.udp.UdpMessage;
import com.galdefen.net.util.Logger;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpServer {
	private String udpServerIp="127.0.0.1";
	private int udpServerPort=8889;
	private InetSocketAddress isa=null;
	private DatagramSocket ds=null;
	private UdpServerReadThread usrt=null;
	private UdpServerWriteThread uswt=null;
	public UdpServer(){}
	
	public void start()
	{   	
		try {
			isa=new InetSocketAddress(this.udpServerIp, this.udpServerPort);
			// If binding fails, the SocketException is logged and neither thread starts.
			ds=new DatagramSocket(isa);
			
			usrt=new UdpServerReadThread();
			usrt.setRunFlag(true);
			usrt.setDs(ds);
			new Thread(usrt).start();
			
			uswt=new UdpServerWriteThread();
			uswt.setDs(ds);
			uswt.setRunFlag(true);
			new Thread(uswt).start();
			Logger.info("UDP服务器启动@"+udpServerIp+":"+udpServerPort);
		 } catch (SocketException e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void stop()
	{
     if(ds!=null)
     {
    	 usrt.setRunFlag(false);
    	 uswt.setRunFlag(false);
    	 // Closing the socket makes the reader's blocked receive throw, so its loop can come back
    	 // and check the cleared flag.
    	 ds.close();
    	 ds=null;
     }
	}
	
	public boolean isServerRun()
	{
		return false;
	}
	public String getUdpServerIp() {
		return udpServerIp;
	}
	public void setUdpServerIp(String udpServerIp) {
		this.udpServerIp = udpServerIp;
	}
	public int getUdpServerPort() {
		return udpServerPort;
	}
	public void setUdpServerPort(int udpServerPort) {
		this.udpServerPort = udpServerPort;
	}
	
	public void writeMessage(Object uid,Object obj)
	{
	  if(obj instanceof UdpMessage)
	  { 
		  uswt.writeOneMessage((UdpMessage) obj);
	  }
	}
	
	// The oldest datagram received and not read yet, or null.
	public UdpMessage readMessage()
	{
	  return usrt.readOneMessage();
	}
	
}
