/*
 * Renders a list of scene models as rows of two kinds, chosen by each scene's trigger type.
 * Trigger type 1 gives a row with icon, name and a slide switch whose on/off state lives in the
 * model's open flag; any other trigger type gives a row with icon, name and the name and button of
 * the device bound to the scene, looked up through DeviceDao. Icons are read from the app's assets
 * by the path stored in each scene. The adapter listens to its own switches and writes each change
 * back into the matching model, which is shared with the caller's list.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SlideSwitchView;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 提供情景联动的九宫格主界面的Adapter适配器
 * 
 */
public class SenceNineAdapter extends BaseAdapter implements SlideSwitchView.OnSwitchChangedListener  {
	private List<SenceModel> mData;// 字段整合的list
	private static final int CLICK_TYPE = 1;// 点击类型
	private static final int OTHER_TYPE = 2;// 其他类型
	private LayoutInflater Inflater;// 创建LayoutInflater对象
	private Context context;
	String currentBoxCpuId = null;
	String userName = null;
	private  SenceDao senceDao;//情景联动数据库操作类的对象
	private AssetManager assetManager;
	private final DeviceDao deviceDao;
	public SenceNineAdapter(Context context, List<SenceModel> mData) {
		BizUtils bizUtils = new BizUtils(context);
		// Box CPU id and user name are read once, when the adapter is built.
		this.currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		this.userName = bizUtils.getCurrentUserName();
		this.senceDao = new SenceDao(context); //通过上下文初始化
		assetManager = context.getAssets();
		deviceDao = new DeviceDao(context);
		Inflater = LayoutInflater.from(context);// 实例化LayoutInflater对象
		// A null list becomes an empty one; otherwise the caller's list is kept by reference, so
		// switch changes show up in the caller's models.
		if (mData == null) {
			this.context = context;
			this.mData = new ArrayList<SenceModel>();
		} else {
			this.context = context;
			this.mData = mData;
		}
	}
	
	/**
	 * Shared by every getView call; they hold only the most recently opened icon stream and its
	 * decoded bitmap.
	 */
	private Bitmap bitmap;
	private InputStream im;

