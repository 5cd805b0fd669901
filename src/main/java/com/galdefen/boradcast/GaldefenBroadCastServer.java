/*
 * Binds a UDP acceptor on a multicast group address and port and hands each received datagram,
 * decoded as NUL-delimited UTF-8 text, to a caller-supplied listener through BroadCastHandler. The
 * setters must be called before start(): the address and port are read at bind time and the
 * listener is captured when the handler is created. main() shows that order with a listener that
 * prints every event.
 */
package com.galdefen.boradcast;

import com.galdefen.message.listener.IBroadCastMessageListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.DatagramAcceptor;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;

/*************************************************************
* MINA UDP 组播创建 
*************************************************************
*/
public class GaldefenBroadCastServer 
{
    private String serverIp = "224.168.5.120";
    private int serverPort = 53656;
    /**
     * Held as the DatagramAcceptor interface; created anew on each start() and released by stop().
     */
    private DatagramAcceptor acceptor = null;
    private IBroadCastMessageListener listener = null;
    
    public void start() 
    {
        try 
        {
            acceptor = new NioDatagramAcceptor();  
            DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();  
            acceptor.setHandler(new BroadCastHandler(this.listener));
            chain.addLast("jack", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF8"),LineDelimiter.NUL,LineDelimiter.NUL)));
            // The address reuse option lets more than one socket on this host bind the same group
            // port.
            acceptor.getSessionConfig().setReuseAddress(true);  
            acceptor.bind(new InetSocketAddress(serverIp, serverPort));  
            System.out.println("启动UDP组播服务成功");
        } 
        catch (IOException e) 
        {
            // An IOException from bind is printed and not rethrown, so start() returns normally
            // whether or not the acceptor is listening.
            System.out.println("启动UDP组播服务错误:"+e.getMessage());
        }   
    }
    
    public void stop()
    {
        // Unbinds and releases the acceptor's I/O resources; call only after start() has created
        // it.
        acceptor.dispose();
    }

    public String getServerIp()
    {
        return serverIp;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    public IBroadCastMessageListener getListener()
    {
        return listener;
    }

    public void setListener(IBroadCastMessageListener listener)
    {
        this.listener = listener;
    }

    public static void main(String[] args) 
    {
        GaldefenBroadCastServer server = new GaldefenBroadCastServer();  
        server.setListener(new IBroadCastMessageListener() {
            
            @Override
            public void sessionOpened(IoSession session) {
                System.out.println("udp客户端连接上来了:"+session.getId());
                
            }
            
            @Override
            public void sessionIdle(IoSession session, IdleStatus status) {
                System.out.println("udp客户端空闲:"+session.getId()+"|"+status);
            }
            
            @Override
            public void messageReceived(IoSession session, Object message) {
                System.out.println("收到udp客户端消息:"+session.getId()+"|message:"+message.toString());
                
            }
            
            @Override
            public void exceptionCaught(IoSession session, Throwable cause) {
                System.out.println("udp客户端错误:"+session.getId()+"|cause:"+cause.getMessage());
                
            }
        });
        // start() returns after bind; the acceptor's I/O threads then deliver events to the
        // listener.
        server.start();  
    }
    
}
