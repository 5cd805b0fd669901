/*
 * Basic plus the phone's ip, a reply port and a key string, with plain getters and setters.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import ufo.com.ufosmart.galdefen.Entity.Basic;

/**
 * 局域网搜索主机(29)的 UDP 消息: 手机的 ip 和接收回复的 port
 */
public class UdpEntity extends Basic {
	private String ip;
	/**
	 * 0 until it is set.
	 */
	private int port;
	private String key;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
