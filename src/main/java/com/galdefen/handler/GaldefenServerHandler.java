/*
 * Relays server-side MINA session events to an IServerMessageListener. Each new session is
 * reported and then greeted with a text message, and incoming messages are passed on as strings.
 * An error is reported before the session is closed at once. Idle sessions are sent PING without
 * notifying the listener.
 */
package com.galdefen.handler;

import com.galdefen.constant.CMessage;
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
		// Only this callback tolerates a missing listener; every other callback needs a non-null
		// one.
		if (listener == null) {
			System.out.println("未设置消息监听器");
		} else {
			listener.onMessage(session, message.toString());
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		listener.onConnect(session);
		session.write("欢迎使用RICHAPP通讯服务器!");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		listener.onDisconnect(session);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {

	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		listener.onError("session:" + session.getId() + "|error:" + cause.getMessage());
		session.close(true);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		session.write(CMessage.PING);
	}

}
