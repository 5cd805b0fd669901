/*
 * Lazily created singleton heartbeat request; its type 0 is the entire wire frame TLVEncoder
 * writes for it.
 */
package com.talvalia.netty.message;

public class Ping {

    private static Ping ping = null;

    private int type = 0;

    public static Ping getInstance(){
        if(null==ping){
            ping = new Ping();
        }
        return ping;
    }

    private Ping(){

    }

    public int getType() {
        return type;
    }
}
