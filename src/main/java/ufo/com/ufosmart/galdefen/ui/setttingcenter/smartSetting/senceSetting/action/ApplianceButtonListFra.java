/*
 * Lets the user pick stored commands of one appliance and turn the picks into scene actions.
 * onStart reads the appliance name from the arguments and loads that appliance's buttons with
 * non-empty control data into buttonList. It then binds the adapter and wires the add button, so
 * initView must run before addListener, which uses btn. Row taps flip each button's selected flag.
 * The add button swaps the container to Scene_Action_Light_Fragment and writes one ConditionModel
 * per selected button into the shared Const.actions list.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;

public class ApplianceButtonListFra extends Fragment {

    private ListView lv;
    private String appName;
    private Button btn;
    private FragmentManager fragmentManager;
    /**
     * Backs the adapter directly; initButtonList clears it and refills it with freshly queried
     * objects on every onStart.
     */
    private List<ApplianceButton> buttonList = new ArrayList<ApplianceButton>();
    private ApplianceButtonDao appBtnDao;
    private ButtonListAdapter localButtonListAdapter;

    private void addListener() {

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit only schedules the replacement, so the loop below still runs within this
                // click before the light fragment is built.
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                Scene_Action_Light_Fragment lightFra = new Scene_Action_Light_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("light", "light");
                lightFra.setArguments(bundle);

                fragmentTransaction.replace(R.id.lin_addSence, lightFra);
                fragmentTransaction.commit();

                // Each selected button becomes an action with scene type 4 and action type 4,
                // tagged with appName. Any earlier action for the same appliance and button name
                // is removed first, so pressing add twice for one button leaves one entry, not
                // two.
                for(int i = 0;i < buttonList.size();i++) {
                    ApplianceButton applianceButton = buttonList.get(i);
                    if(applianceButton.isSelected()) {
                        ConditionModel conditionModel = new ConditionModel();
                        conditionModel.setSenceType(4);
                        conditionModel.setActionType(4);
                        conditionModel.setButtonId(applianceButton.getButtonId());
                        conditionModel.setButtonName(applianceButton.getButtonName());
                        conditionModel.setMachineName(appName);
                        conditionModel.setIsSelect(1);

                        deleteAppInActions(conditionModel);
                        Const.actions.add(conditionModel);
                    }
                }
            }
        });
    }

    /**
     * Removes from Const.actions every scene-type-4 entry whose machine name and button name both
     * equal the given model's, and TextUtils.equals counts two nulls as equal. Matches are
     * gathered in temps and removed afterwards, because removing inside the for-each loop would
     * throw ConcurrentModificationException.
     */
    public void deleteAppInActions(ConditionModel appConditionModel) {
        List<ConditionModel> temps = new ArrayList<ConditionModel>();
        for (ConditionModel conditionModel : Const.actions) {
            if (4 == conditionModel.getSenceType()) {
                if (TextUtils.equals(appConditionModel.getMachineName(), conditionModel.getMachineName())
                        && TextUtils.equals(appConditionModel.getButtonName(), conditionModel.getButtonName())) {
                    temps.add(conditionModel);
                }
            }
        }

        if (temps.size() > 0) {
            Const.actions.removeAll(temps);
            temps.clear();
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化View
     * @return void 返回类型
     */
    private void initView() {

        // Views are looked up through the activity, which works because by onStart this fragment's
        // inflated layout is attached to the activity's hierarchy.
        lv = (ListView) getActivity().findViewById(R.id.listView_button);
        localButtonListAdapter = new ButtonListAdapter();
        lv.setAdapter(localButtonListAdapter);

        btn = (Button) getActivity().findViewById(R.id.addButton);
        btn.setText("添加家电指令");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.sencebuttonlist, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        fragmentManager = getActivity().getSupportFragmentManager();
        // getArguments() must be set; with no arguments this line throws a NullPointerException.
        appName = getArguments().getString("appName");
        appBtnDao = new ApplianceButtonDao(getActivity());

        initButtonList();
        initView();
        addListener();
    }

    /**
     * @Title: initButtonList
     * @Description: 初始化之前查询的按钮，查询按钮中数据不为空将其加入到按钮列表中
     * @return void 返回类型
     */
    public void initButtonList() {
        // Clearing first keeps repeated onStart calls from appending the same buttons twice. A
        // null query result leaves the list empty.
        buttonList.clear();
        List<ApplianceButton> listButton = appBtnDao.queryByAppName(appName);
        if (listButton != null) {
            for (ApplianceButton button : listButton) {
                if (!TextUtils.isEmpty(button.getControlData())) {
                    buttonList.add(button);
                }
            }
        }
    }

    class ButtonListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buttonList.size();
        }

        @Override
        public Object getItem(int position) {
            return buttonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.sence_button_list_item, null);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.buttonName);
                viewHolder.select = (ImageView) convertView
                        .findViewById(R.id.select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(buttonList.get(position).getButtonName());
            // The icon is set from the selected flag on every bind, because a recycled row may
            // still show the previous item's icon.
            if (buttonList.get(position).isSelected() == false) {
                viewHolder.select.setImageResource(R.drawable.select);
            } else {
                viewHolder.select.setImageResource(R.drawable.selected);
            }

            final ImageView imageView = viewHolder.select;
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the selected flag of the item at this position; notifyDataSetChanged
                    // then rebinds the rows, and the bind above picks the icon from the new flag.
                    if (buttonList.get(position).isSelected() == true) {
                        imageView.setImageResource(R.drawable.selected);
                        buttonList.get(position).setSelected(false);
                    } else {
                        imageView.setImageResource(R.drawable.select);
                        buttonList.get(position).setSelected(true);
                    }
                    localButtonListAdapter.notifyDataSetChanged();
                }

            });
            return convertView;
        }

    }

    /**
     * Caches one row's views, stored as its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView name;
        ImageView select;
    }

}
