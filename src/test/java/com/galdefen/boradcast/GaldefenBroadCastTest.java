package com.galdefen.boradcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.message.listener.IBroadCastMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;

/** GaldefenBroadCastServer with GaldefenBroadCastClient, both set to 127.0.0.1. */
public class GaldefenBroadCastTest {

	/** Records messages; when the session opens, writes the given lines (the client's way to send). */
	static IBroadCastMessageListener listener(List<Object> got, String... lines) {
		// The anonymous listener captures got and lines; sessionOpened writes each line in the
		// given order, so a listener built with no lines only records.
		return new IBroadCastMessageListener() {
			public void sessionOpened(IoSession session) {
				for (String l : lines) {
					session.write(l);
				}
			}

			public void messageReceived(IoSession session, Object message) {
				got.add(message);
			}

			public void sessionIdle(IoSession session, IdleStatus status) {
			}

			public void exceptionCaught(IoSession session, Throwable cause) {
			}
		};
	}

	@Test
	public void linesSentByTheClientReachTheServerListener() throws Exception {
		int port = NetTest.freeUdpPort();
		// A copy-on-write list, because I/O threads add to it while the test thread polls its size
		// and then compares it.
		List<Object> got = new CopyOnWriteArrayList<>();
		GaldefenBroadCastServer server = new GaldefenBroadCastServer();
		server.setServerIp("127.0.0.1");
		server.setServerPort(port);
		server.setListener(listener(got));
		GaldefenBroadCastClient client = new GaldefenBroadCastClient();
		client.setServerIp("127.0.0.1");
		client.setServerPort(port);
		client.setListener(listener(new CopyOnWriteArrayList<>(), "line1", "第二行"));
		// The server starts first: the client writes as soon as its session opens, and UDP
		// datagrams sent before the server binds the port would simply be lost.
		server.start();
		client.start();
		try {
			// await polls until both lines are in; the list is then compared as a whole, so an
			// extra, missing or reordered message fails.
			assertTrue(NetTest.await(() -> got.size() == 2));
			assertEquals(List.of("line1", "第二行"), got);
		} finally {
			client.stop();
			server.stop();
		}
	}
}
