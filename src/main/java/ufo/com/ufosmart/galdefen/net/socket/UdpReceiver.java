/*
 * Runnable that binds Const.UDP_SERVER_PORT, decodes each datagram as UTF-8 and passes it to the
 * receiver until setFlag(false) closes the socket, which unblocks receive and ends the loop.
 * setReceiver must be called before run.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.content.Context;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * 接收主机对搜索(29)的 UDP 回复(端口 Const.UDP_SERVER_PORT), 交给 ReceiverUdpMessage
 */
public class UdpReceiver implements Runnable {
	private static final String TAG = "UdpReceiver";

	public interface ReceiverUdpMessage {
		void udpMessageArrived(String message);
	}

	private Context context;
	private ReceiverUdpMessage receiver;
	/**
	 * volatile so that a change made on another thread is seen by the loop.
	 */
	private volatile boolean flag = true;
	private DatagramSocket socket;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setReceiver(ReceiverUdpMessage receiver) {
		this.receiver = receiver;
	}

	/** false 停止监听并关闭端口 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		if (!flag && socket != null) {
			// Closing makes the blocked receive throw, so the loop exits at once instead of
			// waiting for the next packet.
			socket.close();
		}
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket(Const.UDP_SERVER_PORT);
			// The buffer is reused; packets over 4096 bytes are cut short, and only getLength
			// bytes are decoded.
			byte[] buff = new byte[4096];
			while (flag) {
				DatagramPacket packet = new DatagramPacket(buff, buff.length);
				socket.receive(packet);
				String message = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
				try {
					// Handler errors are caught per message, so one bad message does not stop
					// listening.
					receiver.udpMessageArrived(message);
				} catch (Exception e) {
					Log.v(TAG, "udp 消息处理失败:" + message + " " + e);
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "udp 监听结束:" + e.getMessage());
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
