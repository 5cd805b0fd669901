/*
 * Runs the shared TLV wire tests from TlvWireTest against a GaldefenServer started once for the
 * class on a free port, with an idle time of one. Its listener feeds decoded text into the
 * inherited got list and decoder errors into errors. The two overrides supply the greeting this
 * server sends first and how a too-long frame is seen to be refused.
 */
package com.galdefen.codec;

import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.TlvWireTest;
import com.galdefen.message.listener.TextMessageListener;
import com.galdefen.server.GaldefenServer;

import java.io.DataInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.session.IoSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The MINA TLV codec, as GaldefenServer uses it, seen from a raw socket. */
public class TLVCodecTest extends TlvWireTest {

	private static GaldefenServer server;
	/**
	 * Errors arrive on server threads, so this is a copy-on-write list that assertRefused can scan
	 * while they are being added.
	 */
	private static final List<String> errors = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		port = NetTest.freePort();
		server = new GaldefenServer();
		server.setPort(port);
		server.setIdleTime(1);
		server.setMessageListener(new TextMessageListener() {
			@Override
			public void onMessage(IoSession session, String message) {
				got.add(message);
			}

			@Override
			public void onError(String error) {
				errors.add(error);
			}
		});
		assertTrue(server.start());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** GaldefenServer reports the decoder's error and keeps the link. */
	@Override
	protected void assertRefused(DataInputStream in) throws Exception {
		// Here refusal is seen in the error text naming the rejected length 10485761, which is 10
		// × 1024 × 1024 + 1; the stream passed in is not read.
		assertTrue(NetTest.await(() -> errors.stream().anyMatch(e -> e.contains("length error:10485761"))));
	}

	@Override
	protected String greeting() {
		return "欢迎使用RICHAPP通讯服务器!";
	}
}
