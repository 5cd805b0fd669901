/*
 * Writes each outgoing message, taken from its toString(), in the frame layout that
 * TLVCodecDecoder reads. Strings equal to PING or PONG become bare 4-byte frames of type 0 or 1,
 * so that text can never be sent as a type-20 body. Every other string becomes type 20, followed
 * by its byte length and its UTF-8 bytes.
 */
package com.galdefen.codec;

import java.nio.charset.Charset;

import com.galdefen.constant.CMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class TLVCodecEncoder extends ProtocolEncoderAdapter {

	private Charset charset = Charset.forName("UTF-8");

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		String messageStr = message.toString();
		if (CMessage.PING.equals(messageStr)) {// 心跳请求
			int type = 0;
			IoBuffer buf = IoBuffer.allocate(4, false);
			buf.putInt(type);
			buf.flip();
			out.write(buf);
			out.flush();
			buf.free();
		} else if (CMessage.PONG.equals(messageStr)) {
			int type = 1;
			IoBuffer buf = IoBuffer.allocate(4, false);
			buf.putInt(type);
			buf.flip();
			out.write(buf);
			out.flush();
			buf.free();
		} else {
			byte[] msg = messageStr.getBytes(charset);// 消息
			int type = 20;
			int length = msg.length;
			// The buffer holds eight header bytes plus the body: "hi" encodes to 2 bytes, so the
			// buffer holds 10.
			IoBuffer buf = IoBuffer.allocate(length + 8, false);
			buf.putInt(type);// type
			buf.putInt(length);// length
			buf.put(msg);// body
			buf.flip();
			out.write(buf);
			out.flush();
			buf.free();
		}
	}

}
