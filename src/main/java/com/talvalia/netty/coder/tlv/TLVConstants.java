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
    //消息体的最大长度(10M),超过则关闭连接
    public static final int MaxLength = 10 * 1024 * 1024;
}
