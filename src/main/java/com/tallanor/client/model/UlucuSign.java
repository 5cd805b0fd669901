/*
 * Builds the signature string for a cloud history query of one device channel and time range. The
 * signed data joins device id, channel, start time, end time and a custom key, all separated by
 * ';', and goes with the secret key to Encode.hash_hmac. The result is that HMAC, a ';', and the
 * Base64 of the custom key. Null is returned if hashing or encoding throws.
 */
package com.tallanor.client.model;

import android.util.Base64;

import com.tallanor.client.model.machinecontrol.TimeModel;
import com.tallanor.client.model.tools.ILog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class UlucuSign implements IUlucuSign {
	private String TAG = "__UlucuSign";
	private String secretId = "YOUR_SECRET_ID";
	private String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Signature lifetime in seconds, 24*3600 = 86400.
	 */
	private String expires = String.valueOf(24*3600);

	@Override
	public String queryCloudHistory(String device_id, int channel_id,
									String start_time, String end_time) {
		Random random = new Random();
		String time = TimeModel.getUTC2String();
		// nextInt(9999) gives 0 to 9998, so rand falls in 1000 to 10998 and can have five digits.
		String rand = String.valueOf(1000 + random.nextInt(9999));
		// With time T and rand 4321 this gives secretId;86400;T;4321.
		String customKey = secretId + ";" + expires + ";" + time + ";" + rand;

		String params_str = device_id + ";" + String.valueOf(channel_id) + ";" + start_time + ";" + end_time;

		String data = params_str + ";" + customKey;

		// get signature
		try {
			String hmac = Encode.hash_hmac(data, secretKey);
			// The custom key is sent in Base64 after the HMAC so it can be checked against the
			// signed data; getBytes uses the platform default charset.
			hmac += ";" + Base64.encodeToString(customKey.getBytes(), Base64.NO_WRAP);
			return hmac;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ILog.i(TAG, "NoSuchAlgorithmException");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			ILog.i(TAG, "InvalidKeyException");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ILog.i(TAG, "UnsupportedEncodingException");
		}
		return null;
	}
}
