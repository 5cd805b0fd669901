package ufo.com.ufosmart.yinshi.remoteplayback.list.bean;

/**
 * 回放列表中被点击的一项(RemoteListClickListener 的参数)
 */
public class ClickedListItem {
}
