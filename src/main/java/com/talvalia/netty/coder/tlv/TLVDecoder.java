/*
 * Turns inbound bytes into Ping, Pong or UserMsg objects for the next handler in the pipeline.
 * Each frame begins with a 4-byte big-endian type. Ping and pong frames consist of that type
 * alone, while a user frame adds a 4-byte body length and then the body. If a user frame has not
 * fully arrived, the reader index is rewound to the mark set before the type, so the next decode
 * call sees the whole frame again.
 */
package com.talvalia.netty.coder.tlv;

import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.message.Ping;
import com.talvalia.netty.message.Pong;
import com.talvalia.netty.message.UserMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.TooLongFrameException;

import java.util.List;

public class TLVDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        //判断可读的字节数
        if (in.readableBytes() >= TLVConstants.Tlength) {
            //先读取类型[4个字节]
            in.markReaderIndex();
            int type = in.readInt();
            //检查type合法性,如果不合法,输出信息
            if (type != Ping.getInstance().getType() && type != Pong.getInstance().getType() && type != UserMsg.type) {
                LoggerManager.getInstance().getiLogger().error(this.getClass(), "type error:" + type + ",id:" + ctx.channel().id().asLongText());
                return;
            }
            //type:ping,pong
            if (type == Ping.getInstance().getType()) {
                // Ping and pong carry no length or body, so the shared singleton is emitted as
                // soon as the type is read.
                out.add(Ping.getInstance());
            } else if (type == Pong.getInstance().getType()) {
                out.add(Pong.getInstance());
            } else if (type == UserMsg.type) {
                // Rewinds past the type already read. For example, with 6 readable bytes the type
                // takes 4, and the 2 left cannot hold the length.
                if (in.readableBytes() < TLVConstants.Llength) {
                    in.resetReaderIndex();
                    return;
                }
                int length = in.readInt();
                //检查长度:
                if (length <= 0) {
                    LoggerManager.getInstance().getiLogger().error(this.getClass(), "消息体不能为空");
                    return;
                }
                // The limit is 10 * 1024 * 1024 = 10485760 bytes, and the exception travels to the
                // pipeline's exceptionCaught.
                if (length > TLVConstants.MaxLength) {
                    throw new TooLongFrameException("消息体过长:" + length);
                }

                // For example, a length of 100 with only 60 bytes readable rewinds and waits for
                // more data.
                if (in.readableBytes() < length) {
                    in.resetReaderIndex();
                    return;
                }
                byte[] msg = new byte[length];
                in.readBytes(msg, 0, msg.length);
                UserMsg userMsg = new UserMsg();
                userMsg.setLength(length);
                userMsg.setData(msg);
                out.add(userMsg);
            } else {
                LoggerManager.getInstance().getiLogger().error(this.getClass(), "未定义的消息类型:" + type);
            }
        }
    }
}
