/*
 * Starts a Netty TLVServer and three TLVClients named A, B and C, each of which logs in with a
 * JSON message as soon as it connects. The server's listener maps each login message to the id of
 * the client it came from. The test then uses those ids to send to one client, to all but one, and
 * to all, and to refuse B. It checks each client's messages in order, and that only B is dropped
 * and comes back under a new id.
 */
package com.talvalia.netty.tcp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.tcp.client.SampleClientListener;
import com.talvalia.netty.tcp.client.TLVClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** TLVServer with TLVClient: login, the server's sends to chosen clients, refusing one. */
public class TLVServerTest {

	static final String HELLO = "欢迎使用demo通讯系统!";

	/**
	 * The login JSON is both what a client sends and the key ids is looked up by, so both sides
	 * build it with this method.
	 */
	static String login(String name) {
		return "{\"type\":1,\"userName\":\"" + name + "\"}";
	}

	@Test
	public void loginReachesListenerAndSendsReachTheRightClients() throws Exception {
		NetTest.RecordingLogger log = new NetTest.RecordingLogger();
		LoggerManager.getInstance().setiLogger(log);
		int port = NetTest.freePort();
		Map<String, String> ids = new ConcurrentHashMap<>(); // login message -> client id
		List<String> gone = new CopyOnWriteArrayList<>();
		TLVServer server = new TLVServer();
		server.setPort(port);
		server.setTlvServerListener(new SampleServerListener() {
			@Override
			public void onClientMessage(String clientId, String message) {
				ids.put(message, clientId);
			}

			@Override
			public void onClientDisconnect(String clientId) {
				gone.add(clientId);
			}
		});
		new Thread(server::start).start();
		// Readiness comes from the log line naming the port, as start() runs on its own thread.
		assertTrue(log.await("启动成功,端口:" + port));

		Map<String, List<String>> got = new ConcurrentHashMap<>();
		List<TLVClient> clients = new ArrayList<>();
		try {
			for (String name : new String[] { "A", "B", "C" }) {
				TLVClient client = new TLVClient();
				client.setIp("127.0.0.1");
				client.setPort(port);
				client.setClientName(name);
				client.setRestartTime(0);
				got.put(name, new CopyOnWriteArrayList<>());
				client.setTlvClientListener(new SampleClientListener() {
					@Override
					public void onConnect(String serverId) {
						// Logging in from onConnect makes each client's first message its login,
						// so ids holds three entries only once all three are linked.
						client.sendMessage(login(name));
					}

					@Override
					public void onMessage(String serverId, String message) {
						got.get(name).add(message);
					}
				});
				clients.add(client);
				new Thread(client::start).start();
			}
			assertTrue(NetTest.await(() -> ids.size() == 3));
			String a = ids.get(login("A")), b = ids.get(login("B"));

			server.sendMessage("to A", a);
			server.sendMessageAllExceptMe("not to A", a);
			server.sendMessageAll("to all");
			// Waiting until every client has "to all" is enough, since each expects it last; the
			// full lists then show the greeting first, with A getting only its own message and B
			// and C only the other one.
			assertTrue(NetTest.await(() -> got.values().stream().allMatch(l -> l.contains("to all"))));
			assertEquals(List.of(HELLO, "to A", "to all"), got.get("A"));
			assertEquals(List.of(HELLO, "not to A", "to all"), got.get("B"));
			assertEquals(List.of(HELLO, "not to A", "to all"), got.get("C"));

			// Refusing B sends it "refused" and ends its link, which the listener sees as a
			// disconnect of b.
			server.refuseClient(b, "refused");
			assertTrue(NetTest.await(() -> gone.contains(b)));
			assertTrue(got.get("B").contains("refused"));
			// B restarts by itself and logs in again as a new client; A and C stay
			assertTrue(NetTest.await(() -> !b.equals(ids.get(login("B")))));
			assertNotEquals(b, ids.get(login("B")));
			// gone holds only b, so A and C were never dropped.
			assertEquals(List.of(b), gone);
			assertTrue(clients.get(0).isConnected() && clients.get(2).isConnected());
		} finally {
			for (TLVClient c : clients) {
				c.stop();
			}
			server.stop();
		}
	}
}
