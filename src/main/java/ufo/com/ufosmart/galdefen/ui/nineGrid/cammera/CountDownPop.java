/*
 * Shows a popup counting down from 50 seconds, updating its label each second from a Handler that
 * schedules its own next tick. showAtLocation posts the first tick, and each tick lowers count and
 * posts the next. When count is already zero, the OverCount callback runs and the popup dismisses.
 * dismiss drops the handler so that send schedules nothing more.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class CountDownPop extends PopupWindow {

    private final TextView tv;
    private Handler handler;

    /**
     * count is never reset and dismiss nulls the handler, so an instance ticks only during its
     * first showing.
     */
    int count = 50;
    private OverCount overCount;

    public void setOverCount(OverCount overCount) {
        this.overCount = overCount;
    }

    public CountDownPop(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.connt_down_pop, null);
        tv = (TextView) view.findViewById(R.id.tv_count);
        tv.setText("50S");
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Example: the first tick turns 50 into 49, and the 50th tick, at about 50 s,
                // reaches 0. The 51st tick, at about 51 s, takes the else branch.
                if (count > 0) {
                    count--;
                    tv.setText(count + "S");
                    send();
                } else {
                    if (overCount != null) {
                        overCount.overCount();
                    }
                    dismiss();
                }
            }
        };


    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler = null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        send();

    }

    public void send() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    public interface OverCount {
        void overCount();
    }
}
