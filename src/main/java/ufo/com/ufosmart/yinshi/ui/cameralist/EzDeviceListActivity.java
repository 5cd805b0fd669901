/*
 * Activity that only calls the base onCreate, with no layout and no behavior of its own.
 */
package ufo.com.ufosmart.yinshi.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;

/**
 *萤石摄像列表
 */
public class EzDeviceListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
