/*
 * Callback interface through which a remote playback task reports play success or errors, password
 * errors for cloud or local recordings, capture and recording results, and its end by tag.
 */
package ufo.com.ufosmart.yinshi.remoteplayback.list.play;

import com.videogo.openapi.bean.resp.CloudFile;
import com.videogo.remoteplayback.RemoteFileInfo;

public interface PlayRemoteListTaskCallback {
	void playSucess();
	void playException(int what, int dayOfMonth, String msg);
	void playCloudPasswordError(CloudFile cloudFile);
	void playLocalPasswordError(RemoteFileInfo remoteFileInfo);
	void capturePictureSuccess(String picturePath);
	void capturePictureFail(int errorCode);
	void startRecordSuccess(String recordFilePath);
	void startRecordFail(int errorCode);
	void playTaskOver(int taskTag);
}
