/*
 * Shows the learned custom buttons of the appliance named in Const.appName_control as a grid, and
 * sends a control command when one is tapped. initView runs on every onStart and rebuilds the
 * helpers, the list and the adapter from the DAOs. update is called by EventBus on the main thread
 * for the action_appliance_zidiyi tag. When the event names the current appliance, it refreshes
 * the shared Const fields, the stored model and the list in place. Each tap builds a
 * ControlApplianceEntity from the current box and user data, the model's bind fields and the
 * tapped button's data and key, then passes it to Command.sendJSONString.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.ControlApplianceEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class MyApplianceFragment extends Fragment {
    private View view;
    private GridView gridView;
    /**
     * Filtered copy of temps that holds only records whose getIsStudy is true. The adapter reads
     * rows from it by position.
     */
    private List<ApplianceButton> mList;//设备自定义按钮数据
    private MyAdapter adapter;
    private Context mContext;

    private ApplianceModelDao applianceModelDao;
    private ApplianceModel applianceModel;
    private String appName;


    private ApplianceButtonDao appBtnDao;
    /**
     * Unfiltered query result for the appliance. Both initView and initData overwrite it before
     * filtering.
     */
    private List<ApplianceButton> temps;

    private BizUtils bizUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so update can be delivered for the whole time
        // between the two calls.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.myappliance,container,false);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment queries the DAOs again and replaces
        // the list, the model and the adapter.
        initView();
    }

    private void initView()
    {
        // The application context is used for the helper, the button DAO and the grid item
        // inflation, while the model DAO is given the activity.
        mContext=getActivity().getApplicationContext();
        bizUtils=new BizUtils(mContext);
        mList=new ArrayList<ApplianceButton>();
        applianceModelDao=new ApplianceModelDao(getActivity());
        gridView= (GridView) view.findViewById(R.id.myappliance_gridview);
        appName= Const.appName_control;
        appBtnDao = new ApplianceButtonDao(mContext);
        temps=appBtnDao.queryByAppName(appName);
        // applianceModel is read here and replaced in update, so the bind fields sent on click
        // follow the latest event for the current appliance.
        applianceModel=applianceModelDao.queryByAppName(appName);
        if (temps != null) {
            for (ApplianceButton appBtn : temps) {
                if(appBtn.getIsStudy()){
                    mList.add(appBtn);
                }
            }
        }

        adapter=new MyAdapter();
        gridView.setAdapter(adapter);
    }


    /**刷新界面数据*/
    public void initData(){
        // Unlike initView, this reuses the same list and adapter and only refills the list, so the
        // grid updates in place.
        temps=appBtnDao.queryByAppName(Const.appName_control);

        mList.clear();
        if (temps != null) {
            for (ApplianceButton appBtn : temps) {
                if(appBtn.getIsStudy()){
                    mList.add(appBtn);
                }
            }
        }
        // Needed because mList is changed in place. Without this call the grid would keep showing
        // the old rows.
        adapter.notifyDataSetChanged();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "action_appliance_zidiyi")
    public void update(ApplianceModel appModel) {
        Log.v("Light", appModel.toString());
        // Events for other appliances are ignored. Because the names already match, the next
        // assignment leaves the name unchanged, and only the flag, the type and the model come
        // from the event.
        if(Const.appName_control.equals(appModel.getApplianceName())) {
            Const.appName_control=appModel.getApplianceName();
            Const.isStudyFlag_control=appModel.getIsStatyFlag();
            Const.appType_control=appModel.getApplianceTypeId();
            applianceModel=appModel;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A final copy of position for the click listener. A recycled row gets a new listener
            // bound to its new position.
            final int po=position;
            ViewHolder holder = null;
            // A new row inflates the item layout and stores its button in a holder tag. A recycled
            // row takes the button back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myappliance_item, null);
                holder.Btn = (Button) convertView.findViewById(R.id.myappliance_ziding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.Btn.setText(mList.get(position).getButtonName());
            holder.Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on each tap, so it reads the study flag and the model as they are at
                    // click time, not when the row was drawn.
                    ControlApplianceEntity CAEntity = new ControlApplianceEntity();
                    CAEntity.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    CAEntity.setUserName(bizUtils.getCurrentUserName());
                    CAEntity.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    CAEntity.setPhoneUid(bizUtils.getPhoneUid());
                    CAEntity.setType(55);
                    // Bind fields are set only when a model was found and its bind box id is
                    // non-empty. Otherwise the four bind fields are left unset.
                    if (applianceModel != null && !TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
                        CAEntity.setBindBoxCpuId(applianceModel.getBindBoxCpuId());
                        CAEntity.setBindWay(applianceModel.getBindWay());
                        CAEntity.setBindDeviceId(applianceModel.getBindDeviceId());
                        CAEntity.setBindDeviceNumber(applianceModel.getBindDeviceNumber());
                    }
                    // The boolean flag is sent in its string form, either "true" or "false".
                    CAEntity.setIsStudyType(String.valueOf(Const.isStudyFlag_control));
                    CAEntity.setMachineTypeId(48);
                    // Data and key come from the row's own record through po, not from the
                    // button's label.
                    CAEntity.setControlData(mList.get(po).getControlData());
                    CAEntity.setControlKey(mList.get(po).getControlKey());
                    Command.sendJSONString(CAEntity);
                }
            });



            return convertView;
        }
        //减少findvew耗时操作
       class ViewHolder {
           Button Btn;
        }
    }

}
