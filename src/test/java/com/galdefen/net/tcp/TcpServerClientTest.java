/*
 * Checks the raw-socket TcpServer and TcpClient on free local ports in three ways: a message each
 * way between the two; the PING frame each end sends first, together with the server skipping a
 * PONG that has no length; and the server dropping a link whose declared body is over its limit.
 * Where the wire format itself is under test, a plain Socket or ServerSocket plays the other end.
 * Each test stops what it started in a finally block.
 */
package com.galdefen.net.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.net.tcp.client.TcpClient;
import com.galdefen.net.tcp.server.TcpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The raw-socket TcpServer and TcpClient. */
public class TcpServerClientTest {

	@Test
	public void messagesGoBothWays() throws Exception {
		int port = NetTest.freePort();
		// sessions keeps the id the server gives the client's link, which is needed later to
		// address server.writeMessage.
		List<String> serverGot = new CopyOnWriteArrayList<>(), sessions = new CopyOnWriteArrayList<>();
		List<Object> clientGot = new CopyOnWriteArrayList<>();
		TcpServer server = new TcpServer();
		server.setServerPort(port);
		server.setTcpServerMessageListner((sessionId, msg) -> {
			sessions.add(sessionId);
			serverGot.add(msg);
		});
		TcpClient client = new TcpClient();
		client.setServerPort(port);
		client.setMessageListner(clientGot::add);
		server.start();
		client.start();
		try {
			// both ends send a PING as soon as they run; the messages after it still line up
			client.writeMessage("你好 server");
			assertTrue(NetTest.await(() -> serverGot.size() == 1));
			assertEquals("你好 server", serverGot.get(0));
			// The reply is addressed by the session id recorded when the client's message came in.
			server.writeMessage(sessions.get(0), "你好 client");
			assertTrue(NetTest.await(() -> clientGot.size() == 1));
			assertEquals("你好 client", clientGot.get(0));
		} finally {
			client.stop();
			server.stop();
		}
	}

	@Test
	public void bothEndsSendPingAndServerSkipsPong() throws Exception {
		int port = NetTest.freePort();
		List<String> serverGot = new CopyOnWriteArrayList<>();
		TcpServer server = new TcpServer();
		server.setServerPort(port);
		server.setTcpServerMessageListner((sessionId, msg) -> serverGot.add(msg));
		server.start();
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(4000);
			// The first frame the server sends is read raw and must be the PING, whose body is
			// "0".
			assertEquals("0", NetTest.readFrame(new DataInputStream(s.getInputStream())));
			// the PONG a MINA or Netty peer answers with has no length
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			// The four bytes 0,0,0,1 carry no length after them, and a full frame follows; only if
			// the server consumes exactly those four bytes does the next frame decode as "after
			// pong".
			b.write(new byte[] { 0, 0, 0, 1 });
			b.write(NetTest.frame(20, "after pong"));
			s.getOutputStream().write(b.toByteArray());
			assertTrue(NetTest.await(() -> serverGot.size() == 1));
			assertEquals("after pong", serverGot.get(0));
		} finally {
			server.stop();
		}

		TcpClient client = new TcpClient();
		// Port 0 lets the system pick a free port; this ServerSocket plays the server so the
		// client's first bytes can be read raw.
		try (ServerSocket ss = new ServerSocket(0)) {
			client.setServerPort(ss.getLocalPort());
			client.start();
			try (Socket s = ss.accept()) {
				s.setSoTimeout(4000);
				assertEquals("0", NetTest.readFrame(new DataInputStream(s.getInputStream())));
				client.stop(); // before its socket closes, or its maintenance thread restarts it
			}
		} finally {
			// Also reached when the read or assertion fails before the inner stop, so the client
			// is stopped either way.
			client.stop();
		}
	}

	@Test
	public void aBodyOverTheLimitEndsTheServersLink() throws Exception {
		int port = NetTest.freePort();
		TcpServer server = new TcpServer();
		server.setServerPort(port);
		server.start();
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(4000);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// A type of 20 and then a length of 10485761 with no body after it, so the read loop
			// below can only end by the server closing the link.
			out.writeInt(20);
			out.writeInt(10 * 1024 * 1024 + 1); // one byte over the 10 MB limit
			long end = System.currentTimeMillis() + 4000;
			// read() returns -1 only once the server closes; bytes read before that (pings) are
			// allowed until the 4 s deadline, and the socket timeout also bounds each single read.
			while (s.getInputStream().read() != -1) { // pings may come first
				assertTrue("the link stays open", System.currentTimeMillis() < end);
			}
		} finally {
			server.stop();
		}
	}
}
