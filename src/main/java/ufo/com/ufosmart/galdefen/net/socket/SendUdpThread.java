/*
 * Singleton that announces this phone to the box over UDP when the device is on WiFi and the TCP
 * client is not connected. postRun checks those conditions. sendUdpTobox acquires a multicast lock
 * and builds the discovery entity on the calling thread, then sends it on a new background thread
 * that releases the lock.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.consts.Const;

public class SendUdpThread {

	private UdpEntity basic;

	WifiManager.MulticastLock multicastLock;

	private Context context;

	public static SendUdpThread instence;

	private boolean isLock;

	private NetHelper netHelper;

	private SendUdpThread(Context context) {
		this.context = context;
		this.netHelper = new NetHelper(context);
	}

	/**
	 * Lazily builds one instance with double-checked locking; the context from the first call is
	 * kept for all later sends.
	 */
	public static SendUdpThread getInstence(Context context) {

		if (instence == null) {
			synchronized (SendUdpThread.class) {
				if (instence == null) {
					instence = new SendUdpThread(context);
				}
			}
		}
		return instence;
	}

	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public void postRun() {
		// 在非连接host 并且，是wifi环境的情况下
		if (netHelper.getNetType() == NetHelper.WIFI) {
			if (!TcpManager.getInstance().isConnectHost()) {
				// 执行UDP的发送
				sendUdpTobox();
			}
		}
	}

	private void allowMulticast(Context context) {

		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		multicastLock = manager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	public void sendUdpTobox() {
		allowMulticast(context);
		// The lock is captured in a final local so the background thread releases the lock it
		// started with, even if a later call replaces the field. The finally block below releases
		// it even when sending throws.
		final WifiManager.MulticastLock lock = multicastLock;
		basic = new UdpEntity();
		basic.setType(29);
		basic.setCurrentBoxCpuId(new BizUtils(context).getCurrentBoxCpuId());
		basic.setUserName(new BizUtils(context).getCurrentUserName());
		basic.setPort(Const.UDP_SERVER_PORT);
		basic.setIp(new BizUtils(context).getlocalip());
		Thread sendUDPThread = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.KeyLogString("--------sendup Thread");
				try {
					new UDPTools().sendUdp(JSON.toJSONString(basic));
				} finally {
					lock.release();
				}

			}
		});
		sendUDPThread.start();
	}
}
