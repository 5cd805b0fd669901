/*
 * Inbound end of the client pipeline: it records connection state and the channel context, answers
 * server pings, sends its own pings when reads go idle, and hands user messages to the listener as
 * UTF-8 text. A per-channel counter of unanswered pings grows on each read-idle event and returns
 * to 0 on any inbound message. Once the counter exceeds failHeartCount, the channel is closed,
 * which ends TLVClient.start()'s wait on the close future. TLVClient sends messages through the
 * stored context.
 */
package com.talvalia.netty.tcp.client;

import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.message.Ping;
import com.talvalia.netty.message.Pong;
import com.talvalia.netty.message.UserMsg;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

public class TLVClientHandler extends ChannelHandlerAdapter {

    private String attributeKeyPingCount = "attributeKeyPingCount";
    /**
     * The counter lives on the channel via ctx.attr, so it belongs to the connection rather than
     * to this handler.
     */
    private final AttributeKey<Integer> pingKey = AttributeKey.valueOf(attributeKeyPingCount);
    private TLVClientListener tlvClientListener = null;

    /**
     * Set in channelActive and kept after the channel goes inactive; TLVClient writes through it
     * from other threads.
     */
    private ChannelHandlerContext channelHandlerContext = null;
    //心跳失败次数超过此值直接断开连接
    private int failHeartCount = 5;

    /**
     * True between channelActive and channelInactive; TLVClient.isConnected reports it.
     */
    private boolean connectedFlag = false;

    /**
     * A null listener only draws a warning. Connect and disconnect then skip the callback, and the
     * NullPointerException from onMessage is caught and logged in channelRead.
     */
    public TLVClientHandler(TLVClientListener tlvClientListener) {
        this.tlvClientListener = tlvClientListener;
        if (this.tlvClientListener == null) {
            LoggerManager.getInstance().getiLogger().warn(this.getClass(), "未设置消息监听器 TLVClientListener!");
        }
    }

    /**
     * 心跳机制, 由IdleStateHandler的心跳检测触发
     *
     * @param ctx
     * @param evt
     * @throws Exception
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only IdleStateEvents from the IdleStateHandler are acted on; writer-idle and other user
        // events do nothing here.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent idleStateEvent = (IdleStateEvent) evt;
            // Reader idle means nothing arrived for idleTimeRead seconds. The Ping is written
            // before the count is checked, so the closing round still sends one.
            if (idleStateEvent.state() == IdleState.READER_IDLE) {
                //发送Ping消息
                ctx.writeAndFlush(Ping.getInstance());
                //设置属性[Ping计数]
                Attribute<Integer> pingAttr = ctx.attr(pingKey);
                // Trace with failHeartCount 5: successive idle events with no reply store 1, 2, 3,
                // 4, 5, 6, and the seventh sees 6 > 5 and closes. At the default 5 s read idle
                // time, that is about 35 s of silence.
                Integer pingCount = pingAttr.get();
                if (pingCount == null) {
                    pingCount = 1;
                } else if (pingCount > failHeartCount) {
                    LoggerManager.getInstance().getiLogger().info(this.getClass(), "感知到服务无响应");
                    ctx.channel().close();
                } else {
                    pingCount = pingCount + 1;
                }
                // In the closing branch the stored value stays unchanged.
                pingAttr.set(pingCount);
            } else if (idleStateEvent.state() == IdleState.WRITER_IDLE) {

            }
        }
    }

    /**
     * The context is stored before onConnect so a listener can send from inside onConnect, as
     * TLVClient.main does.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LoggerManager.getInstance().getiLogger().info(this.getClass(), "连接成功");
        this.setConnectedFlag(true);
        this.channelHandlerContext = ctx;
        if (tlvClientListener != null) {
            tlvClientListener.onConnect(ctx.channel().id().asLongText());
        }
    }

    /**
     * The listener receives the same channel id text it got in onConnect.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        LoggerManager.getInstance().getiLogger().info(this.getClass(), "连接断开");
        this.setConnectedFlag(false);
        if (tlvClientListener != null) {
            tlvClientListener.onDisconnect(ctx.channel().id().asLongText());
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Any inbound message, Pong or otherwise, shows the server is alive, so the
        // unanswered-ping count is reset to 0 before dispatch.
        Attribute<Integer> pingAttr = ctx.attr(pingKey);
        Integer pingCount = pingAttr.get() == null ? 0 : 0;
        pingAttr.set(pingCount);
        if (msg instanceof Ping) { //客户端收到服务器的Ping消息,回复Pong
            ctx.writeAndFlush(Pong.getInstance());
        } else if (msg instanceof Pong) { //客户端收到服务器的Pong消息,什么也不做

        } else if (msg instanceof UserMsg) { //客户端收到服务器的用户消息,交给监听器处理
            UserMsg um = (UserMsg) msg;
            // The body is decoded as UTF-8, matching how TLVEncoder encodes outgoing text.
            String msgStr = new String(um.getData(), "utf8");
            LoggerManager.getInstance().getiLogger().info(this.getClass(), "收到服务器:" + ctx.channel().id().asLongText() + " 的消息:" + msgStr);
            // Listener errors are caught here so they are logged instead of reaching
            // exceptionCaught, which would close the connection.
            try {
                tlvClientListener.onMessage(ctx.channel().id().asLongText(), msgStr);
            } catch (Exception e) {
                LoggerManager.getInstance().getiLogger().error(this.getClass(), "处理消息错误:" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            LoggerManager.getInstance().getiLogger().error(this.getClass(), "收到服务器:" + ctx.channel().id().asLongText() + " 未定义的消息:" + msg.toString());
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        ctx.flush();
    }

    /**
     * Closing the channel here, including on the decoder's TooLongFrameException, ends
     * TLVClient.start()'s wait and leads to its restart pause.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        LoggerManager.getInstance().getiLogger().error(this.getClass(),"连接错误:"+cause.getMessage());
        ctx.channel().close();
    }

    public ChannelHandlerContext getChannelHandlerContext() {
        return channelHandlerContext;
    }

    /**
     * Falls back to a new millisecond timestamp string on every call until the channel has become
     * active.
     */
    public String getServerId() {
        return this.channelHandlerContext != null ? this.channelHandlerContext.channel().id().asLongText() : System.currentTimeMillis() + "";
    }

    public boolean isConnectedFlag() {
        return connectedFlag;
    }

    public void setConnectedFlag(boolean connectedFlag) {
        this.connectedFlag = connectedFlag;
    }
}
