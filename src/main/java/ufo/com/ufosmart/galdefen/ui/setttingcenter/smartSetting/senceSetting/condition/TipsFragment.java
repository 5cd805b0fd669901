/*
 * Placeholder fragment whose whole view is one centred TextView built in code with no layout
 * resource, shown until a trigger condition type is chosen.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 添加条件界面的默认页：提示先在上方选择条件类型
 */
public class TipsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are all ignored, so each call builds a fresh
        // view.
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("请选择情景的触发条件");
        return tv;
    }
}
