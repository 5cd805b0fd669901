package com.galdefen.net.nio.tcp.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class NioTcpServer {

    public static void main(String[] args) throws Exception {
        Selector selector = Selector.open();
        ServerSocketChannel server = ServerSocketChannel.open();
        server.socket().bind(new InetSocketAddress("127.0.0.1", 9999));
        server.configureBlocking(false);
        server.register(selector, SelectionKey.OP_ACCEPT);
        System.out.println("服务器启动:"+ server.socket().getLocalPort());
        while(true) {
            if(selector.select() != 0) {
                Set<SelectionKey> selectionKeys = selector.selectedKeys();
                Iterator<SelectionKey> keys = selectionKeys.iterator();
                while(keys.hasNext()) {
                    SelectionKey key = keys.next();

                    if(key.isAcceptable()){
                        ServerSocketChannel ssc = (ServerSocketChannel) key.channel();
                        // Accept on a non-blocking server channel returns null when no connection
                        // is pending, hence the check.
                        SocketChannel sc = ssc.accept();
                        if(sc != null) {
                            sc.configureBlocking(false);
                            sc.register(key.selector(), SelectionKey.OP_READ);
                            System.out.println("客户端:"+ sc.getRemoteAddress().toString() + "成功连接!");
                        }
                    }

                    if(key.isReadable()) {
                        // 可读状态
                        SocketChannel sc = (SocketChannel) key.channel();
                        if(sc.isConnected()) {
                            System.out.println("客户端:"+ sc.getRemoteAddress().toString() + "可读状态!");
                            ByteBuffer buffer = ByteBuffer.allocate(512);
                            int num;
                            try {
                                num = sc.read(buffer);
                            } catch (IOException e) {
                                // A read failure is treated like end of stream, so both cases
                                // share the cleanup below.
                                num = -1;
                            }
                            if(num < 0) {
                                key.cancel();
                                sc.close();
                                // The loop continues here because the cancelled key must not reach
                                // the isWritable check, which throws on a cancelled key.
                                keys.remove();
                                continue;
                            }
                            if(num > 0) {
                                System.out.println("收到客户端消息:" +
                                        new String(buffer.array(), 0, num));

                            }
                        }

                        // Adding OP_WRITE makes the next select report the socket as writable,
                        // which triggers exactly one reply per read.
                        key.interestOps(SelectionKey.OP_WRITE | SelectionKey.OP_READ);

                    }
                    if(key.isWritable()){
                        SocketChannel sc = (SocketChannel) key.channel();
                        if(sc.isConnected()) {
                            System.out.println("客户端:"+ sc.getRemoteAddress().toString() + "可写状态!");

                            sc.write(
                                    ByteBuffer.wrap("我是服务器".getBytes())
                            );
                        }
                        key.interestOps(SelectionKey.OP_READ);
                    }
                    // The selector never clears its selected set, so without this removal the key
                    // would be handled again next round.
                    keys.remove();
                }
                Thread.sleep(1000);
            }
        }
    }
}
