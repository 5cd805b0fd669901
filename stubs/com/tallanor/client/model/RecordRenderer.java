// Stand-in for the camera SDK's talk-back recorder (com.tallanor.client.model.RecordRenderer), not rebuilt:
// there is no microphone here, so run() records silence (8 kHz, 16-bit mono) until stopRecord, which hands
// the recording to the listener on the main thread, or cannelRecord, which drops it (at most 60 s).
package com.tallanor.client.model;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class RecordRenderer implements Runnable {
	public interface OnAudioRecordListener {
		void onAudioRecord(byte[] data);
	}

	private static final int BYTES_PER_20MS = 8000 * 2 / 50;
	private static final int MAX_CHUNKS = 60 * 50;

	private final OnAudioRecordListener listener;
	private volatile boolean exit = true;
	private volatile boolean stop;
	private volatile boolean cancel;

	public RecordRenderer(OnAudioRecordListener listener) {
		this.listener = listener;
	}

	/** true when no recording runs */
	public boolean isRealExit() {
		return exit;
	}

	public void stopRecord() {
		stop = true;
	}

	public void cannelRecord() {
		cancel = true;
	}

	@Override
	public void run() {
		exit = false;
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		byte[] silence = new byte[BYTES_PER_20MS];
		try {
			for (int i = 0; i < MAX_CHUNKS && !stop && !cancel; i++) {
				Thread.sleep(20);
				pcm.write(silence, 0, silence.length);
			}
			if (!cancel && pcm.size() > 0 && listener != null) {
				final byte[] data = pcm.toByteArray();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onAudioRecord(data);
					}
				});
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			stop = false;
			cancel = false;
			exit = true;
		}
	}
}
