/*
 * Relays client-side MINA session events to an IClientMessageListener while updating the owning
 * GaldefenClient. Opening a session stores it on the client and zeroes the reconnect counter, and
 * each message sets the connect flag. Closing a session clears that flag and, unless the run flag
 * is off, calls start() on a new thread. An error is reported and the session is then closed at
 * once, which leads into the same close path. setGaldefenClient must be called before the open,
 * close or message callbacks run.
 */
package com.galdefen.handler;

import com.galdefen.client.GaldefenClient;
import com.galdefen.message.listener.IClientMessageListener;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class GaldefenClientHandler extends IoHandlerAdapter {

	private GaldefenClient galdefenClient;

	private int currentReconnectCount = 0;

	private IClientMessageListener listener;

	public GaldefenClientHandler(IClientMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		galdefenClient.setConnectFlag(true);
		listener.onMessage(session, message.toString());
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		galdefenClient.setConnectFlag(false);
		listener.onDisconnect(session);
		if (!galdefenClient.isRunFlag()) {// 已手动关闭
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				currentReconnectCount++;
				System.out.println("与服务器断开连接,自动重连中...");
				galdefenClient.start();
			}
		}).start();
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		currentReconnectCount = 0;
		galdefenClient.setIoSession(session);
		listener.onConnect(session);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		listener.onError("id" + session.getId() + ",error:" + cause.getMessage());
		// close(true) drops the session immediately, without waiting for queued writes to flush.
		session.close(true);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		// With TLVCodecEncoder in the chain, this literal goes out as a 4-byte type-0 heartbeat
		// frame.
		session.write("PING");
		listener.onIdle(session, status);
	}

	public int getCurrentReconnectCount() {
		return currentReconnectCount;
	}

	public void setCurrentReconnectCount(int currentReconnectCount) {
		this.currentReconnectCount = currentReconnectCount;
	}

	public GaldefenClient getGaldefenClient() {
		return galdefenClient;
	}

	public void setGaldefenClient(GaldefenClient galdefenClient) {
		this.galdefenClient = galdefenClient;
	}

}
