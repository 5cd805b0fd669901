/*
 * Mutable record of a UDP message's source, destination and text; the source fields have setters
 * only and are read back just through toString.
 */
package com.galdefen.net.udp;

/**
 * UDP消息: 收到时记录来源地址, 发送时指定目标地址
 */
public class UdpMessage {
	// 来源IP
	private String fromIp;
	// 来源端口
	private int fromPort;
	// 目标IP
	private String toIp;
	// 目标端口
	private int toPort;
	// 消息内容
	private String message;

	public void setFromIp(String fromIp) {
		this.fromIp = fromIp;
	}

	public void setFromPort(int fromPort) {
		this.fromPort = fromPort;
	}

	public String getToIp() {
		return toIp;
	}

	public void setToIp(String toIp) {
		this.toIp = toIp;
	}

	public int getToPort() {
		return toPort;
	}

	public void setToPort(int toPort) {
		this.toPort = toPort;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "UdpMessage[from:" + fromIp + ":" + fromPort + ",to:" + toIp + ":" + toPort + ",message:" + message + "]";
	}
}
