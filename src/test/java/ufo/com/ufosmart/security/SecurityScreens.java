package ufo.com.ufosmart.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ufo.com.ufosmart.AppTestSupport;

/** The security and energy screens' tests: the sounds the app plays (raw resources) and list rows. */
public abstract class SecurityScreens extends AppTestSupport {
	private final List<ActivityController<?>> opened = new ArrayList<>();
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

	@Before
	public void sounds() {
		// the host has no decoder: every sound lasts 100 ms
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
	}

	/** The raw resources played so far, in order. */
	protected List<Integer> played() {
		List<Integer> l = new ArrayList<>();
		for (ShadowMediaPlayer s : players) {
			l.add(s.getSourceResId());
		}
		return l;
	}

	/** Opens a screen as open() does, and closes it after the test (the countdown runs a thread until it closes). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T screen(Intent intent) {
		try {
			ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			opened.add(c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A screen that finished closes, as the phone closes it, and hands its result to the screen that opened it. */
	protected void result(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		for (ActivityController<?> c : opened) {
			if (c.get() == from) {
				c.pause().stop().destroy();
			}
		}
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	protected static View row(ListView lv, int position) {
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		return lv.getAdapter().getView(position, null, lv);
	}
}
