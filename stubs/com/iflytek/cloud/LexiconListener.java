// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not rebuilt: told when a word list was taken.
package com.iflytek.cloud;

public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
