// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not rebuilt: an error of the speech service.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}
}
