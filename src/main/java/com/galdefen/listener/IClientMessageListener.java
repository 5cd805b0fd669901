/*
 * Client-side event callbacks: messages arrive as strings, errors as preformatted text, and idle
 * events carry the IdleStatus.
 */
package com.galdefen.listener;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public interface IClientMessageListener {

	public void onConnect(IoSession session);
	
	public void onDisconnect(IoSession session);
	
	public void onMessage(IoSession session, String message);
	
	public void onError(String error);
	
	public void onIdle(IoSession session, IdleStatus status);

}
