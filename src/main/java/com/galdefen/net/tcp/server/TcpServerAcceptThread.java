/*
 * Accepts incoming connections on the given ServerSocket in a loop and wraps each socket in a
 * TcpServerClient, which gets its own reader thread and is registered in the server's client
 * manager under its session id. Any IOException, including the one raised when stop closes the
 * socket, clears runFlag and ends the loop. The monitor thread then sees the stopped flag and
 * restarts the server.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.util.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 服务器连接处理线程
 */
public class TcpServerAcceptThread implements Runnable{
	private TcpServer tcpServer;
	private boolean runFlag = false;
	private ServerSocket serverSocket = null;
	private TcpServerClient tcpServerClient = null;

	private TcpServerMessageListner tcpServerMessageListner = null;
	
	public TcpServerAcceptThread(ServerSocket serverSocket){
		this.serverSocket = serverSocket;
	}
	
	@Override
	public void run() {
		Logger.info("TCP服务器连接处理线程启动");
		while(runFlag){
			if(this.serverSocket!=null){
				try {
					// Blocks until a client connects, so runFlag is only rechecked after each
					// connection or failure.
					Socket socket = this.serverSocket.accept();
					
					tcpServerClient = new TcpServerClient(socket,true);
					// Must be set before the thread starts, because the client's run uses the
					// server to unregister itself when it ends.
					tcpServerClient.setTcpServer(this.tcpServer);
					tcpServerClient.setTcpMessageListner(this.tcpServerMessageListner);
					new Thread(tcpServerClient).start();
					
					tcpServer.getTcpServerClientManager().addClient(tcpServerClient.getSessionId(), tcpServerClient);
				} catch (IOException e) {
					Logger.error(e.getMessage());
					this.runFlag = false;
				}
			}
		}
		Logger.info("TCP服务器连接处理线程关闭");
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public void setServerSocket(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	public TcpServerMessageListner getTcpServerMessageListner() {
		return tcpServerMessageListner;
	}

	public void setTcpServerMessageListner(
			TcpServerMessageListner tcpServerMessageListner) {
		this.tcpServerMessageListner = tcpServerMessageListner;
	}

	public TcpServer getTcpServer() {
		return tcpServer;
	}

	public void setTcpServer(TcpServer tcpServer) {
		this.tcpServer = tcpServer;
	}
}
