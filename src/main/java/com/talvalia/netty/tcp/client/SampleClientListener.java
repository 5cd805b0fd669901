/*
 * TLVClientListener whose three callbacks do nothing, usable where connection events and messages
 * can be ignored.
 */
package com.talvalia.netty.tcp.client;

public class SampleClientListener implements TLVClientListener {
    @Override
    public void onConnect(String serverId) {

    }

    @Override
    public void onDisconnect(String serverId) {

    }

    @Override
    public void onMessage(String serverId, String message) {

    }
}
