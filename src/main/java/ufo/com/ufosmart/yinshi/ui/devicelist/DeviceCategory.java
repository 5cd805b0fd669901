/*
 * Enum of device categories, each holding a string resource id for its label; only IP_CAMERA
 * exists.
 */
package ufo.com.ufosmart.yinshi.ui.devicelist;

import ufo.com.ufosmart.R;

public enum DeviceCategory {
	IP_CAMERA(R.string.add_device);
	private int textResId;
	DeviceCategory(int textResId){
		this.textResId = textResId;
	}
	public int getTextResId(){
		return textResId;
	}
}
