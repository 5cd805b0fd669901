/*
 * Callbacks mirroring MINA's IoHandler events, which take the raw decoded message object and the
 * Throwable rather than strings.
 */
package com.galdefen.listener;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public interface IBroadCastMessageListener {

	public void exceptionCaught(IoSession session, Throwable cause);

	public void messageReceived(IoSession session, Object message);

	public void sessionIdle(IoSession session, IdleStatus status);

	public void sessionOpened(IoSession session);

}
