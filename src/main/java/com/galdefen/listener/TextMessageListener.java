/*
 * Server listener that only prints each connect, disconnect, message and error to standard output,
 * tagging session events with the session id.
 */
package com.galdefen.listener;

import org.apache.mina.core.session.IoSession;

public class TextMessageListener implements IServerMessageListener {
	
	public void onConnect(IoSession session) {
		System.out.println("session:" + session.getId() + "连接");
	}

	public void onDisconnect(IoSession session) {
		System.out.println("session:" + session.getId() + "关闭");
	}

	public void onMessage(IoSession session, String message) {
		System.out.println("收到客户端 " + session.getId() + " 消息:" + message);
	}

	public void onError(String error) {
		System.out.println("error:" + error);
	}

}
