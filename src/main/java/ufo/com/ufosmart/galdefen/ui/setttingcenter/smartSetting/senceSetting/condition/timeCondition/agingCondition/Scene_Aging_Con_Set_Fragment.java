/*
 * An Activity that lets the user choose a start and an end month, day, hour and minute on eight
 * NumberPickers, then saves them as one ConditionModel in the shared static list Const.conditions.
 * onStart runs InitData, InitView and addListener in that order: the first takes a Calendar
 * snapshot of now, the second fills the pickers from now or from a stored condition of senceType 0
 * and subSenceType 1, and the third wires up the button and the picker callbacks. Picker changes
 * are copied into userChooseFromArr and userChooseToArr, which the button handler turns into Dates
 * in the current year. On confirm, all senceType 0 entries are replaced by the new one, or a toast
 * is shown through the Handler when the end is before the start.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.agingCondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.net.simonvt.numberpicker.NumberPicker;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class Scene_Aging_Con_Set_Fragment extends Activity{

	private NumberPicker from_Month;
	private NumberPicker from_Day;
	private NumberPicker from_Hour;
	private NumberPicker from_Min;
	
	private NumberPicker to_Month;
	private NumberPicker to_Day;
	private NumberPicker to_Hour;
	private NumberPicker to_Min;
	
	private Button addbutton;

	/**
	 * Snapshot taken in InitData; its YEAR is the year used for both parsed dates on confirm.
	 */
	private Calendar calendar;

	/**
	 * Month is stored 1-based (1–12), matching the month pickers and the strings that are parsed.
	 */
	private int nowMonth;
	private int nowDay;
	private int nowHour;
	private int nowMin;

	/**
	 * Label arrays filled by initArr; fromMonthArrs holds only the months from now to December.
	 */
	private String[] fromMonthArrs;
	private String[] fromDayArrs;
	private String[] fromHourArrs; 
	private String[] fromMinArrs; 
	/**
	 * Current selection as month, day, hour, minute; starts at now, is overwritten by stored
	 * values in edit mode, then by picker callbacks.
	 */
	private int[] userChooseFromArr = null;
	private int[] userChooseToArr = null;
	/**
	 * Only ever set to true, in InitView, when a matching stored condition exists.
	 */
	private boolean flag = false;
	
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addscene_aging_con_set_fragment);
		
		// Created on the main thread so the click handler can show its toast by posting message 0.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					ToastUtil.ShowToastShort(Scene_Aging_Con_Set_Fragment.this, "开始时间不能大于结束时间");
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Order matters: InitView writes into the arrays and reads the now values that InitData
		// creates, and addListener uses views looked up in InitView. Because this runs in onStart,
		// each return to the foreground resets the selection.
		InitData();
		InitView();
		addListener();
	}

	/**
	 * 初始化数据
	 */
	private void InitData()
	{
		calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1–12.
		nowMonth = calendar.get(Calendar.MONTH) + 1; 
		nowDay = calendar.get(Calendar.DAY_OF_MONTH); 
		nowHour = calendar.get(Calendar.HOUR_OF_DAY); 
		nowMin = calendar.get(Calendar.MINUTE); 
		
		// Start and end both default to the current minute.
		userChooseFromArr = new int[]{nowMonth,nowDay,nowHour,nowMin};
		userChooseToArr = new int[]{nowMonth,nowDay,nowHour,nowMin};

		// Length is the number of months left in the year, e.g. nowMonth 10 gives 3 slots for
		// "10", "11", "12".
		fromMonthArrs = new String[12 - nowMonth + 1];
		fromDayArrs = new String[31]; 
		fromHourArrs = new String[24]; 
		fromMinArrs = new String[60]; 
	
		initArr(fromMonthArrs, 12,nowMonth);
		initArr(fromDayArrs, 31, 1);
		initArr(fromHourArrs, 12, 1);
		initArr(fromMinArrs, 59, 0);
	}
	
	/**
	 * 初始化数组
	 * 
	 * @param arr
	 */
	public void initArr(String[] arr, int maxVal, int nowVal)
	{
		// Writes the values nowVal through maxVal into consecutive slots from index 0, so arr
		// needs at least maxVal - nowVal + 1 slots; e.g. maxVal 59, nowVal 0 writes 60 strings and
		// fills fromMinArrs exactly.
		int k = nowVal;
		for (int i = 0; k <= maxVal; k++, i++)
		{
			arr[i] = String.valueOf(k);
		}
	}
	
	private void InitView(){
		from_Month = (NumberPicker) this.findViewById(R.id.aging_from_month);
		from_Day = (NumberPicker) this.findViewById(R.id.aging_from_day);
		from_Hour = (NumberPicker) this.findViewById(R.id.aging_from_hour);
		from_Min = (NumberPicker) this.findViewById(R.id.aging_from_min);
		
		to_Month = (NumberPicker) this.findViewById(R.id.aging_to_month);
		to_Day = (NumberPicker) this.findViewById(R.id.aging_to_day);
		to_Hour = (NumberPicker) this.findViewById(R.id.aging_to_hour);
		to_Min = (NumberPicker) this.findViewById(R.id.aging_to_min);
		
		// Stays -1 unless the scan below finds a match; it is only read when flag is true.
		int position = -1;
		
		//判断是修改条件还是添加条件
		for(int i = 0;i < Const.conditions.size();i ++){
			if(Const.conditions.get(i).getSenceType() == 0 && Const.conditions.get(i).getSubSenceType() == 1)
			{
				flag = true;
				position = i;
				break;	
			}
		}
		
		// In edit mode both the selection arrays and the pickers take the stored values; otherwise
		// the pickers show now.
		if (flag)
		{
			// The stored fields are strings written by onClick with String.valueOf, so they parse
			// back to the same ints; a non-numeric value would throw NumberFormatException.
			userChooseFromArr[0] = Integer.parseInt(Const.conditions.get(position).getFromMouth());
			userChooseFromArr[1] = Integer.parseInt(Const.conditions.get(position).getFromDay());
			userChooseFromArr[2] = Integer.parseInt(Const.conditions.get(position).getFromHour());
			userChooseFromArr[3] = Integer.parseInt(Const.conditions.get(position).getFromMin());
			
			userChooseToArr[0] = Integer.parseInt(Const.conditions.get(position).getToMouth());
			userChooseToArr[1] = Integer.parseInt(Const.conditions.get(position).getToDay());
			userChooseToArr[2] = Integer.parseInt(Const.conditions.get(position).getToHour());
			userChooseToArr[3] = Integer.parseInt(Const.conditions.get(position).getToMin());
			
			initNumberPickerData(from_Month,fromMonthArrs, 12, Integer.parseInt(Const.conditions.get(position).getFromMouth()));
			initNumberPickerData(from_Day, fromDayArrs, 31, Integer.parseInt(Const.conditions.get(position).getFromDay()));
			initNumberPickerData(from_Hour, fromHourArrs, 23, Integer.parseInt(Const.conditions.get(position).getFromHour()));
			initNumberPickerData(from_Min, fromMinArrs, 59, Integer.parseInt(Const.conditions.get(position).getFromMin()));
			
			initNumberPickerData(to_Month,fromMonthArrs, 12, Integer.parseInt(Const.conditions.get(position).getToMouth()));
			initNumberPickerData(to_Day, fromDayArrs, 31, Integer.parseInt(Const.conditions.get(position).getToDay()));
			initNumberPickerData(to_Hour, fromHourArrs, 23, Integer.parseInt(Const.conditions.get(position).getToHour()));
			initNumberPickerData(to_Min, fromMinArrs, 59, Integer.parseInt(Const.conditions.get(position).getToMin()));
		}
		else
		{
			//初始化控件数据
			initNumberPickerData(from_Month,fromMonthArrs, 12, nowMonth);
			initNumberPickerData(from_Day, fromDayArrs, 31, nowDay);
			initNumberPickerData(from_Hour, fromHourArrs, 23,nowHour);
			initNumberPickerData(from_Min, fromMinArrs, 59,nowMin);
			
			initNumberPickerData(to_Month,fromMonthArrs, 12, nowMonth);
			initNumberPickerData(to_Day, fromDayArrs, 31, nowDay);
			initNumberPickerData(to_Hour, fromHourArrs, 23,nowHour);
			initNumberPickerData(to_Min, fromMinArrs, 59,nowMin);
		}
		// Looked up last; addListener attaches to it, so it must run after this method.
		addbutton = (Button) this.findViewById(R.id.btn_aging_condition);
	}

	/**
	 * 初始化NumberPicker
	 * 
	 * @param numberPicker
	 * @param arr
	 * @param maxValue
	 * @param nowValue
	 */
	public void initNumberPickerData(NumberPicker numberPicker, String[] arr, int maxValue, int nowValue)
	{
		// arr is not read here. The picker spans 0 (hours, minutes) or 1 (months, days) to maxValue.
		numberPicker.setMaxValue(maxValue);
		numberPicker.setMinValue((numberPicker == from_Hour || numberPicker == from_Min || numberPicker == to_Hour || numberPicker == to_Min) ? 0 : 1);
		numberPicker.setValue(nowValue);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
	}
	

	/**
	 * 当用户选择不同月份,调整一些日期范围
	 * 
	 * @param arr
	 * @param numberPicker
	 * @param newVal
	 */
	public void ChangeDateRage(String[] arr, NumberPicker numberPicker, int newVal)
	{
		// Selecting the current month resets the three start pickers to now with their full
		// ranges; any other month only changes the given picker.
		if (newVal == nowMonth)
		{
			initNumberPickerData(from_Day, fromDayArrs, 31, nowDay);
			initNumberPickerData(from_Hour, fromHourArrs, 23,nowHour);
			initNumberPickerData(from_Min, fromMinArrs, 59,nowMin);
		}
		else
		{
			// Sets the picker's maximum to the day count of month newVal and its value to 1, e.g.
			// 4 gives 1–30 and 2 always gives 1–28. A value outside 1–12 matches no case and
			// changes nothing.
			switch (newVal)
			{
			case 1:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			case 2:
			{
				initNumberPickerData(numberPicker, arr, 28, 1);
				break;
			}
			case 3:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}case 4:
			{
				initNumberPickerData(numberPicker, arr, 30, 1);
				break;
			}
			case 5:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			case 6:
			{
				initNumberPickerData(numberPicker, arr, 30, 1);
				break;
			}
			case 7:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			case 8:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			case 9:
			{
				initNumberPickerData(numberPicker, arr, 30, 1);
				break;
			}
			case 10:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			case 11:
			{
				initNumberPickerData(numberPicker, arr, 30, 1);
				break;
			}
			case 12:
			{
				initNumberPickerData(numberPicker, arr, 31, 1);
				break;
			}
			}
		}
	}

	/**
	 * Each picker gets its own listener instance; the shared class tells them apart by view id.
	 */
	private void addListener(){
		addbutton.setOnClickListener(new MyListener());
		
		from_Month.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		from_Day.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		from_Hour.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		from_Min.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		
		to_Month.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		to_Day.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		to_Hour.setOnValueChangedListener(new MyNumberPickerValChangeListener());
		to_Min.setOnValueChangedListener(new MyNumberPickerValChangeListener());
	}
	
	class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v)
		{
			switch(v.getId()){
			case R.id.btn_aging_condition:	
			{
				//设置ConditionModel
				ConditionModel conditionModel = new ConditionModel();
				// Type 0 with subtype 1 is the pair InitView searches for to enter edit mode.
				conditionModel.setSenceType(0);
				conditionModel.setSubSenceType(1);
				
				Date beginTime = null;
				Date finishTime = null;
				// Fields are concatenated without zero padding, e.g. month 3, day 5, 8:07 gives
				// "-3-5 8:7:0"; the default lenient SimpleDateFormat accepts this and rolls
				// out-of-range days forward, so April 31 becomes May 1.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// Both ends use the snapshot's year, so a range is always within one calendar
					// year.
					beginTime = sdf.parse(calendar.get(Calendar.YEAR) + "-" + userChooseFromArr[0] + "-" + userChooseFromArr[1] + " " + userChooseFromArr[2] + ":" + userChooseFromArr[3] + ":0");
					LogUtil.Log("__:",userChooseFromArr[0] + "-" + userChooseFromArr[1] + " " + userChooseFromArr[2] + ":" + userChooseFromArr[3]);
					finishTime = sdf.parse(calendar.get(Calendar.YEAR) + "-" + userChooseToArr[0] + "-" + userChooseToArr[1] + " " + userChooseToArr[2] + ":" + userChooseToArr[3] + ":0");
					LogUtil.Log("时效___:",beginTime.getTime() + "___" + finishTime.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				long ToSen = userChooseToArr[0]*31*24*60 + userChooseToArr[1]*24*60 + userChooseToArr[2]*60 + userChooseToArr[3];
				long FromSen = userChooseFromArr[0]*31*24*60 + userChooseFromArr[1]*24*60 + userChooseFromArr[2]*60 + userChooseFromArr[3];
				
				// before() is strict, so an end equal to the start is accepted. On failure, break
				// leaves the switch without saving and the screen stays open.
				if(finishTime.before(beginTime)){
					handler.sendEmptyMessage(0);
					break;
				}
				
				// Every senceType 0 condition, of any subtype, is gathered first and removed
				// afterwards, so the index loop never walks a list that is shrinking.
				List<ConditionModel> list = new ArrayList<>();
				
				//遍历出所有时效模式条件
				for(int i = 0;i < Const.conditions.size();i ++){
					if(Const.conditions.get(i).getSenceType() == 0)
						list.add(Const.conditions.get(i));
				}
				
				//删除所有时效模式条件
				Const.conditions.removeAll(list);
				list.clear();
				
				// Millisecond bounds come from the parsed Dates, so they reflect any lenient
				// roll-over.
				conditionModel.setAgingTimeMillsFrom(beginTime.getTime());
				conditionModel.setAgingTimeMillsTo(finishTime.getTime());
				System.out.println("时效毫秒数___:" + beginTime.getTime() + "---" + finishTime.getTime());
				// The raw picker values are kept as strings so InitView can refill the pickers
				// when the screen is reopened.
				conditionModel.setFromMouth(String.valueOf(userChooseFromArr[0]));
				conditionModel.setFromDay(String.valueOf(userChooseFromArr[1]));
				conditionModel.setFromHour(String.valueOf(userChooseFromArr[2]));
				conditionModel.setFromMin(String.valueOf(userChooseFromArr[3]));
				
				conditionModel.setToMouth(String.valueOf(userChooseToArr[0]));
				conditionModel.setToDay(String.valueOf(userChooseToArr[1]));
				conditionModel.setToHour(String.valueOf(userChooseToArr[2]));
				conditionModel.setToMin(String.valueOf(userChooseToArr[3]));
				
				// Appended after the removal, so the list holds exactly one senceType 0 entry.
				Const.conditions.add(conditionModel);
				Const.click = 2;
				Const.isConditionClick = true;
				// Closes this screen and also the activity held in
				// MyApplicatin.Add_Condition_instance.
				Scene_Aging_Con_Set_Fragment.this.finish();
				MyApplicatin.Add_Condition_instance.finish();
				break;
			}
			}
		}
	}
	
	/**
	 * 选择器滚动监听器
	 *
	 */
	class MyNumberPickerValChangeListener implements NumberPicker.OnValueChangeListener
	{
		/**
		 * Keeps the selection arrays in step with the pickers so onClick reads the latest values
		 * without querying the views.
		 */
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal)
		{
			// Array slots are 0 month, 1 day, 2 hour, 3 minute. Picker values are stored as they
			// are.
			switch(picker.getId()){
			case R.id.aging_from_month:
				userChooseFromArr[0] = newVal;
				break;
			case R.id.aging_from_day:
				userChooseFromArr[1] = newVal;
				break;
			case R.id.aging_from_hour:
				userChooseFromArr[2] = newVal;
				break;
			case R.id.aging_from_min:
				userChooseFromArr[3] = newVal;
				break;
			case R.id.aging_to_month:
				userChooseToArr[0] = newVal;
				break;
			case R.id.aging_to_day:
				userChooseToArr[1] = newVal;
				break;
			case R.id.aging_to_hour:
				userChooseToArr[2] = newVal;
				break;
			case R.id.aging_to_min:
				userChooseToArr[3] = newVal;
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
