/*
 * Single TLVClient created eagerly; getInstance returns that same object on every call.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import com.talvalia.netty.tcp.client.TLVClient;

/**
 * 与主机的 TLV 长连接, 全应用一个(TcpManager 使用)
 */
public class SocketClient extends TLVClient {
	private static final SocketClient instance = new SocketClient();

	public static SocketClient getInstance() {
		return instance;
	}
}
