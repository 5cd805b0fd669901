/*
 * Checks each raw datagram for the 46-byte frame shape, drops any that differ without logging, and
 * logs the head, length field, command and trimmed id of those that match. It parses exactly as
 * TallanorVideoUdpListener does but calls nothing afterwards, and it is the listener
 * UdpServer.main wires in.
 */
package com.talvalia.netty.udp.server;

import com.talvalia.netty.log.LoggerManager;
import com.talvalia.util.bytes.ByteUtil;
import com.talvalia.util.hex.HexUtil;

public class SampleUdpServerListener implements UdpServerListener{
	
	/**
	 * Same frame rules as TallanorVideoUdpListener: 46 bytes, starting 0x51 0x37 and ending 0x13.
	 */
	private String HEX_START = "5137";
	private String HEX_END = "13";
	private int LENGTH_MOVING = 46;
	
	@Override
	public void errorInfo(String error)
	{
	}

	@Override
	public boolean isByteMsg()
	{
		// Returning true makes UdpServerHandler call the byte[] overload, so the String overload
		// above is never reached through the handler.
		return true;
	}

	@Override
	public void messageReceived(String fromIp, int port, String msg)
	{
	}

	@Override
	public void messageReceived(String fromIp, int port, byte[] msg)
	{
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
		// The decoded length is only logged; it is not compared with msg.length.
		int length = ByteUtil.lBytesToInt(bodyLength);
		LoggerManager.getInstance().getiLogger().info(getClass(),"length:"+length);
		
		byte [] commandBytes =  ByteUtil.subBytesStartEnd(msg, 6, 8);
		String command = HexUtil.ByteArrToHex(commandBytes);
		LoggerManager.getInstance().getiLogger().info(getClass(),"command:"+command);
		
		
		// Same layout as TallanorVideoUdpListener. This sample only logs the fields and triggers no
		// action.
		byte [] idBytes = ByteUtil.subBytesStartEnd(msg, 8, 40);
		// trim() removes characters at or below U+0020, NUL included, from both ends of the id.
		String id = new String(idBytes).trim();
		LoggerManager.getInstance().getiLogger().info(getClass(),"id:"+id);
	}

}
