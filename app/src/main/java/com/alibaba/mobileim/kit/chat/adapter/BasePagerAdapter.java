package com.alibaba.mobileim.kit.chat.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over a list of ready-made page views (data): one page per view, the view itself being
 * the page's key. Subclasses add and remove the views in instantiateItem and destroyItem.
 */
public abstract class BasePagerAdapter<T extends View> extends PagerAdapter {

    protected List<T> data;

    public BasePagerAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
