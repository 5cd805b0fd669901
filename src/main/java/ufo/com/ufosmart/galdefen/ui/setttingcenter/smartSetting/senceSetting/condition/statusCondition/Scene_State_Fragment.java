/*
 * Builds the candidate state conditions for a scene. Devices of several type ids are loaded from
 * DeviceDao and each becomes a ConditionModel with a default status; a condition already saved in
 * Const.conditions restores its selection and status. The adapter shows each row's status as text
 * or as a percentage and lets the user toggle selection and change the status. A status changes in
 * place, through a bottom picker whose choice returns via select(), or through a light/curtain
 * activity whose result is relayed by the Handler. All of these paths share mdata, and the confirm
 * button replaces every scene-type-2 entry in Const.conditions with the selected rows before
 * finishing the activity.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.BottomUpSelectWindow;
import biz.WvSelectBean;
import biz.WvSelectInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControlChangeLightActivity;

import widget.WheelView;

/**
 * Implements WvSelectInterface so the bottom pickers opened from rows can report the chosen option
 * back to select().
 */
public class Scene_State_Fragment extends Fragment implements WvSelectInterface {

    /**
     * Biz-type tags set on each picker and switched on in select() to decide which status codes to
     * write for that row.
     */
    public static final int HumenSensor = 245;//人体传感器
    public static final int MenCi = 268;       //门磁
    public static final int SOS = 402;           // SOS
    public static final int lock = 636;          // 门锁

