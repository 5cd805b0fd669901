/*
 * Mutable holder for one TCP frame, with session id, type, declared length and body bytes, all
 * filled through setters with no checks between them.
 */
package com.galdefen.net.tcp;

/**
 * TCP报文: 类型(type) + 长度(length) + 消息(msg)
 * 类型默认为0(链接保持包), 所以 new TcpMessage() 即心跳包
 */
public class TcpMessage {
	// 会话ID
	private String sessionId;
	// 报文类型
	private int type = 0;
	// 报文长度
	private int length;
	// 报文
	private byte[] msg;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Stored as given; nothing here keeps it equal to msg.length.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getMsg() {
		return msg;
	}

	/**
	 * The array is kept by reference.
	 */
	public void setMsg(byte[] msg) {
		this.msg = msg;
	}
}
