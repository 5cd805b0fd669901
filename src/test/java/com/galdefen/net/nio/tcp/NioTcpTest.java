package com.galdefen.net.nio.tcp;

import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.net.nio.tcp.client.NioTcpClient;
import com.galdefen.net.nio.tcp.server.NioTcpServer;

import java.util.List;

import org.junit.Test;

/** NioTcpServer with NioTcpClient, each from its main() in its own JVM (127.0.0.1:9999 is fixed in main). */
public class NioTcpTest {

	@Test
	public void clientAndServerExchangeMessages() throws Exception {
		try (NetTest.Child server = new NetTest.Child(List.of(), NioTcpServer.class.getName())) {
			assertTrue(server.await("服务器启动:9999"));
			try (NetTest.Child client = new NetTest.Child(List.of(), NioTcpClient.class.getName())) {
				assertTrue(client.await("连接服务器成功"));
				assertTrue(server.await("收到客户端消息:我是客户端，我来啦"));
				assertTrue(client.await("收到服务器消息:我是服务器"));
			}
			// the server answers a new client after the first left
			Thread.sleep(3000); // the server sees the first client gone
			try (NetTest.Child client = new NetTest.Child(List.of(), NioTcpClient.class.getName())) {
				assertTrue(client.await("收到服务器消息:我是服务器"));
			}
		}
	}
}
