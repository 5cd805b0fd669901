// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not rebuilt: keeps the parameters and word lists
// it is given (there is no speech service here) and reports them taken.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	/** the SDK's success code */
	private static final int SUCCESS = 0;

	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, String> lexicons = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer r = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(SUCCESS);
		}
		return r;
	}

	/** A null value removes the parameter ("params", null clears all). */
	public boolean setParameter(String key, String value) {
		if (value == null) {
			if ("params".equals(key)) {
				params.clear();
			} else {
				params.remove(key);
			}
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
		lexicons.put(lexiconName, lexiconContent);
		if (listener != null) {
			listener.onLexiconUpdated(lexiconName, null);
		}
		return SUCCESS;
	}
}
