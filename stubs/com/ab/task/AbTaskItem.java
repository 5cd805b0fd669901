// Stand-in for AndBase's AbTaskItem (com.ab): one unit of work for AbTask.
package com.ab.task;

public class AbTaskItem {
	private final AbTaskListener listener;

	public AbTaskItem(AbTaskListener listener) {
		this.listener = listener;
	}

	public AbTaskListener getListener() {
		return listener;
	}
}
