/*
 * Runs a Netty UDP listener on one port and keeps rebinding it whenever the channel closes, until
 * stop() is called. start() loops over startOnce(), and each pass builds a fresh Bootstrap,
 * NioEventLoopGroup and UdpServerHandler, binds, then blocks until the channel closes. The
 * volatile restartFlag, shared by start(), stop() and the finally block, decides whether a pass
 * ends in a one-second wait and another bind or in final shutdown. The listener is copied into
 * each new handler, so setting it after start() only takes effect on the next bind.
 */
package com.talvalia.netty.udp.server;

import com.talvalia.netty.log.DefaultLogger;
import com.talvalia.netty.log.LoggerManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

public class UdpServer {

	private Bootstrap bootstrap;
	private EventLoopGroup eventLoopGroup;
	private UdpServerHandler udpServerHandler;
	private int port;// 端口
	/**
	 * Volatile because stop() is normally called from a different thread than the one blocked in
	 * start().
	 */
	private volatile boolean restartFlag;// 重启标识
	private UdpServerListener udpServerListener;// 消息监听器

	/**
	 * restartFlag is set to true here and by start(), so start() restarts after the channel
	 * closes until stop() clears it.
	 */
	private void init() {
		port = 9999;
		restartFlag = true;
		udpServerListener = null;
	}

	public UdpServer() {
		init();
	}

	/**
	 * Blocks the calling thread until stop() is called, which is why main runs it on its own
	 * thread.
	 */
	public void start() {
		restartFlag = true;
		do {
			startOnce();
		} while (restartFlag);
	}

	private void startOnce() {
		LoggerManager.getInstance().getiLogger().info(getClass(), "即将启动UDP单播广播服务");

		bootstrap = new Bootstrap();
		eventLoopGroup = new NioEventLoopGroup();
		bootstrap.group(eventLoopGroup);
		bootstrap.channel(NioDatagramChannel.class);
		bootstrap.option(ChannelOption.SO_BROADCAST, true); // 支持广播
		udpServerHandler = new UdpServerHandler();
		udpServerHandler.setUdpServerListener(udpServerListener);
		bootstrap.handler(udpServerHandler);

		try {
			ChannelFuture channelFuture = bootstrap.bind(port).sync();
			channelFuture.addListener(new ChannelFutureListener() {
				@Override
				public void operationComplete(ChannelFuture future) throws Exception {
					if (future.isSuccess()) {
						LoggerManager.getInstance().getiLogger().info(getClass(), "启动UDP单播广播服务成功,端口:" + port);
					} else {
						if (restartFlag) {// 失败尝试重启
							restart();
						}
					}
				}
			});
			// Returns once the channel closes, for example when stop() shuts the group down or
			// UdpServerHandler.exceptionCaught closes the context.
			channelFuture.channel().closeFuture().await();
		} catch (Exception e) {
			LoggerManager.getInstance().getiLogger().error(getClass(), "启动UDP单播广播服务错误:" + e.getMessage());
		} finally {
			// Example: an exception closes the channel while restartFlag is true, so this group is
			// shut down, the thread sleeps 1000 ms and the loop in start() binds the same port
			// again.
			if (restartFlag) {
				eventLoopGroup.shutdownGracefully();
				waitBeforeStart();
			} else {
				stop();
			}
		}

	}

	public void stop() {
		restartFlag = false;
		if (eventLoopGroup != null) {
			eventLoopGroup.shutdownGracefully();
		}
	}

	/**
	 * Clears restartFlag so a loop already running in start() on another thread exits after its
	 * current pass.
	 */
	public void restart() {
		// 服务停止
		stop();
		// 等待1秒钟
		waitBeforeStart();
		// start() is called again on the same thread and blocks until stop() is called.
		start();
	}

	private void waitBeforeStart() {
		try {
			LoggerManager.getInstance().getiLogger().info(getClass(), "UDP单播广播服务器即将重启");
			Thread.sleep(1000);
		} catch (Exception e) {
			LoggerManager.getInstance().getiLogger().error(getClass(),
					"重启睡眠错误:" + (e == null ? "" : e.getMessage()));
		}
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public UdpServerListener getUdpServerListener() {
		return udpServerListener;
	}

	public void setUdpServerListener(UdpServerListener udpServerListener) {
		this.udpServerListener = udpServerListener;
	}

	public static void main(String[] args) {
		LoggerManager.getInstance().setiLogger(new DefaultLogger());
		final UdpServer udpServer = new UdpServer();
		udpServer.setPort(2323);
		udpServer.setUdpServerListener(new SampleUdpServerListener());
		new Thread(new Runnable() {
			@Override
			public void run() {
				udpServer.start();
			}
		}).start();
	}

}
