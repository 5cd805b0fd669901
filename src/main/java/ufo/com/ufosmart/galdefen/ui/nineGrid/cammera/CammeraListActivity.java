/*
 * Lists the camera devices of an account through the ClientModel singleton and opens
 * CammraActivity for a tapped online device. onCreate runs initView, which reads the entry mode
 * and the stored credentials and then initializes the SDK. The first onStart logs in and builds
 * the adapter. Later starts, add results and pull-to-refresh all refill the same deviceList from
 * the SDK and notify the adapter. onDestroy logs out.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.pullview.AbPullToRefreshView;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JAYClientCfg;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorStep1Activity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class CammeraListActivity extends AbActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private Context mContext;
    private ListView listView;
    private TextView tv_content;
    private Button btn_add;
    private AbPullToRefreshView refresh;
    private View rootview;
    private String user = "";
    private String password = "";
    private String registcode = "";
    private String regcode = "";
    private String language = "chs";
    private DeviceAdapter adapter;
    private String addSN = "";
    private String addName = "";
    private String newNickName = "";
    private String oldPassword = "";
    private String newPassword = "";
    private String company_domain = "";
    /**
     * The adapter receives this instance. Every refresh clears and refills it in place rather than
     * replacing it, then calls notifyDataSetChanged.
     */
    private List<JDeviceBasic> deviceList = new ArrayList<>();
    /**
     * Limits login and adapter creation to the first onStart. Every later onStart only reloads the
     * list.
     */
    private boolean isfristin = true;
    public static final String key = "entry";
    public static final int entry_nine = 0;
    public static final int entry_setting = 1;
    /**
     * Read from the "entry" extra, with a default of 0 (entry_nine) when the extra is missing.
     */
    private int entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cammera_list);
        entry = getIntent().getIntExtra(key, 0);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter is created only in this branch, after Login returns true. On failure a toast
        // is shown and no adapter is set.
        if (isfristin) {
            isfristin = false;
            if (ClientModel.getClientModel().Login(user, password)) {
                deviceList.addAll(ClientModel.getClientModel().getMyDeviceList());
                adapter = new DeviceAdapter(mContext, deviceList,tv_content);
                listView.setAdapter(adapter);
            } else {
                ToastUtil.ShowToastShort(mContext, getString(R.string.text_login_camera_fail));
            }
        } else {
            List<JDeviceBasic> list = ClientModel.getClientModel().getMyDeviceList();
            // A null or empty SDK result leaves the displayed rows unchanged instead of clearing
            // them.
            if (list != null && list.size() > 0) {
                deviceList.clear();
                deviceList.addAll(list);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void initView() {
        ImageView iv_logo = (ImageView) findViewById(R.id.iv_logo_title);
        iv_logo.setImageResource(R.drawable.addcamm_list);
        iv_logo.setOnClickListener(this);
        iv_logo.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_title_right).setVisibility(View.VISIBLE);
        refresh = (AbPullToRefreshView) findViewById(R.id.pulltorefress);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setLoadMoreEnable(false);
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_addcammra);
        rootview = findViewById(R.id.rootview);
        btn_add = (Button) findViewById(R.id.btn_add_monitor);
        // Opened from the nine-grid entry, the add row is hidden. Any other entry value shows it.
        if (entry == entry_nine) {
            rl_add.setVisibility(View.GONE);
        } else {
            rl_add.setVisibility(View.VISIBLE);
        }


        // mContext is assigned here in onCreate, so it is set before onStart and the click
        // handlers use it.
        mContext = this;
        password = SharePrefenceUtils.getCammaraPsw(mContext);
        user = SharePrefenceUtils.getCammraUser(mContext);
        // The account in the code is used only when prefs hold no camera account.
        if (user.isEmpty()) {
            password = "PASSWORD_PLACEHOLDER";
            user = "USER_PLACEHOLDER";
        }
        // initSDK runs during onCreate, so it always precedes the Login call in the first onStart.
        JAYClientCfg cfg = new JAYClientCfg();
        cfg.setLocalPath("/sdcard");
        cfg.setFlag(1);
        ClientModel.getClientModel().initSDK(cfg, "APP_KEY_PLACEHOLDER", "chs");
        listView = (ListView) findViewById(R.id.listview);
        ImageButton iv_back = (ImageButton) findViewById(R.id.btn_back);
        tv_content = (TextView) findViewById(R.id.tv_title_text);
        tv_content.setText(R.string.text_camera);
        iv_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status check reads the displayed list, while the type checks read the SDK
                // list again. A status of 0 only shows a toast.
                if (deviceList.get(position).getDeviceStatus() == 0) {
                    ToastUtil.ShowToastShort(mContext, getString(R.string.cammra_offlie));
                } else {
                    List<JDeviceBasic> sdkList = ClientModel.getClientModel().getMyDeviceList();
                    // Guards against the SDK list being shorter than the displayed one. For
                    // example, if three rows are shown and the SDK now returns two, tapping
                    // position 2 returns silently.
                    if (sdkList == null || position >= sdkList.size()) {
                        return;
                    }
                    // Type 3 passes the device serial and selects the device by position. Type 2
                    // opens the viewer only if it has at least one channel, sets the channel
                    // number to 1 and passes no serial. Any other type does nothing.
                    if (ClientModel.getClientModel().getMyDeviceList().get(position).getDeviceTypeId() == 3) {
                        Intent intent = new Intent(mContext, CammraActivity.class);
                        intent.putExtra("deviceSn",deviceList.get(position).getDeviceSN());
                        ClientModel.getClientModel().SetCurDevice(0,position);
                        startActivity(intent);
                    } else if (ClientModel.getClientModel().getMyDeviceList().get(position).getDeviceTypeId() == 2) {
                        if (ClientModel.getClientModel().getMyDeviceList().get(position).getChannelNum() > 0) {
                            Intent intent = new Intent(mContext, CammraActivity.class);
                            ClientModel.getClientModel().SetCurDevice(0, position);
                            ClientModel.getClientModel().SetChannelNum(1);
                            startActivity(intent);
                        }

                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.btn_add_monitor) {
            // Only this path uses request code 1000, so only an add started from this button
            // triggers the refresh in onActivityResult. The logo path relies on the next onStart.
            Intent intent = new Intent(mContext, MonitorStep1Activity.class);
            startActivityForResult(intent,1000);

        } else if (id == R.id.iv_logo_title) {
            Intent intent = new Intent(mContext, MonitorStep1Activity.class);
            startActivity(intent);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single Login in the first onStart, so the session ends when the activity
        // is destroyed.
        ClientModel.getClientModel().Logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when the add step returns OK with data. A cancelled add
        // leaves the list as it is.
        if(requestCode == 1000 && resultCode == RESULT_OK && data != null){
            List<JDeviceBasic> list = ClientModel.getClientModel().getMyDeviceList();
            if (list != null && list.size() > 0) {
                deviceList.clear();
                deviceList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {

        // Pull-to-refresh rereads the SDK's current list without logging in again. An empty or
        // null list shows the failure toast.
        List<JDeviceBasic> list = ClientModel.getClientModel().getMyDeviceList();
        if (list != null && list.size() > 0) {
            deviceList.clear();
            deviceList.addAll(list);
            adapter.notifyDataSetChanged();
            ToastUtil.ShowToastShort(mContext, getString(R.string.text_refesh_ok));
        }else {
            ToastUtil.ShowToastShort(mContext,getString(R.string.text_refresh_fail));
        }
        // Called on both branches, so the refresh header is always released whatever the SDK
        // returned.
        refresh.onHeaderRefreshFinish();
    }
}
