/*
 * Shows a full-width popup pinned to the bottom of the screen with four fixed command buttons and
 * two custom buttons. On creation it builds the helper objects, relabels the custom buttons from
 * learned database entries, and then attaches click listeners. Each fixed button sends either a
 * label-based command or a numeric code command, chosen by Const.isStudyFlag_control. The custom
 * buttons always send their current text. Every send call receives the same handler.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class TouyinPopOfActivity extends Activity {
	private Button ziDong, fangDa, suoXiao, liangDu;
	private Button btn_2 , btn_3;
	private BizUtils bizUtils;
	private ApplianceButtonDao appBtnDao;
	private Handler handler;
	List<ApplianceButton> btns;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_touyin_item01);
		// Full parent width and content height, combined with bottom gravity, make the activity
		// window appear as a strip at the bottom of the screen.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		// The handler ignores the message contents, so any message it receives produces the same
		// short toast.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ToastUtil.ShowToastShort(TouyinPopOfActivity.this, "按钮未学习");
			}
		};
		// initView must run before addListener, because the listeners are attached to button
		// fields that initView assigns.
		initView();
		addListener();
	}

	private void addListener() {
		ziDong.setOnClickListener(new MyListener());
		fangDa.setOnClickListener(new MyListener());
		suoXiao.setOnClickListener(new MyListener());
		btn_2.setOnClickListener(new MyListener());
		btn_3.setOnClickListener(new MyListener());
		liangDu.setOnClickListener(new MyListener());
	}

	private void initView() {
		bizUtils = new BizUtils(TouyinPopOfActivity.this);
		bizUtils.setActivity(TouyinPopOfActivity.this);
		appBtnDao = new ApplianceButtonDao(this);
		ziDong = (Button)findViewById(R.id.touyin_zidong);
		fangDa = (Button)findViewById(R.id.touyin_fangda);
		suoXiao = (Button)findViewById(R.id.touyin_suoxiao);
		liangDu = (Button)findViewById(R.id.touyin_liangdu);
		btn_2 = (Button)findViewById(R.id.touyin_zidingyi2);
		btn_3 = (Button)findViewById(R.id.touyin_zidingyi3);
		// Query results map to custom slots by position: index 0 goes to btn_2 and index 1 goes to
		// btn_3. Only learned entries change a label. For example, if entry 0 is not learned and
		// entry 1 is learned, btn_2 keeps its layout text and btn_3 shows entry 1's name.
		btns = appBtnDao.queryForZiDingyi(Const.appName_control);
		if(btns!=null&&btns.size()>0){
			for(int i = 0;i<btns.size();i++){
				if(btns.get(i).getIsStudy()){
					InitBtn(btns.get(i).getButtonName(), i);
				}
			}
		}
	}
	
	/**
	 * Any index other than 0 or 1 falls to the default branch and changes nothing, so a third or
	 * later entry is ignored.
	 */
	public void InitBtn(String BtnName , int i){
		switch (i) {
		case 0:
			btn_2.setText(BtnName);
			break;
		case 1:
			btn_3.setText(BtnName);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The listener holds no state, so the separate instances created in addListener all behave the
	 * same and dispatch on the clicked view's id.
	 */
	class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.touyin_zidong:
				// The same flag decides the path for all four fixed buttons: when it is set they
				// send their fixed label, and otherwise they send a fixed numeric code.
				if(Const.isStudyFlag_control){
					bizUtils.sendAppControlData("自动", Const.appType_control, appBtnDao, handler);
				}else{
					bizUtils.sendSearchCodeControlData(3071, Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.touyin_fangda:
				if(Const.isStudyFlag_control){
					bizUtils.sendAppControlData("放大", Const.appType_control, appBtnDao, handler);
				}else{
					bizUtils.sendSearchCodeControlData(3072, Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.touyin_suoxiao:
				if(Const.isStudyFlag_control){
					bizUtils.sendAppControlData("缩小", Const.appType_control, appBtnDao, handler);
				}else{
					bizUtils.sendSearchCodeControlData(3073, Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.touyin_liangdu:
				if(Const.isStudyFlag_control){
					bizUtils.sendAppControlData("亮度", Const.appType_control, appBtnDao, handler);
				}else{
					bizUtils.sendSearchCodeControlData(3095, Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.touyin_zidingyi2:
				// The text sent is whatever the button shows: a learned name set by InitBtn, or
				// the layout's default text.
				bizUtils.sendAppControlData(btn_2.getText().toString(), Const.appType_control, appBtnDao, handler);
				break;
			case R.id.touyin_zidingyi3:
				bizUtils.sendAppControlData(btn_3.getText().toString(), Const.appType_control, appBtnDao, handler);
				break;
			default:
				break;
			}
		}
		
	}
}
