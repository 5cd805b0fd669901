/*
 * Full-screen transparent popup shown while a button is being learned; each showing starts a timer
 * that, if the popup is still open when it ends, closes it and broadcasts guideDismiss so
 * StudyByUser unlocks its learn icons.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import ufo.com.ufosmart.R;

public class StudyGuidePop extends PopupWindow {
    private Context context;

    public StudyGuidePop(Context context) {
        super();
        this.context = context;
        View thisView = LayoutInflater.from(context).inflate(R.layout.studyguide, null);
        setContentView(thisView);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_bg));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs for 10000 ms with empty 2000 ms ticks; only onFinish acts, and its isShowing check
        // skips the broadcast when a study reply already closed the popup.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (StudyGuidePop.this.isShowing()) {
                    dismiss();
                    Intent intent = new Intent();
                    intent.setAction("guideDismiss");
                    context.sendBroadcast(intent);
                }

            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
