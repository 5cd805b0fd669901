/*
 * Binds a list of AlarmState objects to item_alarm rows. Each row's icon and status text are
 * chosen by the state's device id code. For most types a time above zero counts as an active
 * alarm, but door rows read the device status instead. waring shows red text with the warning
 * icon, and noWaring shows white text with the icon hidden. update swaps in a new list and
 * redraws.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;

/**
 * 备注:推送防线报警所给的BASE
 */
public class AlarmStateAdatper extends BaseAdapter {
    /**
     * Replaced wholesale by update, and getCount and getView read from whichever list is current.
     */
    private List<AlarmState> list;//防线报警的list集合
    private Context context;//上下文
    public AlarmStateAdatper(Context context,List<AlarmState> list) {
        this.list=list;
        this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the AlarmState itself, so callers needing the
        // state must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  AlarmState state=list.get(position);
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the looked-up child views are
        // cached in a ViewHolder stored as the view's tag and reused later.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_alarm,parent, false);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_state= (TextView) convertView.findViewById(R.id.tv_alaryState);
            holder.iv_waring= (ImageView) convertView.findViewById(R.id.iv_warning);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        if(("0B").equals(state.getDeviceId())){
                // Any time greater than zero is shown as an alarm, and zero or negative is shown
                // as normal.
                if(state.getTime()>0){
                    waring(holder,"泄漏");
                }else{
                    noWaring(holder, "正常");
                }
                holder.iv_icon.setImageResource(R.drawable.icon_galary);
        }else if(("0C").equals(state.getDeviceId())){//设备类型为烟感
                holder.iv_icon.setImageResource(R.drawable.icon_smoke);
                if(state.getTime()>0){
                    waring(holder,"有烟");
                }else{
                    noWaring(holder, "正常");
                }
        }else if(("0D").equals(state.getDeviceId())||TextUtils.equals("1A",state.getDeviceId())||TextUtils.equals("1B",state.getDeviceId())||TextUtils.equals("1C",state.getDeviceId())||TextUtils.equals("1D",state.getDeviceId())

				){//设备类型为人体热释或者红外
				// Five id codes (0D, 1A, 1B, 1C, 1D) share this one presence branch and its icon.
				holder.iv_icon.setImageResource(R.drawable.icon_humben);
				if(state.getTime()>0){
					waring(holder,"有人");
				}else{
					noWaring(holder, "无人");
				}
		}else if(("17").equals(state.getDeviceId())){//设备类型为门磁
                holder.iv_icon.setImageResource(R.drawable.icon_door);
                // Door rows ignore time: a status of c4 or cc, compared case-insensitively, shows
                // closed, and any other status shows open in warning style.
                if(state.getDeviceStatus().equalsIgnoreCase("c4")||state.getDeviceStatus().equalsIgnoreCase("cc")){
                    noWaring(holder, "关");
                }else{
                    waring(holder,"开");
                }
        }else if(("14").equals(state.getDeviceId())){//报警器
            holder.iv_icon.setImageResource(R.drawable.jinji_baojin);
            if(state.getTime()>0){
                waring(holder,"报警中");
            }else{
                noWaring(holder,"正常");
            }
        }else if(("13").equals(state.getDeviceId())){//报警开关

            holder.iv_icon.setImageResource(R.drawable.switch_baojin);
            if(state.getTime()>0){
                waring(holder,"报警中");
            }else{
                noWaring(holder,"正常");
            }
        }
        // A null or empty room name becomes "" so the row shows only the device name. Otherwise
        // the two are joined with no separator, e.g. "Hall" + "Door1" gives "HallDoor1".
        String roomaName= TextUtils.isEmpty(state.getRoomName())?"":state.getRoomName();
        holder.tv_name.setText(roomaName+state.getDeviceName());
        return convertView;
    }
    /**
     * 备注：监听到报警信息
     * @param holder
     * @param text
     */
    public void waring(ViewHolder holder,String text){
        // waring and noWaring each set visibility, colour and text together, so a recycled row
        // never keeps the previous row's alarm look.
        holder.iv_waring.setVisibility(View.VISIBLE);
        holder.tv_state.setTextColor(context.getResources().getColor(R.color.red));
        holder.tv_state.setText(text);
    }

    /**
     * 备注：没有监听到报警信息
     * @param holder
     * @param text
     */
    public void noWaring(ViewHolder holder,String text){

        holder.iv_waring.setVisibility(View.GONE);
        holder.tv_state.setTextColor(context.getResources().getColor(R.color.white));
        holder.tv_state.setText(text);
    }

    /**
     * 备注：更新list的数据
     * @param alarmStates
     */
    public void update(List<AlarmState> alarmStates){
        // The passed list is held by reference rather than copied, and notifyDataSetChanged makes
        // the ListView rebind every row.
        this.list=alarmStates;
        notifyDataSetChanged();
    }
    /**
     * 备注：防线设备报警所创建的内部类
     */
    class ViewHolder{
        TextView tv_name;//名字
        ImageView iv_icon;//图标
        TextView tv_state;//状态
        ImageView iv_waring;//报警的感叹号
    }

}
