package com.galdefen.net.nio.tcp.client;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class NioTcpClient {
    public static void main(String[] args) throws Exception {
        Selector selector = Selector.open();
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        // On a non-blocking channel, connect usually returns before the handshake ends, so the
        // connection is completed later when OP_CONNECT is reported.
        channel.connect(new InetSocketAddress("127.0.0.1", 9999));
        channel.register(selector, SelectionKey.OP_CONNECT);
        System.out.println("客户端启动!");
        while(true){
            if(selector.select() != 0) {
                // Only one channel is registered, so this loop visits that single key.
                Set<SelectionKey> selectionKeys = selector.keys();
                Iterator<SelectionKey> keys = selectionKeys.iterator();
                while(keys.hasNext()) {
                    SelectionKey key = keys.next();
                    if(key.isConnectable()) {
                        if (channel.finishConnect()) {
                            System.out.println("连接服务器成功");
                            //连接成功之后 ，发送给服务器消息
                            channel.write(
                                    ByteBuffer.wrap("我是客户端，我来啦".getBytes()));
                            key.interestOps(SelectionKey.OP_READ);
                        }
                    }
                    if(key.isReadable()) {
                        System.out.println("可读状态");
                        // 可读状态
                        ByteBuffer buffer = ByteBuffer.allocate(512);
                        int num = channel.read(buffer);
                        // A negative count means end of stream; the selector is closed too because
                        // main returns right after.
                        if(num < 0) {
                            System.out.println("服务器已关闭连接");
                            channel.close();
                            selector.close();
                            return;
                        }
                        if(num > 0) {
                            System.out.println("收到服务器消息:" +
                                    new String(buffer.array(), 0, num));
                        }
                        key.interestOps(SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                    }
                    if(key.isWritable()) {
                        System.out.println("可写状态");
                        channel.write(
                                ByteBuffer.wrap("Client send message test".getBytes())
                        );
                        key.interestOps(SelectionKey.OP_READ);
                    }
                    selector.selectedKeys().remove(key);
                }
                Thread.sleep(1000);
            }
        }
    }
}
