/*
 * Shows the host connection state as status icons. onCreate builds the views, sets the icons once
 * in initView, then attaches the back listener. initView looks up the current box by CPU id and
 * compares its stored status with the hostonline string resource. It combines that result with the
 * network type and with TcpManager's connection flag and IP to choose icons for the server,
 * outside-network and inside-network links. Icons are never refreshed after onCreate, so a change
 * in connection state shows only when the screen is opened again.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.connecthost;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * **************************************************************************************
 * 类：  ConnectHostActivity.java
 * <p>
 * 功能：主机连接界面
 */
public class ConnectHostActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private BizUtils bizUtils;
    private ImageView iv_server, iv_outer, iv_inner;
    private TextView tv_ipTextView;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connecthost);
        mContext = this;
        // initView also creates a BizUtils, and that instance replaces this one before anything
        // uses it.
        bizUtils = new BizUtils(mContext);
        initView();
        // Comes after initView because btn_back is found there.
        addListener();
    }

    /**
     * @return void
     * @function 方法: addListener
     */
    private void addListener() {
        btn_back.setOnClickListener(this);

    }

    /**
     * @return void
     * @function 方法: initView
     * 连接服务器，外网直连，内网直连显示
     */
    private void initView() {
        bizUtils = new BizUtils(this);
        NetHelper netHelper = new NetHelper(mContext);
        tv_ipTextView = (TextView) findViewById(R.id.tv_ip);
        iv_inner = (ImageView) findViewById(R.id.iv_innet_flag);
        iv_server = (ImageView) findViewById(R.id.host_server_flag);
        iv_outer = (ImageView) findViewById(R.id.iv_hostconnect_out);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ((TextView) findViewById(R.id.tv_title_text)).setText("主机连接");
        BoxDao boxDao = new BoxDao(mContext);
        if (boxDao != null) {
            // When no box matches the current CPU id, no icon or IP text is set and the layout
            // defaults stay on screen.
            BoxModel boxModel = boxDao.queryByCpuId(bizUtils.getCurrentBoxCpuId());
            if (boxModel != null) {
                String status = boxModel.getStatus();
                // On mobile data nothing changes unless TcpManager reports a host connection. The
                // server icon then shows ok, and the outer icon shows ok only when the status
                // equals the hostonline string.
                if (NetHelper.MOBILE == netHelper.getNetType()) {
                    if (TcpManager.getInstance().isConnectHost() && getResources().getString(R.string.hostonline).equals(status)) {//连上服务器
                        iv_server.setImageResource(R.drawable.hostconned_ok);
                        iv_outer.setImageResource(R.drawable.hostconned_ok);
                    } else if (TcpManager.getInstance().isConnectHost() && !getResources().getString(R.string.hostonline).equals(status)) {
                        iv_server.setImageResource(R.drawable.hostconned_ok);
                        iv_outer.setImageResource(R.drawable.hostconnect_error);
                    }
                } else {
                    // On a non-mobile network the connection flag is needed too. The first branch
                    // needs the outside-network address and an online status. The second covers
                    // any status that is not online. The last branch is left for an online box
                    // reached at another address. Example: status online with an inner IP shows
                    // that IP and marks the inner link ok.
                    if (TcpManager.getInstance().isConnectHost()) {
                        if (Const.OUT_SIDE_NET.equals(TcpManager.getInstance().getIpString())
                                && getResources().getString(R.string.hostonline).equals(status)) {//连上服务器
                            iv_server.setImageResource(R.drawable.hostconned_ok);
                            iv_outer.setImageResource(R.drawable.hostconned_ok);
                        } else if (TcpManager.getInstance().isConnectHost() && !getResources().getString(R.string.hostonline).equals(status)) {
                            iv_server.setImageResource(R.drawable.hostconned_ok);
                            iv_outer.setImageResource(R.drawable.hostconnect_error);
                        } else {
                            tv_ipTextView.setText(bizUtils.getIP());
                            iv_inner.setImageResource(R.drawable.hostconned_ok);
                        }
                    }
                }
            }
        }
    }

    /**
     * *********************************************************************************
     * 方法描述：onClick
     *
     * @param v void
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled. It closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

}