    private DeviceDao deviceDao = null;
    /**
     * Row data backing the adapter. Positions in it are passed to the pickers and to the light
     * activity and come back to select() and the handler, so the list must not be reordered while
     * either is pending.
     */
    private List<ConditionModel> mdata = new ArrayList<>();
    private ListView lv;
    private Sence_StateAdapter adapter;
    private Button btn_suButton;
    /**
     * Created in onStart. Receives message 0 with a "status+index" string from onActivityResult,
     * and message 2 as a plain redraw.
     */
    private Handler handler;
    /**
     * Kept so the pickers can be shown anchored on its R.id.rootview child.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceDao = new DeviceDao(getActivity());
        List<DeviceModel> deviceModels = new ArrayList<>();
        // Each id is queried separately and appended, so rows are grouped by device id in this
        // query order: all "02" devices come first and all "0D" devices come last.
        deviceModels.addAll(deviceDao.queryByDeviceId("02"));
        deviceModels.addAll(deviceDao.queryByDeviceId("03"));
        deviceModels.addAll(deviceDao.queryByDeviceId("16"));
        deviceModels.addAll(deviceDao.queryByDeviceId("1A"));
        deviceModels.addAll(deviceDao.queryByDeviceId("1B"));
        deviceModels.addAll(deviceDao.queryByDeviceId("1D"));
        deviceModels.addAll(deviceDao.queryByDeviceId("0E"));
        deviceModels.addAll(deviceDao.queryByDeviceId("17"));//门磁
        deviceModels.addAll(deviceDao.queryByDeviceId("14"));//SOS
        deviceModels.addAll(deviceDao.queryByDeviceId("0D"));//人体感应器
        for (DeviceModel deviceModel : deviceModels) {
            ConditionModel conditionModel = new ConditionModel();
            // Defaults by id: "02" and "16" start at "100" with action type 2, shown as 100%. "17"
            // starts at "C0" (open) and "0D" at "00" (nobody). Every other queried id ("03", "1A",
            // "1B", "1D", "0E", "14") starts at "FF" with action type 0. "17" and "0D" keep
            // whatever action type ConditionModel starts with.
            if (deviceModel.getDeviceId().equals("02") || deviceModel.getDeviceId().equals("04")
                    || deviceModel.getDeviceId().equals("16")) {
                conditionModel.setDeviceStatus("100");
                conditionModel.setActionType(2);
            } else if (TextUtils.equals(deviceModel.getDeviceId(), "17")) {//门磁默认开
                conditionModel.setDeviceStatus("C0");
            } else if (TextUtils.equals(deviceModel.getDeviceId(), "0D")) {//人体传感器
                conditionModel.setDeviceStatus("00");
            } else {
                conditionModel.setDeviceStatus("FF");
                conditionModel.setActionType(0);
            }
            conditionModel.setDeviceId(deviceModel.getDeviceId());
            conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
            conditionModel.setDeviceName(deviceModel.getDeviceName());
            conditionModel.setRoomName(deviceModel.getRoomName());
            conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
            conditionModel.setWay(deviceModel.getWay());
            deviceModel.setIsSelect(0);
            // Runs after the defaults and identity fields are copied, so a previously saved
            // condition overrides the default status and action type.
            CheckIsExis(conditionModel,deviceModel);
            mdata.add(conditionModel);
        }
    }

    /**
     * Marks the condition as selected if the device already has a state condition in Const.conditions.
     */
    public void CheckIsExis(ConditionModel conditionModel,DeviceModel deviceModel) {
        // Only scene-type-2 entries are compared. Way is compared with TextUtils.equals, so two
        // null ways match, but the other three fields must be non-null on the device. The
        // selection flag, status and action type are restored from the saved condition.
        for (int i = 0; i < Const.conditions.size(); i++) {
            if (2 == Const.conditions.get(i).getSenceType()) {
                if (deviceModel.getDeviceId().equals(Const.conditions.get(i).getDeviceId())
                        && deviceModel.getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber())
                        && TextUtils.equals(deviceModel.getWay(),Const.conditions.get(i).getWay())
                        && deviceModel.getBoxCpuId().equals(Const.conditions.get(i).getBoxCpuId())) {
                    conditionModel.setIsSelect(1);
                    conditionModel.setDeviceStatus(Const.conditions.get(i).getDeviceStatus());
                    conditionModel.setActionType(Const.conditions.get(i).getActionType());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the light/curtain activity launched with request code 2014 and returning 2015 is
        // handled. Its "progressData" string is not applied here but forwarded to the handler as
        // message 0.
        if (requestCode == 2014 && resultCode == 2015) {
            if (data != null) {
                String prog = data.getStringExtra("progressData");
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = prog;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scene_state_fragment, container,
                false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getData must run before addListener, because it looks up btn_suButton, which addListener
        // attaches to. Each onStart builds a new adapter over the same mdata.
        getData();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // 判断窗帘传过来的值
                        String[] parts = ((String) msg.obj).split("\\+");
                        // The payload is "status+index": for "60+3", row 3's status becomes "60"
                        // and the row then shows "60%". A payload without "+" or with a
                        // non-numeric index throws here.
                        mdata.get(Integer.parseInt(parts[1])).setDeviceStatus(parts[0]);
                        adapter.refresh();
                        break;
                    case 2:
                        adapter.refresh();
                        break;
                }
            }
        };
        addListener();
    }

    private void addListener() {
        btn_suButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching entries are collected first and removed after the loop, so
                // Const.conditions is not modified while it is being indexed.
                List<ConditionModel> c = new ArrayList<>();
                for(int m = 0;m < Const.conditions.size();m++){
                    if(2 == Const.conditions.get(m).getSenceType()){
                        c.add(Const.conditions.get(m));
                    }
                }
                // Every scene-type-2 condition is dropped before the selected rows are re-added,
                // including conditions for devices not listed here.
                Const.conditions.removeAll(c);
                c.clear();
                for (ConditionModel conditionModel : mdata) {
                    if (conditionModel.getIsSelect() != 0) {
                        conditionModel.setSenceType(2);
                        // Inserting at index 0 puts the selected rows ahead of the remaining
                        // conditions and reverses their order: if rows A then B are selected, the
                        // list begins B, A. The added objects are the same instances held in
                        // mdata.
                        Const.conditions.add(0, conditionModel);
                    }
                }
                Const.isConditionClick = true;
                // finish() only schedules the close, so the assignment to Const.click after it
                // still runs.
                getActivity().finish();
                Const.click = 2;
            }
        });
    }

    public void getData() {
        // Views are looked up in the host activity, not in rootView, so the activity's layout must
        // contain these ids. A missing id makes the calls that follow throw.
        lv = (ListView) getActivity().findViewById(R.id.android_list);
        adapter = new Sence_StateAdapter();
        lv.setAdapter(adapter);
        btn_suButton = (Button) getActivity().findViewById(R.id.state_addbutton);
        // 屏蔽掉
        LinearLayout lin = (LinearLayout) getActivity().findViewById(R.id.lin_light_logo);
        lin.setVisibility(View.GONE);

        LinearLayout lin1 = (LinearLayout) getActivity().findViewById(R.id.lin1);
        lin1.setVisibility(View.GONE);
    }

    /**
     * Caches the row's child views on convertView's tag so recycled rows skip findViewById.
     */
    class ViewStateHolder {
        TextView deviceName;
        ImageView deviceIcon;
        TextView value;
        ImageView isSelect;
        LinearLayout lin;
    }


    /**
     * Adapter over mdata. getItem returns the position itself, not the ConditionModel, so callers
     * index mdata directly.
     */
    private class Sence_StateAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public Sence_StateAdapter() {
            super();
            inflater = LayoutInflater.from(getActivity()
                    .getApplicationContext());
        }

        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewStateHolder stateHolder;
            final int po = position;
            final ConditionModel model = mdata.get(po);
            if (convertView == null) {
                // Inflated with a null parent, so layout parameters on the item layout's root are
                // not resolved against the ListView.
                convertView = inflater.inflate(R.layout.scene_state_fragment_item, null);
                stateHolder = new ViewStateHolder();
                stateHolder.deviceName = (TextView) convertView.findViewById(R.id.state_name);
                stateHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.state_imag);
                stateHolder.value = (TextView) convertView.findViewById(R.id.state_state);
                stateHolder.isSelect = (ImageView) convertView.findViewById(R.id.state_select);
                stateHolder.lin = (LinearLayout) convertView.findViewById(R.id.lin_sence_state);
                convertView.setTag(stateHolder);
            } else {
                stateHolder = (ViewStateHolder) convertView.getTag();
            }
            // With a room name, the label is the room name followed directly by the device name,
            // with no separator.
            if (mdata.get(position).getRoomName() != null) {
                stateHolder.deviceName.setText(mdata.get(position)
                        .getRoomName() + mdata.get(position).getDeviceName());
            } else {
                stateHolder.deviceName.setText(mdata.get(position)
                        .getDeviceName());
            }
            // These four ids show text only, so the icon is hidden. It is set back to visible for
            // other ids because a recycled row may have hidden it.
            if (TextUtils.equals(model.getDeviceId(),"17") || TextUtils.equals(model.getDeviceId(),"0E")
                    || TextUtils.equals(model.getDeviceId(), "14") || TextUtils.equals(model.getDeviceId(),"0D")) {
                stateHolder.deviceIcon.setVisibility(View.INVISIBLE);
            } else {
                stateHolder.deviceIcon.setVisibility(View.VISIBLE);
            }
            // Lights and curtains show the status as a percentage; the default "100" shows "100%".
            if (mdata.get(po).getDeviceId().equals("02")) {// 灯
                stateHolder.deviceIcon.setImageResource(R.drawable.spotlight);
                stateHolder.value.setText(mdata.get(po).getDeviceStatus() + "%");
            } else if (mdata.get(po).getDeviceId().equals("04") || mdata.get(po).getDeviceId().equals("16")) {// 窗帘
                stateHolder.value.setText(mdata.get(po).getDeviceStatus() + "%");
                stateHolder.deviceIcon.setImageResource(R.drawable.curtain_imag);
            } else {
                if (TextUtils.equals(model.getDeviceId(), "17")) {
                    // "C0" in either letter case reads as open. Any other code, including the "C4"
                    // written by select(), reads as closed.
                    if ("C0".equalsIgnoreCase(model.getDeviceStatus())) {
                        stateHolder.value.setText("开");
                    } else {
                        stateHolder.value.setText("关");
                    }
                } else if (TextUtils.equals(model.getDeviceId(), "14")) {
                    if ("01".equals(model.getDeviceStatus())) {
                        stateHolder.value.setText("报警");
                    } else {
                        stateHolder.value.setText("正常");
                    }
                } else if (TextUtils.equals(model.getDeviceId(), "0D")) {
                    if ("01".equals(model.getDeviceStatus())) {
                        stateHolder.value.setText("有人");
                    } else {
                        stateHolder.value.setText("无人");
                    }
                } else if (TextUtils.equals(model.getDeviceId(),"0E")) {
                    // "FF" is open and "00" is closed. Any other code, such as the "77" written by
                    // the picker, displays as deadbolted.
                    if ("FF".equals(model.getDeviceStatus())) {
                        stateHolder.value.setText("开门");
                    } else if ("00".equalsIgnoreCase(model.getDeviceStatus())) {
                        stateHolder.value.setText("门关");
                    } else {
                        stateHolder.value.setText("反锁");
                    }
                } else {//其余全部按照全局开关
                    // The icon and the text test different codes: only "00" gives the off icon,
                    // and only "FF" gives the 开 text.
                    if (mdata.get(po).getDeviceStatus().equals("00")) {// 关
                        stateHolder.deviceIcon.setImageResource(R.drawable.off);
                    } else {// 开
                        stateHolder.deviceIcon.setImageResource(R.drawable.on);
                    }
                    if ("FF".equals(mdata.get(po).getDeviceStatus())) {
                        stateHolder.value.setText("开");
                    } else {
                        stateHolder.value.setText("关");
                    }
                }
            }

            // Redrawn on every bind because the selection image view is reused across recycled
            // rows.
            if (mdata.get(po).getIsSelect() == 0) {
                stateHolder.isSelect.setImageResource(R.drawable.select);
            } else {
                stateHolder.isSelect.setImageResource(R.drawable.selected);
            }
            // Final copies let the click listener update this row's views at once, before the list
            // rebinds.
            final TextView value = stateHolder.value;
            final ImageView icon = stateHolder.deviceIcon;
            // Both listeners are created again on every bind and capture po, so a recycled row
            // always acts on the position it currently shows.
            stateHolder.lin.setOnClickListener(new View.OnClickListener() {
                private BottomUpSelectWindow bottomUpSelectWindow;

                @Override
                public void onClick(View v) {
                    // Dimmable lights and curtains are edited in a separate activity. The row
                    // index travels as a string extra, and the result comes back through
                    // onActivityResult with request code 2014.
                    if (mdata.get(po).getDeviceId().equals("02") || mdata.get(po).getDeviceId().equals("04")
                            || mdata.get(po).getDeviceId().equals("16")) {
                        Intent intent = new Intent(getActivity()
                                .getApplicationContext(),
                                LightControlChangeLightActivity.class);
                        intent.putExtra("position", "" + po);
                        startActivityForResult(intent, 2014);
                    } else {//门磁&Sos&门锁&人体传感器
                        if("17".equals(model.getDeviceId())){
                            List<String> one = new ArrayList<>();
                            one.add("门磁");
                            List<String> two = Arrays.asList("开", "关");
                            // Each picker gets a single-entry first column and two state options.
                            // The row index rides in the WvSelectBean so select() knows which row
                            // to update.
                            bottomUpSelectWindow = new BottomUpSelectWindow(getActivity(), one, two);
                            bottomUpSelectWindow.setWvSelectInterface(Scene_State_Fragment.this);
                            bottomUpSelectWindow.setBizType(MenCi);
                            WvSelectBean selectBean = new WvSelectBean();
                            selectBean.setObject(po);
                            bottomUpSelectWindow.setSelectBean(selectBean);
                            bottomUpSelectWindow.show(rootView.findViewById(R.id.rootview));
                        }else if("14".equals(model.getDeviceId())){
                            List<String> one = new ArrayList<>();
                            one.add("SOS");
                            List<String> two = Arrays.asList("报警", "正常");
                            bottomUpSelectWindow = new BottomUpSelectWindow(getActivity(), one, two);
                            bottomUpSelectWindow.setWvSelectInterface(Scene_State_Fragment.this);
                            bottomUpSelectWindow.setBizType(SOS);
                            WvSelectBean selectBean = new WvSelectBean();
                            selectBean.setObject(po);
                            bottomUpSelectWindow.setSelectBean(selectBean);
                            bottomUpSelectWindow.show(rootView.findViewById(R.id.rootview));
                        }else if("0E".equals(model.getDeviceId())){
                            List<String> one = new ArrayList<>();
                            one.add("门锁");
                            List<String> two = Arrays.asList("反锁", "开门");
                            bottomUpSelectWindow = new BottomUpSelectWindow(getActivity(), one, two);
                            bottomUpSelectWindow.setWvSelectInterface(Scene_State_Fragment.this);
                            bottomUpSelectWindow.setBizType(lock);
                            // setTwoCycle(false) is applied to the lock picker and to no other
                            // picker.
                            bottomUpSelectWindow.setTwoCycle(false);
                            WvSelectBean selectBean = new WvSelectBean();
                            selectBean.setObject(po);
                            bottomUpSelectWindow.setSelectBean(selectBean);
                            bottomUpSelectWindow.show(rootView.findViewById(R.id.rootview));
                        }else if("0D".equals(model.getDeviceId())){
                            List<String> one = new ArrayList<>();
                            one.add("人感");
                            List<String> two = Arrays.asList("有人","无人");
                            bottomUpSelectWindow  = new BottomUpSelectWindow(getActivity(), one, two);
                            bottomUpSelectWindow.setWvSelectInterface(Scene_State_Fragment.this);
                            bottomUpSelectWindow.setBizType(HumenSensor);
                            WvSelectBean selectBean = new WvSelectBean();
                            selectBean.setObject(po);
                            bottomUpSelectWindow.setSelectBean(selectBean);
                            bottomUpSelectWindow.show(rootView.findViewById(R.id.rootview));
                        }else {
                            // Generic switches toggle between "FF" (action type 0) and "00"
                            // (action type 1). Any other status, such as one restored from a saved
                            // condition, makes the click do nothing.
                            if (mdata.get(po).getDeviceStatus().equals("FF")) {
                                mdata.get(po).setDeviceStatus("00");
                                value.setText("关");
                                icon.setImageResource(R.drawable.off);
                                mdata.get(po).setActionType(1);
                                Sence_StateAdapter.this.notifyDataSetChanged();
                            } else if (mdata.get(po).getDeviceStatus().equals("00")) {
                                mdata.get(po).setDeviceStatus("FF");
                                value.setText("开");
                                icon.setImageResource(R.drawable.on);
                                mdata.get(po).setActionType(0);
                                Sence_StateAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

            final ImageView isSelect = stateHolder.isSelect;
            stateHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the 0/1 flag that the save button reads; the save button counts any
                    // nonzero value as selected.
                    if (mdata.get(po).getIsSelect() == 0) {
                        mdata.get(po).setIsSelect(1);
                        isSelect.setImageResource(R.drawable.selected);
                        Sence_StateAdapter.this.notifyDataSetChanged();
                    } else {
                        mdata.get(po).setIsSelect(0);
                        isSelect.setImageResource(R.drawable.select);
                        Sence_StateAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Called when a picker option is chosen. The bean's object is expected to carry the boxed row
     * index set in the row click, and its type is compared against the biz-type constants.
     */
    @Override
    public void select(WvSelectBean wvSelectBean) {
        int pos = (int)wvSelectBean.getObject();
        switch (wvSelectBean.getType()) {
            case MenCi://门磁
                // Any choice other than 开 maps to "C4", which getView shows as 关.
                if (TextUtils.equals("开", wvSelectBean.getSecondSelect())) {
                    mdata.get(pos).setDeviceStatus("C0");
                } else {
                    mdata.get(pos).setDeviceStatus("C4");
                }
                adapter.notifyDataSetChanged();
                break;
            case SOS:
                // The normal choice is stored as "FF"; getView shows every code except "01" as 正常.
                if (TextUtils.equals("报警", wvSelectBean.getSecondSelect())) {
                    mdata.get(pos).setDeviceStatus("01");
                } else {
                    mdata.get(pos).setDeviceStatus("FF");
                }
                adapter.notifyDataSetChanged();
                break;
            case HumenSensor://人体传感器
                if (TextUtils.equals("有人", wvSelectBean.getSecondSelect())) {
                    mdata.get(pos).setDeviceStatus("01");
                } else {
                    mdata.get(pos).setDeviceStatus("00");
                }
                adapter.notifyDataSetChanged();
                break;
            case lock://门锁
                // If neither listed option comes back, the third branch writes "00", which getView
                // shows as 门关.
                if (TextUtils.equals("反锁", wvSelectBean.getSecondSelect())) {
                    mdata.get(pos).setDeviceStatus("77");
                } else if (TextUtils.equals("开门", wvSelectBean.getSecondSelect())) {
                    mdata.get(pos).setDeviceStatus("FF");
                } else {
                    mdata.get(pos).setDeviceStatus("00");
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void change(WheelView wheelView, String type, String nextType, int index) {

    }
}
