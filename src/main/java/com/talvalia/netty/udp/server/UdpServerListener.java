/*
 * Callbacks for UdpServerHandler; isByteMsg() decides which messageReceived overload receives each
 * datagram.
 */
package com.talvalia.netty.udp.server;

public interface UdpServerListener {

	public boolean isByteMsg();

	public void messageReceived(String fromIp, int port, String msg);

	public void messageReceived(String fromIp, int port, byte[] msg);

	public void errorInfo(String error);

}
