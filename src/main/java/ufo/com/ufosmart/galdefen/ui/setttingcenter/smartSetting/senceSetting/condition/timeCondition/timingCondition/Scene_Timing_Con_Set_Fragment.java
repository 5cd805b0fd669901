/*
 * Lets the user choose an hour and minute plus an optional daily, weekly or monthly repeat, and
 * saves the choice as a timing condition (sence type 0, sub type 2) in Const.conditions. The
 * repeat choice comes back from Timing_item_chose_weekDayActivity through onActivityResult, which
 * sets ChoseTimingType and posts a message so the handler updates the repeat label. On add, the
 * time and any repeat days go into a new ConditionModel, every existing sence-type-0 condition is
 * removed and the new one is added. finshed then closes the screens, and a time of 00:00 is
 * refused with a toast.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.net.simonvt.numberpicker.NumberPicker;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;

public class Scene_Timing_Con_Set_Fragment extends Activity {
	/**
	 * Message codes for handler; they differ from the ChoseTimingType values, which are 0 day, 1
	 * week and 2 month.
	 */
	private static final int EVERY_WEEK = 2;
	private static final int EVERY_MONTH = 3;
	private static final int EVERY_DAY = 1;
	private String[] hours;
	private String[] mins;
	
	private Button addbutton;
	
	private NumberPicker numHour;
	private NumberPicker numMin;
	private int hour;
	/**
	 * hourVal and minVal are static, so the last choice outlives this activity instance. It also
	 * seeds both pickers when no stored condition exists.
	 */
	private static int hourVal;
	private static int minVal;
	private TextView rate2;
	//该变量用于标识用户选择了哪种定时 -1(未选择)，0(每天)，1(每周)，2(每月)
	private int ChoseTimingType = -1;
	
	private Handler handler;
	
	/**
	 * Reply from the repeat picker: element 0 is the repeat kind (-3 daily, -1 weekly, -2
	 * monthly), and the later elements are day numbers, with non-positive entries skipped when
	 * saving.
	 */
	private int[] rateArras;
	
	private LinearLayout lin_day;
public boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addscene_timing_con_set_fragment);
		InitData();
		InitView();
		addListener();
		// Created after InitView and addListener, but still inside onCreate, so it exists before
		// any onActivityResult can post to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case EVERY_DAY:
					rate2.setText("每天重复一次");
					break;
				case EVERY_WEEK:
					rate2.setText("每周重复一次");
					break;
				case EVERY_MONTH:
					rate2.setText("每月重复一次");
				default:
					break;
				}
			};
		};
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void InitData(){
		// Fills "1".."23" into slots 0..22 and "1".."60" into slots 0..59, leaving the final slot
		// of each array null.
		hours = new String[24];
		mins = new String[61];
		for (int i = 1; i <= 60; i++) {
			mins[i-1] = String.valueOf(i);
		}
		for (int j = 1; j < 24; j++) {
			hours[j-1] = String.valueOf(j);
		}
	}

	private void InitView() {
		addbutton = (Button) findViewById(R.id.add_timing_condition);
		lin_day = (LinearLayout) findViewById(R.id.lin_day);
		numMin = (NumberPicker) findViewById(R.id.min);
		numHour = (NumberPicker) findViewById(R.id.hour);
		rate2 = (TextView) findViewById(R.id.iv_everyday);
		
		int position=-1;
		// Looks for the first stored timing condition; if one is found, it seeds both pickers and
		// the static hourVal and minVal.
		for(int i=0;i<Const.conditions.size();i++){
			if(Const.conditions.get(i).getSenceType()==0&&Const.conditions.get(i).getSubSenceType()==2){
				flag = true;
				position = i;
				break;
			}
		}
		if(flag){
			initNumberPick(59,numMin,Integer.parseInt(Const.conditions.get(position).getFromMin()));
			initNumberPick(23,numHour,Integer.parseInt(Const.conditions.get(position).getFromHour()));
			hourVal = Integer.parseInt(Const.conditions.get(position).getFromHour());
			minVal = Integer.parseInt(Const.conditions.get(position).getFromMin());
		}else{
			initNumberPick(59,numMin,minVal);
			// Both pickers reuse the static hourVal and minVal.
			initNumberPick(23,numHour,hourVal);
		}
	}
	
	public void initNumberPick(int maxVal,NumberPicker numberPicker,int val){
		numberPicker.setMaxValue(maxVal);
		numberPicker.setFocusable(true);
		numberPicker.setValue(val);
		numberPicker.setFocusableInTouchMode(true);
	}
	private void addListener() {
		addbutton.setOnClickListener(new MyListener());
		lin_day.setOnClickListener(new MyListener());
		// Each picker change updates the static value that the add button reads, so a save uses
		// hourVal and minVal, not the pickers directly.
		numMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				minVal = newVal;
				picker.setValue(newVal);
				
			}
		});
		numHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				hourVal = newVal;
				picker.setValue(newVal);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the repeat picker's reply (request 10001) with RESULT_OK and data; a kind
		// code other than -3, -2 or -1 leaves ChoseTimingType unchanged.
		if(requestCode == 10001 &&resultCode==RESULT_OK&&data!=null){
			rateArras = data.getIntArrayExtra("Timing");
			int type = rateArras[0];
			if(-3 == type){
				handler.sendEmptyMessage(EVERY_DAY);
				ChoseTimingType= 0;
			}else if(-2 == type){
				handler.sendEmptyMessage(EVERY_MONTH);
				 ChoseTimingType= 2;
			}else if(-1 == type){
				handler.sendEmptyMessage(EVERY_WEEK);
				ChoseTimingType = 1;
			}
		}
	}
	class MyListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_day:
				Intent intent = new Intent(Scene_Timing_Con_Set_Fragment.this, Timing_item_chose_weekDayActivity.class);
				startActivityForResult(intent,10001);
				break;
			case R.id.add_timing_condition:
				// Set before validation, so it stays 2 even when the 00:00 check rejects the save.
				Const.click = 2;
				ConditionModel conditionModel = new ConditionModel();
				conditionModel.setSenceType(0);
				conditionModel.setSubSenceType(2);
				StringBuffer buffer = new StringBuffer();
				if(ChoseTimingType!=-1){
					switch (ChoseTimingType) {
					case 0:
						conditionModel.SetDimingModelType(0);
						// Each branch refuses hour 0 with minute 0 by showing a toast and leaves
						// this screen open without touching Const.conditions.
						if(ChoseTimingType==0&&hourVal==0&&minVal==0){
							Toast.makeText(Scene_Timing_Con_Set_Fragment.this, "请不要选择0小时0分钟", Toast.LENGTH_SHORT).show();
						} else {
							conditionModel.setFromHour(String.valueOf(hourVal));
							conditionModel.setFromMin(String.valueOf(minVal));
							deleteExis();
							Const.conditions.add(conditionModel);
							finshed();
							Const.isConditionClick = true;
						}
						break;
					case 1:
						conditionModel.SetDimingModelType(1);
						List<Integer> listWeek = new ArrayList<>();
						if(rateArras!=null){
							// Weekly: skips the kind code at index 0 and writes each positive day
							// value followed by "｜"; for {-1, 2, 0, 5} the stored text is "2｜5｜".
							for (int i = 1; i < rateArras.length; i++) {
								if((i<rateArras.length)&&(rateArras[i]>0)&&(rateArras[i]!=0)){
									listWeek.add(rateArras[i]);
									buffer.append(rateArras[i]+"｜");
								}
							}
							conditionModel.setSence_Condition_Timing_Val(buffer.toString());
							buffer.delete(0, buffer.length());
						} 
						if(ChoseTimingType==1&&hourVal==0&&minVal==0){
							Toast.makeText(Scene_Timing_Con_Set_Fragment.this, "请不要选择0小时0分钟", Toast.LENGTH_SHORT).show();
						}else{
							deleteExis();
							conditionModel.setFromHour(String.valueOf(hourVal));
							conditionModel.setFromMin(String.valueOf(minVal));
							Const.conditions.add(conditionModel);
							Const.isConditionClick = true;
							finshed();
						}
						break;
					case 2:
						conditionModel.SetDimingModelType(2);
						List<Integer> listMouth = new ArrayList<>();
						if(rateArras!=null){
							for (int i = 0; i < rateArras.length; i++) {
								// Monthly: reads index i+1, so the kind code is skipped; {-2, 1,
								// 15} stores "1/15/".
								if((i+1<rateArras.length)&&(rateArras[i+1]>0)&&(rateArras[i+1]!=0)){
									listMouth.add(rateArras[i+1]);
									buffer.append(rateArras[i+1]+"/");
								}
							}
							conditionModel.setSence_Condition_Timing_Val(buffer.toString());
							buffer.delete(0, buffer.length());
							if( ChoseTimingType==2&&hourVal==0&&minVal==0){
								Toast.makeText(Scene_Timing_Con_Set_Fragment.this, "请不要选择0小时0分钟", Toast.LENGTH_SHORT).show();
							}else{
								deleteExis();
								conditionModel.setFromHour(String.valueOf(hourVal));
								conditionModel.setFromMin(String.valueOf(minVal));
								Const.conditions.add(conditionModel);
								Const.isConditionClick = true;
								finshed();
							}
						} 
						break;
					default:
						break;
					}
				}else{
					// No repeat chosen: saves a one-off time with no timing model type and no day
					// list, still refusing 00:00.
					if(ChoseTimingType==-1&&hourVal==0&&minVal==0){
						Toast.makeText(Scene_Timing_Con_Set_Fragment.this, "请不要选择0小时0s", Toast.LENGTH_SHORT).show();
					}else {
						deleteExis();
						conditionModel.setFromHour(String.valueOf(hourVal));
						conditionModel.setFromMin(String.valueOf(minVal));
						Const.conditions.add(conditionModel);
						Const.isConditionClick = true;
						finshed();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Shows a success toast, then closes this screen and the activity held in
	 * MyApplicatin.Add_Condition_instance.
	 */
	public void finshed(){
		Toast.makeText(getApplicationContext(), "添加定时条件成功", Toast.LENGTH_SHORT).show();
		finish();
		MyApplicatin.Add_Condition_instance.finish();
	}
	
	/**
	 * Removes every condition of sence type 0, so delay, timing and any other type-0 entries give
	 * way to the new one; matches are gathered first and removed in one removeAll call.
	 */
	public void deleteExis(){
		List<ConditionModel> temps = new ArrayList<ConditionModel>();
		for(int i = 0 ;i<Const.conditions.size();i++){
			if(Const.conditions.get(i).getSenceType()==0){
				temps.add(Const.conditions.get(i));
			}
		}
		Const.conditions.removeAll(temps);
	}
	
	
}
