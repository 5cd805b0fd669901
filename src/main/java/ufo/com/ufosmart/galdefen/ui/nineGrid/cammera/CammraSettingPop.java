/*
 * Shows a centred popup of actions for one camera (delete, settings, history playback and a
 * motion-detection switch) and routes each tap one of two ways. When an
 * EZCameraListAdapter.OnClickListener has been set, each action is forwarded to it with the stored
 * pos and EZDeviceInfo. Otherwise the popup acts on its own, through the ClientModel singleton or
 * by starting CameraSettingActivity or CammraActivity. Callers set the name, serial, owner,
 * position and device info after construction and before the user taps, because onClick reads
 * those fields at tap time. A successful local delete is reported back through popOnclick with
 * type 1.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tallanor.client.model.ClientModel;
import com.videogo.openapi.bean.EZDeviceInfo;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SlideSwitchView;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.yinshi.ui.cameralist.EZCameraListAdapter;

public class CammraSettingPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Owner value passed with deviceSn to ClientModel.SetCurDevice before history playback opens;
     * it is read only when no onClickListener is set.
     */
    private int own;
    private String deviceSn;
    private LinearLayout ll_monitor;
    private LinearLayout ll_delDev;
    private LinearLayout ll_history;

    private LinearLayout ll_yunload;

    /**
     * Callback given in the constructor; it is called only with 1, after a local delete succeeds.
     */
    private popOnclick onclick;

    private String deviceName;

    private int pos;

    private EZDeviceInfo ezDeviceInfo;

    /**
     * When non-null, this takes over delete, settings, history and the switch instead of the local
     * handling.
     */
    private EZCameraListAdapter.OnClickListener onClickListener;

    private LinearLayout ll_setting;

    private SlideSwitchView yun_de;

    private View thisView;


    public EZDeviceInfo getEzDeviceInfo() {
        return ezDeviceInfo;
    }

    /**
     * Relies on yun_de being found already, which the constructor ensures by calling initView; a
     * null info leaves the switch as it was.
     */
    public void setEzDeviceInfo(EZDeviceInfo ezDeviceInfo) {
        this.ezDeviceInfo = ezDeviceInfo;
        if (ezDeviceInfo != null) {
            //0-关闭 非0-布防(活动侦测报警)
            boolean de = ezDeviceInfo.getDefence() != 0;
            yun_de.setChecked(de);
        }
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * initView must run after setContentView, because it looks up its views in thisView.
     */
    public CammraSettingPop(Context context, popOnclick onclick) {

        this.context = context;
        this.onclick = onclick;
        thisView = LayoutInflater.from(context).inflate(R.layout.pop_cammersetting, null);
        this.setContentView(thisView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        initView();


    }

    public EZCameraListAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(EZCameraListAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    private void initView() {
        ll_monitor = (LinearLayout) thisView.findViewById(R.id.ll_movemonitor);
        ll_delDev = (LinearLayout) thisView.findViewById(R.id.ll_deletedev);
        ll_history = (LinearLayout) thisView.findViewById(R.id.ll_history);
        ll_yunload = (LinearLayout) thisView.findViewById(R.id.ll_yunload);
        ll_setting = (LinearLayout) thisView.findViewById(R.id.setting);
        yun_de = (SlideSwitchView) thisView.findViewById(R.id.yun_dectect);


        // These four rows go to onClick; the switch gets its own listener below.
        ll_delDev.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_yunload.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        yun_de.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
                // With no onClickListener, a switch change is not forwarded and the popup stays
                // open.
                if (onClickListener != null) {
                    onClickListener.onYunDectect(pos, ezDeviceInfo);
                    dismiss();
                }
            }
        });

        // initView is only called from the constructor, before ezDeviceInfo can be set, so the
        // switch state is applied later by setEzDeviceInfo.
        if (ezDeviceInfo != null) {
            boolean de = ezDeviceInfo.getDefence() != 0;
            yun_de.setSelected(de);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_deletedev:
                if (onClickListener == null) {
                    // RemoveDevice takes no device argument; DeviceAdapter calls SetCurDevice for
                    // this device before opening the popup. On failure only a toast shows and the
                    // popup stays open.
                    if (ClientModel.getClientModel().RemoveDevice()) {
                        ToastUtil.ShowToastShort(context, "成功删除设备");
                        onclick.onclick(1);
                        dismiss();
                    } else {
                        ToastUtil.ShowToastShort(context, "设备删除失败");
                    }
                } else {
                    onClickListener.onDeleteClick(null, v, pos, ezDeviceInfo);
                    dismiss();
                }
                break;
            case R.id.setting:
                // In both branches the popup is dismissed before anything else happens.
                dismiss();
                if (onClickListener == null) {
                    Intent intent = new Intent(context, CameraSettingActivity.class);

                    // Only the name goes to CameraSettingActivity, under the key CAMERA_NAME.
                    intent.putExtra("CAMERA_NAME", deviceName);
                    context.startActivity(intent);
                } else {
                    onClickListener.onSetDeviceClick(null, v, pos);
                }

                break;
            case R.id.ll_history:
                dismiss();
                if (onClickListener == null) {
                    // Selects the device in ClientModel from the stored own and deviceSn, then
                    // opens CammraActivity for that serial with HISTORY set to true.
                    ClientModel.getClientModel().SetCurDevice(own, deviceSn);
                    Intent intent = new Intent(context, CammraActivity.class);
                    intent.putExtra("deviceSn", deviceSn);
                    intent.putExtra("HISTORY", true);
                    context.startActivity(intent);
                } else {
                    onClickListener.onRemotePlayBackClick(null, v, pos);
                }
                break;
        }
    }

    public interface popOnclick {
        void onclick(int type);
    }

    /**
     * Acts as a toggle: a call while the popup is showing dismisses it. Otherwise it is centred in
     * rootview's window with no offset.
     */
    public void show(View rootview) {
        if (!isShowing())
            this.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        else
            dismiss();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
