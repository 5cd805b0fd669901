/*
 * Activity screen for building or editing a scene: it shows the scene's trigger in a header and
 * lists its sensor conditions, state conditions and actions, all kept in the static lists
 * Const.conditions and Const.actions. Each onResume posts message 0 to the handler. The handler
 * rebuilds deviceLists from Const.conditions and hands it to the adapter. Row delete buttons post
 * message 1, which removes the row and its matching entry in Const.conditions. Dragging action
 * rows reorders all three lists, and the delay result from SetDelayTimeActivity is written into
 * the row it names. onDestroy clears the shared lists and Const.click, so no state carries into
 * the next scene.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action.AddScene_Action;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action.SetDelayTimeActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.AddScene_Condition;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * Uses the Handler to rebuild and delete rows, and the static Const fields as the working copy of
 * the scene. Const.click == 1 marks a click-triggered scene, and Const.isConditionClick gates
 * adding actions.
 */
public class AddScene extends Activity {

    private RecyclerView recyclerView;

    private AddSenceAdapter adapter;

    private ImageButton backarrow;

    private TextView title;

    private ImageView add_condition, add_action;

    private String senceName;

    private TextView tv_header;

    private ImageView tv_header_icon;
    private Button btn_save;
    /**
     * Rows shown in the list, holding only entries of sence type 1, 2 or 4 in Const.conditions
     * order. The adapter holds this same list object, so positions here and adapter positions
     * always agree.
     */
    private List<ConditionModel> deviceLists = new ArrayList<>();

    /**
     * The message.what sent by a row's delete button, handled by case 1 of the handler.
     */
    private static final int Handler_delele_what = 1;

    private Handler handler;

