/*
 * ListView adapter that shows EZDeviceInfo cameras, each row with a name, an online/offline label
 * and a snapshot loaded from a local file path stored in shared preferences. Callers fill it with
 * addItem, removeItem and clearItem, which do not notify, so they must call notifyDataSetChanged
 * themselves; only clearAll refreshes the list. Rows are recycled through ViewHolder, and each
 * clickable child carries its row position as a tag. One shared click listener reads that tag and
 * either forwards the tap to the registered OnClickListener or opens a CammraSettingPop anchored
 * on the root view passed to the constructor.
 */
package ufo.com.ufosmart.yinshi.ui.cameralist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammraSettingPop;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.yinshi.ui.util.EZUtils;

public class EZCameraListAdapter extends BaseAdapter {
	private static final String TAG = "CameraListAdapter";

	private Context mContext = null;

	private List<EZDeviceInfo> mCameraInfoList = null;

	ImageLoader loader = ImageLoader.getInstance();

	private ExecutorService mExecutorService = null;

	public Map<String, EZDeviceInfo> mExecuteItemMap = null;

	/**
	 * 
	 * 构造函数
	 */
	public EZCameraListAdapter(Context context, View layout) {
		mContext = context;
		mCameraInfoList = new ArrayList<EZDeviceInfo>();
		mExecuteItemMap = new HashMap<String, EZDeviceInfo>();
		// Kept only as the anchor view for the settings popup opened from a row's more button.
		rootView=layout;
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(mContext);
		loader.init(configuration);// 全局初始化此配置
	}

	/**
	 * Unlike clearItem, this also refreshes the list view.
	 */
	public void clearAll() {
		mCameraInfoList.clear();
		this.notifyDataSetChanged();
	}

	private OnClickListener mListener;

	/**
	 * Receives row actions; each call gets this adapter, the clicked view and the row position
	 * taken from the view's tag.
	 */
	public static interface OnClickListener {
		public void onPlayClick(BaseAdapter adapter, View view, int position);

		public void onDeleteClick(BaseAdapter adapter, View view, int position,
				EZDeviceInfo info);

		public void onDeviceVideoClick(BaseAdapter adapter, View view,
				int position);

		public void onDevicePictureClick(BaseAdapter adapter, View view,
				int position);

		public void onDeviceDefenceClick(BaseAdapter adapter, View view,
				int position);

		public void onSetDeviceClick(BaseAdapter adapter, View view, int position);

		public void onYunDectect(int type, EZDeviceInfo info);

		public void onRemotePlayBackClick(BaseAdapter adapter, View view,
				int position);

		public void onAlarmListClick(BaseAdapter adapter, View view, int position);
	}

	public void setOnClickListener(OnClickListener l) {
		mListener = l;
	}

	/**
	 * Does not notify the view, so several items can be added before one refresh.
	 */
	public void addItem(EZDeviceInfo item) {
		mCameraInfoList.add(item);
	}

	/**
	 * Matches by identity (==), not equals, so only the same instance is removed.
	 */
	public void removeItem(EZDeviceInfo item) {
		for (int i = 0; i < mCameraInfoList.size(); i++) {
			if (item == mCameraInfoList.get(i)) {
				mCameraInfoList.remove(i);
			}
		}
	}

	public void clearItem() {
		mCameraInfoList.clear();
	}

	@Override
	public int getCount() {
		return mCameraInfoList.size();
	}

