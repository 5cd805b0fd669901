/*
 * Full-screen transparent popup holding edit, delete and download entries for one list row. The
 * caller sets the row with setPosition and opens the popup with show. A click on any entry becomes
 * an EventBusEntity carrying that row and the clicked view's id, which is handed to the Select
 * callback. Touches on the outer layout above or below the inner panel dismiss it.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;

public class Pop_AppSetting extends PopupWindow implements View.OnClickListener {
    private Select select;
    private View rootView;
    private Context context;
    /**
     * Row index sent with each click. It stays 0 unless setPosition is called before the entries
     * are clicked.
     */
    private int position;

    public Pop_AppSetting(Context context, View rootView, Select select) {
        this.select = select;
        this.rootView = rootView;
        this.context = context;
        View thisView = LayoutInflater.from(context).inflate(R.layout.pop_appsettting, null);
        this.setContentView(thisView);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        final LinearLayout ll_rootone = (LinearLayout) thisView.findViewById(R.id.ll_rootone);
        final LinearLayout ll_roottwo = (LinearLayout) thisView.findViewById(R.id.ll_roottwo);
        // Only the vertical span is tested. With ll_roottwo at top 400 and bottom 800, a touch at
        // y 300 or 900 dismisses the popup, while one at 500 keeps it open. Returning true
        // consumes every touch on the outer layout.
        ll_rootone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                int top = ll_roottwo.getTop();
                int bottom = ll_roottwo.getBottom();
                if (y < top || y > bottom) {
                    dismiss();
                }
                return true;
            }
        });
        LinearLayout ll_edit = (LinearLayout) thisView.findViewById(R.id.ll_edit);
        LinearLayout ll_delete = (LinearLayout) thisView.findViewById(R.id.ll_delete);
        LinearLayout ll_download = (LinearLayout) thisView.findViewById(R.id.ll_download);
        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_download.setOnClickListener(this);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void show() {
        // This guard stops a second call from showing the popup again while it is already open.
        if (!this.isShowing()) {
            this.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

    }

    public interface Select {
        void select(EventBusEntity eventBusEntity);
    }

    @Override
    public void onClick(View v) {
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.setOtherObject(position);
        // The view id, turned into a string, is the only sign of which entry was clicked. The
        // popup does not dismiss itself here.
        eventBusEntity.setType("" + v.getId());
        select.select(eventBusEntity);
    }
}
