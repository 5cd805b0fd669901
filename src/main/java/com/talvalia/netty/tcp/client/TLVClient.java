/*
 * Keeps a Netty TCP connection to ip:port open, framing traffic with TLVEncoder and TLVDecoder and
 * reconnecting after it ends. start() blocks its thread in a loop: wait until the network check
 * passes, build a new event loop group and Bootstrap, connect, block until the channel closes,
 * shut the group down, then pause restartTime seconds and go round again while restartFlag is
 * true. Each attempt creates a new TLVClientHandler, which sendMessage, isConnected and
 * getServerId all read. stop() sets manualCloseFlag and shuts the group down, which closes the
 * channel so the loop exits at its next check.
 */
package com.talvalia.netty.tcp.client;

import com.talvalia.netty.coder.tlv.TLVDecoder;
import com.talvalia.netty.coder.tlv.TLVEncoder;
import com.talvalia.netty.log.DefaultLogger;
import com.talvalia.netty.log.LoggerManager;
import com.talvalia.netty.util.NetUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class TLVClient {

    /**
     * Rebuilt on every attempt inside start() and used only there.
     */
    private Bootstrap bootstrap;
    /**
     * Volatile because stop() reads it from another thread. It is non-null only from group
     * creation in start() to the end of that attempt's finally block.
     */
    private volatile EventLoopGroup workergroup;

    // 服务器IP地址
    private String ip = "127.0.0.1";
    // 服务器端口
    private int port = 8899;

    //客户端显示名
    private String clientName = "客户端";

    //设置读的心跳频率，单位S
    private int idleTimeRead = 5;
    //设置写的心跳频率,单位S
    private int idleTimeWrite = 5;

    /**
     * Replaced on every attempt. Until the new channel becomes active, its context is null and
     * sendMessage returns false.
     */
    private TLVClientHandler clientHandler = null;

    //手动关闭标识
    private volatile boolean manualCloseFlag = false;

    //重启标识
    private boolean restartFlag = true;

    //消息监听器
    private TLVClientListener tlvClientListener = null;

    //异常自动连接间隔时间,单位s
    private int restartTime = 3;

    //设置网络检查超时（防止检查操作一直阻塞）
    private boolean checkNetTimeOut = false;
    /**
     * Counts failed network checks, about one per second because of the 1 s sleep, so 3600 is
     * roughly an hour. It is consulted only when checkNetTimeOut is true.
     */
    private int netTimeOut = 3600;

    /**
     * Blocks the calling thread until manualCloseFlag is seen, restartFlag is found false, or the
     * network-check limit is hit; each pass of the outer loop is one connection attempt.
     */
    public void start() {
        while (true) {
        // Checked only at the top of each pass. After stop(), the method returns once the current
        // connection has ended and the restart pause has passed, or sooner if restartFlag is
        // false.
        if (manualCloseFlag) {
            LoggerManager.getInstance().getiLogger().info(this.getClass(), "手动关闭" + clientName + "服务");
            return;
        }
        //网络检测启动:
        int timeoutCount = 0;
        // Polls NetUtil.getAllIps(2) once a second until it returns at least one entry;
        // timeoutCount starts again from zero on every pass of the outer loop.
        while (NetUtil.getAllIps(2).size() < 1) {
            timeoutCount++;
            try {
                LoggerManager.getInstance().getiLogger().error(this.getClass(), "请检查网络是否可用,检查失败次数:" + timeoutCount);
                // With restartFlag false, the first failed check ends start() instead of waiting.
                if (!restartFlag) {
                    LoggerManager.getInstance().getiLogger().warn(this.getClass(), "检测网络有问题且连接被设置不自动重连,关闭连接");
                    return;
                }
                if (checkNetTimeOut) {
                    // With netTimeOut 3600, the 3601st consecutive failure in this pass returns;
                    // the default checkNetTimeOut of false leaves the wait unbounded.
                    if (timeoutCount > netTimeOut) {
                        LoggerManager.getInstance().getiLogger().warn(this.getClass(), "检测网络有问题且失败次数已超过" + netTimeOut + "次,关闭连接");
                        return;
                    }
                }
                // An interrupt during the sleep lands in the catch below and is logged, and the
                // loop polls again without pausing.
                Thread.sleep(1000);
            } catch (Exception e) {
                LoggerManager.getInstance().getiLogger().error(this.getClass(), "网络检测暂停错误:" + e.getMessage());
            }
        }

        // Everything from group creation to channel close runs inside this try, so any failure
        // still reaches the finally block that releases the group. A fresh group is made each pass
        // because that block shut the previous one down.
        try {
            //初始化workergroup
            workergroup = new NioEventLoopGroup();

            bootstrap = new Bootstrap();
            bootstrap.channel(NioSocketChannel.class);
            // SO_KEEPALIVE has the OS probe a silent peer, alongside the application-level
            // Ping/Pong heartbeat in the pipeline.
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            // 不延迟，消息立即发送
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.group(workergroup);
            // 设置日志
            bootstrap.handler(new LoggingHandler(LogLevel.INFO));
            // Created before connect so the initializer below adds this exact instance.
            // sendMessage and isConnected see it at once, still without a context.
            clientHandler = new TLVClientHandler(tlvClientListener);
            // Runs once per connected channel and reads idleTimeRead and idleTimeWrite at that
            // moment, so changes to them apply from the next connection. An all-idle time of 0
            // turns that check off, and reader idle drives the handler's Ping and its
            // unanswered-ping count.
            bootstrap.handler(new ChannelInitializer<SocketChannel>() {

                // 初始化Channel
                @Override
                protected void initChannel(SocketChannel socketChannel) throws Exception {
                    // 保活机制，实现心跳，加入IdleStateHandler心跳检测处理类，三个参数分别代表(读间隔时间，写间隔时间，读写间隔时间)
                    socketChannel.pipeline().addLast(new IdleStateHandler(idleTimeRead, idleTimeWrite, 0));
                    // 添加自定义协议的编解码工具
                    socketChannel.pipeline().addLast(new TLVEncoder());
                    // Decoding must come before clientHandler so the handler receives Ping, Pong
                    // and UserMsg objects; writes made by the handler travel back out through
                    // TLVEncoder.
                    socketChannel.pipeline().addLast(new TLVDecoder());
                    // 处理网络IO
                    socketChannel.pipeline().addLast(clientHandler);
                }
            });

            // sync() waits for the connect. A failed connect throws here, goes through the catch
            // and the finally, and then takes the restart pause if restartFlag is true.
            ChannelFuture channelFuture = bootstrap.connect(ip, port).sync();
            // Because sync() already returned, the future is complete and this listener runs at
            // once.
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture f) throws Exception {
                    if (f.isSuccess()) {
                        LoggerManager.getInstance().getiLogger().info(this.getClass(), clientName + "启动成功!");
                    } else {
                        if (restartFlag) {
                            LoggerManager.getInstance().getiLogger().info(this.getClass(), clientName + "启动失败,重启中...");
                            f.channel().eventLoop().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    start();
                                }
                            }, restartTime, TimeUnit.SECONDS);
                        } else {
                            LoggerManager.getInstance().getiLogger().error(this.getClass(), clientName + "启动失败");
                        }
                    }
                }
            });

            // Blocks this thread for the whole life of the connection. It returns when the channel
            // closes, whether the server hung up, the handler closed it after missed pings or an
            // error, or stop() shut the group down.
            channelFuture.channel().closeFuture().sync();
        } catch (Exception e) {
            LoggerManager.getInstance().getiLogger().error(this.getClass(), clientName + "启动异常:" + e.getMessage());
        } finally {
            LoggerManager.getInstance().getiLogger().info(this.getClass(), clientName + "关闭前检测");
            // Releases this pass's event loop threads; nulling the field afterwards lets stop()
            // skip the shutdown between attempts.
            workergroup.shutdownGracefully();
            workergroup = null;
        }
        // With restartFlag false, start() ends after the first connection ends or fails.
        if (!restartFlag) {
            return;
        }
        // restart() only pauses; the outer loop then begins the next pass.
        restart();
        }
    }

    /**
     * Sleeps restartTime seconds, so the default 3 becomes 3000 ms; an interrupt is logged and
     * cuts the pause short.
     */
    private void restart() {
        try {
            Thread.sleep(restartTime * 1000);
        } catch (InterruptedException e) {
            LoggerManager.getInstance().getiLogger().error(this.getClass(), "重启暂停错误:" + e.getMessage());
        }
    }

    /**
     * May be called from any thread. The flag is set first, so when the shutdown closes the
     * channel and start() leaves its wait, the next loop check sees it. While start() is still in
     * the network wait, the group is null and only the flag is set.
     */
    public void stop() {
        this.manualCloseFlag = true;
        if (workergroup != null) {
            workergroup.shutdownGracefully();
        }
    }

    /**
     * 发送消息
     *
     * @param message
     * @return
     */
    public boolean sendMessage(String message) {
        // Returns true when a handler context exists and the write was issued. writeAndFlush is
        // asynchronous and its result is not checked, so true does not mean the server received
        // the message. The String passes through TLVEncoder's final branch and goes out as a user
        // frame.
        boolean sendFlag = false;
        LoggerManager.getInstance().getiLogger().info(this.getClass(), "要发送的消息");
        if (clientHandler != null && clientHandler.getChannelHandlerContext() != null) {
            clientHandler.getChannelHandlerContext().writeAndFlush(message);
            sendFlag = true;
            LoggerManager.getInstance().getiLogger().info(this.getClass(), "发送消息到:" + clientHandler.getChannelHandlerContext().channel().id().asLongText());
        }
        return sendFlag;
    }

    /**
     * Returns the channel's long id text once connected. Before a handler exists or its channel is
     * active, it returns a new millisecond timestamp string on each call.
     */
    public String getServerId() {
        return clientHandler != null ? clientHandler.getServerId() : System.currentTimeMillis() + "";
    }

    /**
     * Null until a handler exists and its channel has become active.
     */
    public ChannelHandlerContext getServerChannelHandlerContext() {
        return clientHandler != null ? clientHandler.getChannelHandlerContext() : null;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getIdleTimeRead() {
        return idleTimeRead;
    }

    /**
     * Read when a channel is initialized, so a new value applies from the next connection.
     */
    public void setIdleTimeRead(int idleTimeRead) {
        this.idleTimeRead = idleTimeRead;
    }

    public int getIdleTimeWrite() {
        return idleTimeWrite;
    }

    public void setIdleTimeWrite(int idleTimeWrite) {
        this.idleTimeWrite = idleTimeWrite;
    }

    public boolean isManualCloseFlag() {
        return manualCloseFlag;
    }

    /**
     * Setting true without stop() leaves the current connection open, and start() returns only at
     * its next loop check.
     */
    public void setManualCloseFlag(boolean manualCloseFlag) {
        this.manualCloseFlag = manualCloseFlag;
    }

    public boolean isRestartFlag() {
        return restartFlag;
    }

    /**
     * Read when the network check fails, after each connection ends, and by the connect listener;
     * false makes start() return at the next of these points.
     */
    public void setRestartFlag(boolean restartFlag) {
        this.restartFlag = restartFlag;
    }

    public TLVClientListener getTlvClientListener() {
        return tlvClientListener;
    }

    public void setTlvClientListener(TLVClientListener tlvClientListener) {
        this.tlvClientListener = tlvClientListener;
    }

    /**
     * False before the first attempt. Otherwise it reports the current handler's flag, which
     * channelActive sets and channelInactive clears.
     */
    public boolean isConnected() {
        return clientHandler != null ? clientHandler.isConnectedFlag() : false;
    }

    public int getRestartTime() {
        return restartTime;
    }

    /**
     * Seconds to pause between attempts, used by restart() and by the connect listener's scheduled
     * retry.
     */
    public void setRestartTime(int restartTime) {
        this.restartTime = restartTime;
    }

    public int getNetTimeOut() {
        return netTimeOut;
    }

    /**
     * Number of failed one-second network checks tolerated per pass, honored only when
     * checkNetTimeOut is true.
     */
    public void setNetTimeOut(int netTimeOut) {
        this.netTimeOut = netTimeOut;
    }

    public boolean isCheckNetTimeOut() {
        return checkNetTimeOut;
    }

    public void setCheckNetTimeOut(boolean checkNetTimeOut) {
        this.checkNetTimeOut = checkNetTimeOut;
    }

    public static void main(String[] args) {
        // Must come first, because every log call in the client goes through LoggerManager's
        // logger, which is null until set here.
        LoggerManager.getInstance().setiLogger(new DefaultLogger());
        int clientCount = 1;
        for (int i = 0; i < clientCount; i++) {
            final TLVClient client = new TLVClient();
            client.setIp("127.0.0.1");
            client.setPort(53653);
            client.setTlvClientListener(new TLVClientListener() {
                @Override
                public void onConnect(String serverId) {
                    // Runs inside channelActive after the handler has stored its context, so this
                    // send finds a context and is written.
                    client.sendMessage("{\"currentBoxCpuId\":\"4441551632315735c5000136fe7d0409\",\"email\":\"user@mail.example\",\"id\":0,\"idCard\":\"1234567\",\"nickName\":\"ok\",\"password\":\"222\",\"phone\":\"00000000000\",\"phoneName\":\"MI NOTE LTE\",\"phoneType\":\"android\",\"phoneUid\":\"867451024676424\",\"type\":1,\"userName\":\"ok\"}");
                }

                @Override
                public void onDisconnect(String serverId) {

                }

                @Override
                public void onMessage(String serverId, String message) {
                    // Replies to every UserMsg from the server, so each server message produces
                    // one client message.
                    client.sendMessage("{\n" +
                            "  \"currentBoxCpuId\": \"4441551632315735c5000136fe7d0409\", \n" +
                            "  \"data\": {\n" +
                            "    \"actionList\": [\n" +
                            "      {\n" +
                            "        \"actionDeviceOrder\": 0, \n" +
                            "        \"actionType\": 0, \n" +
                            "        \"alarmFlag\": false, \n" +
                            "        \"boxCpuId\": \"444155163231573501000136d1940008\", \n" +
                            "        \"checkTime\": 0, \n" +
                            "        \"curtainProgress\": 0, \n" +
                            "        \"delayTime\": 5000, \n" +
                            "        \"deviceId\": \"03\", \n" +
                            "        \"deviceName\": \"00|灯座|1\", \n" +
                            "        \"deviceNumber\": \"0001\", \n" +
                            "        \"deviceStatus\": \"FF\", \n" +
                            "        \"flashFlag\": false, \n" +
                            "        \"id\": 0, \n" +
                            "        \"imageId\": 0, \n" +
                            "        \"isSelect\": 0, \n" +
                            "        \"type\": 0, \n" +
                            "        \"way\": \"01\"\n" +
                            "      }, \n" +
                            "      {\n" +
                            "        \"actionDeviceOrder\": 1, \n" +
                            "        \"actionType\": 0, \n" +
                            "        \"alarmFlag\": false, \n" +
                            "        \"boxCpuId\": \"444155163231573501000136d1940008\", \n" +
                            "        \"checkTime\": 0, \n" +
                            "        \"curtainProgress\": 0, \n" +
                            "        \"delayTime\": 0, \n" +
                            "        \"deviceId\": \"03\", \n" +
                            "        \"deviceName\": \"00|灯座|444fftf总\", \n" +
                            "        \"deviceNumber\": \"0004\", \n" +
                            "        \"deviceStatus\": \"FF\", \n" +
                            "        \"flashFlag\": false, \n" +
                            "        \"id\": 0, \n" +
                            "        \"imageId\": 0, \n" +
                            "        \"isSelect\": 0, \n" +
                            "        \"type\": 0, \n" +
                            "        \"way\": \"01\"\n" +
                            "      }\n" +
                            "    ], \n" +
                            "    \"chooseAll\": \"true\", \n" +
                            "    \"conditionSensingList\": [ ], \n" +
                            "    \"conditionStateList\": [ ], \n" +
                            "    \"conditionTimeList\": [ ], \n" +
                            "    \"currentBoxCpuId\": \"4441551632315735c5000136fe7d0409\", \n" +
                            "    \"openFlag\": \"\", \n" +
                            "    \"sceneIcon\": \"qj16.png\", \n" +
                            "    \"sceneName\": \"523\", \n" +
                            "    \"triggerType\": 0, \n" +
                            "    \"type\": 31, \n" +
                            "    \"userName\": \"ok\"\n" +
                            "  }, \n" +
                            "  \"type\": 31, \n" +
                            "  \"userName\": \"ok\"\n" +
                            "}");
                }
            });
            // start() blocks for the life of the client, so each client gets its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    client.start();
                }
            }).start();
        }
    }
}
