/*
 * Turns MINA session events into calls on an IServerMessageListener for connects, disconnects,
 * errors and each decoded message, passed as its toString text. It also writes its own greeting
 * and keepalive text back to the client.
 */
package com.galdefen.server.handler;

import com.galdefen.message.listener.IServerMessageListener;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class GaldefenServerHandler extends IoHandlerAdapter {

    private IServerMessageListener listener;

    public GaldefenServerHandler(IServerMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
      // Without a listener, a received message is reported on standard output and dropped. The
      // other callbacks skip the listener when it is null.
      if(listener==null){
    	  System.out.println("未设置消息监听器");
      }else{
    	  listener.onMessage(session, message.toString());
      }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
    	if(listener!=null){
    		listener.onConnect(session);
    	}
    	// The greeting is written after onConnect returns, on every open, even without a listener.
    	session.write("欢迎使用RICHAPP通讯服务器!");
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
    	if(listener!=null){
    		listener.onDisconnect(session);
    	}
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
    	
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
    	if(listener!=null){
    		// For session 7 failing with the message boom, the listener gets session:7|error:boom.
    		listener.onError("session:"+session.getId()+"|error:"+cause.getMessage());
    	}
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
    	// Fires each time the configured idle time passes with no traffic, so an idle client keeps
    	// receiving PING.
    	session.write("PING");
        
     }

}
