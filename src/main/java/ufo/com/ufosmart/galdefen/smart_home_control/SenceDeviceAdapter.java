/*
 * Lists sensor devices as rows, each with an icon and a one-line reading built from the device's
 * type id, room, name and measured value. getView binds a recycled row, picks the icon from the
 * type id, and fills the text through getSensorDisplayStr, which formats values for type ids "07",
 * "08", "09" and "0A" and returns an empty string for any other. Tapping a row records its
 * position, redraws the list and posts that position on the default EventBus so another component
 * can react to the selection.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class SenceDeviceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<DeviceModel> deviceModels;
    private Context context;
    private  int selelctpos=0;
    /**
     * Type id to type label lookup, filled once from BizUtils.getSensorMap; an id with no entry
     * gives a null label, which string concatenation renders as "null".
     */
    Map<String, String> typeOfnameMap;
    public SenceDeviceAdapter(Context context,List<DeviceModel>deviceModels){
        this.deviceModels=deviceModels;
        this.context=context;
        typeOfnameMap = BizUtils.getSensorMap();
    }
    @Override
    public int getCount() {
        return deviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View-holder reuse: child views are looked up once per inflated row and fetched from the
        // tag on recycled rows.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_sencedevice,parent,false);
            holder.tv_content=(TextView)convertView.findViewById(R.id.tv_item);
            holder.rl_item=(RelativeLayout)convertView.findViewById(R.id.rl_item);
            holder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }else{

            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_content.setText(getSensorDisplayStr(deviceModels.get(position)));
        // Icon choice: "07" air, "08" pm25, "0A" temp when a temperature is set and otherwise
        // huimity, and every other id, including "09" and null, sunlight. Calling equalsIgnoreCase
        // on the literal keeps a null type id from throwing.
        if("07".equalsIgnoreCase(deviceModels.get(position).getOtherTypeId())){
            holder.iv_icon.setImageResource(R.drawable.air);
        }else if("08".equalsIgnoreCase(deviceModels.get(position).getOtherTypeId())){
            holder.iv_icon.setImageResource(R.drawable.pm25);
        }else  if ("0A".equalsIgnoreCase(deviceModels.get(position).getOtherTypeId())){
            if(!TextUtils.isEmpty(deviceModels.get(position).getTemperature())){
                holder.iv_icon.setImageResource(R.drawable.temp);
            }else{
                holder.iv_icon.setImageResource(R.drawable.huimity);
            }
        }else {
            holder.iv_icon.setImageResource(R.drawable.sunlight);
        }



        // The listener is set on every bind because a recycled row may have shown another
        // position, and the new listener captures the current one.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selelctpos=position;
                SenceDeviceAdapter.this.notifyDataSetChanged();
                EventBusEntity entity=new EventBusEntity();
                // The payload is the position boxed as an Integer, with type
                // TYPE_SENCEDEVICE_SELECT and tag TAG_UFO_SMART; subscribers must use that tag.
                entity.setObject(position);
                entity.setType("TYPE_SENCEDEVICE_SELECT");
                EventBus.getDefault().post(entity,"TAG_UFO_SMART");
            }
        });
        return  convertView;
    }


    class ViewHolder{TextView tv_content;   ImageView iv_icon; RelativeLayout rl_item;}

    /**
     * Builds room name (if any), device name and a type-specific part with no separator. Example:
     * type "08", room "Hall", name "S1", pm25 "35" gives "HallS1" + label + " " + level + "
     * 35μg/m³", where label and level come from BizUtils.
     */
    public String getSensorDisplayStr(DeviceModel deviceModel) {
        String pm25Str = "";
        String typeName = typeOfnameMap.get(deviceModel.getOtherTypeId());
        String dvName = deviceModel.getDeviceName();

        if (deviceModel != null && deviceModel.getOtherTypeId() != null) {
                if (deviceModel.getOtherTypeId().equalsIgnoreCase("08")) {
                    // An empty reading shows the label followed by "无" in place of a level and
                    // value.
                    if (TextUtils.isEmpty(deviceModel.getPm25())) {
                        pm25Str = typeName + " " + "无";
                    } else {
                        pm25Str = typeName + " " + BizUtils.getPM25Level(deviceModel.getPm25()) + " " + deviceModel.getPm25() + "μg/m³";
                    }
                    if (TextUtils.isEmpty((deviceModel.getRoomName()))){
                        return dvName + pm25Str;
                    }else{
                        return deviceModel.getRoomName() + dvName + pm25Str ;
                    }

                } else if (deviceModel.getOtherTypeId().equalsIgnoreCase("09")) {
                    if (TextUtils.isEmpty(deviceModel.getSunLight())) {
                        pm25Str = typeName + " " + "无";
                    } else {
                        pm25Str = typeName + " " + BizUtils.getSunLightLevel(deviceModel.getSunLight()) + " " + deviceModel.getSunLight() + "lx";
                    }
                    if (TextUtils.isEmpty((deviceModel.getRoomName()))){
                        return dvName + pm25Str;
                    }else{
                        return deviceModel.getRoomName() + dvName + pm25Str ;
                    }

                } else if(deviceModel.getOtherTypeId().equalsIgnoreCase("07")){//空气质量
                    // Air quality shows only the level from BizUtils.getAirQuaLevel, with no raw
                    // value or unit.
                    if(TextUtils.isEmpty(deviceModel.getAriQuality())){
                        pm25Str=typeName+" "+"无";
                    }else{
                        pm25Str=typeName+" "+BizUtils.getAirQuaLevel(deviceModel.getAriQuality());
                    }
                    if (TextUtils.isEmpty((deviceModel.getRoomName()))) {
                        return dvName + pm25Str;
                    } else {
                        return deviceModel.getRoomName() + dvName + pm25Str;
                    }
                } else{
                    // For "0A", temperature takes priority when both readings are set; if neither
                    // is set, control falls through to the empty return.
                    if(deviceModel.getOtherTypeId().equalsIgnoreCase("0A")){
                        String temp="";
                        if(!TextUtils.isEmpty(deviceModel.getTemperature())){
                            if(TextUtils.isEmpty(deviceModel.getTemperature())){
                                temp="温度: 无";
                            }else {
                                // Formats to three decimals, so "21.5" becomes "温度:21.500度"; a
                                // non-numeric string makes Double.parseDouble throw
                                // NumberFormatException, which is not caught here.
                                temp="温度:"+String.format("%.3f",Double.parseDouble(deviceModel.getTemperature()))+"度";
                            }
                            if (TextUtils.isEmpty((deviceModel.getRoomName()))) {
                                return dvName + temp;
                            } else {
                                return deviceModel.getRoomName() + dvName + temp;
                            }
                        }else if(!TextUtils.isEmpty(deviceModel.getHumidity())){
                            String hui;
                            if(TextUtils.isEmpty(deviceModel.getHumidity())){
                                hui="湿度: 无";
                            }else {
                                hui="湿度:"+deviceModel.getHumidity()+"RH";
                            }
                            if (TextUtils.isEmpty((deviceModel.getRoomName()))) {
                                return dvName + hui;
                            } else {
                                return deviceModel.getRoomName() + dvName + hui;
                            }
                        }
                    }

                }
        }
        // Reached for unknown type ids, a null type id, or a "0A" device with neither temperature
        // nor humidity.
        return "";
    }
}
