/*
 * Lets the user pick a delay of hours, minutes and seconds and saves it as a time condition in the
 * shared Const.conditions list. On each start it rebuilds the value arrays, binds the three
 * pickers and preloads them from a stored condition with sence type 0 and sub type 0, if one
 * exists. Picker changes are mirrored into userChooseArr. The add button replaces every
 * sence-type-0 condition with a new one that carries the delay in milliseconds, then closes this
 * screen and Add_Condition_instance.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.delayCondition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.net.simonvt.numberpicker.NumberPicker;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;

public class Scene_Delay_Con_Set_Fragment extends Activity{
	private NumberPicker delay_hour;
	private NumberPicker delay_min;
	private NumberPicker delay_sen;
	private Button addbutton;
	private String[] hours;
	private String[] mins;
	private String[] sens;
	
	/**
	 * Current choice as {hours, minutes, seconds}, in the same index order that
	 * NumberPickerValChangeListener writes by picker id.
	 */
	private int[] userChooseArr = null;
private boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addscene_delay_con_set_fragment);
		
	}
	
	/**
	 * Setup runs here, not in onCreate, so each return to the foreground resets userChooseArr and
	 * reloads the pickers from Const.conditions.
	 */
	@Override
	public void onStart() {
		super.onStart();
		InitData();
		InitView();
		addListener();
	}
	
	private void InitData(){
		hours = initArr(24);
		mins = initArr(60);
		sens = initArr(60);
		userChooseArr = new int[]{0,0,0};
	}
	
	/**
	 * Builds the labels "0" up to maxVal-1 in an array one longer than maxVal; for 24 that is
	 * "0".."23", with the last slot left null.
	 */
	private String[] initArr(int maxVal){
		String[] arr = new String[maxVal+1];
		for (int i = 0; i < maxVal; i++) {
			arr[i] = String.valueOf(i);
		}
		return arr;
	}

	/**
	 * Caps the picker at maxVal and selects value, so value must lie within the picker's range.
	 */
	public void initNumberPicker(NumberPicker numberPicker
								,String[] arr,int maxVal,int value){
			numberPicker.setMaxValue(maxVal);
			numberPicker.setFocusable(true);
			numberPicker.setValue(value);
			numberPicker.setFocusableInTouchMode(false);
			
	}
	
	private void InitView() {
		addbutton = (Button) findViewById(R.id.delay_addbutton);
		delay_hour = (NumberPicker) findViewById(R.id.delay_hour);
		delay_min = (NumberPicker) findViewById(R.id.delay_min);
		delay_sen = (NumberPicker) findViewById(R.id.delay_sen);
		int position=-1;
		// Finds the first stored delay condition (sence type 0, sub type 0) and keeps its index
		// for the reads below.
		for(int i=0;i<Const.conditions.size();i++){
			ConditionModel c = Const.conditions.get(i);
			if(c.getSenceType()==0&&c.getSubSenceType()==0){
				flag = true;
				position = i;
				break;
			}
			
		}
		if(flag){
			// Stored fields are decimal strings, so parseInt throws NumberFormatException if one
			// is not a plain integer.
			userChooseArr[0] = Integer.parseInt(Const.conditions.get(position).getFromHour());
			userChooseArr[1] = Integer.parseInt(Const.conditions.get(position).getFromMin());
			userChooseArr[2] = Integer.parseInt(Const.conditions.get(position).getFromSen());
			
			initNumberPicker(delay_hour, hours,23,Integer.parseInt(Const.conditions.get(position).getFromHour()));
			initNumberPicker(delay_min, mins,59,Integer.parseInt(Const.conditions.get(position).getFromMin()));
			initNumberPicker(delay_sen, sens,59,Integer.parseInt(Const.conditions.get(position).getFromSen()));
		}else{
			initNumberPicker(delay_hour, hours,23,0);
			initNumberPicker(delay_min, mins,59,0);
			initNumberPicker(delay_sen, sens,59,0);
		}
		
		
			
	}
	
	
	public void addListener() {
		// One listener class serves all three pickers and tells them apart by view id.
		delay_hour.setOnValueChangedListener(new NumberPickerValChangeListener());
		delay_min.setOnValueChangedListener(new NumberPickerValChangeListener());
		delay_sen.setOnValueChangedListener(new NumberPickerValChangeListener());
		
		addbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConditionModel conditionModel = new ConditionModel();
				conditionModel.setSenceType(0);
				conditionModel.setSubSenceType(0);
				
				List<ConditionModel> list = new ArrayList<>();
				//清空冲突的条件
				for(int i=0;i<Const.conditions.size();i++){
					// Any condition of sence type 0 counts as conflicting, not only delays, so a
					// delay also replaces a stored timing condition. Matches are collected first
					// and removed afterwards, so the list does not change while it is being
					// indexed.
					if(Const.conditions.get(i).getSenceType()==0){
						list.add(Const.conditions.get(i));
					}
				}
				Const.conditions.removeAll(list);
				
				// Example: 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms; the
				// largest picker choice, 23:59:59, gives 86,399,000, well inside int range.
				conditionModel.setDelayTimeMills(userChooseArr[0] * 60 * 60 * 1000 + 
						userChooseArr[1] * 60 * 1000+userChooseArr[2]*1000);
				System.out.println("延时毫秒数___:"+
				(userChooseArr[0] * 60 * 60 * 1000+userChooseArr[1] * 60 * 1000+userChooseArr[2]*1000));
				conditionModel.setFromHour(String.valueOf(userChooseArr[0]));
				conditionModel.setFromMin(String.valueOf(userChooseArr[1]));
				conditionModel.setFromSen(String.valueOf(userChooseArr[2]));
				Const.conditions.add(conditionModel);
				MyApplicatin.isSetDelayTimeConditon =true;
				Toast.makeText(Scene_Delay_Con_Set_Fragment.this, "延时条件添加成功", Toast.LENGTH_SHORT).show();
					Const.click = 2;
					Const.isConditionClick = true;
					// Closes this screen and also the activity held in
					// MyApplicatin.Add_Condition_instance.
					finish();
					MyApplicatin.Add_Condition_instance.finish();
			}
		});
	}
	
	class NumberPickerValChangeListener implements NumberPicker.OnValueChangeListener{
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			switch (picker.getId()) {
			case R.id.delay_hour:
				userChooseArr[0] = newVal;
				break;
			case R.id.delay_min:
				userChooseArr[1] = newVal;
				break;
			case R.id.delay_sen:
				userChooseArr[2] = newVal;
			default:
				break;
			}
		}
		
	}
}
