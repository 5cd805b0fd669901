/*
 * Menu screen for adding an appliance outside the built-in list. The net TV option opens
 * ApplianceBrandActivity with appliance type 2. The my-appliance option opens CustomAppliance with
 * isMyAppliance set to 1. The activity stays in the shared Const.applianceActivityList from
 * onCreate until onDestroy.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;

public class OtherAppliance extends Activity {
    private RadioButton lin_net_Tv;
    private ImageButton back;
    private RadioButton myAppliance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_appliance_add);
        // Added here and removed in onDestroy, so the shared list holds this activity only while
        // it exists.
        Const.applianceActivityList.add(this);

        initData();
        initView();
        addListener();
    }

    private void addListener() {
        lin_net_Tv.setOnClickListener(new MyClickListener());
        back.setOnClickListener(new MyClickListener());
        myAppliance.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Const.applianceActivityList.remove(this);
    }

    /**
     * Overload that takes a type number. The inner startActivity(intent) resolves to the
     * framework's Intent version, not back to this method.
     */
    public void startActivity(int applianceType) {
        Intent intent = new Intent(this, ApplianceBrandActivity.class);
        intent.putExtra("appliance_Type", applianceType);
        startActivity(intent);
    }

    private void initView() {
        lin_net_Tv = (RadioButton) findViewById(R.id.netTv);
        back = (ImageButton) findViewById(R.id.btn_back);
        myAppliance = (RadioButton) findViewById(R.id.myAppliance);
    }

    private void initData() {

    }

    /**
     * One class serves all three buttons and picks the action from the clicked view's id. The
     * my-appliance branch builds its own intent instead of using the type overload.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.netTv:
                    startActivity(2);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.myAppliance:
                    Intent intent = new Intent(OtherAppliance.this, CustomAppliance.class);
                    intent.putExtra("isMyAppliance", 1);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
