/*
 * Lets the user rename one host box, or mark it for unbinding. The box is identified by the
 * boxCpuId, boxName and ip extras of the launching Intent. onCreate looks up the views and the
 * current user and box first, then copies the extras into fields, then attaches one listener class
 * to all four buttons. Confirming a new name updates the stored BoxModel, returns the new name to
 * the caller with type "0", and sends a type 15 ChangeBoxName command. When the unbind toggle is
 * on, confirming also posts an event to two EventBus tags, while choose-all returns only the cpu
 * id with type "1".
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.ChangeBoxName;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 修改主机名称界面
 * 
 * 
 */

public class ChangeBoxNameActivity extends Activity {

	private Button btn_ok, btn_choiceAll, btn_removeBindHost,btn_cancel;
	private EditText et_content;
	private TextView tv_ip;
	private LinearLayout tv_tips;

	private BoxDao boxDao;
	private String boxCpuId;
	private String userName;
	private String currentBoxCpuId;
	private String oldBoxName;
	private String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devmanager_change_box_name);
		
		
		// initView must run first, because initData and addListener both use the view fields it
		// fills.
		initView();
		initData();
		addListener();
	}

	private void addListener() {

		btn_ok.setOnClickListener(new MyClickListener());
		btn_choiceAll.setOnClickListener(new MyClickListener());
		btn_removeBindHost.setOnClickListener(new MyClickListener());
		btn_cancel.setOnClickListener(new MyClickListener());
		
	}

	private void initData() {
		boxCpuId = getIntent().getStringExtra("boxCpuId");
		oldBoxName = getIntent().getStringExtra("boxName");
		ip = getIntent().getStringExtra("ip");

		if (oldBoxName != null) {
			et_content.setText(oldBoxName);
		}

		if (ip != null) {
			tv_ip.setText(ip);
		}
	}

	private void initView() {

		BizUtils bizUtils = new BizUtils(this);
		// These are read once here and end up only in the rename command sent from btn_ok.
		userName = bizUtils.getCurrentUserName();
		currentBoxCpuId = bizUtils.getCurrentBoxCpuId();

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_choiceAll = (Button) findViewById(R.id.btn_choiceAll);
		et_content = (EditText) findViewById(R.id.et_changeBoxName);
		tv_ip = (TextView) findViewById(R.id.tv_content);
		btn_removeBindHost = (Button) findViewById(R.id.removeBindhost);
		tv_tips = (LinearLayout) findViewById(R.id.ll_waring);

		boxDao = new BoxDao(this);

		btn_cancel= (Button) findViewById(R.id.btn_cancel);
	}

	class MyClickListener implements OnClickListener {

		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The caller tells the outcomes apart by the "type" extra: "1" here and "0" after a
			// rename.
			case R.id.btn_choiceAll:
				Intent intent = new Intent();
				intent.putExtra("boxCpuId", boxCpuId);
				intent.putExtra("type", "1");
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.removeBindhost:
				// The button's selected state is the only record of the unbind choice. btn_ok
				// reads it, and the warning row is visible exactly while it is set.
				if (btn_removeBindHost.isSelected()) {
					btn_removeBindHost.setSelected(false);
					tv_tips.setVisibility(View.GONE);
				} else {
					btn_removeBindHost.setSelected(true);
					tv_tips.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_ok:
				String newBoxName = et_content.getText().toString().trim();
				// Empty or whitespace-only input skips the rename but still falls through to the
				// unbind check below.
				if(!newBoxName.equals("")){

					// A null oldBoxName never equals the text, so a box passed in without a name
					// is always treated as renamed.
					if (!newBoxName.equals(oldBoxName)) {// 如果新旧主机名称相同不需要操作
						// 保存数据库
						BoxModel boxModel = boxDao.queryByCpuId(boxCpuId);
						// If no row matches boxCpuId, the database is left untouched, but the
						// result and the command below are still sent.
						if(boxModel != null){
							boxModel.setBoxName(newBoxName);
							boxDao.add(boxModel);
						}
	
						// 返回当前页面
						Intent oldintent = new Intent();
						oldintent.putExtra("newBoxName", newBoxName);
						oldintent.putExtra("boxCpuId", boxCpuId);
						oldintent.putExtra("type", "0");
						setResult(Activity.RESULT_OK, oldintent);
	
						// 发送更改用户数据
						ChangeBoxName changeBoxName = new ChangeBoxName();
						changeBoxName.setBoxCpuId(boxCpuId);
						changeBoxName.setNewBoxName(newBoxName);
						changeBoxName.setType(15);// 修改主机名称
						changeBoxName.setUserName(userName);
						changeBoxName.setCurrentBoxCpuId(currentBoxCpuId);
						changeBoxName.setPhoneUid(new BizUtils(
								ChangeBoxNameActivity.this).getPhoneUid());
	
						Command.sendJSONString(changeBoxName);
	
						finish();
					}
				}
				
				
				// This runs after the rename block, so one tap can both rename and unbind. With an
				// unchanged name and the toggle off, the tap does nothing and the screen stays
				// open.
				if (btn_removeBindHost.isSelected()) {
					// 发送广播解除当前主机
					EventBusEntity evEntity = new EventBusEntity();
					evEntity.setType("REMOVEE_BINDHOST_TYPE");
					evEntity.setOtherObject(boxCpuId);
					// The message text uses the name from the Intent, not the edited one.
					evEntity.setObject(oldBoxName + "已解除绑定");
					EventBus.getDefault().post(evEntity,
							"myservice_receiver_msg_asyn");
					EventBus.getDefault().post(evEntity, "RECEIVERMSG_ASYN");

					finish();
				}
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
			}
		}

	}
}
