/*
 * Holds the row view of one scene entry together with its name and value TextViews and the
 * DeviceModel it shows, through plain getters and setters.
 */
package ufo.com.ufosmart.galdefen.bean.roomcontrol;

import android.view.View;
import android.widget.TextView;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class SenceBean {
	private View view;
	private TextView senceName;
	private TextView senceVal;
	private DeviceModel deviceModel;
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public TextView getSenceName() {
		return senceName;
	}
	public void setSenceName(TextView senceName) {
		this.senceName = senceName;
	}
	public TextView getSenceVal() {
		return senceVal;
	}
	public DeviceModel getDeviceModel() {
		return deviceModel;
	}
	public void setSenceVal(TextView senceVal) {
		this.senceVal = senceVal;
	}
	public void setDeviceModel(DeviceModel deviceModel) {
		this.deviceModel = deviceModel;
	}

	@Override
	public String toString() {
		// Prints the senceVal TextView object and deviceModel, not the text shown; view and
		// senceName are left out.
		return "SenceBean [senceVal=" + senceVal + ", deviceModel="
				+ deviceModel + "]";
	}
	
	
	
}
