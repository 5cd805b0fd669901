/*
 * The callback runs on each client's reader thread with that client's session id and the decoded
 * message text.
 */
package com.galdefen.net.tcp.server;

/**
 * Tcp消息接收器
 */
public interface TcpServerMessageListner {
	public void messageReceived(String sessionId,String msg);
}
