/*
 * A thread that sends one text message three times to the multicast group at Const.UDP_IP and
 * Const.UDP_PORT, then leaves the group and closes the socket.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * 客户端发送
 */
public class MulCast extends Thread {
	private static final String TAG = "MulCast";

	int port = Const.UDP_PORT;

	InetAddress group = null;

	private String ip = Const.UDP_IP;

	MulticastSocket mutiSocket = null;

	private String message;

	public MulCast(String msg) {
		try {
			message = msg;
			group = InetAddress.getByName(ip);
			mutiSocket = new MulticastSocket();
			// 设置数据包的生存周期
			int ttl = 1;
			// A TTL of 1 keeps the datagrams from being forwarded past the first router.
			mutiSocket.setTimeToLive(ttl);
			mutiSocket.joinGroup(group);
		} catch (Exception e) {
			Log.v(TAG, "组播erro1___:" + e.getMessage());
		}
	}

	@Override
	public void run() {
		super.run();

		for (int i = 0; i < 3; i++) {
			try {
				byte[] buff = message.getBytes();
				DatagramPacket data = new DatagramPacket(buff, buff.length,
						InetAddress.getByName(ip), port);
				mutiSocket.send(data);
			} catch (Exception e) {
				Log.v(TAG, "组播erro___:" + e.getMessage());
				// Stops at the first failed send. If the constructor failed, the socket is null,
				// so the send throws and the null check below skips closing.
				break;
			}
		}

		if (mutiSocket != null) {
			try {
				mutiSocket.leaveGroup(group);
			} catch (Exception e) {
				Log.v(TAG, "组播erro___:" + e.getMessage());
			}
			mutiSocket.close();
		}

	}
}
