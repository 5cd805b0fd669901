/*
 * Feeds a ListView with camera rows built from JDeviceBasic entries. Each row shows the name, the
 * online state in green or red, and a snapshot loaded by Universal Image Loader from the path
 * SharePrefenceUtils keeps for that serial. Tapping a row's more area selects that device in
 * ClientModel and opens a CammraSettingPop centred on rootView, filled with the row's name, serial
 * and owner. When the popup reports a successful delete, the adapter refills its list from
 * ClientModel.getMyDeviceList and redraws.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

public class DeviceAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext;

    /**
     * This is the caller's list object itself, so the refill after a delete clears and refills it
     * in place and the caller sees the change.
     */
    private List<JDeviceBasic> mDevices;

    private ImageLoader loader = ImageLoader.getInstance();

    /**
     * Shows the cammbg drawable while loading and when the stored path is empty; RGB_565 uses 2
     * bytes per pixel instead of the 4 of ARGB_8888.
     */
    private final DisplayImageOptions options;
    private View rootView;

    public DeviceAdapter(Context context, List<JDeviceBasic> data, View rootView) {

        mContext = context;
        mDevices = data;
        this.rootView = rootView;

        mInflater = LayoutInflater.from(context);

        // Sets up the process-wide ImageLoader singleton with default settings before any row is
        // drawn.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
        loader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.cammbg)
                .showImageOnLoading(R.drawable.cammbg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static class ViewHolder {
        public TextView deviceName;
        public TextView deviceOnline;
        public ImageView iv_shot;
        public RelativeLayout rl_more;


    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the device, so callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Holder pattern: views are looked up once per inflated row and cached in its tag for
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.deviceitem,
                    null);

            holder.deviceName = (TextView) convertView
                    .findViewById(R.id.txt_devicename);
            holder.iv_shot = (ImageView) convertView
                    .findViewById(R.id.iv_photoshot);
            holder.deviceOnline = (TextView) convertView
                    .findViewById(R.id.txt_devicesonline);
            holder.rl_more = (RelativeLayout) convertView
                    .findViewById(R.id.rl_more);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        loader.displayImage(SharePrefenceUtils.getCammPicPath(mContext, mDevices.get(position).getDeviceSN()), holder.iv_shot, options);


        holder.deviceName.setText(mDevices.get(position).getDeviceName());

        // A new listener is set on every bind so it captures this position; a recycled row never
        // keeps an older one.
        holder.rl_more.setOnClickListener(new View.OnClickListener() {

            private CammraSettingPop pop;

            @Override
            public void onClick(View v) {
                // SetCurDevice runs before the popup opens; the popup's local delete calls
                // RemoveDevice with no device argument.
                ClientModel.getClientModel().SetCurDevice(mDevices.get(position).getDeviceOwner(), mDevices.get(position).getDeviceSN());
                pop = new CammraSettingPop(mContext, new CammraSettingPop.popOnclick() {
                    @Override
                    public void onclick(int type) {
                        // Only type 1 is handled, which the popup sends after a successful delete.
                        if (1 == type) {
                            mDevices.clear();
                            mDevices.addAll(ClientModel.getClientModel().getMyDeviceList());
                            notifyDataSetChanged();
                        }
                    }
                });

                pop.setDeviceName(mDevices.get(position).getDeviceName());
                pop.setDeviceSn(mDevices.get(position).getDeviceSN());
                pop.setOwn(mDevices.get(position).getDeviceOwner());
                pop.show(rootView);
            }
        });

        // Any non-zero status counts as online.
        if (mDevices.get(position).getDeviceStatus() != 0) {
            holder.deviceOnline.setText(mContext.getResources().getString(R.string.text_cammonline));
            holder.deviceOnline.setTextColor(Color.GREEN);
        } else {
            holder.deviceOnline.setText(mContext.getResources().getString(R.string.text_cammoffline));
            holder.deviceOnline.setTextColor(Color.RED);
        }

        return convertView;

    }


}
