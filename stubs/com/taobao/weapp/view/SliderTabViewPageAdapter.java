// Stand-in for the WeApp SDK class com.taobao.weapp.view.SliderTabViewPageAdapter: a pager adapter over a list of ready views, titled by the tab cells when given.
package com.taobao.weapp.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.weapp.data.dataobject.WeAppTabCellDO;

import java.util.List;

public class SliderTabViewPageAdapter extends PagerAdapter {
    private final List<? extends View> views;
    private final List<WeAppTabCellDO> cells;

    public SliderTabViewPageAdapter(List<? extends View> views, List<WeAppTabCellDO> cells) {
        this.views = views;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are plain views of the list, so a changed list rebuilds every page.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (cells == null || position < 0 || position >= cells.size() || cells.get(position) == null) {
            return null;
        }
        return cells.get(position).mTitle;
    }
}
