// Stand-in for the home gateway ("box", the device that commands lights, curtains, sockets, IR and sensors), which is
// not rebuilt: a TLV server on the project's own com.talvalia.netty.tcp.server.TLVServer (port 53653) that keeps the
// box's rooms, devices, appliances with their buttons, scenes, users and the alarm flag in memory, seeded from
// stubs/gateway/seed.json. The seed is shaped as the lists of the sync reply (type 1 / 76) that
// ReceiverMesage.getUserInfo reads. Each message type is answered by a Reply registered with on(type, reply); the
// replies of one area live in their own file and are registered by one line in the constructor below. Every message
// received (TCP and UDP) is kept in `received`; push() sends a message to every connected phone. It also answers the
// UDP discovery message (type 29) with its own address.
// Run: java -cp "target/classes:$(cat target/cp.txt)" gateway.Gateway [tcpPort [udpPort [announcedIp [seed.json]]]]
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvalia.netty.log.DefaultLogger;
import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.tcp.server.TLVServer;
import com.talvalia.netty.tcp.server.TLVServerListener;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Gateway implements TLVServerListener {
	/** The answer to one message type; runs with the gateway locked, on the connection's thread. */
	public interface Reply {
		void on(Gateway gw, String client, JSONObject msg);
	}

	public static final String SEED = "stubs/gateway/seed.json";

	/**
	 * The box's data: box (this box), boxList (the boxes bound to its users, this one included), users, roomList,
	 * deviceList, userMachineList, sceneList, systemValueList.
	 */
	public final JSONObject state;
	/** Every message received, oldest first; UDP messages carry "udp": true. */
	public final List<JSONObject> received = new CopyOnWriteArrayList<>();
	private final Map<Integer, Reply> replies = new ConcurrentHashMap<>();
	private final Set<String> clients = ConcurrentHashMap.newKeySet();
	private final TLVServer server = new TLVServer();
	private final int port, udpPort;
	private final String announcedIp;
	private volatile boolean answerDiscovery = true;
	private volatile int replyDelay;
	private DatagramSocket udp;

	public Gateway(int port, int udpPort, String announcedIp, File seed) throws Exception {
		this.port = port;
		this.udpPort = udpPort;
		this.announcedIp = announcedIp;
		state = JSON.parseObject(readSeed(seed));
		box().put("boxInsideIp", announcedIp);
		find("boxList", "boxCpuId", cpuId()).put("boxInsideIp", announcedIp);
		if (LoggerManager.getInstance().getiLogger() == null) {
			LoggerManager.getInstance().setiLogger(new DefaultLogger());
		}
		server.setPort(port);
		server.setServerName("gateway");
		server.setClientName("phone");
		server.setTlvServerListener(this);
		// the replies of each area, one line each
		LinkReplies.register(this);
		SceneReplies.register(this);
		ApplianceReplies.register(this);
		SecurityEnergyReplies.register(this);
		RoomDeviceReplies.register(this);
		WizardReplies.register(this);
	}

	private static String readSeed(File seed) throws Exception {
		if (seed.isFile()) {
			return new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		}
		try (InputStream in = Gateway.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IllegalArgumentException("no seed file " + seed.getAbsolutePath());
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public void on(int type, Reply reply) {
		replies.put(type, reply);
	}

	/** Starts the TLV server and the discovery socket; returns once the TCP port accepts connections. */
	public Gateway start() throws Exception {
		udp = new DatagramSocket(udpPort);
		Thread t = new Thread(server::start, "gateway-tcp");
		t.setDaemon(true);
		t.start();
		Thread u = new Thread(this::discovery, "gateway-udp");
		u.setDaemon(true);
		u.start();
		for (int i = 0; i < 500 && !listening(); i++) {
			Thread.sleep(10);
		}
		return this;
	}

	public void stop() throws InterruptedException {
		udp.close();
		server.stop();
		for (int i = 0; i < 300 && listening(); i++) {
			Thread.sleep(10);
		}
	}

	private boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether discovery (29) is answered; off, the box looks unreachable on the LAN. */
	public void setAnswerDiscovery(boolean answer) {
		answerDiscovery = answer;
	}

	/** Milliseconds each message waits before it is answered, as over a real network (0 by default). */
	public void setReplyDelay(int millis) {
		replyDelay = millis;
	}

	private void discovery() {
		byte[] buf = new byte[4096];
		while (!udp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				JSONObject msg = JSON.parseObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				msg.put("udp", true);
				received.add(msg);
				String wanted = msg.getString("currentBoxCpuId");
				if (answerDiscovery && msg.getIntValue("type") == 29 && (wanted == null || wanted.isEmpty() || wanted.equals(cpuId()))) {
					JSONObject info = new JSONObject();
					info.put("boxCpuId", cpuId());
					info.put("boxInsideIp", announcedIp);
					info.put("boxName", box().getString("boxName"));
					JSONObject answer = new JSONObject();
					answer.put("type", 29);
					answer.put("boxInfo", info);
					byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
					int to = msg.getIntValue("port") > 0 ? msg.getIntValue("port") : p.getPort();
					udp.send(new DatagramPacket(out, out.length, p.getAddress(), to));
				}
			} catch (Exception e) {
				if (!udp.isClosed()) {
					System.out.println("gateway: bad datagram " + e);
				}
			}
		}
	}

	/** This box. */
	public JSONObject box() {
		return state.getJSONObject("box");
	}

	public String cpuId() {
		return box().getString("boxCpuId");
	}

	public JSONArray list(String key) {
		JSONArray a = state.getJSONArray(key);
		if (a == null) {
			state.put(key, a = new JSONArray());
		}
		return a;
	}

	/** The entry of list `key` whose `field` equals `value`, or null. */
	public JSONObject find(String key, String field, Object value) {
		for (int i = 0; i < list(key).size(); i++) {
			JSONObject o = list(key).getJSONObject(i);
			if (value != null && value.toString().equals(o.getString(field))) {
				return o;
			}
		}
		return null;
	}

	/** The device a message names by deviceId, deviceNumber and way (way "01" when absent), or null. */
	public JSONObject device(JSONObject msg) {
		String way = msg.getString("way") == null ? "01" : msg.getString("way");
		for (int i = 0; i < list("deviceList").size(); i++) {
			JSONObject d = list("deviceList").getJSONObject(i);
			if (d.getString("deviceId").equalsIgnoreCase(msg.getString("deviceId"))
					&& d.getString("deviceNumber").equalsIgnoreCase(msg.getString("deviceNumber")) && way.equals(d.getString("way"))) {
				return d;
			}
		}
		return null;
	}

	public void send(String client, Object msg) {
		server.sendMessage(msg instanceof String ? (String) msg : JSON.toJSONString(msg), client);
	}

	/** Sends a message to every connected phone (a status push, a forced logout...). */
	public void push(Object msg) {
		for (String c : clients) {
			send(c, msg);
		}
	}

	/** Sends a message to every phone but the one it came from, which has stored what it sent. */
	public void others(String client, Object msg) {
		for (String c : clients) {
			if (!c.equals(client)) {
				send(c, msg);
			}
		}
	}

	/** The messages of one type received so far. */
	public List<JSONObject> received(int type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : received) {
			if (m.getIntValue("type") == type) {
				l.add(m);
			}
		}
		return l;
	}

	/** The last message of one type, or null. */
	public JSONObject last(int type) {
		List<JSONObject> l = received(type);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	public int clients() {
		return clients.size();
	}

	@Override
	public void onClientConnect(String clientId) {
		clients.add(clientId);
	}

	@Override
	public void onClientDisconnect(String clientId) {
		clients.remove(clientId);
	}

	@Override
	public void onClientMessage(String clientId, String message) {
		JSONObject msg;
		try {
			msg = JSON.parseObject(message);
		} catch (Exception e) {
			System.out.println("gateway: not JSON: " + message);
			return;
		}
		received.add(msg);
		Reply reply = replies.get(msg.getIntValue("type"));
		if (reply != null) {
			if (replyDelay > 0) {
				try {
					Thread.sleep(replyDelay);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			synchronized (this) {
				reply.on(this, clientId, msg);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		LoggerManager.getInstance().setiLogger(new DefaultLogger());
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 53653;
		int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 53656;
		String ip = args.length > 2 ? args[2] : "127.0.0.1";
		Gateway gw = new Gateway(port, udpPort, ip, new File(args.length > 3 ? args[3] : SEED)).start();
		System.out.println("gateway " + gw.cpuId() + ": tcp " + port + ", discovery udp " + udpPort + ", announces " + ip);
		Thread.currentThread().join(); // its threads are daemons
	}
}
