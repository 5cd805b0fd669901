// Stand-in for AndBase's AbTaskListener (com.ab): get() runs off the main thread, update() on it afterwards.
package com.ab.task;

public class AbTaskListener {
	public void get() {
	}

	public void update() {
	}
}
