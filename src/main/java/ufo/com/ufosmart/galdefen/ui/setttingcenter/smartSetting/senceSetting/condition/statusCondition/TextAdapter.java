/*
 * Same-package alias of biz.TextAdapter that only forwards the context and item list to its
 * constructor and adds no behaviour.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的文字适配器：每行一个字符串，与 biz.TextAdapter 相同。
 */
public class TextAdapter extends biz.TextAdapter {

	public TextAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
