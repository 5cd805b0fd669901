/*
 * Callbacks that TLVClientHandler invokes, passing the channel's long id text as serverId.
 */
package com.talvalia.netty.tcp.client;

public interface TLVClientListener {

    void onConnect(String serverId);

    void onDisconnect(String serverId);

    void onMessage(String serverId, String message);

}
