/*
 * Singleton facade over the SocketClient singleton that holds the target host address and port and
 * starts or stops the long-lived TCP connection. setIpString must supply a non-empty address
 * before run executes; run then configures and starts the client. Connection state and the
 * effective IP are read back from SocketClient, not from this class's fields.
 */
package ufo.com.ufosmart.galdefen.net.socket;

import android.text.TextUtils;

import com.talvalia.netty.tcp.client.TLVClientListener;
import com.tencent.bugly.crashreport.BuglyLog;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * tcp长连接管理者
 * 
 * 要用单例的情况
 */
public class TcpManager implements Runnable {
	private boolean isServiceRun = false;

	public boolean isServiceRun() {
		return isServiceRun;
	}

	public void setServiceRun(boolean serviceRun) {
		isServiceRun = serviceRun;
	}

	public static volatile TcpManager instance = null;

	private String ipString;

	private int port = Const.PORT;

	private TcpManager() {

	}

	public static TcpManager getInstance() {
		if (instance == null) {
			synchronized (TcpManager.class) {
				if (instance == null) {
					instance = new TcpManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads the client's current IP, which can differ from the ipString field that run uses.
	 */
	public String getIpString() {
		return SocketClient.getInstance().getIp();
	}

	public void setManaualFlag(boolean flag) {
		SocketClient.getInstance().setManualCloseFlag(flag);
	}

	/**
	 * A null or empty address stops the client and marks it as manually closed. A non-empty
	 * address is ignored while connected, so a live session is never retargeted; for example,
	 * HostConnectManager's outside-net fallback only takes effect when the link is down.
	 */
	public void setIpString(String ipString) {
		if (TextUtils.isEmpty(ipString)) {
			SocketClient.getInstance().stop();
			SocketClient.getInstance().setManualCloseFlag(true);
		} else {
			if (!getInstance().isConnectHost()) {
				this.ipString = ipString;
				SocketClient.getInstance().setIp(ipString);
			}
		}
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void sendMessage(String msg) {
		SocketClient.getInstance().sendMessage(msg);
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(ipString)) {
			try {
				isServiceRun = true;
				EventBus.getDefault().post("正在努力连接网络请稍等",
						"toast_tag");
				LogUtil.Log("调用startSocket", "");
				BuglyLog.v("AndroidSmartHome",
						"--调用startSocket---" + getInstance().isConnectHost());
				SocketClient.getInstance().setClientName("android服务");
				SocketClient.getInstance().setIp(ipString);
				// The port comes from the field, so setPort only affects the next run.
				SocketClient.getInstance().setPort(port);
				SocketClient.getInstance().setRestartTime(1);
				SocketClient.getInstance().start();
				getInstance().setManaualFlag(true);
			} catch (Exception e) {
				if (e != null) {
					BuglyLog.v("AndroidSmartHome",
							"---startsocket_error-----" + e.getMessage());
				}
			}
		} else {
			LogUtil.LogD("ip 为空");
		}
	}

	public void setListener(TLVClientListener listener) {
		SocketClient.getInstance().setTlvClientListener(listener);
	}

	public void stopSocket() {
		LogUtil.LogD("---------stopSocket------------");

		try {
			isServiceRun = false;
			SocketClient.getInstance().stop();
		} catch (Exception e) {
			if (e != null) {
				BuglyLog.v("AndroidSmartHome", e.getMessage());
			}
		}

	}

	public boolean isConnectHost() {
		return SocketClient.getInstance().isConnected();
	}

}
