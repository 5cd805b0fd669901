/*
 * Pages a fixed list of ready-made views; each page's key object is the view itself, which is
 * added when instantiated and removed when destroyed.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 房间控制里窗帘页的ViewPager适配器，每页是列表里的一个View
 */
public class MyViewPagerAdapter2 extends PagerAdapter {
    private List<View> mViews;

    public MyViewPagerAdapter2(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViews.get(position);
        // 列表变化后同一个View可能还挂在旧位置上
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view, so casting it back is enough to remove it.
        container.removeView((View) object);
    }

    // 列表增删后notifyDataSetChanged要重建所有页
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
