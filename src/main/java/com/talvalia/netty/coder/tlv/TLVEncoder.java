/*
 * Writes outgoing objects in the layout TLVDecoder reads. Ping and Pong go out as their 4-byte
 * type alone. Anything else goes out as the user type, a byte count and the UTF-8 bytes of its
 * toString().
 */
package com.talvalia.netty.coder.tlv;

import com.talvalia.netty.message.Ping;
import com.talvalia.netty.message.Pong;
import com.talvalia.netty.message.UserMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class TLVEncoder extends MessageToByteEncoder {

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, Object o, ByteBuf out) throws Exception {

        if (o instanceof Ping) {
            out.writeInt(Ping.getInstance().getType());
        } else if(o instanceof Pong) {
            out.writeInt(Pong.getInstance().getType());
        }  else{
            byte[] bytes = o.toString().getBytes("UTF-8");
            out.writeInt(UserMsg.type);
            // Counts bytes, not characters: "灯座" is 2 characters but 6 UTF-8 bytes.
            out.writeInt(bytes.length);
            out.writeBytes(bytes);
        }

    }
}
