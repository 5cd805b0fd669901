/*
 * Edits the ordered list of scene actions kept in the shared Const.actions list and, when
 * confirmed, copies it into Const.conditions as entries of scene type 4. A RecyclerView shows one
 * row per action. A row can be dragged up or down to reorder it, deleted, given a delay before the
 * next action, or have its status changed. Delay and percentage edits go out to
 * SetDelayTimeActivity and ChangeProgressActivity and come back through onActivityResult, which
 * writes into Const.actions by index and posts message 3 to the handler to rebind the list. The
 * adapter reads Const.actions directly on every bind, so each change to that list has to be
 * followed by a notify call.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;

public class Scene_Action_Light_Fragment extends Fragment {
    /**
     * Created in onStart and only reacts to message 3, which calls adapter.refresh().
     */
    private Handler handler;
    public View view;
    private MyCustomAdapter adapter;
    private RecyclerView lv;
    private Button addbutton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown once per creation, before any view exists, as a usage hint for the delay icon and
        // for drag-to-reorder.
        Toast.makeText(getActivity(), "可以点击“延时图标”设置执行动作间的延时(1-60)s\n长按可拖动排序", Toast
                .LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delay result: the extra "delaytime" has the form "<seconds>+<index>". For example, "5+2"
        // sets a 5 s delay on action 2 and switches its delay icon to the red drawable. The plus
        // sign is escaped because split takes a regex.
        if (requestCode == 8888 && resultCode == 8889) {
            if (data != null) {
                String time = data.getStringExtra("delaytime");
                String[] delayData = time.split("\\+");
                Const.actions.get(Integer.parseInt(delayData[1])).setDelayTime(Integer.parseInt
                        (delayData[0]));
                Const.actions.get(Integer.parseInt(delayData[1])).setDelayIcon(R.drawable
                        .delaybtn_red);
                handler.sendEmptyMessage(3);

            }
        }
        // Percentage result: "progressData" has the form "<status>+<index>". For example, "40+1"
        // stores the string "40" as the status of action 1, and the row then shows it as "40%".
        if (resultCode == 2015 && requestCode == 2001) {
            if (data != null) {
                String time = data.getStringExtra("progressData");
                String[] delayData = time.split("\\+");
                Const.actions.get(Integer.parseInt(delayData[1])).setDeviceStatus(delayData[0]);
                handler.sendEmptyMessage(3);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scene_light_fragment, container, false);
        return view;
    }

    private void initView() {
        // Looked up through the activity rather than this fragment's view, so it finds
        // lv_delayDevice anywhere in the activity's hierarchy. onStart calls this before touching
        // lv.
        lv = (RecyclerView) getActivity().findViewById(R.id.lv_delayDevice);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These steps run on every start, so the add-button listener, the handler and the adapter
        // are built again each time the fragment comes back to the foreground.
        initView();
        get_view();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3://更新adapter
                        adapter.refresh();
                        break;
                }
            }
        };
        Bundle bundle = getArguments();
        // The adapter, layout manager and drag helper are only set up when the arguments map
        // "light" to "light", which the socket fragment supplies.
        if (bundle != null && bundle.getString("light").equals("light")) {
            adapter = new MyCustomAdapter();
            lv.setLayoutManager(new LinearLayoutManager(getActivity()));
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder
                        viewHolder) {
                    // Only vertical drag is enabled and no swipe directions are given, so onSwiped
                    // is never reached.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder
                        viewHolder, RecyclerView.ViewHolder target) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // Swapping inside Const.actions keeps the shared list in the displayed order.
                    // That order is what the add button saves as the execution order.
                    Collections.swap(Const.actions, fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder
                        viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full rebind after the drop is needed for two reasons. Each row's listeners
                    // captured its old position. The delay banner and delay icon also depend on
                    // whether a row is now the last one.
                    adapter.notifyDataSetChanged();
                }
            });
            itemTouchHelper.attachToRecyclerView(lv);
            lv.setAdapter(adapter);
        }
    }

    /**
     * Wires the add button. It replaces every scene-type-4 entry in Const.conditions with the
     * current actions, then closes the activity.
     */
    public void get_view() {
        addbutton = (Button) getView().findViewById(R.id.light_addbutton);
        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity(), "添加动作成功 ", Toast.LENGTH_SHORT).show();
                addbutton.setClickable(false);
                List<ConditionModel> list = new ArrayList<ConditionModel>();
                // Matches are collected first and then removed with removeAll, because removing
                // inside the for-each loop would throw ConcurrentModificationException.
                for (ConditionModel conditionModel : Const.conditions) {
                    if (conditionModel.getSenceType() == 4) {
                        list.add(conditionModel);
                    }
                }
                Const.conditions.removeAll(list);
                // Each action object is given scene type 4 and appended as it is, so the same
                // objects end up in both lists.
                for (ConditionModel conditionModel : Const.actions) {
                    conditionModel.setSenceType(4);
                    Const.conditions.add(conditionModel);
                }
                addbutton.setClickable(true);
                getActivity().finish();
            }
        });
    }

    /**
     * Binds rows straight from Const.actions without holding a copy, so getItemCount and every
     * bind reflect the list's current contents.
     */
    class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter
            .ActionHolder> {
        private LayoutInflater mInflater;

        public MyCustomAdapter() {
            mInflater = LayoutInflater.from(getActivity().getApplicationContext());
        }

        @Override
        public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.scene_light_fragment_item, parent, false);
            ActionHolder actionHolder = new ActionHolder(view);
            return actionHolder;
        }

        @Override
        public void onBindViewHolder(ActionHolder holder, final int position) {
            // index is the position at bind time, and the listeners below use it. After any
            // insertion, removal or move, the rows must be rebound before clicks act on the right
            // action.
            final int index = position;

            // The delay banner shows only for a positive delay on an action that is not last,
            // since a delay sits between an action and the next one. With three actions, a 5 s
            // delay on index 2 stays hidden.
            if (Const.actions.get(position).getDelayTime() > 0 && index != Const.actions.size() -
                    1) {
                holder.rl_delay.setVisibility(View.VISIBLE);
                holder.tv_delay.setText(Const.actions.get(position).getDelayTime() + "s 时间间隔");
            } else {
                holder.rl_delay.setVisibility(View.GONE);
            }

            holder.iv_delay_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the delay to 0 hides the banner on rebind and brings the delay icon
                    // back.
                    Const.actions.get(index).setDelayTime(0);
                    MyCustomAdapter.this.notifyDataSetChanged();
                }
            });
            // The label is an optional room prefix, followed by either the device name or, when a
            // machine name exists, the machine name plus the button name.
            if (Const.actions.get(position).getRoomName() != null) {
                if (Const.actions.get(position).getMachineName() == null) {
                    holder.deviceName.setText(Const.actions.get(position).getRoomName() + Const
                            .actions.get(position).getDeviceName());
                } else {
                    holder.deviceName.setText(Const.actions.get(position).getRoomName() + Const
                            .actions.get(position).getMachineName() + Const.actions.get(position)
                            .getButtonName());
                }
            } else {
                if (Const.actions.get(position).getMachineName() == null) {
                    holder.deviceName.setText(Const.actions.get(position).getDeviceName());
                } else {
                    holder.deviceName.setText(Const.actions.get(position).getMachineName() +
                            Const.actions.get(position).getButtonName());
                }
            }
            holder.delay_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last action has no successor, so no delay dialog opens for it. The
                    // chosen value returns through onActivityResult with request code 8888.
                    if (index < Const.actions.size() - 1) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                SetDelayTimeActivity.class);
                        intent.putExtra("itemposition", index + "");
                        startActivityForResult(intent, 8888);
                    }
                }
            });
            // The delay icon is hidden on the last row and on rows that already have a delay; on
            // those rows the banner's own delete control clears the delay.
            if (position == Const.actions.size() - 1) {
                holder.delay_icon.setVisibility(View.GONE);
            } else if (Const.actions.get(position).getDelayTime() <= 0) {
                holder.delay_icon.setVisibility(View.VISIBLE);
            } else {
                holder.delay_icon.setVisibility(View.GONE);
            }
            // For ids 01, 03, 19 and 1A–1D, status "FF" shows on and "00" shows off. Any other
            // status leaves whatever the recycled view already showed. Ids 02, 04 and 16 show the
            // status as a percentage.
            if (Const.actions.get(position).getMachineName() == null) {
                holder.value.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                if (Const.actions.get(position).getDeviceId().equals("01") ||
                        Const.actions.get(position).getDeviceId().equals("03")
                        || Const.actions.get(position).getDeviceId().equals("19")
                        || Const.actions.get(position).getDeviceId().equals("1A")
                        || Const.actions.get(position).getDeviceId().equals("1B")
                        || Const.actions.get(position).getDeviceId().equals("1C")
                        || Const.actions.get(position).getDeviceId().equals("1D")) {
                    if (TextUtils.equals(Const.actions.get(position).getDeviceStatus(),
                            "FF")) {
                        holder.icon.setImageResource(R.drawable.on);
                        holder.value.setText("开");
                    } else if (TextUtils.equals(Const.actions.get(position).getDeviceStatus(),
                            "00")) {
                        holder.icon.setImageResource(R.drawable.off);
                        holder.value.setText("关");
                    }
                } else if (TextUtils.equals(Const.actions.get(position).getDeviceId(), "02")) {
                    holder.icon.setImageResource(R.drawable.spotlight);
                    holder.value.setText(Const.actions.get(index).getDeviceStatus() + "%");
                } else if (TextUtils.equals(Const.actions.get(position).getDeviceId(), "04")
                        || TextUtils.equals(Const.actions.get(position).getDeviceId(), "16")) {
                    holder.icon.setImageResource(R.drawable.curtain_imag);
                    holder.value.setText(Const.actions.get(index).getDeviceStatus() + "%");
                }
            } else {
                // Rows that have a machine name get no status icon or value.
                holder.value.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an action shifts later indexes down, so the full refresh rebinds
                    // every row with its new position.
                    Const.actions.remove(index);
                    MyCustomAdapter.this.refresh();
                }
            });
            final TextView value = holder.value;
            final ImageView icon = holder.icon;
            holder.lin.setOnClickListener(new View.OnClickListener() {//点击打开或关闭按键调整设备状态
                @Override
                public void onClick(View v) {
                    ConditionModel model = Const.actions.get(index);
                    // Ids of the on/off kind toggle between "FF" and "00"; any status other than
                    // "FF" becomes "FF". The view is updated directly, and the refresh then
                    // rebinds it from the new status.
                    if (!TextUtils.isEmpty(Const.actions.get(index).getDeviceId()) && (Const
                            .actions.get(index).getDeviceId().equals("01")
                            || Const.actions.get(index).getDeviceId().equals("03")
                            || Const.actions.get(index).getDeviceId().equals("19")
                            || Const.actions.get(index).getDeviceId().equals("1A")
                            || Const.actions.get(index).getDeviceId().equals("1B")
                            || Const.actions.get(index).getDeviceId().equals("1C")
                            || Const.actions.get(index).getDeviceId().equals("1D"))) {
                        if (Const.actions.get(index).getDeviceStatus().equals("FF")) {
                            value.setText("关");
                            icon.setImageResource(R.drawable.off);
                            Const.actions.get(index).setDeviceStatus("00");
                            MyCustomAdapter.this.refresh();
                        } else {
                            value.setText("开");
                            icon.setImageResource(R.drawable.on);
                            Const.actions.get(index).setDeviceStatus("FF");
                            MyCustomAdapter.this.refresh();
                        }
                    } else if (!TextUtils.isEmpty(model.getDeviceId()) && ("02".equals(model.getDeviceId())
                            || "04".equals(model.getDeviceId())
                            || "16".equals(model.getDeviceId()))) {
                        Intent inent = new Intent(getActivity(),
                                ChangeProgressActivity.class);
                        inent.putExtra("position", String.valueOf(index));
                        startActivityForResult(inent, 2001);
                    }
                }
            });

        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when items move.
            return position;
        }

        @Override
        public int getItemCount() {
            return Const.actions.size();
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Caches one row's views; the constructor looks each one up once so binds avoid repeated
         * findViewById calls.
         */
        class ActionHolder extends RecyclerView.ViewHolder {
            TextView deviceName;
            ImageView delay_icon;
            ImageView icon;
            TextView value;
            TextView delayTime;
            ImageView delete;
            LinearLayout lin;
            RelativeLayout rl_delay;
            TextView tv_delay;
            ImageView iv_delay_del;

            public ActionHolder(View itemView) {
                super(itemView);
                deviceName = (TextView) itemView.findViewById(R.id.light_name);
                delay_icon = (ImageView) itemView.findViewById(R.id.delay_icon);
                icon = (ImageView) itemView.findViewById(R.id.deviceIcon);
                value = (TextView) itemView.findViewById(R.id.value);
                delayTime = (TextView) itemView.findViewById(R.id.delay_time_tv);
                delete = (ImageView) itemView.findViewById(R.id.light_select);
                lin = (LinearLayout) itemView.findViewById(R.id.lin_sence_light);
                rl_delay = (RelativeLayout) itemView.findViewById(R.id.rl_delay);
                tv_delay = (TextView) itemView.findViewById(R.id.tv_delay);
                iv_delay_del = (ImageView) itemView.findViewById(R.id.delay_del);

            }
        }

    }


}
