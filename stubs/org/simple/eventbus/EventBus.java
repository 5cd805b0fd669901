// Stand-in for AndroidEventBus (org.simple.eventbus), not served by Maven Central: a small working event bus.
// register() collects the @Subscriber methods (one parameter) of an object and its superclasses; post(event, tag)
// calls every registered method whose tag equals the tag and whose parameter type accepts the event (primitive
// parameters take their boxed values). MAIN is posted to the main looper, ASYNC to one background thread with a looper
// of its own (its subscribers create handlers and timers there), POST runs on the posting thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private static final String TAG = "EventBus";
	private static final EventBus DEFAULT = new EventBus();

	private final List<Sub> subs = new ArrayList<Sub>();
	private Handler async;
	private Handler main;

	private static final class Sub {
		final Object target;
		final Method method;
		final Class<?> type;
		final String tag;
		final ThreadMode mode;

		Sub(Object target, Method method, Subscriber s) {
			this.target = target;
			this.method = method;
			this.type = box(method.getParameterTypes()[0]);
			this.tag = s.tag();
			this.mode = s.mode();
		}
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (subscriber == null || isRegistered(subscriber)) {
			return;
		}
		for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscriber s = m.getAnnotation(Subscriber.class);
				if (s != null && m.getParameterTypes().length == 1) {
					m.setAccessible(true);
					subs.add(new Sub(subscriber, m, s));
				}
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = subs.size() - 1; i >= 0; i--) {
			if (subs.get(i).target == subscriber) {
				subs.remove(i);
			}
		}
	}

	private boolean isRegistered(Object subscriber) {
		for (Sub s : subs) {
			if (s.target == subscriber) {
				return true;
			}
		}
		return false;
	}

	public void post(Object event, String tag) {
		if (event == null) {
			return;
		}
		List<Sub> targets = new ArrayList<Sub>();
		synchronized (this) {
			for (Sub s : subs) {
				if (s.tag.equals(tag) && s.type.isInstance(event)) {
					targets.add(s);
				}
			}
		}
		for (final Sub s : targets) {
			final Object ev = event;
			Runnable call = () -> invoke(s, ev);
			switch (s.mode) {
				case POST:
					call.run();
					break;
				case ASYNC:
					asyncHandler().post(call);
					break;
				default:
					mainHandler().post(call);
			}
		}
	}

	private synchronized Handler asyncHandler() {
		// a thread whose looper has quit (the host ends loopers between runs) is replaced
		if (async == null || !async.getLooper().getThread().isAlive()) {
			HandlerThread t = new HandlerThread("EventBus-async");
			t.setDaemon(true);
			t.start();
			async = new Handler(t.getLooper());
		}
		return async;
	}

	private synchronized Handler mainHandler() {
		if (main == null || main.getLooper() != Looper.getMainLooper()) {
			main = new Handler(Looper.getMainLooper());
		}
		return main;
	}

	private void invoke(Sub s, Object event) {
		synchronized (this) {
			if (!subs.contains(s)) {
				return; // unregistered meanwhile
			}
		}
		try {
			s.method.invoke(s.target, event);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) {
				throw (RuntimeException) c;
			}
			if (c instanceof Error) {
				throw (Error) c;
			}
			Log.e(TAG, "subscriber failed", c);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "subscriber not callable", e);
		}
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) {
			return c;
		}
		if (c == int.class) return Integer.class;
		if (c == long.class) return Long.class;
		if (c == boolean.class) return Boolean.class;
		if (c == double.class) return Double.class;
		if (c == float.class) return Float.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		return Character.class;
	}
}
