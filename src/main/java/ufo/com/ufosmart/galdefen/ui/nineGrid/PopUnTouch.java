/*
 * Shows a full-screen focusable popup over the given view that blocks touches to the screen
 * beneath for five seconds. The constructor configures the window, and ShowBottom shows it centred
 * and starts the timer that closes it.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import ufo.com.ufosmart.R;

public class PopUnTouch extends PopupWindow{

	
	public PopUnTouch(Context context){
		
		View view = LayoutInflater.from(context).inflate(R.layout.pop_untouch,null);
		
		//设置弹出窗体的view
		setContentView(view);
		//设置点击窗体外,不能消失
		setOutsideTouchable(false);
		// -1 is MATCH_PARENT, so the popup fills the window in both directions.
		setWidth(-1);
		setHeight(-1);
		//设置弹出窗体的动画效果
		setAnimationStyle(android.R.style.Animation_Dialog);
		update();
		setTouchable(true);
		setFocusable(true);
	}
	
	public void ShowBottom(View v){
		showAtLocation(v, Gravity.CENTER, 0, 0);
		//控制点击无效时间为5秒
	    new CountDownTimer(5000L, 1000L) {
			
			@Override
			public void onTick(long millisUntilFinished) {	
			}		
			@Override
			public void onFinish() {
				// The popup may already have been dismissed before the five seconds end.
				if (isShowing()) {
					dismiss();
				}
			}
		}.start();		
	}
}
