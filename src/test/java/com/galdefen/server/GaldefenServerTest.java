/*
 * Runs GaldefenServer and GaldefenClient on a free port and follows one client through a whole
 * life: the greeting, a message to the server, the heartbeat exchange, a reconnect after the
 * server restarts, and a stop that ends reconnecting. A second test stops the client while the
 * server is still down and checks it never connects later. The server's listener counts connects
 * and the client's listener counts disconnects; most checks rest on those two counters.
 */
package com.galdefen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.client.GaldefenClient;
import com.galdefen.message.listener.IClientMessageListener;
import com.galdefen.message.listener.TextMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;

/** GaldefenServer with GaldefenClient. */
public class GaldefenServerTest {

	/** A client to 127.0.0.1:port that retries every 100 ms, records what it gets and counts its disconnects. */
	static GaldefenClient client(int port, List<String> got, AtomicInteger disconnects) {
		GaldefenClient client = new GaldefenClient();
		client.setServerIp("127.0.0.1");
		client.setServerPort(port);
		// The 100 ms reconnect time keeps several retries within the 300 ms and one-second sleeps
		// the tests use.
		client.setReconnectTime(100);
		client.setListener(new IClientMessageListener() {
			public void onConnect(IoSession session) {
			}

			public void onDisconnect(IoSession session) {
				disconnects.incrementAndGet();
			}

			public void onMessage(IoSession session, String message) {
				got.add(message);
			}

			public void onError(String error) {
			}

			public void onIdle(IoSession session, IdleStatus status) {
			}
		});
		return client;
	}

	@Test
	public void clientIsGreetedSendsTextAnswersHeartbeatsAndReconnects() throws Exception {
		int port = NetTest.freePort();
		List<String> serverGot = new CopyOnWriteArrayList<>();
		List<String> clientGot = new CopyOnWriteArrayList<>();
		AtomicInteger connects = new AtomicInteger();
		AtomicInteger disconnects = new AtomicInteger();
		GaldefenServer server = new GaldefenServer();
		server.setPort(port);
		// An idle time of one makes the server send a PING soon enough for out.await to see it.
		server.setIdleTime(1);
		server.setMessageListener(new TextMessageListener() {
			@Override
			public void onConnect(IoSession session) {
				super.onConnect(session);
				connects.incrementAndGet();
			}

			@Override
			public void onMessage(IoSession session, String message) {
				super.onMessage(session, message);
				serverGot.add(message);
			}
		});
		GaldefenClient client = client(port, clientGot, disconnects);
		// Out captures standard output, where the heartbeat lines checked below are printed.
		try (NetTest.Out out = new NetTest.Out()) {
			assertTrue(server.start());
			assertTrue(client.start());
			// start() must have connected already, not merely begun trying.
			assertTrue(client.isConnectFlag());
			assertTrue(NetTest.await(() -> clientGot.contains("欢迎使用RICHAPP通讯服务器!")));

			client.sendMessage("hi 你好");
			assertTrue(NetTest.await(() -> serverGot.contains("hi 你好")));

			// idle for 1 s: the server sends PING, the client's decoder answers PONG
			assertTrue(out.await("收到心跳包,id:"));
			assertTrue(out.await("收到心跳包回应,id:"));

			// Stopping the server gives the client its first disconnect; the 300 ms sleep lets
			// retries fail against the closed port.
			server.stop();
			assertTrue(NetTest.await(() -> disconnects.get() == 1));
			Thread.sleep(300); // a few failed attempts while the server is down
			assertTrue(server.start());
			// After the restart the reconnect shows as a second greeting, at index 1 of clientGot.
			assertTrue(NetTest.await(() -> clientGot.size() == 2));
			assertEquals("欢迎使用RICHAPP通讯服务器!", clientGot.get(1));
			client.sendMessage("again");
			assertTrue(NetTest.await(() -> serverGot.contains("again")));

			// stop() ends the client: it does not reconnect to the running server
			client.stop();
			// stop() itself brings the second disconnect.
			assertTrue(NetTest.await(() -> disconnects.get() == 2));
			Thread.sleep(300);
			// Two connects are the first one and the reconnect; a third would mean the stopped
			// client linked again during the 300 ms wait.
			assertEquals(2, connects.get());
		} finally {
			client.stop();
			server.stop();
		}
	}

	@Test
	public void clientStoppedWhileTheServerIsDownStaysStopped() throws Exception {
		int port = NetTest.freePort();
		AtomicInteger connects = new AtomicInteger();
		GaldefenServer server = new GaldefenServer();
		server.setPort(port);
		server.setMessageListener(new TextMessageListener() {
			@Override
			public void onConnect(IoSession session) {
				connects.incrementAndGet();
			}
		});
		GaldefenClient client = client(port, new CopyOnWriteArrayList<>(), new AtomicInteger());
		try {
			client.start(); // no server yet: it retries
			client.stop();
			assertTrue(server.start());
			// One second is ten retry periods of 100 ms, long enough for any leftover retry to
			// connect, so connects staying 0 shows none ran.
			Thread.sleep(1000);
			assertEquals(0, connects.get());
		} finally {
			client.stop();
			server.stop();
		}
	}
}
