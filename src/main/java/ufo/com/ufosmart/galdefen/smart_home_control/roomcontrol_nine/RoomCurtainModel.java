/*
 * Holds the state of one curtain row: the device and room it belongs to, its progress, time and
 * movement tag, and the views that show it. These are a name and progress label, a seek bar, and
 * left and right images. Every accessor reads or writes its field directly, with no checks or side
 * effects.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.MySeekBar;

/**
 * Keeps references to the views it is given, so the holder must not outlive the screen those views
 * belong to.
 */
public class RoomCurtainModel {
    private TextView tv_name,tv_progress;
    private View curtainView;
    private ImageView right,left;
    private MySeekBar seekBar;
    private DeviceModel deviceModel;
    private String roomName;
    /**
     * Stored as given. Nothing here limits the value to a range.
     */
    private int progress;
    /**
     * Any int is accepted. Callers decide what each value means.
     */
    private int removingTag;
    /**
     * Stored as a raw long. No unit is applied here.
     */
    private long time;
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public String getRoomName() {
        return roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }
    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
    public int getRemovingTag() {
        return removingTag;
    }
    public void setRemovingTag(int removingTag) {
        this.removingTag = removingTag;
    }
    public TextView getTv_name() {
        return tv_name;
    }
    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }
    public TextView getTv_progress() {
        return tv_progress;
    }
    public void setTv_progress(TextView tv_progress) {
        this.tv_progress = tv_progress;
    }
    public View getCurtainView() {
        return curtainView;
    }
    public void setCurtainView(View curtainView) {
        this.curtainView = curtainView;
    }
    public ImageView getRight() {
        return right;
    }
    public void setRight(ImageView right) {
        this.right = right;
    }
    public ImageView getLeft() {
        return left;
    }
    public void setLeft(ImageView left) {
        this.left = left;
    }
    public MySeekBar getSeekBar() {
        return seekBar;
    }
    public void setSeekBar(MySeekBar seekBar) {
        this.seekBar = seekBar;
    }

}
