/*
 * Sends one text message as UDP datagrams to a fixed multicast group and port, from a background
 * thread. The constructor resolves the group and opens the socket, logging and swallowing any
 * failure. run() sends the same bytes up to three times and then closes the socket, so each
 * instance sends one message once and cannot be reused.
 */
package ufo.com.ufosmart.galdefen.net.udp;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.Basic;

public class MulCast extends Thread {

    int port = 53656;
    InetAddress group = null;
    private String ip = "224.168.5.120";
    MulticastSocket mutiSocket = null;
    Basic basic = null;
    private String message = null;

    /**
     * Any exception here is only logged, so group or mutiSocket can stay null. A time-to-live of 1
     * stops routers from forwarding the datagrams past the local network.
     */
    public MulCast(String message) {
        try {
            this.message = message;
            //创建多播类
            group = InetAddress.getByName(ip);
            //创建多播套系字
            mutiSocket = new MulticastSocket();
            // 设置这个套接字发送的数据包的默认存活时间。
            mutiSocket.setTimeToLive(1);
            //设置用来广播的组
            mutiSocket.joinGroup(group);
        } catch (Exception e) {
            LogUtil.Log(e.getMessage(), "--mulCast--");
        }
    }

    @Override
    public void run() {
        super.run();
        // Three copies go out, so a receiver that loses one can still get another and may see
        // duplicates. The first failure stops the loop, and the socket is closed afterwards either
        // way.
        for (int i = 0; i < 3; i++) {
            try {
                //把发送的数据转换字节
                byte[] buff = message.getBytes();
                DatagramPacket packet = new DatagramPacket(buff, buff.length, InetAddress.getByName(ip), port);
                //发送msg信息
                mutiSocket.send(packet);

            } catch (Exception e) {
                LogUtil.Log(e.getMessage(), "--mulCast--");
                break;
            }
        }
        // If the constructor failed, the socket is still null here and there is nothing to close.
        if (mutiSocket != null) {
            mutiSocket.close();
        }

    }

}
