/*
 * The listener, port, read buffer size and idle time are read only when start runs, so they must
 * be set first; a change made afterwards does not reach the running acceptor. start returns true
 * only after the bind succeeds, and stop disposes the acceptor.
 */
package com.galdefen.server;

import com.galdefen.codec.TLVCodecFactory;
import com.galdefen.message.listener.IServerMessageListener;
import com.galdefen.message.listener.TextMessageListener;
import com.galdefen.server.handler.GaldefenServerHandler;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * TCP server built on MINA. Each session passes through the TLV codec and then reaches the
 * listener through GaldefenServerHandler.
 */
public class GaldefenServer {
	private IServerMessageListener messageListener;
    private int port=53653;
    private int bufferSize=1024;
    /**
     * Seconds with no reads or writes before a session is reported idle; the handler then sends
     * PING.
     */
    private int idleTime=3;
    private SocketAcceptor acceptor=null;
  
    public boolean start(){
    	boolean flag=false;
    	try{
    		acceptor=new NioSocketAcceptor();
    		DefaultIoFilterChainBuilder chain=acceptor.getFilterChain();
    		// The codec filter is added before binding, so every session's bytes are decoded
    		// before they reach the handler, and outgoing writes are encoded by it.
    		chain.addLast("codec",new ProtocolCodecFilter(new TLVCodecFactory()));
    	    acceptor.setReuseAddress(true);
    	    
    	    // The handler keeps the listener it gets here, so calling setMessageListener after
    	    // start has no effect on this acceptor.
    	    acceptor.setHandler(new GaldefenServerHandler(messageListener));
    	    acceptor.getSessionConfig().setReadBufferSize(bufferSize);
    	    acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, idleTime);
    	    // Binding to a port with no address listens on all local interfaces; a failure such as
    	    // a port already in use is printed, and start returns false.
    	    acceptor.bind(new InetSocketAddress(port));
    	    flag=true;
    	    System.out.println("服务监听端口:"+port);
    	}catch(Exception e){System.out.println("启动服务错误:"+e.getMessage());}
    	return flag;
    }
  
    
    public void stop(){
      if(acceptor!=null){
    	  acceptor.dispose();
      }
    }
    
    public int getPort() {
		return port;
	}


	public void setPort(int port) {
		this.port = port;
	}


	public int getBufferSize() {
		return bufferSize;
	}


	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}


	public int getIdleTime() {
		return idleTime;
	}


	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime;
	}


	public IServerMessageListener getMessageListener() {
		return messageListener;
	}
	public void setMessageListener(IServerMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public static void main(String[] args) throws IOException {
		GaldefenServer server=new GaldefenServer();
		server.setPort(53654);
		server.setMessageListener(new TextMessageListener());
		server.start();
		}

}
