/*
 * Drives an expandable list of timing groups in which the user picks a kind of schedule and its
 * items. Groups whose timingType is 2 show all their items as one calendar grid child backed by
 * CalderAdapter. Other groups show one row per item with a select icon. Selection lives in the
 * isSelect flags of the TimingGroupItem and TimingChildItem objects: the click handlers change
 * these flags and then redraw through notifyDataSetChanged. Each selection also writes the static
 * Timing_item_chose_weekDayActivity.TimingType, and selecting in one group clears the group and
 * item flags of the other groups.
 */
package ufo.com.ufosmart.galdefen.adaper.senceSetting.timing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.TimingChildItem;
import ufo.com.ufosmart.galdefen.Entity.TimingGroupItem;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition.Timing_item_chose_weekDayActivity;

// ExpandableListView data Adapter
public class Timing_expandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;

    // 3 groupItems
    private List<TimingGroupItem> groupItems;

    // month week child
    private static final int MONTH_TYPE = 1;
    /**
     * View type ids for children: MONTH_TYPE for the grid child of a timingType 2 group,
     * OTHER_TYPE for a plain item row.
     */
    private static final int OTHER_TYPE = 2;

    public Timing_expandableListViewAdapter(Context context,
                                            List<TimingGroupItem> groupItems) {
        this.context = context;
        this.groupItems = groupItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    // A month group shows all its days in a single grid child
    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a timingType 2 group with 31 items reports 1 child, another group with 7 items
        // reports 7, and a group with null or empty items reports 0.
        TimingGroupItem timingGroupItem = groupItems.get(groupPosition);
        if (timingGroupItem != null && timingGroupItem.getChildItems() != null
                && !timingGroupItem.getChildItems().isEmpty()) {
            if (timingGroupItem.getTimingType() == 2) {
                return 1;
            }
            return timingGroupItem.getChildItems().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems == null ? null : groupItems.get(groupPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on the group, so all children of a group share one layout.
        return groupItems.get(groupPosition).getTimingType()==2?MONTH_TYPE:OTHER_TYPE;
    }

    @Override
    public int getChildTypeCount() {
        // Type ids must lie between 0 and count minus one; with ids 1 and 2 the count has to be at
        // least 3, and id 0 is never returned.
        return 3;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        TimingGroupItem groupItem = groupItems.get(groupPosition);
        if (groupItem != null && groupItem.getChildItems() != null
                && !groupItem.getChildItems().isEmpty()) {
            // For a grid group only child 0 is requested, which yields the first item;
            // getChildView ignores it for that type and reads the whole list instead.
            return groupItem.getChildItems().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        final TimingGroupItem groupItem = groupItems.get(groupPosition);
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.timing_group_item,
                    null);
            groupViewHolder.groupName = (TextView) convertView
                    .findViewById(R.id.tvGroup);
            groupViewHolder.iv_select = (ImageView) convertView
                    .findViewById(R.id.chbGroup);
            groupViewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.groupLin);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The icon is kept in a final local so the click handler can update this row's icon
        // directly before the redraw.
        final ImageView iv_select = groupViewHolder.iv_select;
        boolean groupItemFlag = groupItem.isSelect();
        if (groupItemFlag) {
            iv_select.setImageResource(R.drawable.selected);
        } else {
            iv_select.setImageResource(R.drawable.select);
        }

        final TimingGroupItem item = groupItem;
        // The listener is replaced on every bind, so a recycled group view acts on the group at
        // its current position.
        groupViewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting clears every item of this group and resets TimingType to -1.
                if (item.isSelect()) {
                    iv_select.setImageResource(R.drawable.select);
                    item.setSelect(false);

                    List<TimingChildItem> cItems = groupItems.get(groupPosition).getChildItems();
                    // The redraw happens only when there are items to clear; otherwise only the
                    // icon changes.
                    if(cItems != null && cItems.size() > 0){
                        for (int i = 0; i < cItems.size(); i++) {
                            cItems.get(i).setSelect(false);
                        }
                        notifyDataSetChanged();
                    }

                    Timing_item_chose_weekDayActivity.TimingType = -1;
                } else {
                    // Example: tapping group 1 while group 0 is selected clears group 0 and its
                    // items, clears group 2, then marks group 1 and sets TimingType to 1; a group
                    // with no items only has its own flag cleared.
                    int size = getGroupCount();
                    for (int j = 0; j < size; j++) {
                        if (j != groupPosition) {
                            if (groupItems.get(j) != null
                                    && groupItems.get(j).getChildItems() != null
                                    && !groupItems.get(j).getChildItems()
                                    .isEmpty()) {
                                groupItems.get(j).setSelect(false);
                                List<TimingChildItem> cvh = groupItems.get(j)
                                        .getChildItems();
                                for (int k = 0; k < cvh.size(); k++) {
                                    cvh.get(k).setSelect(false);
                                }
                            } else {
                                groupItems.get(j).setSelect(false);
                            }
                        }
                    }
                    iv_select.setImageResource(R.drawable.selected);
                    item.setSelect(true);
                    notifyDataSetChanged();

                    // TimingType takes the group position for positions 0 to 2; any later position
                    // leaves it unchanged.
                    switch (groupPosition) {
                        case 0:
                            Timing_item_chose_weekDayActivity.TimingType = 0;
                            break;
                        case 1:
                            Timing_item_chose_weekDayActivity.TimingType = 1;
                            break;
                        case 2:
                            Timing_item_chose_weekDayActivity.TimingType = 2;
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        groupViewHolder.groupName.setText(groupItem.getContent());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final TimingChildItem childItem = (TimingChildItem) getChild(groupPosition,
                childPosition);
        ChildViewHolder childViewHolder = null;
        MouthViewHolder mouthViewHolder = null;
        // The type picks both the layout to inflate and the holder class expected in a recycled
        // view's tag; the list recycles child views only within one type, so the cast on reuse
        // matches.
        final int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (type) {
                case MONTH_TYPE:
                    mouthViewHolder = new MouthViewHolder();
                    convertView = inflater.inflate(
                            R.layout.cal_item_timing,
                            null);
                    mouthViewHolder.grid = (GridView) convertView
                            .findViewById(R.id.gridview);
                    convertView.setTag(mouthViewHolder);
                    break;
                case OTHER_TYPE:
                    childViewHolder = new ChildViewHolder();
                    convertView = inflater.inflate(
                            R.layout.timing_child_item,
                            null);
                    childViewHolder.childName = (TextView) convertView
                            .findViewById(R.id.tvChild);
                    childViewHolder.iv_select = (ImageView) convertView
                            .findViewById(R.id.ivChild);
                    convertView.setTag(childViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case MONTH_TYPE:
                    mouthViewHolder = (MouthViewHolder) convertView.getTag();
                    break;
                case OTHER_TYPE:
                    childViewHolder = (ChildViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }


        }
        switch (type) {
            case MONTH_TYPE:
                // A new CalderAdapter is built on every bind over the group's full item list, so
                // the grid shows the current flags after each notifyDataSetChanged.
                CalderAdapter calderAdapter = new CalderAdapter(context, groupItems.get(groupPosition).getChildItems());
                mouthViewHolder.grid.setAdapter(calderAdapter);

                final int gposition = groupPosition;
                mouthViewHolder.grid
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {


                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view.findViewById(R.id.tvtext);
                                // The grid position is used directly as the index into the group's
                                // item list.
                                boolean timingChildItemIsSelect = groupItems.get(gposition)
                                        .getChildItems().get(position).isSelect();
                                // 取消

                                if (timingChildItemIsSelect) {
                                    // Deselecting a grid item clears only that item; the group
                                    // flag and TimingType stay as they are.
                                    groupItems.get(gposition).getChildItems()
                                            .get(position).setSelect(false);
                                    tv.setBackgroundColor(0xFFFFFFFF);
                                    notifyDataSetChanged();

                                } else {
                                    // 选中
                                    groupItems.get(gposition).getChildItems()
                                            .get(position).setSelect(true);
                                    // Opaque blue marks a chosen item and opaque white a cleared
                                    // one, applied at once before the redraw.
                                    tv.setBackgroundColor(0xFF0000FF);
                                    // Choosing a grid item marks its group, sets TimingType to 2
                                    // and clears groups 0 to 2 other than this one along with
                                    // their items; the loop is fixed at three, so the list must
                                    // hold at least three groups.
                                    groupItems.get(groupPosition).setSelect(true);
                                    Timing_item_chose_weekDayActivity.TimingType = 2;

                                    for (int i = 0; i < 3; i++) {
                                        if (i != gposition) {
                                            groupItems.get(i).setSelect(false);
                                            List<TimingChildItem> others = groupItems.get(i).getChildItems();
                                            if (others != null) {
                                                for (int k = 0; k < others.size(); k++) {
                                                    others.get(k).setSelect(false);
                                                }
                                            }
                                        }
                                    }

                                    notifyDataSetChanged();

                                }
                            }
                        });
                break;
            case OTHER_TYPE:

                // Plain item rows toggle their own flag; a selection spreads to the group level
                // only when the group is not yet selected.
                final ImageView iv_select = childViewHolder.iv_select;
                boolean timingChildItemIsSelect = childItem.isSelect();
                if (timingChildItemIsSelect) {
                    iv_select.setImageResource(R.drawable.selected);
                } else {
                    iv_select.setImageResource(R.drawable.select);
                }

                final TimingChildItem item = childItem;
                childViewHolder.iv_select
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.isSelect()) {
                                    iv_select.setImageResource(R.drawable.select);
                                    // Clearing an item leaves the group flag set, even when it was
                                    // the last chosen item.
                                    item.setSelect(false);
                                } else {
                                    iv_select
                                            .setImageResource(R.drawable.selected);
                                    item.setSelect(true);

                                    // Example: with group 0 selected, picking an item in group 1
                                    // marks group 1, sets TimingType to 1, and clears groups 0 and
                                    // 2 and their items; picking a second item in group 1 only
                                    // sets that item's flag.
                                    if (!groupItems.get(groupPosition).isSelect()) {
                                        groupItems.get(groupPosition).setSelect(true);
                                        Timing_item_chose_weekDayActivity.TimingType = 1;
                                        for (int i = 0; i < 3; i++) {
                                            if (i != groupPosition) {
                                                groupItems.get(i).setSelect(false);
                                                List<TimingChildItem> others = groupItems.get(i).getChildItems();
                                                if (others != null) {
                                                    for (int k = 0; k < others.size(); k++) {
                                                        others.get(k).setSelect(false);
                                                    }
                                                }
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                childViewHolder.childName.setText(childItem.getContent());
                break;
            default:
                break;
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; their state changes only through the icon
        // and grid listeners set above.
        return false;
    }

    static final class GroupViewHolder {
        ImageView iv_select;
        TextView groupName;
        LinearLayout groupLayout;
    }

    static final class ChildViewHolder {
        ImageView iv_select;
        TextView childName;
    }

    /**
     * Holds the calendar grid for the single child of a timingType 2 group.
     */
    static final class MouthViewHolder {
        GridView grid;
    }

}
