/*
 * Lazily created singleton heartbeat reply; its type 1 is the entire wire frame TLVEncoder writes
 * for it.
 */
package com.talvalia.netty.message;

public class Pong {
    private static Pong pong = null;

    private int type = 1;

    public static Pong getInstance() {
        if (null == pong) {
            pong = new Pong();
        }
        return pong;
    }

    private Pong() {

    }

    public int getType() {
        return type;
    }
}
