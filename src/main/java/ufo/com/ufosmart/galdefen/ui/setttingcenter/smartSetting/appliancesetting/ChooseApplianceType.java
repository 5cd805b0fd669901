/*
 * Lets the user pick an appliance kind from a set of radio buttons. One listener class handles
 * them all. For most buttons, it maps the clicked view id to a numeric type code and a display
 * label, then starts ApplianceBrandActivity with them as the "appliance_Type" and "app_Name_Type"
 * extras. The "other" button opens OtherAppliance with no extras, and back finishes the screen.
 * Temp and gridViewAdapter form a separate adapter that draws an image button per Temp, using its
 * resource id as the background. The activity sits in Const.applianceActivityList from onCreate
 * until onDestroy.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;

public class ChooseApplianceType extends Activity {
    /**
     * Nine buttons, each standing for one appliance kind. Their view ids are the keys matched in
     * MyClickListener.
     */
    private RadioButton lin_tv, lin_air, lin_box, lin_netbox, lin_dvd, lin_fenshan, lin_music, lin_touyin, lin_other;

    private ImageButton back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_appliance_type);
        Const.applianceActivityList.add(this);
        initView();
        addListener();
    }

    /**
     * Each view gets its own MyClickListener instance. The listener holds no state, so it
     * dispatches purely on the clicked view's id.
     */
    private void addListener() {
        lin_air.setOnClickListener(new MyClickListener());
        lin_tv.setOnClickListener(new MyClickListener());
        lin_box.setOnClickListener(new MyClickListener());
        lin_netbox.setOnClickListener(new MyClickListener());
        lin_touyin.setOnClickListener(new MyClickListener());
        lin_music.setOnClickListener(new MyClickListener());
        lin_other.setOnClickListener(new MyClickListener());
        lin_box.setOnClickListener(new MyClickListener());
        lin_dvd.setOnClickListener(new MyClickListener());
        lin_fenshan.setOnClickListener(new MyClickListener());
        back.setOnClickListener(new MyClickListener());
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.btn_back);

        lin_tv = (RadioButton) findViewById(R.id.ivBtn_tv_appliance);
        lin_air = (RadioButton) findViewById(R.id.ivBtn_kongtiao_appliance);
        lin_box = (RadioButton) findViewById(R.id.ivBtn_box_appliance);
        lin_netbox = (RadioButton) findViewById(R.id.ivBtn_netBox_appliance);
        lin_dvd = (RadioButton) findViewById(R.id.ivBtn_dvd_appliance);
        lin_fenshan = (RadioButton) findViewById(R.id.ivBtn_fenshan_appliance);
        lin_touyin = (RadioButton) findViewById(R.id.ivBtn_touyin_appliance);
        lin_music = (RadioButton) findViewById(R.id.ivBtn_music_appliance);
        lin_other = (RadioButton) findViewById(R.id.ivBtn_other_appliance);
    }

    /**
     * Overload beside Activity.startActivity(Intent). The code given here reaches
     * ApplianceBrandActivity, which sends it to the box as machineTypeId, and the label becomes
     * that screen's app name.
     */
    public void startActivity(int applianceType, String app_Name_Type) {
        Intent intent = new Intent(this, ApplianceBrandActivity.class);
        intent.putExtra("appliance_Type", applianceType);
        intent.putExtra("app_Name_Type", app_Name_Type);
        startActivity(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        Const.applianceActivityList.remove(this);
    }

    /**
     * Holds a drawable resource id that gridViewAdapter applies as a cell background.
     */
    class Temp {
        int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    class gridViewAdapter extends BaseAdapter {
        private Context context;
        private List<Temp> temps;

        /**
         * Keeps the given context for inflating cells and the Temp list that drives the count and
         * each cell's image.
         */
        public gridViewAdapter(Context context, List<Temp> temps) {
            this.temps = temps;
            this.context = context;
        }

        public int getCount() {
            return temps.size();
        }

        public Object getItem(int position) {
            return temps.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.appliance_gridview_item, null);
                holder.ivBtn = (ImageButton) convertView.findViewById(R.id.applance_logo);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The id must be a drawable resource, since it is passed straight to
            // setBackgroundResource.
            holder.ivBtn.setBackgroundResource(temps.get(position).getId());

            return convertView;
        }

        class Holder {
            ImageButton ivBtn;
        }
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each kind button maps to a fixed pair. For example, the air-conditioner id gives
            // code 5 and label 空调, and the DVD id gives code 6 and label DVD.
            switch (v.getId()) {
                case R.id.btn_back:
                    ChooseApplianceType.this.finish();
                    break;
                case R.id.ivBtn_tv_appliance:
                    startActivity(1, "电视");
                    break;
                case R.id.ivBtn_kongtiao_appliance:
                    startActivity(5, "空调");
                    break;
                case R.id.ivBtn_box_appliance:
                    startActivity(3, "机顶盒/卫星");
                    break;
                case R.id.ivBtn_dvd_appliance:
                    startActivity(6, "DVD");
                    break;
                case R.id.ivBtn_netBox_appliance:
                    startActivity(4, "网络盒子");
                    break;
                case R.id.ivBtn_fenshan_appliance:
                    startActivity(7, "电风扇");
                    break;
                case R.id.ivBtn_music_appliance:
                    startActivity(9, "音响功放");
                    break;
                case R.id.ivBtn_touyin_appliance:
                    startActivity(10, "投影仪");
                    break;
                case R.id.ivBtn_other_appliance:
                    // Skips the brand list and sends no type code or label.
                    Intent intent = new Intent(ChooseApplianceType.this, OtherAppliance.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    }
}
