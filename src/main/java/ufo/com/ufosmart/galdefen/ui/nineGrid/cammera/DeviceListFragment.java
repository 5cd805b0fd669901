/*
 * Lists switchable home devices of one category, loaded from DeviceDao and shown through
 * ListAdapter. The type strings 1, 2 and 3 select sets of light, curtain or socket IDs. The first
 * load is lights, and later loads come from an EventBus event on a fixed tag. A broadcast receiver
 * applies a status change sent for one list position, saves it and redraws. EventBus registration
 * lasts from onCreate to onDestroy, and the receiver from onActivityCreated to onDestroy.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;

public class DeviceListFragment extends Fragment {
    public final static String Type_light = "1";
    public final static String Type_curtain = "2";
    public final static String Type_socket = "3";

    /**
     * Shared with ListAdapter as the same list object, so loadDeviceList refills it in place and
     * then only needs a redraw.
     */
    private List<DeviceModel> mData=new ArrayList<>();

    private View rootView;
    private Handler handler;
    private DeviceDao deviceDao;
    private ListView listView;
    private ListAdapter adapter;
    private myrecevice myrecevice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container; the list view is looked up later, in onActivityCreated.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cammera_devicelist,null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.listview);

        deviceDao = new DeviceDao(getActivity());
        adapter = new ListAdapter(getActivity(),mData);
        listView.setAdapter(adapter);

        // loadDeviceList posts to this handler, so it must exist before the first loadDeviceList
        // call below.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                adapter.notifyDataSetChanged();
            }
        };

        loadDeviceList(Type_light);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdefen.changeLight_status");
        // Removes a receiver left from an earlier onActivityCreated, so only one stays registered.
        if (myrecevice != null) {
            getActivity().unregisterReceiver(myrecevice);
        }
        myrecevice = new myrecevice();
        getActivity().registerReceiver(myrecevice, intentFilter);

    }

    /**
     * MAIN mode: this runs on the main thread, and only for this tag.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag ="tag_cammera_devicechagne")
    public void receiveType(EventBusEntity eventBusEntity){
        // The event's type string picks the category, and any unknown value clears the list.
        loadDeviceList(eventBusEntity.getType());
    }

    /**
     * type must not be null, since equals is called on it, and an unknown type leaves the list
     * empty. Example: type 2 loads only the rows for ID 04.
     */
    public void loadDeviceList(String type){
        mData.clear();
        if(type.equals(Type_socket)) {
            mData.addAll(deviceDao.queryByDeviceId("19"));
        }else if(type.equals(Type_curtain)){
            mData.addAll(deviceDao.queryByDeviceId("04"));
        }else if(type.equals(Type_light)){
            //普通灯
            mData.addAll(deviceDao.queryByDeviceId("01"));
            mData.addAll(deviceDao.queryByDeviceId("02"));
            mData.addAll(deviceDao.queryByDeviceId("03"));

            //可调光灯
            mData.addAll(deviceDao.queryByDeviceId("1A"));
            mData.addAll(deviceDao.queryByDeviceId("1B"));
            mData.addAll(deviceDao.queryByDeviceId("1C"));
            mData.addAll(deviceDao.queryByDeviceId("1D"));
            mData.addAll(deviceDao.queryByDeviceId("1E"));
            mData.addAll(deviceDao.queryByDeviceId("1F"));
        }
        // Only a redraw is needed, because the adapter reads mData directly.
        handler.sendEmptyMessage(0);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists and removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(myrecevice);
    }

    class myrecevice extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The new status string; it must be present, because equals is called on it below.
            String progress = intent.getStringExtra("changelight_status");
            // An index into mData; -1 when the extra is missing, which the check below rejects.
            int position = intent.getIntExtra("position", -1);
            intent.getStringExtra("device");
            // no valid list position in the broadcast
            if (position < 0 || position >= mData.size()) {
                return;
            }
            mData.get(position).setDeviceStatus(progress);

            // A status of 0 is stored as 00, because ListAdapter shows the switch as off only for
            // 00.
            if (progress.equals("0")) {
                mData.get(position).setDeviceStatus("00");
            }

            // Saved before the redraw, so the stored row matches what is shown.
            deviceDao.add(mData.get(position));
            adapter.notifyDataSetChanged();
        }
    }

}
