/*
 * Keeps one TCP connection to a server through a TLV codec filter and delivers its events to an
 * IClientMessageListener via GaldefenClientHandler. setListener() must come before start(),
 * because it creates the handler the connector needs. start() connects synchronously; on failure
 * it sleeps, bumps the handler's reconnect counter and spawns a thread that calls start() again
 * while runFlag is true. stop() clears runFlag and disposes the connector, and a later start()
 * rebuilds it. Connect and retry steps all run under this object's monitor.
 */
package com.galdefen.client;

import com.galdefen.client.handler.GaldefenClientHandler;
import com.galdefen.codec.TLVCodecFactory;
import com.galdefen.message.listener.IClientMessageListener;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/*************************************************************
* MINA客户端
*************************************************************
*/
public class GaldefenClient 
{
    private IClientMessageListener listener;
    private String serverIp = "203.0.113.10";
    private int serverPort = 53654;
    private GaldefenClientHandler galdefenClientHandler = null;
    private volatile boolean runFlag = false;
    private boolean connectFlag = false;
    private IoSession ioSession = null;
    /**
     * Read only by the constructor, so a later setConnectTimeout() does not reach the existing
     * connector; a connector rebuilt in start() uses 10000 ms.
     */
    private long connectTimeout = 5000;
    /**
     * Pause in milliseconds after each failed attempt; read on every failure, so a change applies
     * to the next retry.
     */
    private long reconnectTime = 1000;
    private NioSocketConnector connector = new NioSocketConnector();

    public GaldefenClient()
    {
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        chain.addLast("jack", new ProtocolCodecFilter(new TLVCodecFactory()));
        connector.setConnectTimeoutMillis(this.connectTimeout);
        // The handler's idle callback fires after 10 seconds with neither reads nor writes.
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
        connector.getSessionConfig().setTcpNoDelay(true);
        connector.getSessionConfig().setReadBufferSize(1024);
    }
    
