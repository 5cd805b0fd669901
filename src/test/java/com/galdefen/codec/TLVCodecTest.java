package com.galdefen.codec;

import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.TlvWireTest;
import com.galdefen.message.listener.TextMessageListener;
import com.galdefen.server.GaldefenServer;

import org.apache.mina.core.session.IoSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The MINA TLV codec, as GaldefenServer uses it, seen from a raw socket. */
public class TLVCodecTest extends TlvWireTest {

	private static GaldefenServer server;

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
		});
		assertTrue(server.start());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Override
	protected String greeting() {
		return "欢迎使用RICHAPP通讯服务器!";
	}
}
