/*
 * Handles one accepted connection: on activation it greets the client, registers its context in
 * ServerSessionManager under the channel's long id text and notifies the listener; on deactivation
 * it removes that entry and notifies again. Each read resets a per-channel ping counter, answers
 * Ping with Pong, and passes UserMsg payloads to the listener as UTF-8 text. READER_IDLE events
 * from the IdleStateHandler ahead of it send a Ping and raise the counter until the channel is
 * closed. Any pipeline exception closes the channel, which leads to the same deactivation cleanup.
 */
package com.talvalia.netty.tcp.server;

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

public class TLVServerHandler extends ChannelHandlerAdapter {

    private String attributeKeyPingCount = "attributeKeyPingCount";
    /**
     * AttributeKey.valueOf returns the same key for the same name, so all handlers share the key
     * while each channel keeps its own count.
     */
    private final AttributeKey<Integer> pingKey = AttributeKey.valueOf(attributeKeyPingCount);

    private final String helloStr = "欢迎使用demo通讯系统!";

    /**
     * Closing threshold: the count must exceed 5, so with no input a channel is closed on the
     * seventh read-idle event in a row, about 35 seconds at the default 5-second read idle.
     */
    private int failHeartCount = 5;

    private String clientName = "客户端";

    private TLVServerListener tlvServerListener;

    /**
     * Keeps the default clientName; TLVServer uses the two-argument form.
     */
    public TLVServerHandler(TLVServerListener tlvServerListener) {
        this.tlvServerListener = tlvServerListener;
        if(this.tlvServerListener == null){
            LoggerManager.getInstance().getiLogger().error(getClass(),"未设置 TLVServerListener");
        }
    }

    public TLVServerHandler(TLVServerListener tlvServerListener,String clientName) {
        this.tlvServerListener = tlvServerListener;
        this.clientName = clientName;
        if(this.tlvServerListener == null){
            LoggerManager.getInstance().getiLogger().error(getClass(),"未设置 TLVServerListener");
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if( evt instanceof IdleStateEvent ){
            IdleStateEvent idleStateEvent = (IdleStateEvent)evt;
            if( idleStateEvent.state() == IdleState.READER_IDLE ){
                // A Ping goes out on every read-idle event, including the one that closes the
                // channel.
                ctx.writeAndFlush(Ping.getInstance());
                Attribute<Integer> pingAttr = ctx.attr(pingKey);
                Integer pingCount = pingAttr.get();
                if(pingCount == null){
                    // The first idle event on a channel that has not read anything yet starts the
                    // count at 1.
                    pingCount = new Integer(1);
                }else if( pingCount > failHeartCount ){
                    LoggerManager.getInstance().getiLogger().info(getClass(),"感知到"+clientName+":"+ctx.channel().id().asLongText()+"无响应");
                    ctx.close();
                }else{
                    pingCount++;
                }
                pingAttr.set(pingCount);
            }else if( idleStateEvent.state() == IdleState.WRITER_IDLE ){
            }
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx)
            throws Exception {
        super.channelActive(ctx);

        LoggerManager.getInstance().getiLogger().info(getClass(),clientName + "连接上来了,id:"+ctx.channel().id().asLongText());
        // The greeting is written before registration, and the listener is called last, so it can
        // already find this id through ServerSessionManager.
        ctx.writeAndFlush(helloStr);
        ServerSessionManager.add(ctx.channel().id().asLongText(),ctx);

        tlvServerListener.onClientConnect(ctx.channel().id().asLongText());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx)
            throws Exception {
        super.channelInactive(ctx);

        LoggerManager.getInstance().getiLogger().info(getClass(),clientName + "断开连接了,id:"+ctx.channel().id().asLongText());
        // del also closes the context, which is already inactive here.
        ServerSessionManager.del(ctx.channel().id().asLongText());

        tlvServerListener.onClientDisconnect(ctx.channel().id().asLongText());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {

        Attribute<Integer> pingAttr = ctx.attr(pingKey);
        Integer pingCount = pingAttr.get();
        // Any inbound message, a Pong included, counts as a sign of life and resets the counter to
        // 0.
        pingAttr.set(pingCount == null ? new Integer(0) : new Integer(0));

        //处理心跳包
        if( msg instanceof Ping ){
            ctx.writeAndFlush(Pong.getInstance());
        }else if( msg instanceof Pong ){
            //do nothing
        }else if( msg instanceof UserMsg ) {
            UserMsg userMsg = (UserMsg) msg;
            // Payload bytes are decoded as UTF-8 text before reaching the listener.
            String msgStr = new String(userMsg.getData(),"utf8");
            LoggerManager.getInstance().getiLogger().info(getClass(),"收到"+clientName+":"+ctx.channel().id().asLongText()+" 的消息:"+msgStr);

            // Listener failures are caught and logged here so they never reach exceptionCaught and
            // close the channel.
            try {
                tlvServerListener.onClientMessage(ctx.channel().id().asLongText(),msgStr);
            }catch (Exception e){
                LoggerManager.getInstance().getiLogger().error(getClass(),"处理"+clientName+"消息错误:" + e.getMessage());
                e.printStackTrace();
            }
        }else{
            // Any other decoded object is logged and dropped.
            LoggerManager.getInstance().getiLogger().info(getClass(),"收到"+clientName+":"+ctx.channel().id().asLongText()+" 未定义的消息:"+msg.toString());
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx)
            throws Exception {
        // Flushes anything still buffered from this read batch.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        LoggerManager.getInstance().getiLogger().error(getClass(),clientName + ":"+ctx.channel().id().asLongText()+" 错误:"+cause.getMessage());
        // Closing fires channelInactive, which unregisters the client and notifies the listener.
        ctx.close();
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

}
