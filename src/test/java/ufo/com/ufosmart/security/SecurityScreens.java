package ufo.com.ufosmart.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ufo.com.ufosmart.AppTestSupport;

/** The security and energy screens' tests: the sounds the app plays (raw resources) and list rows. */
public abstract class SecurityScreens extends AppTestSupport {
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

	/** A screen that finished closes, as the phone closes it, and hands its result to the screen that opened it. */
	protected void result(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		destroy(from);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	protected static View row(ListView lv, int position) {
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		return lv.getAdapter().getView(position, null, lv);
	}
}
