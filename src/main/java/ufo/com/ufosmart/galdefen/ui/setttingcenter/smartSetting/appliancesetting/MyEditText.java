/*
 * Records every watcher passed to addTextChangedListener, so the no-argument
 * removeTextChangedListener can detach them all at once.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表里复用的按钮名输入框：记住加上的TextWatcher，removeTextChangedListener()一次全部去掉，
 * 以免复用行时旧的监听改到别的按钮
 */
public class MyEditText extends EditText {
    /**
     * Must stay without an initializer, because an initializer runs after the super constructor
     * and would drop watchers recorded during it.
     */
    private List<TextWatcher> watchers;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        // 父类构造时也可能调到这里，此时列表还未建
        if (watchers == null) {
            watchers = new ArrayList<TextWatcher>();
        }
        watchers.add(watcher);
    }

    /**
     * Removes every recorded watcher, including any added during construction, then empties the
     * list; with none recorded it does nothing.
     */
    public void removeTextChangedListener() {
        if (watchers == null) {
            return;
        }
        for (TextWatcher w : watchers) {
            super.removeTextChangedListener(w);
        }
        watchers.clear();
    }
}
