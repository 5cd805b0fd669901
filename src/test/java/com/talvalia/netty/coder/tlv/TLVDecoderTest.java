/*
 * Runs the shared TLV wire tests against a Netty TLVServer started once for the class, with a read
 * idle time of one. Decoded messages go into the inherited got list, and the greeting override
 * gives the text this server sends first.
 */
package com.talvalia.netty.coder.tlv;

import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.galdefen.TlvWireTest;
import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.tcp.server.SampleServerListener;
import com.talvalia.netty.tcp.server.TLVServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The Netty TLV coder, as TLVServer uses it, seen from a raw socket. */
public class TLVDecoderTest extends TlvWireTest {

	private static TLVServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		NetTest.RecordingLogger log = new NetTest.RecordingLogger();
		// A recording logger is installed before the server starts, so its startup line can be
		// awaited.
		LoggerManager.getInstance().setiLogger(log);
		port = NetTest.freePort();
		server = new TLVServer();
		server.setPort(port);
		server.setIdleTimeRead(1);
		server.setTlvServerListener(new SampleServerListener() {
			@Override
			public void onClientMessage(String clientId, String message) {
				got.add(message);
			}
		});
		// start() runs on its own thread; readiness is read from the log line naming the port, not
		// from the call returning.
		new Thread(server::start).start();
		assertTrue(log.await("启动成功,端口:" + port));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Override
	protected String greeting() {
		return "欢迎使用demo通讯系统!";
	}
}
