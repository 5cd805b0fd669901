/*
 * Splits the accumulated byte stream into frames that begin with a 4-byte int type. Type 0 is a
 * heartbeat that is answered with PONG, and type 1 is a heartbeat reply. Type 20 is a text frame:
 * a 4-byte length follows, then that many UTF-8 bytes, which are passed on as a String. Returning
 * true asks CumulativeProtocolDecoder to decode again from the remaining bytes; returning false
 * after reset() keeps a partial frame buffered until more data arrives.
 */
package com.galdefen.codec;

import java.nio.charset.Charset;

import com.galdefen.constant.CMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class TLVCodecDecoder extends CumulativeProtocolDecoder {

	private String message;

	private Charset charset = Charset.forName("UTF-8");

	private static final int MAX_LENGTH = 10 * 1024 * 1024;// 消息体最大长度(10M)

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		boolean more = false;
		if (in.remaining() >= 4) {// 有消息进入
			in.mark();
			int type = in.getInt();
			// An unknown type still consumes its 4 bytes, and decoding resumes at the next byte.
			if (!(type == 0 || type == 20 || type == 1)) {// 判断类型是否合法
				System.out.println("type error:" + type);
				more = true;
			} else if (type == 0) {// 心跳包
				System.out.println("收到心跳包,id:" + session.getId());
				session.write(CMessage.PONG);
				more = true;
			} else if (type == 1) {
				System.out.println("收到心跳包回应,id:" + session.getId());
				more = true;// 后面的字节继续解析
			} else {
				if (in.remaining() < 4) {// 消息不完整
					in.reset();
				} else {
					int length = in.getInt();
					if (length < 0 || length > MAX_LENGTH) {// 长度非法
						throw new ProtocolDecoderException("length error:" + length);
					}
					// The length counts bytes, not characters: "你好" is sent with length 6, so all
					// 6 body bytes must be present before the frame is read.
					if (in.remaining() < length) {// 消息不完整
						in.reset();
					} else {
						byte[] msg = new byte[length];
						in.get(msg, 0, length);
						message = new String(msg, charset);
						out.write(message);
						if (in.remaining() > 0) {
							more = true;
						}
					}
				}
			}
		}
		return more;
	}

}
