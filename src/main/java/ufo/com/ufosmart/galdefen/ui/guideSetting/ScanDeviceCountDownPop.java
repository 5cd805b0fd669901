/*
 * Full-screen popup that blocks touches and shows a 35-second countdown, then dismisses itself
 * when the count ends. The timer is built in the constructor but starts only through
 * showAtLocation.
 */
package ufo.com.ufosmart.galdefen.ui.guideSetting;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class ScanDeviceCountDownPop extends PopupWindow {
    private final View view;
    private Context context;
    private final CountDownTimer countDownTimer;

    long count = 10;

    public ScanDeviceCountDownPop(Context context, int height) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.item_scandevice_countdown,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(false);
        setOutsideTouchable(false);
        update();
        
        final TextView tv =  (TextView) view.findViewById(R.id.tv_content);
        countDownTimer = new CountDownTimer(35000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division; for example, 12400 ms remaining
                // displays 12.
                tv.setText(""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                // The guard skips dismiss when the popup was already closed before the 35 seconds
                // ran out.
                if(isShowing()){
                    dismiss();
                }
            }
        };
    }

    @Override
    public void showAtLocation(View parent, int gravity,int x,int y){
        super.showAtLocation(parent,gravity,x,y);

        // Starting after super.showAtLocation ties the countdown to the popup being on screen;
        // other show methods leave the timer idle.
        countDownTimer.start();
    }



}
