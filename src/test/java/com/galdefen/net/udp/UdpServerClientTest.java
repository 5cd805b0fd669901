package com.galdefen.net.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.net.udp.client.UdpClient;
import com.galdefen.net.udp.server.UdpServer;

import org.junit.Test;

/** The plain UDP client sends a datagram, the UDP server answers "reply:"; each end hands on what it got. */
public class UdpServerClientTest {

	@Test
	public void datagramIsAnsweredWithReply() throws Exception {
		int port = NetTest.freeUdpPort();
		UdpServer server = new UdpServer();
		server.setUdpServerPort(port);
		UdpClient client = new UdpClient();
		try (NetTest.Out out = new NetTest.Out()) {
			server.start();
			client.start();
			UdpMessage um = new UdpMessage();
			um.setToIp("127.0.0.1");
			um.setToPort(port);
			um.setMessage("hello udp");
			client.writeMessage(null, um);
			// the client's read thread logs each datagram it gets
			assertTrue(out.await("from:127.0.0.1:" + port + ",to:null:0,message:reply:]"));
			assertEquals("reply:", client.readMessage().getMessage());
			assertEquals("hello udp", server.readMessage().getMessage());
			assertNull(client.readMessage());
		} finally {
			client.stop();
			server.stop();
		}
	}
}
