/*
 * Lays out a centred horizontal row of tabs and tracks which one is selected. addTabs builds one
 * child per Tab in list order. Each child either comes from a GetView callback or is inflated from
 * maintab, and gets its position as an Integer tag. A click reads that tag and calls
 * setCurrentTabIndex, which marks only the matching child as selected, notifies the
 * TabChangeListener for it and forwards the index to an attached TabHost. Every constructor calls
 * init, which creates the tracked view list that addTabs and newTab rely on.
 */
package ufo.com.ufosmart.galdefen.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;

public class TabView extends LinearLayout {

    public interface TabChangeListener {
        void change(int index);
    }

    public interface GetView{
        View getView(int index);
    }

    List<View> Views;
    private int currentTab = 0;
    private TabChangeListener tabChangeListener;
    private Context context;
    private TabHost tabHost;
    private GetView getView;
	/**
	 * Wraps Views, and the Views field keeps a strong reference to the same list, so get() stays
	 * non-null for the life of this view.
	 */
	WeakReference<List<View>> weakReference;

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Clears both the tracked list and the child views first, so calling this again replaces the
     * tabs rather than appending. Indexes start at 0 and follow list order, matching the tags that
     * clicks read back.
     */
    public void addTabs(List<Tab> tabSpecs) {
        weakReference.get().clear();
	    removeAllViews();
	    int index = 0;
	    for (Tab tab:tabSpecs){
	        newTab(tab.getText(),tab.getDrawable(),index);
	        index++;
        }
    }

    public void setGetView(GetView getView){
        this.getView = getView;
    }

    /**
     * With a GetView set, the caller's view is used and the text and icon are ignored. Otherwise
     * the maintab layout is inflated and filled with the text and icon.
     */
    private void newTab(String text,@DrawableRes int icon,int index){
        if (getView != null){
            View view = getView.getView(index);
            view.setTag(index);
            this.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabIndex((Integer) view.getTag());
                }
            });
            // Read after addView, which gives the child default layout params if it had none. The
            // size is then forced to 180 by 220 pixels.
            ViewGroup.LayoutParams layoutParams =view.getLayoutParams();
            layoutParams.height = 220;
            layoutParams.width = 180;
            view.setLayoutParams(layoutParams);

	        weakReference.get().add(view);
        }else {
            // Inflated without attaching so weighted params can be added explicitly. A width of 0
            // with weight 1 gives every inflated tab an equal share of the row.
            final View tab = LayoutInflater.from(context).inflate(R.layout.maintab, this, false);
            LinearLayout v = (LinearLayout) tab;
            v.setWeightSum(3);
            TextView textView = (TextView) tab.findViewById(R.id.tab_text);
            textView.setText(text);
            TextView iconView = (TextView) tab.findViewById(R.id.tab_icon);
            iconView.setBackgroundResource(icon);
            tab.setTag(index);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            this.addView(v, layoutParams);

	        weakReference.get().add(v);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabIndex((Integer) tab.getTag());
                }
            });
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Holds one tab's label and drawable resource id for addTabs.
     */
    public static final class Tab{
        private String text;
        private int drawable;

        public Tab(String text, int drawable) {
            this.text = text;
            this.drawable = drawable;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Optional; once attached, every selection also switches the TabHost to the same index.
     */
    public void attachToTabHost(@NonNull TabHost tabHost){
        this.tabHost = tabHost;
    }

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context)  {
        this.setOrientation(HORIZONTAL);
        this.context = context;

	    Views = new ArrayList<>();
	    weakReference = new WeakReference<List<View>>(Views);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * currentTab is updated before the loop. Every child's selected state is rewritten, and the
     * listener fires only for the child whose position equals index.
     */
    public void setCurrentTabIndex(int index){
        int childcount = getChildCount();
        if (childcount >= index-1){
            currentTab = index;
            for (int i=0; i < childcount; i++){
                if (index == i) {
                    getChildAt(i).setSelected(true);
                    if (tabChangeListener != null) {
                        tabChangeListener.change(i);
                    }
                }else {
                    getChildAt(i).setSelected(false);
                }
            }

            if (tabHost != null) {
                tabHost.setCurrentTab(index);
            }
        }
    }




}