	@Override
	public EZDeviceInfo getItem(int position) {
		EZDeviceInfo item = null;
		// Positions outside the list give null; with 5 items, position 5 or -1 returns null.
		if (position >= 0 && getCount() > position) {
			item = mCameraInfoList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	private View rootView;

	// 每个convert view都会调用此方法，获得当前所需要的view样式
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating with parent and false takes the parent's layout params without attaching the
		// view, which the ListView does itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.deviceitem, parent,false);
			holder = new ViewHolder();
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.txt_devicename);
			holder.iv_shot = (ImageView) convertView.findViewById( R.id.iv_photoshot);
			holder.deviceOnline = (TextView) convertView
					.findViewById(R.id.txt_devicesonline);
			holder.rl_more=(RelativeLayout) convertView.findViewById(R.id.rl_more);
				// Listeners are set only when a view is inflated, because one shared listener
				// serves every row and reads the position from the tag.
				holder.iv_shot.setOnClickListener(mOnClickListener);
				holder.rl_more.setOnClickListener(mOnClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are reset on each bind since a recycled view may now show a different position.
		holder.iv_shot.setTag(position);
		holder.rl_more.setTag(position);
		EZDeviceInfo deviceInfo = getItem(position);
		holder.deviceName.setText(deviceInfo.getDeviceName());
		EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
		if (deviceInfo != null) {
			// Status 2 is shown as offline; any other status value is shown as online.
			if (deviceInfo.getStatus() == 2) {
				holder.deviceOnline.setText("offline");
			} else {
				holder.deviceOnline.setText("online");
			}
		}
		String imgeUrl=SharePrefenceUtils.getCammPicPath(mContext,deviceInfo.getDeviceSerial());
		loader.displayImage("file://"+imgeUrl,
				holder.iv_shot, options);

		return convertView;

	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		private CammraSettingPop pop;

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// The Integer tag set in getView gives the row this view was last bound to.
				int position = (Integer) v.getTag();
				int id = v.getId();
				if (id == R.id.iv_photoshot) {
					mListener.onPlayClick(EZCameraListAdapter.this, v, position);
				}else if(id==R.id.rl_more){
					// A new popup is built on each tap; its own callback does nothing, and its
					// actions go through the adapter's listener set next.
					pop=new CammraSettingPop(mContext, new CammraSettingPop.popOnclick() {
						@Override
						public void onclick(int choose) {

						}
					});
					pop.setOnClickListener(mListener);
					pop.setPos(position);
					// Uses the position tag to pass the device for that row to the popup.
					pop.setEzDeviceInfo(mCameraInfoList.get(position));
					pop.show(rootView);

				}else if (id == R.id.tab_remoteplayback_btn) {
					mListener.onRemotePlayBackClick(EZCameraListAdapter.this, v,
							position);
				} else if (id == R.id.tab_alarmlist_btn) {
					mListener.onAlarmListClick(EZCameraListAdapter.this, v,
							position);
				} else if (id == R.id.tab_setdevice_btn) {
					mListener.onSetDeviceClick(EZCameraListAdapter.this, v,
							position);
				} else if (id == R.id.camera_del_btn) {
				} else if (id == R.id.tab_devicepicture_btn) {
					mListener.onDevicePictureClick(EZCameraListAdapter.this, v,
							position);
				} else if (id == R.id.tab_devicevideo_btn) {
					mListener.onDeviceVideoClick(EZCameraListAdapter.this, v,
							position);
				} else if (id == R.id.tab_devicedefence_btn) {
					mListener.onDeviceDefenceClick(EZCameraListAdapter.this, v,
							position);
				}
			}
		}
	};

	public void shutDownExecutorService() {
		if (mExecutorService != null) {
			if (!mExecutorService.isShutdown()) {
				mExecutorService.shutdown();
			}
			mExecutorService = null;
		}
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	public static class ViewHolder {
		public TextView deviceName;

		public TextView deviceOnline;

		public ImageView iv_shot;

		public RelativeLayout rl_more;
	}

	/**
	 * Shows the placeholder while loading or when the URI is empty; RGB_565 uses 2 bytes per pixel
	 * instead of 4 for ARGB_8888.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.cammbg)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnLoading(R.drawable.cammbg) // 设置图片在下载期间显示的图片
			.bitmapConfig(Bitmap.Config.RGB_565)
			// 设置图片的解码类型
			.build();

}
