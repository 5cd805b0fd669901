/*
 * No-op TLVServerListener used by the demo main in TLVServer; each callback ignores its arguments.
 */
package com.talvalia.netty.tcp.server;

public class SampleServerListener implements TLVServerListener {
    @Override
    public void onClientConnect(String clientId) {

    }

    @Override
    public void onClientDisconnect(String clientId) {

    }

    @Override
    public void onClientMessage(String clientId, String message) {

    }
}
