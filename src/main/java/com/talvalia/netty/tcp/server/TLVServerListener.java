package com.talvalia.netty.tcp.server;

/**
 * Callbacks from TLVServerHandler, run on the channel's event loop; clientId is the channel's long
 * id text.
 */
public interface TLVServerListener {

    /**
     * 客户端连接上
     * @param clientId client id
     */
    void onClientConnect(String clientId);

    /**
     * 客户端断开
     * @param clientId client id
     */
    void onClientDisconnect(String clientId);

    /**
     * 接收到客户端消息
     * @param clientId client id
     * @param message client message
     */
    void onClientMessage(String clientId,String message);

}
