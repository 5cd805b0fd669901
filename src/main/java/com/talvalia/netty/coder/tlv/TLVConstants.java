package com.talvalia.netty.coder.tlv;

/**
 * TLV协议规定:
 * TLV【4个字节的类型】【4个字节的消息体长度】【消息体】
 */
public class TLVConstants {
    //类型长度
    public static final int Tlength = 4;
    //消息体长度字段的长度
    public static final int Llength = 4;
}
