package com.galdefen.net.tcp.client;

public interface TcpClientMessageListner {
	/**
	 * 消息接收
	 * @param message 具体消息
	 */
	public void messageReceived(Object message);
}
