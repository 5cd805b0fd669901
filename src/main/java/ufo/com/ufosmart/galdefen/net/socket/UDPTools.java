/*
 * Sends one UTF-8 datagram per call from a fresh multicast socket, closes the socket afterwards,
 * and only logs any failure.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * 向组播地址 Const.UDP_IP:Const.UDP_PORT 发送一条 UDP 消息(调用者都在子线程)
 */
public class UDPTools {
	private static final String TAG = "UDPTools";

	public void sendUdp(String json) {
		try (MulticastSocket socket = new MulticastSocket()) {
			// A TTL of 1 keeps the packet on the local network segment.
			socket.setTimeToLive(1);
			byte[] buff = json.getBytes("UTF-8");
			// getByName resolves the address again on each call.
			socket.send(new DatagramPacket(buff, buff.length, InetAddress.getByName(Const.UDP_IP), Const.UDP_PORT));
		} catch (Exception e) {
			Log.v(TAG, "组播erro___:" + e.getMessage());
		}
	}
}
