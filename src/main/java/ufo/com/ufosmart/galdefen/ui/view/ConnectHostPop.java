/*
 * Shows a full-screen popup while the app broadcasts a UDP host-search message, then reports
 * whether a host connection came up. The constructor sets up the popup, clears
 * MyService.isManaualHandStop, sets Const.isSearchHost and starts the first countdown through
 * initView. Each click on the reconnect text starts another countdown. A countdown sends the
 * message on a worker thread and waits ten seconds. It then asks TcpManager whether it is
 * connected to an address other than Const.OUT_SIDE_NET, and either dismisses the popup or shows a
 * red failure tip.
 */
package ufo.com.ufosmart.galdefen.ui.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.net.socket.UDPTools;
import ufo.com.ufosmart.galdefen.net.socket.UdpEntity;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 显示搜索主机
 */

public class ConnectHostPop extends PopupWindow{
    private Context context;

    private final View thisView;

    private TextView tv_reconnect;
    private TextView tip;

    /**
     * Replaced on every sendUdpTobox call, so it always refers to the lock acquired for the send
     * in progress, which is released right after that send.
     */
    private WifiManager.MulticastLock multicastLock;

    public ConnectHostPop(Context context) {
        this.context = context;
        thisView = LayoutInflater.from(context).inflate(R.layout.pop_connecthost, null);
        this.setContentView(thisView);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_bg));
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        //设置能否点击Popup之外的地方使其消失
        this.setOutsideTouchable(true);

        update();
        MyService.isManaualHandStop = false;
        initView();
    }

    public void initView(){
        Const.isSearchHost = true;
        tv_reconnect = (TextView) thisView.findViewById(R.id.reconnect);
        tip = (TextView) thisView.findViewById(R.id.tips_host);
        countDown();
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               countDown();
            }
        });
    }

    /**
     * The send runs on its own thread because Android rejects network calls on the main thread.
     * Reconnect stays unclickable for the whole ten-second window, so repeated clicks cannot start
     * overlapping timers.
     */
    public void countDown(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendUdpTobox();
            }
        }).start();
        tip.setText("正在连接主机，请稍后...");
        tip.setTextColor(ContextCompat.getColor(context,R.color.black));
        tv_reconnect.setClickable(false);
        // The timer runs 10000 ms and ticks every 1000 ms, but onTick does nothing, so only
        // onFinish matters.
        new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Success needs both conditions: a TCP connection reported by TcpManager, and an
                // address different from Const.OUT_SIDE_NET. Anything else counts as a failure and
                // re-enables reconnect.
                if (!Const.OUT_SIDE_NET.equals(TcpManager.getInstance().getIpString()) && (TcpManager.getInstance().isConnectHost())) {
                    dismiss();
                } else {
                    tip.setText("连接失败，请重试");
                    tip.setTextColor(ContextCompat.getColor(context,R.color.red));
                    tv_reconnect.setClickable(true);
                }
            }
        }.start();
    }

    /**
     * Builds a type 29 UdpEntity carrying the key, empty box ids, the current user name, the local
     * IP and Const.UDP_SERVER_PORT. It serialises the entity to JSON with fastjson and hands the
     * string to UDPTools.
     */
    public void sendUdpTobox() {
        allowMulticast(context);
        UdpEntity udpEntity = new UdpEntity();
        udpEntity.setType(29);
        udpEntity.setKey("ufo");
        udpEntity.setCurrentBoxCpuId("");
        udpEntity.setBoxCpuId("");
        udpEntity.setUserName(new BizUtils(context).getCurrentUserName());
        udpEntity.setPort(Const.UDP_SERVER_PORT);
        udpEntity.setIp(new BizUtils(context).getlocalip());

        String str = JSON.toJSONString(udpEntity);
        UDPTools udpTools = new UDPTools();
        udpTools.sendUdp(str);
        multicastLock.release();
    }

    /**
     * Android Wi-Fi filters out multicast packets unless a multicast lock is held, so the lock is
     * acquired before each send.
     */
    private void allowMulticast(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    /**
     * Sets Const.isSearchHost again on every show, not only at construction, so a reused popup
     * still marks a search in progress.
     */
    public void showAtLocation(View parent,int postion,int x,int y){
        super.showAtLocation(parent, postion, x, y);
        Const.isSearchHost = true;
    }
}
