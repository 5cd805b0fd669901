/*
 * Lets the user pick socket devices as scene actions. Each start rebuilds the sockets list from
 * DeviceDao's records for device id "19", with every entry on and unselected. The user can select
 * rows singly or all at once and toggle each row's on/off status. The add button moves the
 * selected entries into the shared Const.actions list. It then replaces this fragment in the
 * lin_addSence container with Scene_Action_Light_Fragment, passing the "light" argument that
 * fragment needs to build its list. The adapter reads sockets directly, so every change to that
 * list is followed by refresh.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;

public class Scene_Action_Socket_Fragment extends ListFragment {

    public View view;
    /**
     * Working list shown by the adapter. getSockets rebuilds it, so selections and toggles last
     * only until the next start.
     */
    private List<ConditionModel> sockets = new ArrayList<ConditionModel>();
    private MyCustomAdapter adapter;
    private ImageView socketChooseAll;
    private TextView addbutton;
    private DeviceDao deviceDao;
    /**
     * Records whether the choose-all button last selected everything. It is flipped only by that
     * button, not worked out from the rows' own states.
     */
    private boolean isChooseAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO and the adapter must exist before getSockets and setListAdapter run.
        deviceDao = new DeviceDao(getActivity());
        adapter = new MyCustomAdapter();
        getSockets();
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scene_socket_fragment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, which discards earlier selections and status changes.
        getSockets();
        get_view();

    }

    /**
     * Each device record becomes a new ConditionModel that defaults to status "FF", action type 0
     * and not selected.
     */
    public void getSockets() {
        List<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
        deviceModels.addAll(deviceDao.queryByDeviceId("19"));
        sockets.clear();
        for (DeviceModel deviceModel : deviceModels) {
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setDeviceId(deviceModel.getDeviceId());
            conditionModel.setDeviceNumber(deviceModel.getDeviceNumber());
            conditionModel.setDeviceName(deviceModel.getDeviceName());
            conditionModel.setRoomName(deviceModel.getRoomName());
            conditionModel.setDeviceStatus("FF");
            conditionModel.setIsSelect(0);
            conditionModel.setBoxCpuId(deviceModel.getBoxCpuId());
            conditionModel.setWay(deviceModel.getWay());
            conditionModel.setActionType(0);
            sockets.add(conditionModel);
        }
    }

    /**
     * Marks conditionModel as selected when Const.conditions already holds a scene-type-4 entry
     * with the same device id, number and box CPU id. Unlike isSameSocket it ignores way, and it
     * never clears a selection.
     */
    public void CheckIsExis(ConditionModel conditionModel, DeviceModel deviceModel) {
        for (int i = 0; i < Const.conditions.size(); i++) {
            if (4 == Const.conditions.get(i).getSenceType() && deviceModel
                    .getDeviceId().equals(Const.conditions.get(i).getDeviceId())&& deviceModel
                    .getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber())&&deviceModel.getBoxCpuId
                    ().equals(Const.conditions.get(i).getBoxCpuId())) {
                conditionModel.setIsSelect(1);
            }
        }
    }

    /**
     * Two entries are the same socket when id, number and box CPU id match and their ways match.
     * TextUtils.equals lets two null ways count as equal. The other three fields are read from
     * socket with equals, so they must be non-null there.
     */
    private boolean isSameSocket(ConditionModel socket, ConditionModel other) {
        return socket.getDeviceId().equals(other.getDeviceId())
                && socket.getDeviceNumber().equals(other.getDeviceNumber())
                && socket.getBoxCpuId().equals(other.getBoxCpuId())
                && TextUtils.equals(socket.getWay(), other.getWay());
    }

    public void get_view() {
        // Found through the activity's hierarchy, so the choose-all button can sit outside this
        // fragment's layout.
        socketChooseAll = (ImageView) getActivity().findViewById(R.id.socket_chooseAll);
        socketChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the state being switched to: from all-selected every row is
                // cleared, otherwise every row is selected. The flag flips afterwards.
                if (isChooseAll) {
                    socketChooseAll.setImageResource(R.drawable.select);
                    for (ConditionModel conditionModel : sockets) {
                        conditionModel.setIsSelect(0);
                    }
                    adapter.refresh();
                } else {
                    socketChooseAll.setImageResource(R.drawable.selected);
                    for (ConditionModel conditionModel : sockets) {
                        conditionModel.setIsSelect(1);
                    }
                    adapter.refresh();
                }
                isChooseAll = !isChooseAll;
            }
        });
        addbutton = (TextView) getView().findViewById(R.id.socket_addbutton);
        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The socket objects themselves are appended, not copies. An earlier action for the
                // same socket is replaced by the new one.
                for (ConditionModel conditionModel : sockets) {
                    if (conditionModel.getIsSelect() != 0) {
                        // Walking backwards means a removal never shifts an entry that has not
                        // been checked yet.
                        for (int i = Const.actions.size() - 1; i >= 0; i--) {
                            Object existing = Const.actions.get(i);
                            if (existing instanceof ConditionModel
                                    && isSameSocket(conditionModel, (ConditionModel) existing)) {
                                Const.actions.remove(i);
                            }
                        }
                        Const.actions.add(conditionModel);
                    }

                }
                // The "light" argument is what makes Scene_Action_Light_Fragment set up its
                // adapter and drag support.
                Scene_Action_Light_Fragment fragment = new Scene_Action_Light_Fragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("light", "light");
                fragment.setArguments(bundle);
                transaction.replace(R.id.lin_addSence, fragment);
                transaction.commit();
            }
        });
    }

    /**
     * ListView adapter over sockets that recycles rows through the ViewHolder stored as each
     * view's tag.
     */
    private class MyCustomAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyCustomAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sockets.size();
        }

        @Override
        public Object getItem(int position) {
            return sockets.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means a new row, so it is inflated and its views are cached in
            // the tag. Otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.scene_socket_fragment_item, null);
                holder = new ViewHolder();
                holder.socket_name = (TextView) convertView.findViewById(R.id.socket_name);
                holder.socket_imag = (TextView) convertView.findViewById(R.id.socket_imag);
                holder.socket_state = (TextView) convertView.findViewById(R.id.socket_state);
                holder.socket_select = (ImageView) convertView.findViewById(R.id.socket_select);
                holder.lin = (LinearLayout) convertView.findViewById(R.id.lin_socket);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (sockets.get(position).getRoomName() != null) {
                holder.socket_name.setText(sockets.get(position).getRoomName() + sockets.get
                        (position).getDeviceName());
            } else {
                holder.socket_name.setText(sockets.get(position).getDeviceName());
            }
            // Only "00" shows as off; any other status is shown as on.
            if (sockets.get(position).getDeviceStatus().equals("00")) {
                holder.socket_imag.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                        R.drawable.off));
                holder.socket_state.setText("关");
            } else {
                holder.socket_imag.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                        R.drawable.on));
                holder.socket_state.setText("开");
            }
            if (sockets.get(position).getIsSelect() == 0) {
                holder.socket_select.setImageResource(R.drawable.select);
            } else {
                holder.socket_select.setImageResource(R.drawable.selected);
            }
            holder.socket_imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            final ImageView select = holder.socket_select;
            holder.socket_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this row's selection. The icon is set at once, and the refresh rebinds
                    // it from isSelect.
                    if (sockets.get(position).getIsSelect() == 0) {
                        select.setImageResource(R.drawable.selected);
                        sockets.get(position).setIsSelect(1);
                        adapter.refresh();
                    } else {
                        select.setImageResource(R.drawable.select);
                        sockets.get(position).setIsSelect(0);
                        adapter.refresh();
                    }
                }
            });
            final TextView tv_icon = holder.socket_imag;
            final TextView state = holder.socket_state;
            holder.lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling keeps action type in step with status: turning off stores "00" with
                    // type 1, and turning on stores "FF" with type 0. Any status other than "FF"
                    // counts as off and is switched on.
                    if (sockets.get(position).getDeviceStatus().equals("FF")) {
                        tv_icon.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                                R.drawable.off));
                        state.setText("关");
                        sockets.get(position).setActionType(1);
                        sockets.get(position).setDeviceStatus("00");
                        adapter.refresh();
                    } else {
                        tv_icon.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                                R.drawable.on));
                        state.setText("开");
                        sockets.get(position).setActionType(0);
                        sockets.get(position).setDeviceStatus("FF");
                        adapter.refresh();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Static holder for one row's views, so getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        public TextView socket_name;
        public TextView socket_imag;
        public TextView socket_state;
        public ImageView socket_select;
        LinearLayout lin;
    }
}
