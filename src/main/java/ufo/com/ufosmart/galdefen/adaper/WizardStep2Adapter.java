/*
 * Lists rooms as rows, each showing the room name and a delete icon, and handles deleting a room
 * from that icon. A delete click first looks up devices and appliances by the room's name; if
 * either is found a toast is shown and nothing is deleted. Otherwise one shared ConfirmDialog gets
 * fresh cancel and confirm handlers. Confirming deletes the matching stored room through RoomDao,
 * sends a DleRoom message through Command.sendJSONString and removes the row from the backing
 * list. The user name and box id are read once in the constructor and reused for every message.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.ui.view.ConfirmDialog;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 编辑房间ListView适配器
 */
public class WizardStep2Adapter extends BaseAdapter {

    private Context context;
    private List<RoomModel> mdata;
    LayoutInflater inflater;
    private int position;
    private TextView roomname;
    private RoomDao mRoomDao;
    private DeviceDao mDeviceDao;
    private String userName = null;
    private String currentBoxCpuId = null;
    ApplianceModelDao mApplianceModelDao = null;
    /**
     * One dialog serves every row; its buttons are re-bound on each delete click, so the confirm
     * handler acts on the row clicked last.
     */
    private final ConfirmDialog confirmDialog;

    public WizardStep2Adapter(Context context, List<RoomModel> mData) {

        BizUtils bizUtils = new BizUtils(context);
        confirmDialog = new ConfirmDialog(context); //确认对话框
        confirmDialog.setMessage("确定要删除房间吗?"); //提示语
        userName = bizUtils.getCurrentUserName();
        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
        mRoomDao = new RoomDao(context);
        mDeviceDao = new DeviceDao(context);
        mApplianceModelDao = new ApplianceModelDao(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView can use mdata without null
        // checks.
        if (mData == null) {
            mdata = new ArrayList<RoomModel>();
        } else {
            mdata = mData;
        }
    }

    /**
     * Keeps the caller's list as the backing data and redraws, so later removals on delete change
     * that same list object.
     */
    public void refrest(List<RoomModel> rm) {
        this.mdata = rm;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the RoomModel at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.step2item, null);

            /**
             * 房间名字
             */
            viewHolder.roomnname = (TextView) convertView
                    .findViewById(R.id.item2);
            /**
             * 删除按钮
             */
            viewHolder.delete = (ImageView) convertView
                    .findViewById(R.id.item2image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The listener is set on every bind, not only on inflate, so a recycled row deletes the
        // room at its current position, captured by the final parameter.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String roomName = mdata.get(position).getRoomName();     //房间名称
                List<DeviceModel> mDeviceModels = mDeviceDao.queryByRoomName(roomName);
                List<ApplianceModel> mApplianceModelList = mApplianceModelDao.queryByRoomName(roomName);
                //检查房间内是否还有其他设备，有的话则提示不能删除
                if ((mDeviceModels != null && mDeviceModels.size() > 0) || (mApplianceModelList != null && mApplianceModelList.size() > 0)) {
                    Toast.makeText(context, R.string.text_roomsetting_tips, Toast.LENGTH_SHORT).show();
                } else {
                    confirmDialog.setLeftButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss(); //退出
                        }
                    });
                    confirmDialog.setRightButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss(); //退出
                            // The room is looked up again by name, and the stored delete is
                            // skipped when no room matches.
                            RoomModel roomModel = mRoomDao.queryByName(mdata.get(position).getRoomName()); //查房间
                            if (roomModel != null) {
                                mRoomDao.delele(roomModel); //删除
                            }
                            notifyDataSetChanged();
                            // 删除房间
                            DleRoom mleroom = new DleRoom();
                            // The message carries type 26 plus user, box id, room name and phone
                            // id; the name is read from mdata before the row is removed, because
                            // removal shifts positions.
                            mleroom.setType(26);
                            mleroom.setUserName(userName);
                            mleroom.setCurrentBoxCpuId(currentBoxCpuId);
                            mleroom.setRoomName(mdata.get(position).getRoomName());
                            mleroom.setPhoneUid(new BizUtils(context).getPhoneUid());
                            Command.sendJSONString(mleroom);
                            // Removal comes last, so every earlier mdata.get(position) in this
                            // handler still sees the deleted room.
                            mdata.remove(position);
                        }
                    });
                    confirmDialog.show();


                }
            }
        });
        // The name is written only when the row's model and its name are non-null and the name is
        // not empty.
        if (mdata != null && mdata.get(position) != null) {
            if (mdata.get(position).getRoomName() != null) {
                if (!mdata.get(position).getRoomName().equals("")) {
                    viewHolder.roomnname.setText(mdata.get(position)
                            .getRoomName());
                }

            }
        }
        return convertView;
    }

    class ViewHolder {
        //绑定（创建）
        TextView roomnname;
        ImageView delete;
    }

    /**
     * Body of the room-deletion message: the fields set through Basic plus the room name.
     */
    class DleRoom extends Basic {
        String roomName;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

    }
}
