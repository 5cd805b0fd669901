/*
 * Netty inbound handler for the datagram channel that turns each packet into a byte array and
 * passes it to the configured UdpServerListener, as bytes or as a UTF-8 string depending on
 * isByteMsg(). Listener exceptions are caught and logged per packet, while channel-level
 * exceptions are reported through errorInfo and close the channel, which lets UdpServer rebind.
 */
package com.talvalia.netty.udp.server;

import java.util.Arrays;

import com.talvalia.netty.log.LoggerManager;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

public class UdpServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {

	private UdpServerListener udpServerListener;// 消息监听器

	public UdpServerListener getUdpServerListener() {
		return udpServerListener;
	}

	public void setUdpServerListener(UdpServerListener udpServerListener) {
		this.udpServerListener = udpServerListener;
	}

	@Override
	protected void messageReceived(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
		// Reads from a copy and releases that copy; SimpleChannelInboundHandler releases the
		// original packet itself after this method returns.
		ByteBuf buf = msg.copy().content();
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		buf.release();
		LoggerManager.getInstance().getiLogger().info(getClass(), "数据长度:" + bytes.length);

		String fromIp = msg.sender().getHostString();
		int fromPort = msg.sender().getPort();
		// This is the id of the single bound channel, so it is the same for every sender.
		String clientId = ctx.channel().id().asLongText();
		if (udpServerListener == null) {
			LoggerManager.getInstance().getiLogger().error(getClass(), "未设置消息监听器!请检查程序");
		} else {
			if (udpServerListener.isByteMsg()) {
				LoggerManager.getInstance().getiLogger().info(getClass(),
						"收到客户端: " + clientId + " ip: " + fromIp + " port: " + fromPort + " UDP数据:" + Arrays.toString(bytes));
				// Catching here keeps a listener failure from reaching exceptionCaught, which
				// would close the channel.
				try {
					udpServerListener.messageReceived(fromIp, fromPort, bytes);
				} catch (Exception e) {
					LoggerManager.getInstance().getiLogger().error(getClass(), "消息处理器错误:" + e.getMessage());
				}
			} else {
				// Bytes that are not valid UTF-8 become replacement characters rather than
				// throwing.
				String message = new String(bytes, "UTF-8");
				LoggerManager.getInstance().getiLogger().info(getClass(),
						"收到客户端: " + clientId + " ip: " + fromIp + " port: " + fromPort + " UDP消息:" + message);
				try {
					udpServerListener.messageReceived(fromIp, fromPort, message);
				} catch (Exception e) {
					LoggerManager.getInstance().getiLogger().error(getClass(), "消息处理器错误:" + e.getMessage());
				}
			}

		}

	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		LoggerManager.getInstance().getiLogger().error(getClass(),
				"接受消息错误:" + (cause == null ? "" : cause.getMessage()));
		if (udpServerListener == null) {
			LoggerManager.getInstance().getiLogger().error(getClass(), "未设置消息监听器!请检查程序");
		} else {
			udpServerListener.errorInfo(cause == null ? "" : cause.getMessage());
		}
		if (ctx != null) {
			ctx.close();
		}
	}

}
