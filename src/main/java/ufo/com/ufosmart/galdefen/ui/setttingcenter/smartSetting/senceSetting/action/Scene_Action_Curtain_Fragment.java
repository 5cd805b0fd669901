/*
 * Lists the curtain devices, device ids "04" and "16", as selectable scene actions and adds the
 * chosen ones to the shared Const.actions list. getCurtains builds one ConditionModel per device
 * with status "100" and action type 2, pre-selecting those that match a scene-type-4 entry in
 * Const.conditions. Rows can be toggled one by one or all at once. Tapping a row opens
 * LightControlChangeLightActivity for a new status, which comes back through onActivityResult and
 * a handler-driven refresh. The add button copies the selected models into Const.actions and swaps
 * the container to Scene_Action_Light_Fragment.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControlChangeLightActivity;

public class Scene_Action_Curtain_Fragment extends ListFragment {

    /**
     * One row per curtain device; these same model objects are later added to Const.actions by
     * reference, not copied.
     */
    private List<ConditionModel> curtains = new ArrayList<>();
    private Handler handler;
    /**
     * Tracks the choose-all icon state only; single-row toggles do not change it.
     */
    private boolean isChooseAll = false;
    private ImageView curtain_chooseAll;
    private DeviceDao deviceDao;
    private TextView addbutton;
    private MyCustomAdapter adapter;
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter reads curtains on every call, so creating it before getCurtains fills the
        // list does not affect what is shown.
        adapter = new MyCustomAdapter();
        getCurtains();
        this.setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scene_curtain_fragment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Message 0 asks for a list refresh; onActivityResult posts it instead of refreshing
        // directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        adapter.refresh();
                        break;
                }
            }
        };
        // The list is re-queried only when empty, so statuses and selections set earlier survive
        // when the fragment stops and starts again.
        if (curtains.isEmpty()) {
            getCurtains();
        }
        get_view();
    }
    /**
     * Removes scene type 4 entries, or entries still of the new model's type when added in this
     * visit, that have a non-empty device id and the same device id, device number, way and box
     * CPU id. This keeps at most one action per curtain channel when the model is re-added.
     */
    public void deleteDeviceInAction(ConditionModel conditionModel) {
        List<ConditionModel> temps = new ArrayList<ConditionModel>();
        for(ConditionModel model : Const.actions) {
            if(model.getSenceType() == 4 || model.getSenceType() == conditionModel.getSenceType()) {
                if (!TextUtils.isEmpty(model.getDeviceId())) {
                    if (TextUtils.equals(model.getDeviceId(), conditionModel.getDeviceId()) &&
                            TextUtils.equals(model.getDeviceNumber(), conditionModel.getDeviceNumber()) &&
                            TextUtils.equals(model.getWay(), conditionModel.getWay()) &&
                            TextUtils.equals(model.getBoxCpuId(), conditionModel.getBoxCpuId())) {
                        temps.add(model);
                    }
                }
            }
        }

        if (temps.size() > 0) {
            Const.actions.removeAll(temps);
            temps.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2015 for request 1000, the code used by the row click, is handled;
        // other results are ignored.
        if (resultCode == 2015) {
            if (requestCode == 1000) {
                if (data != null) {
                    // progressData has the form "progress+position"
                    String deviceStatus = data.getStringExtra("progressData");
                    // The split pattern escapes the plus sign because split takes a regex: "40+3"
                    // sets status "40" on the curtain at index 3, later shown as "40%".
                    String[] results = deviceStatus.split("\\+");
                    curtains.get(Integer.parseInt(results[1])).setDeviceStatus(results[0]);
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }
    public void getCurtains() {
        // Both device ids are queried and appended, "04" first, so every "04" device comes before
        // any "16" device.
        deviceDao = new DeviceDao(getActivity());
        curtains.clear();
        List<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
        deviceModels.addAll(deviceDao.queryByDeviceId("04"));
        deviceModels.addAll(deviceDao.queryByDeviceId("16"));
        for (DeviceModel deviceModel : deviceModels) {
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setDeviceId(deviceModel.getDeviceId());
            conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
            conditionModel.setDeviceName(deviceModel.getDeviceName());
            conditionModel.setRoomName(deviceModel.getRoomName());
            // Every curtain starts at status "100" and unselected; CheckIsExis may then mark it
            // selected.
            conditionModel.setDeviceStatus("100");
            conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
            conditionModel.setIsSelect(0);
            conditionModel.setWay(deviceModel.getWay());
            CheckIsExis(conditionModel, deviceModel);
            conditionModel.setActionType(2);
            curtains.add(conditionModel);
        }
    }

    /**
     * Sets isSelect to 1 when any scene-type-4 entry in Const.conditions matches the device on
     * device id, number, box CPU id and way. It never sets it back to 0, so a model with no match
     * keeps the selection it already had.
     */
    public void CheckIsExis(ConditionModel conditionModel, DeviceModel deviceModel) {
        for (int i = 0; i < Const.conditions.size(); i++) {
            if (4 == Const.conditions.get(i).getSenceType()) {
                if (deviceModel.getDeviceId().equals(Const.conditions.get(i).getDeviceId()) &&
                        deviceModel.getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber()) &&
                        deviceModel.getBoxCpuId().equals(Const.conditions.get(i).getBoxCpuId()) &&
                        deviceModel.getWay().equals(Const.conditions.get(i).getWay())) {
                    conditionModel.setIsSelect(1);
                }
            }
        }
    }

    public void get_view() {

        curtain_chooseAll = (ImageView) getActivity().findViewById(R.id.curtain_chooseAll);
        curtain_chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap selects every row because isChooseAll starts false. Each tap then
                // sets the icon and every row to the opposite state and flips the flag.
                if (isChooseAll) {
                    curtain_chooseAll.setImageResource(R.drawable.select);
                    for (ConditionModel conditionModel : curtains) {
                        conditionModel.setIsSelect(0);
                    }
                    adapter.refresh();
                } else {
                    curtain_chooseAll.setImageResource(R.drawable.selected);
                    for (ConditionModel conditionModel : curtains) {
                        conditionModel.setIsSelect(1);
                    }
                    adapter.refresh();
                }
                isChooseAll = isChooseAll ? false : true;
            }
        });

        addbutton = (TextView) getView().findViewById(R.id.curtain_addbutton);
        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ConditionModel> temps = new ArrayList<ConditionModel>();
                for (int i = 0; i < Const.conditions.size(); i++) {
                    ConditionModel conditionModel2 = Const.conditions.get(i);
                    if (4 == conditionModel2.getSenceType()) {
                        if (!TextUtils.isEmpty(conditionModel2.getDeviceId())) {
                            if (conditionModel2.getDeviceId().equals("04") && conditionModel2.getDeviceId().equals("16")) {
                                temps.add(Const.conditions.get(i));
                            }
                        }
                    }
                }
                Const.conditions.removeAll(temps);
                temps.clear();
                // Only selected curtains are added. Each gets the white delay icon and replaces
                // any existing action for the same channel through deleteDeviceInAction before
                // being appended, so pressing add again does not duplicate entries.
                for (ConditionModel conditionModel : curtains) {
                    if (conditionModel.getIsSelect() != 0) {
                        conditionModel.setDelayIcon(R.drawable.delaybtn_white);
                        deleteDeviceInAction(conditionModel);
                        Const.actions.add(conditionModel);
                    }
                }
                // The container is then switched to the light fragment with the same "light"
                // argument the appliance button list passes.
                Fragment scene_Action_Light_Fragment = new Scene_Action_Light_Fragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("light", "light");
                scene_Action_Light_Fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.lin_addSence, scene_Action_Light_Fragment);
                fragmentTransaction.commit();

                Toast.makeText(Scene_Action_Curtain_Fragment.this.getActivity(), "添加窗帘动作 ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each curtain model to a row and reads curtains directly on every call; refresh only
     * calls notifyDataSetChanged.
     */
    private class MyCustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyCustomAdapter() {
            // Built in the constructor, which runs from onCreate, when getActivity already returns
            // the host activity.
            mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return curtains.size();
        }

        @Override
        public Object getItem(int position) {
            return curtains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.scene_curtain_fragment_item, null);
                holder = new ViewHolder();
                holder.curtainname = (TextView) convertView
                        .findViewById(R.id.curtain_name);
                holder.curtain_imag = (ImageView) convertView
                        .findViewById(R.id.curtain_imag);
                holder.process = (TextView) convertView
                        .findViewById(R.id.curtain_process);
                holder.curtain_select = (ImageView) convertView
                        .findViewById(R.id.curtain_select);
                holder.lin_click = (LinearLayout) convertView.findViewById(R.id.lin_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label is the room name followed by the device name, or the device name alone
            // when the room name is null.
            if (curtains.get(position).getRoomName() != null) {
                holder.curtainname.setText(curtains.get(position).getRoomName() + curtains.get(position).getDeviceName());
            } else {

                holder.curtainname.setText(curtains.get(position).getDeviceName());
            }

            // Status is shown as a percentage, so "100" appears as "100%".
            holder.process
                    .setText(curtains.get(position).getDeviceStatus() + "%");


            // The icon comes from isSelect on every bind, so recycled rows do not keep another
            // item's state.
            if (curtains.get(position).getIsSelect() == 0) {
                holder.curtain_select.setImageResource(R.drawable.select);
            } else {
                holder.curtain_select.setImageResource(R.drawable.selected);
            }

            final ImageView select = holder.curtain_select;
            holder.curtain_select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the icon flips isSelect between 0 and 1 and then refreshes all rows.
                    if (curtains.get(position).getIsSelect()== 0) {

                        select.setImageResource(R.drawable.selected);
                        curtains.get(position).setIsSelect(1);
                        adapter.refresh();
                    } else {
                        select.setImageResource(R.drawable.select);
                        curtains.get(position).setIsSelect(0);
                        adapter.refresh();
                    }
                }
            });

            holder.lin_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position travels as a string extra and comes back inside the result
                    // string. Request code 1000 routes the answer to onActivityResult above, which
                    // this fragment receives because it starts the activity itself.
                    Intent intent = new Intent(getActivity(), LightControlChangeLightActivity.class);
                    intent.putExtra("position", String.valueOf(position));
                    startActivityForResult(intent, 1000);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views; stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public TextView curtainname;
        public TextView process;
        public ImageView curtain_select;
        public ImageView curtain_imag;
        LinearLayout lin_click;
    }
}
