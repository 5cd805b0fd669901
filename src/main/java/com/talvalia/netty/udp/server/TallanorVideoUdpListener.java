/*
 * Abstract base that validates 46-byte frames, logs their fields and hands the id to a subclass
 * through videoMove. Frames with the wrong length or hex prefix or suffix return silently;
 * otherwise the fixed index ranges 0–2, 2–6, 6–8 and 8–40 give head, length, command and id.
 */
package com.talvalia.netty.udp.server;

import com.talvalia.netty.log.LoggerManager;
import com.talvalia.util.bytes.ByteUtil;
import com.talvalia.util.hex.HexUtil;

public abstract class TallanorVideoUdpListener implements UdpServerListener {

	private String HEX_START = "5137";
	private String HEX_END = "13";
	private int LENGTH_MOVING = 46;

	@Override
	public void errorInfo(String error) {
	}

	@Override
	public boolean isByteMsg() {
		return true;
	}

	@Override
	public void messageReceived(String fromIp, int port, String msg) {
		
	}

	@Override
	public void messageReceived(String fromIp, int port, byte[] msg) {
		String hex = HexUtil.ByteArrToHex(msg);
		if (msg.length != LENGTH_MOVING) {
			return;
		}
		if (!hex.startsWith(HEX_START) || !hex.endsWith(HEX_END)) {
			return;
		}
		LoggerManager.getInstance().getiLogger().info(getClass(),"byte to hex:"+hex);
		
		byte [] head = ByteUtil.subBytesStartEnd(msg, 0, 2);
		LoggerManager.getInstance().getiLogger().info(getClass(),"head:"+HexUtil.ByteArrToHex(head));
		
		byte [] bodyLength =  ByteUtil.subBytesStartEnd(msg, 2, 6);
		int length = ByteUtil.lBytesToInt(bodyLength);
		LoggerManager.getInstance().getiLogger().info(getClass(),"length:"+length);
		
		byte [] commandBytes =  ByteUtil.subBytesStartEnd(msg, 6, 8);
		String command = HexUtil.ByteArrToHex(commandBytes);
		LoggerManager.getInstance().getiLogger().info(getClass(),"command:"+command);
		
		
		byte [] idBytes = ByteUtil.subBytesStartEnd(msg, 8, 40);
		String id = new String(idBytes).trim();
		LoggerManager.getInstance().getiLogger().info(getClass(),"id:"+id);
		
		// Runs on the Netty event loop inside UdpServerHandler, whose try/catch logs any exception
		// videoMove throws; a slow implementation delays later datagrams on the same channel.
		videoMove(id);
		
	}

	public abstract void videoMove(String id);
	

}
