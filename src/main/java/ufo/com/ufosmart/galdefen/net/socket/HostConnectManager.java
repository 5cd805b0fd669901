/*
 * Runs a background loop that tries to get the TCP client connected to a host whenever a caller
 * sets the lock flag. On WiFi it first broadcasts UDP discovery packets, then falls back to the
 * outside-net address. On mobile it goes straight to the outside address, and in both cases it
 * asks for a socket start by posting 3 on start_socket_tag. If the link is still down afterwards,
 * it sends a close broadcast to the main screen. Clearing flag ends the loop.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * 连接host管理者
 */
public class HostConnectManager implements Runnable {
	private static volatile HostConnectManager instance;

	private volatile boolean flag;

	private boolean isStart;

	private Context context;

	private UdpEntity basic;

	WifiManager.MulticastLock multicastLock;

	private volatile boolean isLockFlag = false;

	private BizUtils bizUtils;

	private NetHelper netHelper;

	private HostConnectManager(Context context) {
		this.flag = true;
		this.isStart = false;
		this.context = context;
		this.bizUtils = new BizUtils(context);
		this.netHelper = new NetHelper(context);
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * Double-checked locking creates one shared instance. Only the first caller's context is kept;
	 * contexts passed in later calls are ignored.
	 */
	public static HostConnectManager getInstence(Context context) {
		if (instance == null) {
			synchronized (HostConnectManager.class) {
				if (instance == null) {
					instance = new HostConnectManager(context);
				}
			}

		}
		return instance;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void run() {
		isStart = true;
		while (flag) {
			if (isLockFlag) {
				try {
					if (netHelper.getNetType() == NetHelper.WIFI) {
						if (isLockFlag) {
							LogUtil.Log("logmanager_", "____");
							int temp = 0;
							if (TcpManager.getInstance().isConnectHost()) {
								temp = 2;
								isLockFlag = false;
							} else {
								// Sends three discovery packets 1.5 s apart, giving the host about
								// 4.5 s to answer before the outside-net fallback.
								for (int i = 0; i < 3; i++) {
									sendUdpTobox();
									Thread.sleep(1500);
								}
							}
							LogUtil.KeyLogString("" + temp + isLockFlag);
							if (temp != 2) {

								if (isLockFlag) {
									if (!TcpManager.getInstance()
											.isConnectHost()) {
										TcpManager.getInstance().setIpString(
												Const.OUT_SIDE_NET);
										EventBus.getDefault().post(
												Integer.valueOf(3),
												"start_socket_tag");
										Thread.sleep(3000);

									} else {
										isLockFlag = false;
									}
								}
								// Clears the lock once the fallback has been tried and failed. If
								// the connection came up in the meantime, the lock stays set and
								// the next pass clears it through the connected branch.
								if (!TcpManager.getInstance().isConnectHost()) {
									isLockFlag = false;
								}

							}
							// 仍未连接则通知主界面
							if (!TcpManager.getInstance().isConnectHost()) {
								bizUtils.sendBrToMain("close");
							}
						}
					} else if (netHelper.getNetType() == NetHelper.MOBILE) {
						// 移动网络下直接连接远程服务器
						if (isLockFlag) {
							Thread.sleep(3000);
							if (!TcpManager.getInstance().isConnectHost()) {
								TcpManager.getInstance().setIpString(
										Const.OUT_SIDE_NET);
								EventBus.getDefault().post(
										Integer.valueOf(3),
										"start_socket_tag");
								Thread.sleep(3000);
							}
							// On mobile the lock is cleared only after a failed fallback. While
							// the link stays up, each pass repeats this branch with its 3 s wait.
							if (!TcpManager.getInstance().isConnectHost()) {
								bizUtils.sendBrToMain("close");
								isLockFlag = false;
							}
						}
					}
				} catch (InterruptedException e) {
					EventBus.getDefault().post(
							"--hostConnThread error---" + e.getMessage(),
							"toast_tag");
					e.printStackTrace();
				}
			}
			try {
				// Polls every 5 s while no attempt is pending. With the lock set, the loop goes
				// round again without this pause.
				if (!isLockFlag) {
					Thread.sleep(5000);
				}
			} catch (InterruptedException e) {
				EventBus.getDefault().post(
						"--hostConnThread error---" + e.getMessage(),
						"toast_tag");
				e.printStackTrace();
			}
		}
	}

	public boolean isLockFlag() {
		return isLockFlag;
	}

	public void setLockFlag(boolean isLockFlag) {
		this.isLockFlag = isLockFlag;
	}

	/**
	 * Holds a WiFi multicast lock only for the duration of the send. The entity carries type 29,
	 * the box CPU id, the user name, the server port and the local IP, and fastjson serializes it
	 * for UDPTools.
	 */
	public void sendUdpTobox() {
		allowMulticast(context);
		basic = new UdpEntity();
		basic.setType(29);
		basic.setCurrentBoxCpuId(new BizUtils(context).getCurrentBoxCpuId());
		basic.setUserName(new BizUtils(context).getCurrentUserName());
		basic.setPort(Const.UDP_SERVER_PORT);
		basic.setIp(new BizUtils(context).getlocalip());
		new UDPTools().sendUdp(JSON.toJSONString(basic));
		multicastLock.release();

	}

	private void allowMulticast(Context context) {

		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		multicastLock = manager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}
}