	/*
	 * int getCount() 返回当前数据条目的总数，其中包括隐藏项目或其他项目，这不反映在列表视图中的条目数。
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/*
	 * long getItemId(int position) 得到项目的行Id，如果它是合适的。
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public int getItemViewType(int position) {
		// Trigger type 1 maps to OTHER_TYPE (2); any other trigger type maps to CLICK_TYPE (1).
		return mData.get(position).getTriggerType() ==1 ? 2:1;
	}
	
	@Override
	public int getViewTypeCount() {
		// The types returned are 1 and 2, and ListView needs every type to be below this count, so
		// 3 is required; type 0 is never returned.
		return 3;
	}

	/*
	 * View getView(int position, View convertView, ViewGroup parent) 获取一个视图对应的特定位置的数据的ListView。
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SenceHolder holder = null;
		ClickHolder clickHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case CLICK_TYPE:
			// Rows are reused per kind; the ListView passes back only views of the same type, so
			// the tag cast matches the holder built for that kind.
			if (convertView == null) {
				clickHolder = new ClickHolder();
				convertView = Inflater.inflate(R.layout.sence_nine_item, null);
				clickHolder.icon = (ImageView) convertView
						.findViewById(R.id.icon_nien_sence);
				clickHolder.senceName = (TextView) convertView
						.findViewById(R.id.senceName);
				clickHolder.senceBind = (TextView) convertView
						.findViewById(R.id.binddevice);
				convertView.setTag(clickHolder);
			} else {
				clickHolder = (ClickHolder) convertView.getTag();
			}	
			break;
		case OTHER_TYPE:
			if (convertView == null) {
				holder = new SenceHolder();
				convertView = Inflater.inflate(R.layout.sencesetting_nine_item,
						parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_logon_sence);
				holder.senceName = (TextView) convertView
						.findViewById(R.id.tv_sence_sence);
				//开关
				holder.swichView = (SlideSwitchView) convertView
						.findViewById(R.id.switchview);
				// The switch gets the row position as its tag so onSwitchChange can find the
				// model, is not clickable by the user, and reports to this adapter. The tag is set
				// only when the row is first inflated.
				holder.swichView.setTag(position);
				holder.swichView.setClickable(false);
				holder.swichView.setOnChangeListener(this);
				convertView.setTag(holder);
			} else {
				holder = (SenceHolder) convertView.getTag();
			}
			break;
		}
		switch (type) {
		case CLICK_TYPE:
			clickHolder.senceName.setText(mData.get(position).getSenceName());
			try {
				// The icon name is an asset path. If it fails to open, the error is logged and the
				// icon is cleared.
				im = assetManager.open(mData.get(position).getSenceIcon());
				bitmap = BitmapFactory.decodeStream(im);
				// The stream is closed right after decoding; a stream that decodes to null leaves
				// the icon empty.
				im.close();
				clickHolder.icon.setImageBitmap(bitmap);

			} catch (IOException e) {
				LogUtil.Log("家在情景图片出错__:",e.getMessage());
				clickHolder.icon.setImageBitmap(null);
			}
			DeviceModel model = null;
			// Without a bound box CPU id the lookup uses the fixed device id "10" and the bound
			// number only; otherwise it uses device id, number, box CPU id and bind way.
			if(TextUtils.isEmpty(mData.get(position).getBindBoxCpuId())){
				model = deviceDao.queryByIdAndNumber("10", mData.get(position).getBindDeviceNumber());
			}else{
				model= deviceDao.queryByIdAndNumberAndBoxCpuId(mData.get(position).getBindDeviceId(), mData.get(position).getBindDeviceNumber(), mData.get(position).getBindBoxCpuId(),mData.get(position).getBindWay());	
			}
			if(null != model){
			// Bind keys "01", "02" and "04" map to buttons 1, 2 and 3; any other key, such as
			// "08", shows button 4. Example: key "02" with device name "Hall" shows "Hall按钮2".
			if (mData.get(position).getSenceBindKey().equals("01")) {
				clickHolder.senceBind.setText(model.getDeviceName() + "按钮1");
			} else if (mData.get(position).getSenceBindKey().equals("02")) {
				clickHolder.senceBind.setText(model.getDeviceName() + "按钮2");
			} else if (mData.get(position).getSenceBindKey().equals("04")) {
				clickHolder.senceBind.setText(model.getDeviceName() + "按钮3");
			} else {
				clickHolder.senceBind.setText(model.getDeviceName() + "按钮4");
			}
			}else{
				// With no bound device found the text is cleared, so a recycled row does not keep
				// an earlier scene's label.
				clickHolder.senceBind.setText("");
			}
			break;
		case OTHER_TYPE:
			holder.senceName.setText(mData.get(position).getSenceName());
			try {
				im = assetManager.open(mData.get(position).getSenceIcon());
				bitmap = BitmapFactory.decodeStream(im);
				im.close();
				holder.icon.setImageBitmap(bitmap);
				
				// Only the string "true" checks the switch; null or anything else unchecks it.
				// If the icon fails to open, the icon is cleared and the switch is still set.
				if("true".equals(mData.get(position).getOpenFlag())){
					holder.swichView.setChecked(true);
				}else{
					holder.swichView.setChecked(false);
				}
				
			} catch (IOException e) {
				LogUtil.Log("家在情景图片出错__:",e.getMessage());
				holder.icon.setImageBitmap(null);
				holder.swichView.setChecked("true".equals(mData.get(position).getOpenFlag()));
			}
			break;
		}
		return convertView;
	}
	
	class ClickHolder {
		ImageView icon;// 情景的图标
		TextView senceName;// 情景的名字
		TextView senceBind;//情景点击绑定
	}

	class SenceHolder {
		ImageView icon;// 情景的图标
		TextView senceName;// 情景的名字
		SlideSwitchView swichView;//开关
	}

	@Override
	public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
		// Reads the row position from the switch's tag and stores "true" or "false";
		// String.valueOf yields exactly the text getView checks, so the state survives a redraw.
		// Only the in-memory model is changed here.
		int position = (Integer) switchView.getTag();
        mData.get(position).setOpenFlag(String.valueOf(isChecked));
	}
}
