/*
 * Tests the Netty UdpServer and SampleUdpServerListener's parsing of a 46-byte frame. One test
 * runs UdpServer's main in a child JVM on port 2323, sends it a well-formed frame and a 5-byte
 * datagram, and reads the child's output. One starts and stops a server on a free port, and one
 * feeds the listener directly to check which frames produce logged fields.
 */
package com.talvalia.netty.udp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.talvalia.netty.log.LoggerManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** The Netty UDP server and the 46-byte frame SampleUdpServerListener parses. */
public class UdpServerTest {

	/** head 51 37, length 38 (low byte first), command 00 01, id "CAM00001" padded to 32 bytes, 5 bytes, end 13. */
	static byte[] frame() {
		// The id sits at indexes 8 to 39, so everything after its eight letters stays zero,
		// including the five bytes at 40 to 44; only the end byte at 45 is set after the copy.
		byte[] f = new byte[46];
		byte[] head = { 0x51, 0x37, 38, 0, 0, 0, 0, 1, 'C', 'A', 'M', '0', '0', '0', '0', '1' };
		System.arraycopy(head, 0, f, 0, head.length);
		f[45] = 0x13;
		return f;
	}

	@Test
	public void mainParsesAFrameAndOnlyLogsOtherDatagrams() throws Exception {
		// UdpServer runs from its main() in its own JVM (port 2323)
		try (NetTest.Child server = new NetTest.Child(List.of(), UdpServer.class.getName());
				DatagramSocket s = new DatagramSocket()) {
			// main in the child binds port 2323, so the datagrams below go to that port on
			// loopback.
			assertTrue(server.await("启动UDP单播广播服务成功,端口:2323"));
			InetAddress lo = InetAddress.getLoopbackAddress();
			s.send(new DatagramPacket(frame(), 46, lo, 2323));
			assertTrue(server.await("id:CAM00001"));
			assertTrue(server.text().contains("length:38"));
			assertTrue(server.text().contains("command:0001"));
			// A 5-byte datagram is not a frame; the server only logs its length.
			s.send(new DatagramPacket("hello".getBytes(), 5, lo, 2323));
			assertTrue(server.await("数据长度:5"));
		}
	}

	@Test
	public void stopEndsStart() throws Exception {
		NetTest.RecordingLogger log = new NetTest.RecordingLogger();
		LoggerManager.getInstance().setiLogger(log);
		UdpServer server = new UdpServer();
		server.setPort(NetTest.freeUdpPort());
		Thread t = new Thread(server::start);
		t.start();
		assertTrue(log.await("启动UDP单播广播服务成功"));
		// stop() must make start() return: the thread that ran it has to end within 10 s.
		server.stop();
		t.join(10000);
		assertFalse(t.isAlive());
	}

	static List<String> fields(NetTest.RecordingLogger log) {
		// The log list is read under its own lock, because the logger may add to it from other
		// threads.
		synchronized (log.lines) {
			return log.lines.stream().filter(s -> s.matches("(head|length|command|id):.*")).collect(Collectors.toList());
		}
	}

	@Test
	public void onlyA46ByteFrameWithHeadAndEndIsParsed() {
		NetTest.RecordingLogger log = new NetTest.RecordingLogger();
		LoggerManager.getInstance().setiLogger(log);
		SampleUdpServerListener l = new SampleUdpServerListener();
		byte[] badHead = frame(), badEnd = frame();
		badHead[1] = 0x38;
		badEnd[45] = 0x14;
		// One byte short, one byte long, a wrong second head byte and a wrong end byte each log no
		// fields at all.
		l.messageReceived("127.0.0.1", 1, Arrays.copyOf(frame(), 45));
		l.messageReceived("127.0.0.1", 1, Arrays.copyOf(frame(), 47));
		l.messageReceived("127.0.0.1", 1, badHead);
		l.messageReceived("127.0.0.1", 1, badEnd);
		assertEquals(List.of(), fields(log));
		l.messageReceived("127.0.0.1", 1, frame());
		// Only the well-formed frame logs its fields: the head as hex 5137, the length 38 from its
		// low-first bytes, the command 0001, and the id without its zero padding.
		assertEquals(List.of("head:5137", "length:38", "command:0001", "id:CAM00001"), fields(log));
	}
}
