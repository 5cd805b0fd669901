/*
 * Receives callbacks from the push SDK's intent service. Each message payload is decoded to text
 * and logged, and a payload mentioning the camera adds a motion-detection record through ParseMsg.
 * Command results and the client id are shown as toasts and logged. Online-state and process-id
 * callbacks do nothing.
 */
package ufo.com.ufosmart.galdefen.service;

import android.content.Context;
import android.widget.Toast;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.parseMsg.ParseMsg;

public class GTInService extends GTIntentService{

	public GTInService() {
		super();
	}
	
	/**
	 * 推送服务的接收消息的方法
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage message) {
		// Bytes are decoded with the platform default charset, so the keyword check below depends
		// on the sender using a matching encoding.
		String payload = new String(message.getPayload());
		LogUtil.KeyLogString(payload);
		if( payload.contains("摄像头") ) {
			ParseMsg.setRecord("摄像头移动检测画面有移动");
		}
		
	}
	
	
	/**
	 * 推送服务访问结果的方法
	 */
	@Override
	public void onReceiveCommandResult(Context arg0, GTCmdMessage arg1) {
		Toast.makeText(arg0, arg1.getAction(), Toast.LENGTH_SHORT).show();
		LogUtil.KeyLogString("-----------result");
	}
	
	/**
	 * 接收客户端标识
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Toast.makeText(context, clientid, Toast.LENGTH_SHORT).show();
		LogUtil.KeyLogString("-----------result" + clientid);
	}

	/**
	 * 在线状态变化
	 */
	@Override
	public void onReceiveOnlineState(Context arg0, boolean arg1) {
		
	}

	/**
	 * 接收推送服务进程号
	 */
	@Override
	public void onReceiveServicePid(Context arg0, int arg1) {
		
	}
}
