/*
 * Configures and runs a Netty TCP server whose per-connection pipeline watches for read idleness,
 * decodes and encodes TLV frames, and hands events to a TLVServerHandler. start() blocks the
 * calling thread: it binds the port, waits for the listening channel to close, shuts down both
 * event loop groups and, while restartFlag is true, sleeps and loops to rebuild everything. stop()
 * clears restartFlag and shuts down the groups, which closes the listening channel and lets
 * start() return. The send, refuse and IP methods look up contexts in ServerSessionManager by
 * channel long id text, so they reach only connected clients.
 */
package com.talvalia.netty.tcp.server;

import com.talvalia.netty.coder.tlv.TLVDecoder;
import com.talvalia.netty.coder.tlv.TLVEncoder;
import com.talvalia.netty.log.DefaultLogger;
import com.talvalia.netty.log.LoggerManager;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.Arrays;

public class TLVServer {



    /**
     * Listening port, 8899 unless setPort is called before start(), because the value is read only
     * at bind time.
     */
    private int port = 8899;

    /**
     * serverName and clientName only label log lines; clientName is also handed to every
     * TLVServerHandler for its own logs.
     */
    private String serverName = "服务器";
    private String clientName = "客户端";
    //读空闲多久发ping，秒
    private int idleTimeRead = 5;
    //写空闲时间，秒
    private int idleTimeWrite = 5;
    //是否发生错误重启
    private boolean restartFlag = false;
    //发生错误多久后重启，秒
    private int restartTime = 3;

    /**
     * Passed unchanged to each new TLVServerHandler, so it has to be set before start() for
     * connections to report events.
     */
    private TLVServerListener tlvServerListener;

    /**
     * Both groups are replaced on each pass of start()'s loop; stop() shuts down whichever pair is
     * current.
     */
    private EventLoopGroup bossGroup;
    private EventLoopGroup workGroup;


    private ServerBootstrap serverBootstrap;