    /**
     * Set from the "Modify" extra. When true, every rebuild regenerates Const.actions from the
     * type-4 entries of Const.conditions.
     */
    private boolean modify;
    /**
     * Sensor type names looked up by the keys "07", "08" and "09" in getSensorDisplayStr.
     */
    private Map<String, String> typeOfMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticky);
        // Read before getView and addListener, both of which depend on the intent extras.
        modify = getIntent().getBooleanExtra("Modify", false);
        MyApplicatin.addSence_instance = this;
        senceName = getIntent().getStringExtra("senceName");
        typeOfMap = BizUtils.getSensorMap();
        // getView must run before addListener, because it looks up btn_save; otherwise the save
        // listener would be set on a null view.
        getView();
        addListener();

        // Created after getView, which is safe because the adapter only touches the handler when a
        // delete button is clicked, and the first message 0 arrives from onResume.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Full rebuild. In click mode the header shows the click trigger, and every
                    // time condition (sence type 0) is removed from Const.conditions, since a
                    // click scene has no time trigger.
                    case 0:
                        deviceLists.clear();
                        List<ConditionModel> conditionModels = new ArrayList<ConditionModel>();
                        conditionModels.clear();
                        List<ConditionModel> temp = new ArrayList<ConditionModel>();
                        if (Const.click == 1) {
                            tv_header.setText("点击触发");
                            tv_header_icon.setImageResource(R.drawable.sence_list_click);
                            for (int k = 0; k < Const.conditions.size(); k++) {
                                if (Const.conditions.get(k).getSenceType() == 0) {
                                    temp.add(Const.conditions.get(k));
                                }
                            }
                            Const.conditions.removeAll(temp);
                            temp.clear();
                        }

                        // In modify mode Const.actions is rebuilt from the type-4 entries. The
                        // nested test reduces to type == 4, so actions keep their order in
                        // Const.conditions.
                        if (modify) {
                            Const.actions.clear();
                            for (ConditionModel conditionModel : Const.conditions) {
                                if (1 != conditionModel.getSenceType() && 2 != conditionModel.getSenceType()) {
                                    if (4 == conditionModel.getSenceType()) {
                                        Const.actions.add(conditionModel);
                                    }
                                }
                            }
                        }
                        // The loop runs over a copy of Const.conditions. For example, [time(0),
                        // sensor(1), action(4), action(4)] gives deviceLists [sensor, action,
                        // action], and the time entry only sets the header text.
                        conditionModels.addAll(Const.conditions);
                        for (ConditionModel conditionModel : conditionModels) {
                            // Type 0 entries never become rows. Their subSenceType picks the
                            // header text: 2 is a timer (hour, minute), 1 is a date-time range,
                            // and 0 is a delay (hour, minute, second).
                            if (conditionModel.getSenceType() == 0) {
                                if (conditionModel.getSubSenceType() == 2) {
                                    tv_header.setText("定时条件：" + conditionModel.getFromHour() + "小时"
                                            + conditionModel.getFromMin() + "分钟");
                                    tv_header_icon.setImageResource(R.drawable.sence_list_click);
                                } else if (conditionModel.getSubSenceType() == 1) {
                                    tv_header.setText("时效条件：" + conditionModel.getFromMouth()
                                            + "月" + conditionModel.getFromDay() + "日" + conditionModel
                                            .getFromHour() + "时" + conditionModel.getFromMin() + "分至" +
                                            conditionModel.getToMouth() + "月" + conditionModel.getToDay() + "日" +
                                            conditionModel.getToHour() + "时" + conditionModel.getToMin() + "分");
                                    tv_header_icon.setImageResource(R.drawable.sence_list_click);
                                } else if (conditionModel.getSubSenceType() == 0) {
                                    tv_header.setText("延时条件：" + conditionModel.getFromHour() + "时"
                                            + conditionModel.getFromMin() + "分" + conditionModel.getFromSen() + "秒");
                                    tv_header_icon.setImageResource(R.drawable.sence_list_click);
                                }
                            } else if (1 == conditionModel.getSenceType()) {
                                deviceLists.add(conditionModel);
                            } else if (2 == conditionModel.getSenceType()) {
                                deviceLists.add(conditionModel);
                            } else if (4 == conditionModel.getSenceType()) {
                                deviceLists.add(conditionModel);
                            }
                        }
                        adapter.refresh(deviceLists);
                        break;
                    // msg.obj is the position tag set in onBindViewHolder. The row is removed from
                    // the list first, then the first matching entry of the same type is removed
                    // from Const.conditions.
                    case 1:
                        List<ConditionModel> temps = new ArrayList<ConditionModel>();
                        int po = (Integer) msg.obj;
                        ConditionModel deleteCon = deviceLists.get(po);
                        deviceLists.remove(po);
                        adapter.refresh(deviceLists);
                        for (int i = 0; i < Const.conditions.size(); i++) {
                            // Types 1 and 2 match on deviceId, deviceNumber and way. Type 4 uses
                            // the same keys when it has a deviceId, and machineName when it does
                            // not. removeAll drops every element equal to the match, and the break
                            // stops the search after the first matching index.
                            if (deleteCon.getSenceType() == Const.conditions.get(i).getSenceType()) {
                                switch (deleteCon.getSenceType()) {
                                    case 1:
                                        if (deleteCon.getDeviceId().equals(Const.conditions.get(i).getDeviceId())
                                                && deleteCon.getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber())
                                                && deleteCon.getWay().equals(Const.conditions.get(i).getWay())) {
                                            temps.add(Const.conditions.get(i));
                                        }
                                        break;
                                    case 2:
                                        if (deleteCon.getDeviceId().equals(Const.conditions.get(i).getDeviceId())
                                                && deleteCon.getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber())
                                                && deleteCon.getWay().equals(Const.conditions.get(i).getWay())) {
                                            temps.add(Const.conditions.get(i));
                                        }
                                        break;
                                    case 4:
                                        if (!TextUtils.isEmpty(deleteCon.getDeviceId())) {
                                            if (deleteCon.getDeviceId().equals(Const.conditions.get(i).getDeviceId())
                                                    && deleteCon.getDeviceNumber().equals(Const.conditions.get(i).getDeviceNumber())
                                                    && deleteCon.getWay().equals(Const.conditions.get(i).getWay())) {
                                                temps.add(Const.conditions.get(i));
                                            }
                                        } else {
                                            if (deleteCon.getMachineName().equals(Const.conditions.get(i).getMachineName())) {
                                                temps.add(Const.conditions.get(i));
                                            }
                                        }
                                        break;
                                }
                                if (temps.size() > 0) {
                                    Const.conditions.removeAll(temps);
                                    temps.clear();
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8888 is the request code used by a row's delay button, and 8889 is the result code this
        // screen accepts.
        if (requestCode == 8888 && resultCode == 8889) {
            if (data != null) {
                // 返回格式：延时时间+列表位置
                String[] str = data.getStringExtra("delaytime").split("\\+");
                // For example, "5+2" sets a delay of 5 on row 2. The row index is the position
                // captured when the delay button's row was bound.
                deviceLists.get(Integer.parseInt(str[1])).setDelayTime(Integer.parseInt(str[0]));
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void getView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backarrow = (ImageButton) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.tv_title_text);
        tv_header = (TextView) findViewById(R.id.tv);
        tv_header_icon = (ImageView) findViewById(R.id.iv_time_icon);
        add_condition = (ImageView) findViewById(R.id.add_condition);
        add_action = (ImageView) findViewById(R.id.add_action);

        title.setText("新建情景");
        // Tapping a sensor row (type 1) opens the condition editor with senceType 4, and a state
        // row (type 2) opens it with 3. An action row (type 4) opens the action editor, with a
        // type chosen from its deviceId by startAct.
        adapter = new AddSenceAdapter(deviceLists, new onItemClickListerner() {
            @Override
            public void onItemClick(int position) {
                if (deviceLists.get(position).getSenceType() == 1) {
                    Intent intent = new Intent(AddScene.this, AddScene_Condition.class);
                    intent.putExtra("senceType", 4);
                    startActivity(intent);
                } else if (deviceLists.get(position).getSenceType() == 2) {
                    Intent intent = new Intent(AddScene.this, AddScene_Condition.class);
                    intent.putExtra("senceType", 3);
                    startActivity(intent);
                } else if (deviceLists.get(position).getSenceType() == 4) {
                    String deviceId = deviceLists.get(position).getDeviceId();
                    // Action type by deviceId: 01, 02, 03, 1A to 1D give 1; 04 and 16 give 2; 19
                    // gives 3; 0E gives 5. Any other id, including null, gives 4.
                    if ("01".equals(deviceId) || "02".equals(deviceId) || "03".equals(deviceId) || "1A".equals(deviceId)
                            || "1B".equals(deviceId)
                            || "1C".equals(deviceId) || "1D".equals(deviceId)) {
                        startAct(1);
                    } else if ("04".equals(deviceId) || "16".equals(deviceId)) {
                        startAct(2);
                    } else if ("19".equals(deviceId)) {
                        startAct(3);
                    } else if ("0E".equals(deviceId)) {//电子锁
                        startAct(5);
                    } else {
                        startAct(4);
                    }

                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Dragging reorders deviceLists and the same entries in Const.conditions and Const.actions,
        // so the next rebuild in the handler keeps the new order.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Only action rows can be dragged, up or down. Other rows get the drag state with no
            // directions, so they stay where they are.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                if (deviceLists.get(pos).getSenceType() == 4) {
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN | ItemTouchHelper.UP);
                } else {
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 0);
                }
            }

            // A move is accepted only onto another action row. Both models are located by indexOf
            // in each shared list, and a list is only swapped when it holds both, so a list
            // missing either entry is left unchanged.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (deviceLists.get(toPosition).getSenceType() == 4) {
                    ConditionModel fromModel = deviceLists.get(fromPosition);
                    ConditionModel toModel = deviceLists.get(toPosition);
                    int fromIndex = Const.conditions.indexOf(fromModel);
                    int toIndex = Const.conditions.indexOf(toModel);
                    if (fromIndex >= 0 && toIndex >= 0) {
                        Collections.swap(Const.conditions, fromIndex, toIndex);
                    }
                    fromIndex = Const.actions.indexOf(fromModel);
                    toIndex = Const.actions.indexOf(toModel);
                    if (fromIndex >= 0 && toIndex >= 0) {
                        Collections.swap(Const.actions, fromIndex, toIndex);
                    }
                    // The swap is applied at each step of the drag, so it moves the dragged row
                    // one position per call.
                    Collections.swap(deviceLists, fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // A full rebind after the drop is needed because each row captured its position for
            // the delete tag, the delay button and the last-row check at bind time. Without it
            // those would still point at the old order.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                adapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        btn_save = (Button) findViewById(R.id.btn_save_sence);
        // Decides whether the add-action button opens the action editor or shows a toast.
        Const.isConditionClick = getIntent().getBooleanExtra("isClickCondition", false);
        // 获取是否是点击触发数据，新建情景或者是编辑情景
        SenceModel sence = new SenceDao(this).queryBySenceName(senceName);
        if (sence != null) {
            int triggerType = sence.getTriggerType();
            if (triggerType == 0) {
                Const.click = 1;
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows from Const.conditions every time the screen comes to the foreground,
        // including the first time after onCreate.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static lists outlive this activity, so they are emptied here so that the next
        // scene screen starts blank.
        Const.conditions.clear();
        Const.actions.clear();
        Const.click = -1;
    }

    public void addListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saving goes through the AddSence_end_Pop screen, with the modify flag and the
                // scene name passed along.
                Intent intent = AddSence_end_Pop.newInstence(AddScene.this, modify, senceName);
                startActivity(intent);
            }
        });
        add_condition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddScene.this, AddScene_Condition.class);
                // An empty or null senceName means a new scene, so ModifyFlag is false; any name
                // means editing.
                if (TextUtils.isEmpty(senceName)) {
                    intent.putExtra("ModifyFlag", false);
                } else {
                    intent.putExtra("ModifyFlag", true);
                }
                startActivity(intent);
            }
        });

        add_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Actions can only be added once Const.isConditionClick is true; otherwise the
                // user is told to set a scene condition first.
                if (Const.isConditionClick) {

                    Intent intent = new Intent(AddScene.this, AddScene_Action.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(AddScene.this, "请先设置情景条件", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });

        tv_header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In click mode the header opens the condition editor with senceType -1; otherwise
                // it opens it with 1.
                if (Const.click == 1) {
                    Intent intent = new Intent(AddScene.this, AddScene_Condition.class);
                    intent.putExtra("senceType", -1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddScene.this, AddScene_Condition.class);
                    intent.putExtra("senceType", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the rows of deviceLists. mData is the same list object, and refresh reassigns it and
     * redraws every row.
     */
    private class AddSenceAdapter extends RecyclerView.Adapter<AddSenceAdapter.AddViewHolder> {
        private List<ConditionModel> mData;
        private onItemClickListerner onItemClickListerner;

        public AddSenceAdapter(List<ConditionModel> mData, onItemClickListerner onItemClickListerner) {
            this.mData = mData;
            this.onItemClickListerner = onItemClickListerner;
        }

        public void refresh(List<ConditionModel> list) {
            mData = list;
            notifyDataSetChanged();
        }

        @Override
        public AddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddScene.this).inflate(R.layout.item_addsence_adpter, parent, false);
            return new AddViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AddViewHolder holder, int position) {
            // po is fixed at bind time and is used by the delete tag, the delay request and the
            // row click. clearView rebinds after drags so these stay correct.
            final ConditionModel conditionModel = mData.get(position);
            final int po = position;
            holder.iv_delete.setTag(po);
            // State trigger row. Ids 14, 0E, 17 and 0D show text from getDisplay instead of the
            // switch. Ids accepted by isChangeDevice show both the switch and the raw status.
            // Other ids show only the switch.
            if (conditionModel.getSenceType() == 2) {
                holder.rl_conditon.setVisibility(View.VISIBLE);
                holder.tv_deviceName.setText(getDeviceStr(conditionModel));
                holder.tv_senctType.setText("状态触发");
                holder.iv_logo.setVisibility(View.INVISIBLE);

                if (TextUtils.equals(conditionModel.getDeviceId(), "14") |
                        TextUtils.equals(conditionModel.getDeviceId(), "0E") |
                        TextUtils.equals(conditionModel.getDeviceId(), "17")
                        || TextUtils.equals(conditionModel.getDeviceId(), "0D")) {
                    holder.iv_switch.setVisibility(View.GONE);
                    holder.tv_progress.setVisibility(View.VISIBLE);
                    holder.tv_progress.setText(getDisplay(conditionModel));
                } else if (isChangeDevice(conditionModel)) {
                    holder.iv_switch.setVisibility(View.VISIBLE);
                    holder.tv_progress.setText(conditionModel.getDeviceStatus());
                } else {

                    holder.iv_switch.setVisibility(View.VISIBLE);
                    holder.tv_progress.setVisibility(View.GONE);
                }
                // Status "00" shows the off image; any other value, including null, shows the on
                // image.
                if (conditionModel.getDeviceStatus() != null && conditionModel.getDeviceStatus().equals("00")) {
                    holder.iv_switch.setImageResource(R.drawable.off);
                } else {
                    holder.iv_switch.setImageResource(R.drawable.on);
                }
                holder.iv_conditon_logo.setImageResource(R.drawable.logo_state_act);
                holder.rl_delay.setVisibility(View.GONE);
            } else if (conditionModel.getSenceType() == 1) {
                holder.rl_conditon.setVisibility(View.VISIBLE);
                holder.tv_deviceName.setText(getSensorDisplayStr(conditionModel));
                holder.tv_senctType.setText("传感触发");
                holder.rl_delay.setVisibility(View.GONE);
                holder.iv_switch.setVisibility(View.GONE);
                holder.tv_progress.setText("");
                holder.iv_logo.setVisibility(View.INVISIBLE);
                holder.iv_conditon_logo.setImageResource(R.drawable.logo_sence_act);

            } else if (conditionModel.getSenceType() == 4) {
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.rl_conditon.setVisibility(View.GONE);
                holder.tv_deviceName.setText(getDeviceStr(conditionModel));
                holder.rl_conditon.setVisibility(View.GONE);
                if (conditionModel.getDelayTime() > 0) {
                    holder.tv_delayTime.setText(conditionModel.getDelayTime() + " s间隔");
                } else {
                    holder.tv_delayTime.setText("0 s间隔");
                }
                if (position == deviceLists.size() - 1) {
                    holder.rl_delay.setVisibility(View.GONE);
                } else {
                    holder.rl_delay.setVisibility(View.VISIBLE);
                }
                if (conditionModel.getDeviceStatus() != null) {
                    holder.iv_switch.setVisibility(View.VISIBLE);
                    if (conditionModel.getDeviceStatus().equals("00")) {
                        holder.iv_switch.setImageResource(R.drawable.off);
                    } else {
                        holder.iv_switch.setImageResource(R.drawable.on);
                    }
                } else {
                    holder.iv_switch.setVisibility(View.INVISIBLE);
                }
                // Only device types accepted by isChangeDevice show their raw status string next
                // to the switch.
                if (isChangeDevice(conditionModel)) {
                    holder.tv_progress.setText(conditionModel.getDeviceStatus());
                } else {
                    holder.tv_progress.setText("");
                }

                holder.rl_delay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddScene.this, SetDelayTimeActivity.class);
                        // The position is sent as a string and comes back as the part after "+" in
                        // the "delaytime" result.
                        intent.putExtra("itemposition", "" + po);
                        startActivityForResult(intent, 8888);
                    }
                });

            } else {
                holder.rl_conditon.setVisibility(View.GONE);
                holder.rl_delay.setVisibility(View.GONE);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read back from the tag rather than captured, and sent to
                    // handler case 1 for removal.
                    Message message = handler.obtainMessage();
                    message.what = Handler_delele_what;
                    message.obj = holder.iv_delete.getTag();
                    handler.sendMessage(message);
                }
            });

            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListerner.onItemClick(po);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class AddViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_logo;
            ImageView iv_switch;
            RelativeLayout rl_delay;
            TextView tv_delayTime;
            TextView tv_deviceName;
            TextView tv_progress;
            ImageView iv_delete;
            TextView tv_senctType;
            ImageView iv_conditon_logo;
            RelativeLayout rl_conditon;
            LinearLayout ll_root;

            public AddViewHolder(View itemView) {
                super(itemView);
                iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
                iv_switch = (ImageView) itemView.findViewById(R.id.iv_switch);
                rl_delay = (RelativeLayout) itemView.findViewById(R.id.rl_delaytime);
                tv_delayTime = (TextView) itemView.findViewById(R.id.tv_delaytime);
                tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
                tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                tv_senctType = (TextView) itemView.findViewById(R.id.tv_senceType);
                iv_conditon_logo = (ImageView) itemView.findViewById(R.id.coditon_logo);
                rl_conditon = (RelativeLayout) itemView.findViewById(R.id.rl_conditon);
                ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            }
        }
    }

    /**
     * Opens the action editor with the given senceActionType, chosen by the row-click listener
     * from the device id.
     */
    public void startAct(int type) {
        Intent intent = new Intent(AddScene.this, AddScene_Action.class);
        intent.putExtra("senceActionType", type);
        startActivity(intent);
    }

    /**
     * 显示状态触发设备的状态文字
     */
    public String getDisplay(ConditionModel model) {
        String result = "";
        if (TextUtils.equals(model.getDeviceId(), "17")) {
            if ("C0".equalsIgnoreCase(model.getDeviceStatus())) {
                result = "开";
            } else {
                result = "关";
            }
        } else if (TextUtils.equals(model.getDeviceId(), "14")) {
            if ("01".equals(model.getDeviceStatus())) {
                result = "报警";
            } else {
                result = "正常";
            }
        } else if (TextUtils.equals(model.getDeviceId(), "0D")) {
            if ("01".equals(model.getDeviceStatus())) {
                result = "有人";
            } else {
                result = "无人";
            }
        } else if (TextUtils.equals(model.getDeviceId(), "0E")) {
            if ("FF".equalsIgnoreCase(model.getDeviceStatus())) {
                result = "开门";
            } else {
                result = "反锁";
            }
        }
        return result;
    }

    /**
     * Builds a sensor row label from the first non-empty reading, checked in this order: PM2.5,
     * light, air quality, then temperature or humidity. It returns an empty string for null or
     * when no reading is set.
     */
    public String getSensorDisplayStr(ConditionModel deviceModel) {
        if (deviceModel != null) {
            if (!TextUtils.isEmpty(deviceModel.getPm25())) {
                String typeName = typeOfMap.get("08");
                if (TextUtils.isEmpty(deviceModel.getPm25())) {
                    typeName = typeName + ":无";
                } else {
                    // For example, device "D", tempType ">" and pm25 "35" give "D" + the "08" name
                    // + ">35μg/m³ " + the level from BizUtils.getPM25Level, with the room name or
                    // box name put in front.
                    typeName = typeName + deviceModel.getTempType() + deviceModel.getPm25() + "μg/m³" +
                            " " + BizUtils.getPM25Level(deviceModel.getPm25());

                }
                typeName = deviceModel.getDeviceName() + typeName;
                String boxName = deviceModel.getBoxName();
                if (TextUtils.isEmpty(boxName)) {
                    // When the model has no box name, the box is looked up by its CPU id. A
                    // missing room name then falls back to this box name as the prefix.
                    BoxModel boxModel = new BoxDao(this).queryByCpuId(deviceModel.getBoxCpuId());
                    boxName = boxModel.getBoxName();
                }
                if (TextUtils.isEmpty(boxName)) {
                    boxName = "";
                }
                if (TextUtils.isEmpty(deviceModel.getRoomName())) {
                    typeName = boxName + typeName;
                } else {
                    typeName = deviceModel.getRoomName() + typeName;
                }
                return typeName;
            }

            if (!TextUtils.isEmpty(deviceModel.getSunLight())) {
                String typeName = typeOfMap.get("09");
                if (TextUtils.isEmpty(deviceModel.getSunLight())) {
                    typeName = typeName + " 无";
                } else {
                    typeName = typeName + deviceModel.getTempType() + deviceModel.getSunLight() + "lx " + BizUtils
                            .getSunLightLevel(deviceModel.getSunLight());
                }
                typeName = deviceModel.getDeviceName() + typeName;
                if (!TextUtils.isEmpty(deviceModel.getRoomName())) {
                    typeName = deviceModel.getRoomName() + typeName;
                }
                return typeName;
            }
            if (!TextUtils.isEmpty(deviceModel.getAriQuality())) {
                String typeName = typeOfMap.get("07");
                if (TextUtils.isEmpty(deviceModel.getAriQuality())) {
                    typeName = typeName + ":无";
                } else {
                    typeName = typeName + ":" + deviceModel.getAriQuality() + " " + BizUtils.getAirQuaLevel
                            (deviceModel.getAriQuality());
                }
                String deviceName = deviceModel.getDeviceName();
                typeName = deviceName + typeName;

                if (!TextUtils.isEmpty(deviceModel.getRoomName())) {
                    typeName = deviceModel.getRoomName() + typeName;
                }
                return typeName;
            } else if (!TextUtils.isEmpty(deviceModel.getHumidity()) || !TextUtils.isEmpty(deviceModel
                    .getTemperature())) {
                // The prefix is the box name plus the device name when there is no room, or the
                // room name plus the device name when there is one.
                String boxName = "";
                if (!TextUtils.isEmpty(deviceModel.getBoxName())) {
                    boxName = deviceModel.getBoxName();
                }

                if (TextUtils.isEmpty(deviceModel.getRoomName())) {
                    boxName += deviceModel.getDeviceName();
                } else {
                    boxName = deviceModel.getRoomName() + deviceModel.getDeviceName();
                }
                String subTypeName = "";
                String huisub = " ";
                String temsub = " ";
                // Empty comparison types become a single space, so the value is still separated
                // from its label.
                if (TextUtils.isEmpty(deviceModel.getHuiType())) {
                    huisub = " ";
                } else {
                    huisub = deviceModel.getHuiType();
                }
                if (TextUtils.isEmpty(deviceModel.getTempType())) {
                    temsub = " ";
                } else {
                    temsub = deviceModel.getTempType();
                }
                if (TextUtils.isEmpty(deviceModel.getTemperature())) {
                    subTypeName = "温度:无";
                } else {
                    subTypeName = "温度:" + temsub + deviceModel.getTemperature() + "度";
                }
                String res = "";
                if (TextUtils.isEmpty(deviceModel.getHumidity())) {
                    res = "湿度:无";
                } else {
                    res = "湿度" + huisub + deviceModel.getHumidity() + "RH";
                }
                // Without a room both readings share one line. With a room they are split into two
                // lines, each with the prefix: for room "卧室", device "TH", ">" and "26" with no
                // humidity, the result is "卧室TH温度:>26度\n卧室TH湿度:无".
                if (TextUtils.isEmpty(deviceModel.getRoomName())) {
                    return boxName + subTypeName + " " + res;

                } else {
                    return boxName + subTypeName + "\n" + boxName + res;
                }

            }
        }
        return "";
    }

    /**
     * A device name wins: it is shown with the room name in front when the room is not null.
     * Without a device name, the label is machine name plus button name, with the room in front
     * only when the room is non-empty and the box name is not the string "null".
     */
    public String getDeviceStr(ConditionModel model) {
        String name = null;
        if (model.getDeviceName() != null) {
            if (model.getRoomName() != null) {
                name = model.getRoomName() + model.getDeviceName();
            } else {
                name = model.getDeviceName();
            }
        } else if (!TextUtils.isEmpty(model.getRoomName()) && !TextUtils.equals(model.getBoxName(), "null")) {
            name = model.getRoomName() + model.getMachineName() + " " + model.getButtonName();
        } else {
            name = model.getMachineName() + " " + model.getButtonName();
        }
        return name;
    }

    /**
     * Receives the adapter position of a tapped row. getView's implementation turns it into the
     * editor screen for that row's type.
     */
    public interface onItemClickListerner {
        void onItemClick(int position);
    }

    /**
     * True only for device ids 02, 04, 1E and 1F; an empty or null id gives false. Rows for these
     * devices show their raw status text.
     */
    public boolean isChangeDevice(ConditionModel model) {
        if (!TextUtils.isEmpty(model.getDeviceId())) {
            return model.getDeviceId().equals("02")
                    || model.getDeviceId().equals("04")
                    || model.getDeviceId().equals("1E")
                    || model.getDeviceId().equals("1F");
        }
        return false;
    }
}
