// Stand-in for AndBase's AbTask (com.ab): runs an item's get() on a background thread, then its update()
// on the main looper.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTask {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "AbTask");
		t.setDaemon(true);
		return t;
	});

	public void execute(final AbTaskItem item) {
		final AbTaskListener l = item.getListener();
		if (l == null) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			l.get();
			main.post(l::update);
		});
	}
}
