package ufo.com.ufosmart.galdefen.commod;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.net.socket.MulCast;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;

/*
 * 用于发送报文
 */
public class Command {

	/**
	 * 将对象转为JSON后发送给主机
	 * 
	 * @param bean
	 */
	public static void sendJSONString(Object bean) {
		// When the host is not connected, the message is dropped with no error, and any exception
		// while sending is ignored.
		if (TcpManager.getInstance().isConnectHost()) {
			try {
				LogUtil.KeyLogJson(JSON.toJSONString(bean));//格式化json输出

				// a caller may hand over a message it has already turned into JSON
				TcpManager.getInstance().sendMessage(bean instanceof String ? (String) bean : JSON.toJSONString(bean));

			} catch (Exception e) {
			}
		}
	}

	/*
	 * 关闭二维码发送此消息
	 */
	public static void CloseErWeiMa() {
		// This goes out by multicast through MulCast, not TCP, so it is sent even without a host
		// connection.
		Basic basic = new Basic();
		basic.setType(CommandType.CloseErWeiMa);
		MulCast mulCast = new MulCast(JSON.toJSONString(basic));
		mulCast.start();
	}

	// 主机 连接 发送消息
	/**
	 * sendmessage
	 * 
	 * @param bean
	 */
	public static void sendMessageToBox(Object bean) {
		sendJSONString(bean);
	}

}
