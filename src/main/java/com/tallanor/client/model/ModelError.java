/*
 * Integer error codes and their message strings for the client model layer, in ranges: 0 is
 * success, 5001 to 5019 cover request, device, JSON and encoding failures, 6000 to 6002 and 6200
 * to 6201 cover player state and missing data, and 6100 to 6103 are named after exception types.
 * Most codes have a str constant with the same name suffix, but iSuccesss, iInit, iGetM3U8Fail and
 * the 6100 range have none.
 */
package com.tallanor.client.model;

@SuppressWarnings("unused")
public class ModelError {
	/**
	 * PublicLiveModel.refreshLastError sets its stored code to this value before storing the code
	 * it is given.
	 */
	public final static int iSuccesss = 0;
	public final static int iRequestRegCode_Mode = 5001;
	public final static int iMyDeviceList_Size = 5002;
	public final static int iShareDeviceList_Size = 5003;
	public final static int iDeviceOwnerUndefine = 5004;
	public final static int iDeviceTokenNull = 5005;
	public final static int iSeekTypeUndefine = 5006;
	public final static int iChanageRateOverRange = 5007;
	public final static int iDeviceNull = 5008;
	public final static int iDeviceSNNoFound = 5009;
	public final static int iAlarmSize = 5010;
	public final static int iSpeakDataLarge = 5011;
	public final static int iVideoSquareDeviceList_Size = 5012;
	public final static int iFilePathError = 5013;
	public final static int iBuildJson = 5014;
	public final static int iParseJson = 5015;
	public final static int iCurDeviceNullPoint = 5016;
	public final static int iCurDeviceRatesNullPoint = 5017;
	public final static int iNotJson = 5018;
	public final static int iURLEncodeFail = 5019;

	public final static int iParameIsNull = 6000;
	public final static int iNotStart = 6001;
	public final static int iInit = 6002;
	public final static int iGetM3U8Fail = 6200;
	public final static int iBitmapNull = 6201;
	/**
	 * Each of these four codes matches one Java exception type by name.
	 */
	public final static int iUPIllegalArgumentException = 6100;
	public final static int iUPSecurityException = 6101;
	public final static int iUPIllegalStateException = 6102;
	public final static int iUPIOException = 6103;
	
	public final static String strRequestRegCode_Mode = "RequestRegCode_Mode undefine";
	public final static String strMyDeviceList_Size = "MyDeviceList size mistakes";
	public final static String strShareDeviceList_Size = "ShareDeviceList size mistakes";
	public final static String strDeviceOwnerUndefine = "Device owner mistakes";
	public final static String strDeviceTokenNull = "Device token is null";
	public final static String strSeekTypeUndefine = "Seek type undefine";
	public final static String strChanageRateOverRange = "Change rate over range";
	public final static String strDeviceNull = "Device is null";
	public final static String strDeviceSNNoFound = "Device SN no found";
	public final static String strAlarmSize = "Alarm size mistakes";
	public final static String strSpeakDataLarge = "Speak data is too large,max size is 128k";
	public final static String strVideoSquareDeviceList_Size = "VideoSquareDeviceList size mistakes";
	public final static String strFilePathError = "File path error";
	public final static String strBuildJson = "Build json error";
	public final static String strParseJson = "Parse json error";
	public final static String strCurDeviceNullPoint = "CurDeivce null point";
	public final static String strCurDeviceRatesNullPoint = "CurDeivce Rates null point";
	public final static String strNotJson = "This is not json";
	public final static String strURLEncodeFail = "URLEncode fail";
	
	/**
	 * From the 6000 range, only 6000, 6001 and 6201 have messages.
	 */
	public final static String strParameIsNull = "Have some parame is null";
	public final static String strNotStart = "Please start player first";
	public final static String strBitmapNull = "Bitmap is null point";
}
