/*
 * Singleton that logs the SDK in once with a company id, then signs and sends a play-info request
 * for one device channel, keeping the returned device and channel data and the SDK's last error
 * for the getters. SetCompanyMode must be called before the first getPlayInfo, which otherwise
 * fails. After one successful login, later calls skip the login. The stored device and channel
 * objects are replaced just before the SDK call, so after that call fails the getters return these
 * new objects.
 */
package com.tallanor.client.model;

import android.util.Base64;

import com.tallanor.client.model.machinecontrol.TimeModel;
import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JDeviceBasic;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Function:将SDK接口了进一层封装，实现后台直接登录播放；
 */

public class PublicLiveModel {

    private String TAG = "__PublicLive";
    /**
     * Signature lifetime in seconds, 2*3600 = 7200.
     */
    private static final String D_EXPIRES =String.valueOf(2*3600);

    private static final PublicLiveModel mPublicLiveModel = new PublicLiveModel();
    //后台设置账号模式
    private String mCompanyId = "";
    //SDK登录设置号码状态，避免重复登录浪费时间
    private boolean mIsSetUser = false;
    /**
     * Copied from the SDK by refreshLastError on each failed getPlayInfo, while successful calls
     * leave the old values in place.
     */
    private int mLastErrorCode;
    private String mLastErrorDesc;
    //获取设备详细信息
    private JDeviceBasic mDeviceBasic;
    //获取通道详细信息
    private ArrayList<JChannelFullInfo> mChannelFullInfo;

    private PublicLiveModel() {
    }

    public int getLastErrorCode(){
        return mLastErrorCode;
    }
    public String getLastErrorDesc(){
        return mLastErrorDesc;
    }
    public JDeviceBasic getDeviceBasic(){
        return mDeviceBasic;
    }
    public ArrayList<JChannelFullInfo> getChannelFullInfo(){
        return mChannelFullInfo;
    }

    //刷新报错信息
    public void refreshLastError(){
        refreshLastError(AYClientSDKModel.getInstance().GetLastErrorCode(), AYClientSDKModel.getInstance().GetLastErrorDesc());
    }
    public void refreshLastError(int errorcode, String errordesc){
        mLastErrorCode = ModelError.iSuccesss;      //错误代码
        mLastErrorDesc = "";                        //错误字符串
        mLastErrorCode = errorcode;
        mLastErrorDesc = errordesc;
    }

    //后台设置工作模式
    public void SetCompanyMode(String company_domain) {
        mCompanyId = company_domain;
    }

    // 获取设备播放列表信息
    public boolean getPlayInfo(String device_id, int channel, String secret_id, String secret_key){
        //未设置User标识则使用后台登陆方式，不涉及任何请求参数
        if(!mIsSetUser) {
            if(mCompanyId.isEmpty()) {
                ILog.w(TAG, "Company id is empty");
                ILog.w(TAG, "[getPlayInfo] fail");

                refreshLastError();
                return false;
            }

            if(!AYClientSDKModel.getInstance().Login(mCompanyId, "")) {
                ILog.w(TAG, "[getPlayInfo] fail");

                refreshLastError();
                return false;
            }
            // Never cleared here, so changing the company id after the first login does not log in
            // again.
            mIsSetUser = true;

            ILog.i(TAG, "SetUserLogin is success");
        }

        //构造签名
        String strutc = TimeModel.getUTC2String();
        // Parts are joined with no separators: id abc, UTC time T and key k give GETabc7200Tk.
        String input = "GET" + secret_id + D_EXPIRES + strutc + secret_key;
        try {
            String strhead = Encode.sha1(input);
            String strtail = secret_id + "|" + D_EXPIRES +"|" + strutc;

            // The sign is the Base64 of the Encode.sha1 string, a colon, then the Base64 of
            // "id|7200|time", all URL-encoded. getBytes uses the platform default charset.
            String base64head = Base64.encodeToString(strhead.getBytes(), Base64.NO_WRAP);
            String base64tail = Base64.encodeToString(strtail.getBytes(), Base64.NO_WRAP);
            String  sign = base64head + ":" + base64tail;

            sign = Encode.urlencode(sign);

            //调用SDK接口获取播放列表
            mDeviceBasic = new JDeviceBasic();
            mChannelFullInfo = new ArrayList<JChannelFullInfo>();
            // Success needs the SDK to return true. A false return and both caught exceptions fall
            // through to the shared failure path, which logs and stores the SDK's last error.
            if (AYClientSDKModel.getInstance().GetDevicePlayInfo(device_id, channel, sign, mDeviceBasic, mChannelFullInfo)){
                ILog.i(TAG, "[getPlayInfo] success");
                return  true;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ILog.i(TAG, "NoSuchAlgorithmException");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ILog.i(TAG, "UnsupportedEncodingException");
        }

        ILog.w(TAG, "[getPlayInfo] fail");

        refreshLastError();
        return false;
    }

    public static PublicLiveModel getInstance()  {
        return mPublicLiveModel;
    }
}
