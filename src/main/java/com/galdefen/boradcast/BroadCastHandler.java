/*
 * Adapts MINA's handler callbacks for the multicast endpoints to an IBroadCastMessageListener,
 * passing four events straight through with the same arguments; every other IoHandler event keeps
 * IoHandlerAdapter's empty default.
 */
package com.galdefen.boradcast;

import com.galdefen.message.listener.IBroadCastMessageListener;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/*************************************************************
* MINA UDP 组播事件处理,转发给监听器
*************************************************************
*/
public class BroadCastHandler extends IoHandlerAdapter
{
    /**
     * Set only by the constructor, and every forwarded event calls it, so it must be non-null
     * before the first session event arrives.
     */
    private IBroadCastMessageListener listener = null;
    
    public BroadCastHandler(IBroadCastMessageListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        listener.sessionOpened(session);
    }
    
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception
    {
        listener.sessionIdle(session,status);
    }
    
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        listener.messageReceived(session,message);
    }
    
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception
    {
        listener.exceptionCaught(session,cause);
    }
    
}
