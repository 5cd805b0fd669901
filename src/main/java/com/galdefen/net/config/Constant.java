/*
 * Shared TCP protocol constants: the frame type codes (user 20, ping 0), the 10 MB frame-length
 * ceiling, and the heartbeat period the client threads read.
 */
package com.galdefen.net.config;

public class Constant {
	/** 普通消息 */
	public static final int MESSAGE_TYPE_USER = 20;
	/** TCP 链接保持包 */
	public static final int MESSAGE_TYPE_PING = 0;
	/** tcp  缓存 */
	public static final int SOCKETBUFERSIZE = 1024;
	/** 心跳包休眠时间 */
	public static final int HEARTBEAT_SLEEP_TIME = 1000;

	public static final String encoding = "utf-8";
	public static final int UDP_BUFFER_SIZE = 512;
	/** 消息体最大长度(10M),超过则断开链接 */
	public static final int MAX_MESSAGE_LENGTH = 10 * 1024 * 1024;
}
