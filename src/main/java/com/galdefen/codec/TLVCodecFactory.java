/*
 * Hands MINA the same encoder and decoder instance for every session, so any per-session state has
 * to live in the session rather than in those objects.
 */
package com.galdefen.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * TLV编解码工厂: 类型(4字节)+长度(4字节)+消息体, 由TLVCodecEncoder/TLVCodecDecoder完成
 */
public class TLVCodecFactory implements ProtocolCodecFactory {

	/**
	 * Created once with the factory and shared by all sessions.
	 */
	private final TLVCodecEncoder encoder = new TLVCodecEncoder();

	private final TLVCodecDecoder decoder = new TLVCodecDecoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}

}
