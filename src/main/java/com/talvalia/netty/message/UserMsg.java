/*
 * Mutable body holder for a type-20 message; the length has a setter but no getter, and data is
 * kept by reference.
 */
package com.talvalia.netty.message;

/**
 * 用户消息: 类型20, 后跟长度和消息体(UTF-8)
 */
public class UserMsg {

    /**
     * Static, so it is shared by all instances rather than set per message.
     */
    public static final int type = 20;

    private int length;

    private byte[] data;

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
