/*
 * SimpleListAdapter whose rows report taps to a Handler as message what 1, with the tapped
 * position under "selIndex".
 */
package ufo.com.ufosmart.galdefen.adaper.deviceManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ufo.com.ufosmart.galdefen.adaper.SimpleListAdapter;

/**
 * 房间选择弹窗的列表。点中一行时给Handler发消息1，Bundle里"selIndex"为所选位置
 */
public class PopupWindowAdapter extends SimpleListAdapter {
    private Handler handler;

    public PopupWindowAdapter(Context context, Handler handler, List<String> list) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View tv = super.getView(position, convertView, parent);
        // A fresh listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was built for.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage makes this handler the target, so the message is handled on the
                // handler's own thread.
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putInt("selIndex", position);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
        return tv;
    }
}
