// Stand-in for AndroidEventBus (org.simple.eventbus), not served by Maven Central: where a subscriber runs.
package org.simple.eventbus;

public enum ThreadMode {
	/** on the main looper */
	MAIN,
	/** on the posting thread */
	POST,
	/** on a background thread */
	ASYNC
}
