package ufo.com.ufosmart.galdefen.adaper.deviceManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 房间选择弹窗的列表。点中一行时给Handler发消息1，Bundle里"selIndex"为所选位置
 */
public class PopupWindowAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<String> list;

    public PopupWindowAdapter(Context context, Handler handler, List<String> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(0xFFFFFFFF);
            tv.setTextColor(0xFF333333);
        }
        tv.setText(list.get(position));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
