/*
 * Static helpers shared by the network tests: probing free TCP and UDP ports, polling a condition
 * against a deadline, writing and reading length-prefixed frames, and capturing text from
 * System.out, a logger or a child JVM. Each capture class gathers text as it is produced and
 * offers await(s), which polls through the shared await until s appears.
 */
package com.galdefen;

import com.talvalia.netty.log.DefaultLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared bits of the network tests: free ports, waiting, TLV frames, captured output, child JVMs. */
public final class NetTest {

	private NetTest() {
	}

	public static int freePort() throws IOException {
		// Port 0 makes the system choose an unused port; the socket closes on return, so the
		// number is only known free at the moment of the call.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public static int freeUdpPort() throws IOException {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Polls the condition for up to 6 s. */
	public static boolean await(BooleanSupplier c) throws InterruptedException {
		// The deadline is checked after a failed poll, so the condition is tested at least once,
		// for up to about 6 s plus one 20 ms sleep.
		long end = System.currentTimeMillis() + 6000;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** int32 type, int32 length, UTF-8 body. */
	public static byte[] frame(int type, String body) {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// Eight header bytes then the body, big-endian as ByteBuffer writes by default; frame(20,
		// "one") is 00 00 00 14 00 00 00 03 followed by the three body bytes.
		return ByteBuffer.allocate(8 + b.length).putInt(type).putInt(b.length).put(b).array();
	}

	/** Reads one frame: "0" (PING), "1" (PONG) or the text of a type 20 frame. */
	public static String readFrame(DataInputStream in) throws IOException {
		int type = in.readInt();
		// Types 0 and 1 have no length field, so reading one would consume bytes of the next
		// frame.
		if (type == 0 || type == 1) {
			return String.valueOf(type);
		}
		// Every other type is read as length then body, and the type value itself is dropped.
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Copies System.out into a buffer until closed. */
	public static class Out implements AutoCloseable {
		private final PrintStream old = System.out;
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		public Out() {
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					synchronized (buf) {
						buf.write(b, off, len);
					}
					// Output is still echoed to the original stream, so the test log shows it too.
					old.write(b, off, len);
				}
			}, true, StandardCharsets.UTF_8));
		}

		public String text() {
			synchronized (buf) {
				return new String(buf.toByteArray(), StandardCharsets.UTF_8);
			}
		}

		public boolean await(String s) throws InterruptedException {
			return NetTest.await(() -> text().contains(s));
		}

		@Override
		public void close() {
			System.setOut(old);
		}
	}

	/** Keeps every line the talvalia classes log. */
	public static class RecordingLogger extends DefaultLogger {
		public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

		@Override
		public void info(Class tag, String info) {
			lines.add(info);
			super.info(tag, info);
		}

		@Override
		public void error(Class tag, String error) {
			lines.add(error);
			super.error(tag, error);
		}

		public boolean await(String s) throws InterruptedException {
			return NetTest.await(() -> {
				synchronized (lines) {
					return lines.stream().anyMatch(l -> l.contains(s));
				}
			});
		}
	}

	/** A JVM on the test class path running mainClass, its output gathered; prefix may wrap the java command. */
	public static class Child implements AutoCloseable {
		public final Process process;
		private final StringBuffer out = new StringBuffer();

		public Child(List<String> prefix, String mainClass, String... args) throws IOException {
			// Under the surefire runner the test class path comes from its property; otherwise
			// from java.class.path.
			String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			List<String> cmd = new ArrayList<>(prefix);
			Collections.addAll(cmd, System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass);
			Collections.addAll(cmd, args);
			// stderr is merged into stdout so the one reader thread sees both.
			process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			Thread t = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(
						new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String l; (l = r.readLine()) != null;) {
						out.append(l).append('\n');
					}
				} catch (IOException e) {
					// process ended
				}
			});
			// Daemon so a reader blocked on a live process cannot keep the test JVM running.
			t.setDaemon(true);
			t.start();
		}

		public String text() {
			return out.toString();
		}

		public boolean await(String s) throws InterruptedException {
			// StringBuffer methods synchronize, so indexOf sees whole lines appended by the reader
			// thread.
			return NetTest.await(() -> out.indexOf(s) >= 0);
		}

		@Override
		public void close() throws InterruptedException {
			process.destroy();
			process.waitFor();
		}
	}
}