    public synchronized boolean start()
    {
        // 连接器已释放时重新创建
        boolean disposeFlag = connector.isDisposed()|connector.isDisposing();
        // After stop() the old connector cannot be reused, so an identical chain is built on a new
        // one, with a new handler created from the stored listener.
        if(disposeFlag)
        {
            connector = new NioSocketConnector();
            DefaultIoFilterChainBuilder chain = connector.getFilterChain();
            chain.addLast("jack", new ProtocolCodecFilter(new TLVCodecFactory()));
            connector.setConnectTimeoutMillis(10000);
            connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
            connector.getSessionConfig().setTcpNoDelay(true);
            connector.getSessionConfig().setReadBufferSize(1024);
            galdefenClientHandler = new GaldefenClientHandler(listener); 
            galdefenClientHandler.setGaldefenClient(this);
            connector.setHandler(galdefenClientHandler);
        }
        ConnectFuture cf = null; 
        try
        {
            cf = connector.connect(new InetSocketAddress(serverIp, serverPort));
            // Blocks until the connect succeeds, fails or times out while holding the monitor, so
            // stop() waits for the attempt to finish.
            cf.awaitUninterruptibly();
        }
        catch (Exception e)
        {
            // If connect() throws, cf stays null and the failure branch below schedules a retry.
            System.out.println("连接错误:"+e.getMessage());
        }
        if((cf!=null)&&cf.isConnected())
        {
            connectFlag = true;
            // galdefenClientHandler is non-null only if setListener() ran before start(); otherwise
            // this line and the failure branch throw NullPointerException.
            galdefenClientHandler.setCurrentReconnectCount(0);
        }
        else 
        {
            // 连接失败:等待后在新线程中重连
            try
            {
                // The sleep also holds the monitor, so each failure delays stop() and the retry
                // thread by at least reconnectTime ms.
                Thread.sleep(reconnectTime);
            }
            catch (InterruptedException e)
            {
                System.out.println("休眠错误:"+e.getMessage());
            }
            // Example: a server that refuses connections yields counter values 1, 2, 3 on
            // successive failures, about one reconnectTime apart, until a success resets it to 0.
            galdefenClientHandler.setCurrentReconnectCount(galdefenClientHandler.getCurrentReconnectCount()+1);
            // Each failure starts a new thread that calls start() again, so retries continue
            // without limit until a connect succeeds or stop() is called.
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    // The thread cannot enter until the spawning start() returns with runFlag set
                    // true, so this check ends retries only after stop() has cleared the flag.
                    synchronized (GaldefenClient.this)
                    {
                        if (!runFlag)
                        {
                            return;
                        }
                        System.out.println("启动失败,重新启动|第"+galdefenClientHandler.getCurrentReconnectCount()+"次重连");
                        start();
                    }
                }
            }).start();
        }
        // Reached on both branches, so start() always returns true; connectFlag tells whether the
        // connection is up.
        runFlag = true;
        return  runFlag ;
    }
    
    public void stop() 
    {
        NioSocketConnector current;
        synchronized (this)
        {
            runFlag = false;// 手动关闭:断开后不再重连
            current = connector;
        }
        // dispose() runs after the monitor is released; a retry thread entering afterwards sees
        // runFlag false and returns without connecting.
        current.dispose();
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

    public IClientMessageListener getListener()
    {
        return listener;
    }

    public void setListener(IClientMessageListener listener)
    {
        galdefenClientHandler = new GaldefenClientHandler(listener); 
        galdefenClientHandler.setGaldefenClient(this);
        connector.setHandler(galdefenClientHandler);
        // Only the listener is kept for rebuilds in start(); the handler made here is attached to
        // the current connector.
        this.listener = listener;
    }

    public boolean isRunFlag()
    {
        return runFlag;
    }

    public void setRunFlag(boolean runFlag)
    {
        this.runFlag = runFlag;
    }

    public boolean isConnectFlag()
    {
        return connectFlag;
    }

    public void setConnectFlag(boolean connectFlag)
    {
        this.connectFlag = connectFlag;
    }

    public void setIoSession(IoSession ioSession)
    {
        this.ioSession = ioSession;
    }
    
    public void sendMessage(String message)
    {
        // Messages are written only when a session supplied through setIoSession is still
        // connected; otherwise they are dropped after a console line, with no queueing.
        if(ioSession!=null)
        {
            if(ioSession.isConnected())
            {
                ioSession.write(message);
            }
            else
            {
                System.out.println("session is not connect!");
            }
        }
        else
        {
            System.out.println("session为空!");
        }
    }
    
    
    
    public long getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public long getReconnectTime()
    {
        return reconnectTime;
    }

    public void setReconnectTime(long reconnectTime)
    {
        this.reconnectTime = reconnectTime;
    }

    public static void main(String[] args)
    {
        for(int i=0;i<1;i++)
        {
            GaldefenClient galdefenClient = new GaldefenClient();
            galdefenClient.setServerIp("127.0.0.1");
            galdefenClient.setServerPort(53654);
            galdefenClient.setListener(new IClientMessageListener() {
                @Override
                public void onMessage(IoSession session, String message) {
                    System.out.println("收到消息:"+message);
                }
                
                @Override
                public void onIdle(IoSession session, IdleStatus status) {
                }
                
                @Override
                public void onError(String error) {
                    System.out.println("错误:"+error);
                }

                @Override
                public void onDisconnect(IoSession session) {
                    System.out.println("断开服务器连接");
                }

                @Override
                public void onConnect(IoSession session) {
                }

            });
            boolean startFlag = galdefenClient.start();
            // This flag, not startFlag, shows whether the first attempt connected, while failed
            // attempts keep retrying on background threads.
            boolean connectFlag = galdefenClient.isConnectFlag();
            System.out.println("启动状态:"+startFlag);
            System.out.println("连接状态:"+connectFlag);
        } 
    }
    
}
