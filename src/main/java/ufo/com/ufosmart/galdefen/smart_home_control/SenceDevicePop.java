/*
 * Shows the device list from SenceDeviceAdapter in a full-width popup; the constructor inflates
 * the content view, sizes and configures the window, and then wires up the list through initView.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class SenceDevicePop extends PopupWindow {
    private Context context;
    private List<DeviceModel>deviceModels;
    private final View view;
    private ListView listView;
    private SenceDeviceAdapter adapter;
    private int height;
    public SenceDevicePop(Context context, List<DeviceModel> deviceModels, int height){
        this.context=context;
        view= LayoutInflater.from(context).inflate(R.layout.pop_sencedevice,null);
        this.deviceModels=deviceModels;
        setContentView(view);
        this.height=height;
        // A background drawable is set so that, together with outside touch and focus, a tap
        // outside the popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置宽度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        // WRAP_CONTENT is kept as it is; any other value is halved, so a height of 1200 pixels
        // gives a 600-pixel popup.
        if(height==WindowManager.LayoutParams.WRAP_CONTENT){
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
            setHeight(height/2);
        }
        // 设置是否具有获取焦点的能力
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        update();

        initView();

    }

    public void initView(){
        listView=(ListView)view.findViewById(R.id.listview);
        adapter=new SenceDeviceAdapter(context,deviceModels);
        listView.setAdapter(adapter);
    }

    /**
     * Redraws rows from the list the adapter was built with, so updates must go into that list
     * before this call.
     */
    public void updateDateChange(List<DeviceModel>devices){
        adapter.notifyDataSetChanged();
    }


}
