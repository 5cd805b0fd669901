/*
 * Listener interface for a tap on a remote recording list item or on its more button.
 */
package ufo.com.ufosmart.yinshi.remoteplayback.list.querylist;

import ufo.com.ufosmart.yinshi.remoteplayback.list.bean.ClickedListItem;

public interface RemoteListClickListener {
	void onListItemClick(ClickedListItem clickedListItem);
	void onMoreBtnClick(int state, boolean isLocalRecord);
}
