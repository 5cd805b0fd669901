package com.galdefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A TLV server's coder seen from a raw socket: whole messages from split and joined frames, ping and pong, an unknown
 * type skipped, a body over the limit refused. Each server's test starts it on `port` with a 1 s idle time, adding each text it receives to `got`.
 */
public abstract class TlvWireTest {

	protected static int port;
	protected static final List<String> got = new CopyOnWriteArrayList<>();
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	/** The text the server greets a new link with. */
	protected abstract String greeting();

	@Before
	public void connect() throws Exception {
		got.clear();
		socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(4000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		assertEquals(greeting(), NetTest.readFrame(in));
	}

	@After
	public void close() throws Exception {
		socket.close();
	}

	@Test
	public void splitAndJoinedFramesGiveWholeMessages() throws Exception {
		byte[] f = NetTest.frame(20, "分开的消息");
		out.write(f, 0, 6); // type and half the length
		Thread.sleep(60);
		out.write(f, 6, 6); // the length and half the body
		Thread.sleep(60);
		out.write(f, 12, f.length - 12);
		ByteArrayOutputStream two = new ByteArrayOutputStream();
		two.write(NetTest.frame(20, "one"));
		two.write(NetTest.frame(20, "two"));
		out.write(two.toByteArray());
		assertTrue(NetTest.await(() -> got.size() == 3));
		assertEquals(List.of("分开的消息", "one", "two"), got);
	}

	@Test
	public void pingIsAnsweredWithPongAndIdleServerSendsPing() throws Exception {
		out.write(new byte[] { 0, 0, 0, 0 });
		assertEquals("1", NetTest.readFrame(in));
		assertEquals("0", NetTest.readFrame(in)); // 1 s with no traffic
	}

	@Test
	public void unknownTypeIsSkippedAndTextAfterPongArrives() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { 0, 0, 0, 1 });
		b.write(NetTest.frame(20, "after pong"));
		b.write(new byte[] { 0, 0, 0, 7 });
		b.write(NetTest.frame(20, "after type 7"));
		out.write(b.toByteArray());
		assertTrue(NetTest.await(() -> got.size() == 2));
		assertEquals(List.of("after pong", "after type 7"), got);
	}

	@Test
	public void aBodyOverTheLimitIsRefused() throws Exception {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(20);
		d.writeInt(10 * 1024 * 1024 + 1); // one byte over the 10 MB limit
		assertRefused(in);
	}

	/** The server closes the link. */
	protected void assertRefused(DataInputStream in) throws Exception {
		long end = System.currentTimeMillis() + 4000;
		while (in.read() != -1) { // pings may come first
			assertTrue("the link stays open", System.currentTimeMillis() < end);
		}
	}
}