    public void start() {

        // Each pass builds fresh groups and a fresh bootstrap, because the previous groups were
        // shut down in finally and cannot be reused.
        do {
        try {
            // 1.bossGroup用于接收tcp请求，他会将请求交给workerGroup执行
            bossGroup = new NioEventLoopGroup();

            //workGroup 用于处理客户端网络读写事件
            workGroup = new NioEventLoopGroup();

            // 2.创建服务器端的启动辅助类：ServerBootstrap
            serverBootstrap = new ServerBootstrap();

            // bossGroup accepts connections and hands each accepted channel to workGroup, which
            // runs that channel's pipeline.
            serverBootstrap.group(bossGroup, workGroup);

            // 3.设置服务器通道实现类型
            serverBootstrap.channel(NioServerSocketChannel.class);

            // 4.设置请求处理队列长度
            serverBootstrap.option(ChannelOption.SO_BACKLOG, 128);
            // option() settings apply to the listening socket, while childOption() settings apply
            // to each accepted connection.
            serverBootstrap.option(ChannelOption.TCP_NODELAY, true);

            serverBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);//活动检测算法

            // 5.设置bossGroup的handler  可自定义
            serverBootstrap.handler(new LoggingHandler(LogLevel.INFO));
            // 6.设置workerGroup的handler
            serverBootstrap.childHandler(new ChannelInitializer<SocketChannel>() {

                @Override
                protected void initChannel(SocketChannel ch) throws Exception {
                    // Fires READER_IDLE after idleTimeRead seconds without input and WRITER_IDLE
                    // after idleTimeWrite seconds without output; 0 turns off the combined
                    // all-idle event.
                    ch.pipeline().addLast(new IdleStateHandler(idleTimeRead, idleTimeWrite, 0) );
                    // Inbound bytes pass the decoder before reaching the handler, while the
                    // handler's writes travel back toward the head and pass the encoder.
                    ch.pipeline().addLast(new TLVDecoder());
                    ch.pipeline().addLast(new TLVEncoder());
                    // A new handler is created per channel, so handler fields are never shared
                    // between connections.
                    ch.pipeline().addLast(new TLVServerHandler(tlvServerListener,clientName));
                }
            });

            // 7.绑定对应端口，同步等待成功状态
            ChannelFuture future = serverBootstrap.bind(port).sync();

            // sync() has already waited and throws a bind failure into the catch block, so the
            // future is complete here and Netty notifies this listener at once.
            future.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture f) throws Exception {
                    if (f.isSuccess()) {
                        LoggerManager.getInstance().getiLogger().info(getClass(),serverName + "启动成功,端口:"+port);
                    } else {
                        if(restartFlag) {
                            LoggerManager.getInstance().getiLogger().info(getClass(), serverName + "启动失败，重新启动中...");
                            restart();
                        }
                    }
                }
            });

            // 8.等待服务端通道关闭
            future.channel().closeFuture().sync();

            LoggerManager.getInstance().getiLogger().info(getClass(),serverName + "关闭");

        } catch (Exception e) {

            // Bind failures and interrupts while waiting land here; only the message is logged
            // before finally runs.
            LoggerManager.getInstance().getiLogger().error(getClass(),serverName + "启动异常:" + e.getMessage());
        }finally {
            // Runs on every exit path, including after stop() has already shut the groups down.
            bossGroup.shutdownGracefully();
            workGroup.shutdownGracefully();
            // With restartFlag set, the wait happens here and the do-while condition then starts a
            // new pass; stop() clears the flag so the loop ends.
            if(restartFlag) {
                restart();
            }else {
                LoggerManager.getInstance().getiLogger().error(getClass(), serverName + "总关闭");
            }
        }
        } while (restartFlag);

    }

    /**
     * Blocks the calling thread for restartTime seconds (3 by default, so 3000 ms); start() then
     * runs again in its loop. An interrupt only logs and restarts at once.
     */
    private void restart() {
        try {
            Thread.sleep(restartTime * 1000);
        } catch (InterruptedException e1) {
            LoggerManager.getInstance().getiLogger().error(getClass(),e1.getMessage());
        }
    }

    /**
     * Clearing restartFlag first means start()'s finally block and loop condition see false once
     * shutting down the groups closes the listening channel.
     */
    public void stop(){
        restartFlag = false;
        bossGroup.shutdownGracefully();
        workGroup.shutdownGracefully();
        LoggerManager.getInstance().getiLogger().error(getClass(),serverName + "总关闭");
    }

    /**
     * Sends to each listed channel id and skips unknown ids without a message; a null array sends
     * nothing.
     */
    public void sendMessage(String message,String... uid){
        // Arrays.toString logs "null" for a null array.
        LoggerManager.getInstance().getiLogger().info(getClass(),"准备发送消息到"+clientName+",uid:"+Arrays.toString(uid)+",msg:"+message);
        if(uid != null) {
            for (String id : uid) {
                ChannelHandlerContext ctx = ServerSessionManager.get(id);
                if (ctx != null) {
                    // The stored context belongs to TLVServerHandler, so this write passes
                    // TLVEncoder on its way out.
                    ctx.writeAndFlush(message);
                    LoggerManager.getInstance().getiLogger().info(getClass(),"发送消息到:"+id+" 成功");
                }
            }
        }

    }

    /**
     * Iterates a copy taken under the registry lock, so connections added or removed meanwhile do
     * not disturb the loop.
     */
    public void sendMessageAll(String message){
        LoggerManager.getInstance().getiLogger().info(getClass(),"广播到所有"+clientName+":"+message);
        for (ChannelHandlerContext ctx : ServerSessionManager.getContexts()){
            if(ctx != null){
                ctx.writeAndFlush(message);
            }
        }
    }

    /**
     * Reaches every client except uid; a null uid sends nothing, while an id not in the registry
     * excludes nobody.
     */
    public void sendMessageAllExceptMe(String message, String uid){
        LoggerManager.getInstance().getiLogger().info(getClass(),"发送到其他"+clientName+":"+message);
        if(uid != null) {
            for (ChannelHandlerContext ctx : ServerSessionManager.getContextExceptOne(uid)) {
                if (ctx != null) {
                    ctx.writeAndFlush(message);
                }
            }
        }
    }

    /**
     * Writes refuseMessage and then closes the client; the close fires channelInactive in the
     * handler, which removes the id from ServerSessionManager and calls onClientDisconnect. A null
     * or unknown uid only logs.
     */
    public void refuseClient(String uid,String refuseMessage){
        LoggerManager.getInstance().getiLogger().info(getClass(),"拒绝"+clientName+"登录,uid:"+uid + " refuse message:" + refuseMessage);
        if(uid != null) {
            ChannelHandlerContext ctx = ServerSessionManager.get(uid);
            if (ctx != null) {
                ctx.writeAndFlush(refuseMessage);
                ctx.close();
            }
        }
    }

    /**
     * Returns the textual IP of the client's remote address, or null for a null or unregistered
     * uid; the result is logged either way.
     */
    public String getClientIp(String uid){
        String ip = null;
        if(uid != null) {
            ChannelHandlerContext ctx = ServerSessionManager.get(uid);
            if (ctx != null) {
                // The cast holds for NIO socket channels, whose remote address is an
                // InetSocketAddress.
                ip = ((InetSocketAddress)ctx.channel().remoteAddress()).getAddress().getHostAddress();
            }
        }
        LoggerManager.getInstance().getiLogger().info(getClass(),"获取"+clientName+":" + uid + " IP:" + ip);
        return ip;

    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getIdleTimeRead() {
        return idleTimeRead;
    }

    public void setIdleTimeRead(int idleTimeRead) {
        this.idleTimeRead = idleTimeRead;
    }

    public int getIdleTimeWrite() {
        return idleTimeWrite;
    }

    public void setIdleTimeWrite(int idleTimeWrite) {
        this.idleTimeWrite = idleTimeWrite;
    }

    public boolean isRestartFlag() {
        return restartFlag;
    }

    /**
     * Read by start()'s loop and finally block, so changing it while running decides whether the
     * next close leads to a restart.
     */
    public void setRestartFlag(boolean restartFlag) {
        this.restartFlag = restartFlag;
    }

    public int getRestartTime() {
        return restartTime;
    }

    /**
     * Seconds; restart() multiplies by 1000 for Thread.sleep.
     */
    public void setRestartTime(int restartTime) {
        this.restartTime = restartTime;
    }

    public TLVServerListener getTlvServerListener() {
        return tlvServerListener;
    }

    public void setTlvServerListener(TLVServerListener tlvServerListener) {
        this.tlvServerListener = tlvServerListener;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Demo entry point; the logger is installed first because every log call goes through
     * LoggerManager.
     */
    public static void main(String[] args) {

        LoggerManager.getInstance().setiLogger(new DefaultLogger());
        final TLVServer tlvServer = new TLVServer();
        tlvServer.setServerName("demo服务器");
        tlvServer.setClientName("手机端");
        tlvServer.setRestartFlag(true);
        tlvServer.setPort(53654);
        tlvServer.setTlvServerListener(new SampleServerListener());

        // start() blocks until the server stops and, with restartFlag true, keeps looping, so it
        // runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tlvServer.start();
            }
        }).start();
    }

}
