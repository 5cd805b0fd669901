package com.galdefen.net.udp.broadcast.server;

import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * UDPBroadCastServer joins a group and gets a message sent to it. It runs in a network namespace
 * of its own (unshare -rn) holding only lo, so no packet can leave this machine.
 */
public class UDPBroadCastServerTest {

	static final String NETNS = "ip link set lo up && ip link set lo multicast on && ip route add 224.0.0.0/4 dev lo";

	@Test
	public void messageSentToTheGroupReachesTheListener() throws Exception {
		Process p = new ProcessBuilder("unshare", "-rn", "sh", "-c", NETNS).redirectErrorStream(true).start();
		assertTrue("needs unshare -rn (a private network namespace)", p.waitFor() == 0);
		int port = NetTest.freeUdpPort();
		List<String> netns = List.of("unshare", "-rn", "sh", "-c", NETNS + " && exec \"$@\"", "sh");
		try (NetTest.Child child = new NetTest.Child(netns, getClass().getName(), "239.255.43.21", "" + port)) {
			boolean got = child.await("|hello group");
			assertTrue(child.text(), got);
		}
	}

	/** Runs inside the namespace: start the server, send to the group through it, print what the listener gets. */
	public static void main(String[] args) throws Exception {
		CountDownLatch got = new CountDownLatch(1);
		UDPBroadCastServer server = new UDPBroadCastServer();
		server.setHostIp(args[0]);
		server.setHostPort(Integer.parseInt(args[1]));
		server.setUdpBroadcastMessageListener((fromIp, fromPort, msg) -> {
			System.out.println("listener:" + fromIp + "|" + msg);
			got.countDown();
		});
		server.start();
		server.sendMessage(args[0], Integer.parseInt(args[1]), "hello group");
		got.await(5, TimeUnit.SECONDS);
		server.stop();
		System.exit(0);
	}
}
