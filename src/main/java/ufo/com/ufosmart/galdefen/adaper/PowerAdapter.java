/*
 * Shows a list of switchable devices as icon-and-label rows and turns a tap on a row's icon into
 * an on/off command. Each row's DeviceModel supplies its id, online flag and status, which pick
 * the icon. A tap flips the status in that same model, stamps it with the box CPU id, user name
 * and phone uid, and hands it to Command.sendJSONString. Devices with id "1E" or "1F" instead open
 * the ChangeProgress screen with the model serialized as JSON. The list is held by reference, so
 * status changes land in the caller's models.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class PowerAdapter extends BaseAdapter {
	private List<DeviceModel> mData;
	private Context context;
	private LayoutInflater mInflater;
	private String userName = null;
	private String currentCpuId = null;
	BizUtils bizUtils = null;
	public PowerAdapter(Context mContext, List<DeviceModel> mData) {
		bizUtils = new BizUtils(mContext);
		// User name and box CPU id are read once here, so every command sent later carries these
		// values even if the current user or box changes afterwards.
		userName = bizUtils.getCurrentUserName();
		currentCpuId = bizUtils.getCurrentBoxCpuId();
		this.context = mContext;
		// init mInflater
		mInflater = LayoutInflater.from(mContext);
		// A null list becomes an empty one so getCount returns 0 instead of failing; a non-null
		// list is kept by reference, not copied.
		if (mData == null) {
			this.mData = new ArrayList<DeviceModel>();
		} else {
			this.mData = mData;
		}
	}
	public void refresh(List<DeviceModel> mData) {
		// The new list is used as given, without a null check or copy, and every visible row is
		// redrawn.
		this.mData = mData;
		notifyDataSetChanged();
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated only when none is passed in, and the holder
		// kept in its tag saves the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lightitem, null);
			holder = new ViewHolder();
			holder.swichitemimage = (ImageView) convertView.findViewById(R.id.swichitemimage);
			holder.swichitemtext = (TextView) convertView.findViewById(R.id.swichitemtext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageView iv_deng = holder.swichitemimage;
		// The listener is replaced on every bind, so a recycled row acts on its current position,
		// not the one it was first built for.
		holder.swichitemimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves the previous click time into fristClickTime and stores the current time,
				// so these shared fields always hold the two latest click times.
				Const.fristClickTime = Const.secondClickTime;
				Const.secondClickTime = System.currentTimeMillis();
				// Dimmable devices "1E" and "1F" are not toggled here; the whole model goes to
				// ChangeProgress as JSON instead.
				if ("1E".equals(mData.get(position).getDeviceId())||"1F".equals(mData.get(position).getDeviceId())){
					Intent intent = new Intent(context,ChangeProgress.class);
					intent.putExtra("device", JSON.toJSONString(mData.get(position)));
					context.startActivity(intent);
					return;
				}else{
					// The online test here is a case-sensitive match on "BD". Switching on sets
					// "FF" and type 3, switching off sets "00" and type 4. Example: online, status
					// "00" gives icon power_up, status "FF" and a type 3 command.
					if( null != mData.get(position) && null != mData.get(position).getDeviceStatus() && "BD".equals(mData.get(position).getOnlineStatus())){
					if ("00".equalsIgnoreCase(mData.get(position).getDeviceStatus())) {
						iv_deng.setImageResource(R.drawable.power_up);
						mData.get(position).setDeviceStatus("FF");
						DeviceModel deviceModel = mData.get(position);
						deviceModel.setType(3);
						deviceModel.setCurrentBoxCpuId(currentCpuId);
						deviceModel.setUserName(userName);
						deviceModel.setPhoneUid(new BizUtils(context).getPhoneUid());
						Command.sendJSONString(deviceModel);
					} else {
						iv_deng.setImageResource(R.drawable.power_down);
						mData.get(position).setDeviceStatus("00");
						DeviceModel deviceModel1 = mData.get(position);
						deviceModel1.setCurrentBoxCpuId(currentCpuId);
						deviceModel1.setUserName(userName);
						deviceModel1.setType(4);
						deviceModel1.setPhoneUid(new BizUtils(context).getPhoneUid());
						Command.sendJSONString(deviceModel1);
					}
				}else if(null != mData.get(position) && null != mData.get(position).getDeviceStatus() && "00".equalsIgnoreCase(mData.get(position).getDeviceStatus())){
					mData.get(position).setDeviceStatus("FF");
					DeviceModel deviceModel = mData.get(position);
					deviceModel.setType(3);
					deviceModel.setCurrentBoxCpuId(currentCpuId);
					deviceModel.setUserName(userName);
					deviceModel.setPhoneUid(new BizUtils(context).getPhoneUid());
					Command.sendJSONString(deviceModel);
					}else{
					mData.get(position).setDeviceStatus("00");
					DeviceModel deviceModel1 = mData.get(position);
					deviceModel1.setCurrentBoxCpuId(currentCpuId);
					deviceModel1.setUserName(userName);
					deviceModel1.setType(4);
					deviceModel1.setPhoneUid(new BizUtils(context).getPhoneUid());
					Command.sendJSONString(deviceModel1);
					}
				}

			}
		});
		// The label is the room name followed directly by the device name with no separator, or
		// the device name alone when there is no room.
		if(null != mData.get(position) && null != mData.get(position).getRoomName()){
				holder.swichitemtext.setText(mData.get(position).getRoomName()+mData.get(position).getDeviceName());
			}else{
				holder.swichitemtext.setText(mData.get(position).getDeviceName());
			}
			// Example: id "1E", online "bd" in any case, status "0" gives changelight; status "FF"
			// or null gives changelight_select; any other online value gives the grey dimmer icon.
			if ("1E".equals(mData.get(position).getDeviceId()) || "1F".equals(mData.get(position).getDeviceId())) {
				if ("bd".equalsIgnoreCase(mData.get(position).getOnlineStatus())) {
					if (null != mData.get(position) && null != mData.get(position).getDeviceStatus()
							&& ("00".equalsIgnoreCase(mData.get(position).getDeviceStatus()) || "0".equals(mData.get(position).getDeviceStatus()))) {
						holder.swichitemimage.setImageResource(R.drawable.changelight);
					} else {
						holder.swichitemimage.setImageResource(R.drawable.changelight_select);
					}
				} else {
					holder.swichitemimage.setImageResource(R.drawable.dim_linght_up_grey);
				}
			} else {

				// Status "00" or "0" shows power_down; any other value, null included, shows
				// power_up; a device not online shows the grey socket icon.
				if ("bd".equalsIgnoreCase(mData.get(position).getOnlineStatus())) {
					if (null != mData.get(position) && null != mData.get(position).getDeviceStatus()
							&& ("00".equalsIgnoreCase(mData.get(position).getDeviceStatus()) || "0".equals(mData.get(position).getDeviceStatus()))) {
						holder.swichitemimage.setImageResource(R.drawable.power_down);
					} else{
						holder.swichitemimage.setImageResource(R.drawable.power_up);
					}
				} else {
					holder.swichitemimage.setImageResource(R.drawable.socket_down_grey);
				}
			}
		return convertView;
	}

	/**
	 * Holds the icon and label of one row and is stored in that row's tag for reuse.
	 */
	public static  class ViewHolder {
		public ImageView swichitemimage;
		public TextView swichitemtext;
	}
}
