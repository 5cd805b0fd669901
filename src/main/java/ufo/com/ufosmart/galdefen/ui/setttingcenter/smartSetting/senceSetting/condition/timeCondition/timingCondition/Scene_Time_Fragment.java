/*
 * Hosts three buttons that each open a separate screen for setting up a time-based scene
 * condition: delay, timing or aging. The layout is inflated in onCreateView, and onStart looks up
 * the buttons and attaches click listeners.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.agingCondition.Scene_Aging_Con_Set_Fragment;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.delayCondition.Scene_Delay_Con_Set_Fragment;

public class Scene_Time_Fragment extends Fragment {
private Button btn_delay;
private Button btn_timing;
private Button btn_aging;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scene_time_fragment, container, false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	 get();
	 addListener();
	}
	
	private void addListener() {
		btn_delay.setOnClickListener(new MyClickListener());
		btn_timing.setOnClickListener(new MyClickListener());
		btn_aging.setOnClickListener(new MyClickListener());
	}



	public void get(){
		// Lookups go through the host activity's view tree, so these ids must be unique across the
		// whole activity, not just within this fragment's layout.
		btn_delay = (Button) getActivity().findViewById(R.id.btn_delay);
		btn_timing = (Button) getActivity().findViewById(R.id.btn_timing);
		btn_aging = (Button) getActivity().findViewById(R.id.btn_aging);
		}
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each button starts its own activity for a result, with request codes 2001, 2002 and
			// 2003 for delay, timing and aging.
			switch (v.getId()) {
			case R.id.btn_delay:
				Intent intent = new Intent(getActivity().getApplicationContext(), Scene_Delay_Con_Set_Fragment.class);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_timing:
				Intent intentTiming = new Intent(getActivity().getApplicationContext(), Scene_Timing_Con_Set_Fragment.class);
				startActivityForResult(intentTiming, 2002);
				break;
			case R.id.btn_aging:
				Intent intentAging = new Intent(getActivity().getApplicationContext(), Scene_Aging_Con_Set_Fragment.class);
				startActivityForResult(intentAging, 2003);
				break;
			}
		}
	}

}
