/*
 * Sets up a UDP connector to a multicast group address and routes its session events to a
 * caller-supplied listener through BroadCastHandler. Callers set the address, port and listener,
 * then call start(), which builds the connector, installs a NUL-delimited UTF-8 text codec and
 * connects; stop() disposes the connector. The listener is read once, when start() builds the
 * handler, so replacing it later does not affect a running connector.
 */
package com.galdefen.boradcast;

import com.galdefen.message.listener.IBroadCastMessageListener;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;

/*************************************************************
* MINA UDP 组播创建 
*************************************************************
*/
public class GaldefenBroadCastClient 
{
    /**
     * Defaults to an address in the IPv4 multicast range; read only by start(), so a setter call
     * takes effect on the next start().
     */
    private String serverIp = "224.168.5.120";
    private int serverPort = 53656;
    private NioDatagramConnector connector = null;
    private IBroadCastMessageListener listener = null;
    
    public void start() 
    {
        try 
        {
            connector = new NioDatagramConnector(); 
            DefaultIoFilterChainBuilder chain = connector.getFilterChain();  
            connector.setHandler(new BroadCastHandler(this.listener));
            // Encoder and decoder both use the NUL byte as delimiter, so each outgoing String gets
            // a trailing zero byte and incoming data is split into Strings at zero bytes.
            chain.addLast("jack", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF8"),LineDelimiter.NUL,LineDelimiter.NUL)));
            // The address reuse option lets more than one socket on this host use the same group
            // port.
            connector.getSessionConfig().setReuseAddress(true);  
            connector.connect(new InetSocketAddress(serverIp, serverPort));  
            System.out.println("启动UDP组播服务成功");
        } 
        catch (Exception e) 
        {
            System.out.println("启动UDP组播服务错误:"+e.getMessage());
            // The cause is kept, so a caller of start() sees the original error as an unchecked
            // exception.
            throw new IllegalStateException("启动UDP组播服务错误:"+e.getMessage(), e);
        }   
    }
    
    public void stop()
    {
        // Valid only after start(), since the connector is created there.
        connector.dispose();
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
        GaldefenBroadCastClient server = new GaldefenBroadCastClient();  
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
        server.start();  
    }
    
}
