package com.galdefen.net.udp.broadcast.server;

/**
 * 消息回调接口
 * 
 * 
 */
public interface UDPBroadCastMessageListener
{
	/**
	 * 接收到消息回调函数
	 * 
	 * @param fromIp
	 *            发送消息的地址
	 * @param fromPort
	 *            发送消息的端口
	 * @param msg
	 *            消息内容
	 */
	public void messageReceived(String fromIp, int fromPort, String msg);
}
