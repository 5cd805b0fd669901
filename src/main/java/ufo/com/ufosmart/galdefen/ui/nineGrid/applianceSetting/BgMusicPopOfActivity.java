/*
 * Shows a bottom-anchored, full-width popup of audio controls: two fixed buttons (stereo and
 * channel) and four custom slots labeled from learned custom buttons stored for
 * Const.appName_control. Clicks go through BizUtils with this activity's handler, which only
 * reports the not-learned case. The custom slots send only in learning mode, using their current
 * label as the button name. Touching outside the window or the outer layout closes the popup.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

//音频
public class BgMusicPopOfActivity extends Activity {
	/**
	 * btn_1 to btn_4 are the four custom slots; the other two are fixed functions.
	 */
	private Button btn_liTiSheng, btn_ShenDao, btn_1, btn_2, btn_3, btn_4;
	private List<ApplianceButton> btns;// 自定义的 按钮
	private ApplianceButtonDao appBtnDao;
	private Handler handler;
	private BizUtils bizUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置触摸界面消失
		setFinishOnTouchOutside(true);
		// 设置 弹出界面显示布局文件
		setContentView(R.layout.pop_bgmusic_item01);
		// 设置 弹出界面宽度占满屏幕
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置 弹出界面显示位置
		getWindow().setGravity(Gravity.BOTTOM);
		// Only message 0 (button not learned) is handled; other codes are dropped silently.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 按钮未学习
					ToastUtil.ShowToastShort(BgMusicPopOfActivity.this,
							"按钮未学习");
					break;
				default:
					break;
				}
			}

		};
		// initView must come first because addListener uses the buttons it looks up.
		initView();
		addListener();

	}

	private void addListener() {
		// 给每个控件设置监听事件（自定义的为， 初始化时读取 数据库 进行加载）
		btn_1.setOnClickListener(new MyClickLister());
		btn_2.setOnClickListener(new MyClickLister());
		btn_3.setOnClickListener(new MyClickLister());
		btn_4.setOnClickListener(new MyClickLister());
		btn_liTiSheng.setOnClickListener(new MyClickLister());
		btn_ShenDao.setOnClickListener(new MyClickLister());
	}

	private void initView() {
		appBtnDao = new ApplianceButtonDao(this);
		bizUtils = new BizUtils(this);
		bizUtils.setActivity(this);
		btn_liTiSheng = (Button) findViewById(R.id.music_litisheng);
		btn_ShenDao = (Button) findViewById(R.id.music_shengDao);
		btn_1 = (Button) findViewById(R.id.music_zidingyi1);
		btn_2 = (Button) findViewById(R.id.music_zidingyi2);
		btn_3 = (Button) findViewById(R.id.music_zidingyi3);
		btn_4 = (Button) findViewById(R.id.music_zidingyi4);
		// 查询 自定义按钮， 初始化数据
		btns = appBtnDao.queryForZiDingyi(Const.appName_control);

		// The slot index is the entry's position in the full list, unlearned entries included. For
		// [A unlearned, B learned], B goes to btn_2 and btn_1 keeps its layout text; entries past
		// index 3 get no slot.
		if (btns != null && btns.size() > 0) {
			for (int i = 0; i < btns.size(); i++) {
				if (btns.get(i).getIsStudy()) {
					// 动态加载 已学习的 自定义按钮
					InitBtn(btns.get(i).getButtonName(), i);
				}

			}
		}
		// 点击弹出菜单 之外的 其他地方 在layout 最外面套一层， 设置为 点击事件
		findViewById(R.id.relativeLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击 关闭弹出界面
						BgMusicPopOfActivity.this.finish();
					}
				});
	}

	// 动态加载 自定义 按钮
	public void InitBtn(String BtnName, int i) {
		switch (i) {
		case 0:
			btn_1.setText(BtnName);
			break;
		case 1:
			btn_2.setText(BtnName);
			break;
		case 2:
			btn_3.setText(BtnName);
			break;
		case 3:
			btn_4.setText(BtnName);
			break;
		default:
			break;
		}
	}

	// 点击事件
	class MyClickLister implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.music_litisheng:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("立体声",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2806,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.music_shengDao:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("声道", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2805,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			// Custom slots have no numeric fallback, so outside learning mode they do nothing. The
			// sent name is whatever label is shown, including the default layout text.
			case R.id.music_zidingyi1:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData(btn_1.getText().toString(),
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.music_zidingyi2:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData(btn_2.getText().toString(),
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.music_zidingyi3:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData(btn_3.getText().toString(),
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.music_zidingyi4:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData(btn_4.getText().toString(),
							Const.appType_control, appBtnDao, handler);
				}
				break;
			default:
				break;
			}
		}
	}
}
