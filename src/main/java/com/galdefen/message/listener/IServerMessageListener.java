/*
 * Callbacks that GaldefenServerHandler invokes for each session's open, close, text message and
 * error, with no idle event.
 */
package com.galdefen.message.listener;

import org.apache.mina.core.session.IoSession;

public interface IServerMessageListener {

	public void onConnect(IoSession session);
	
	public void onDisconnect(IoSession session);
	
	public void onMessage(IoSession session, String message);
	
	public void onError(String error);

}
