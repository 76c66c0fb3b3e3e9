package com.alibaba.wireless.detail_dx.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.detail_dx.pager.DXPagerManager;

/**
 * Pager adapter of the offer detail page: page count, views and titles come from its DXPagerManager.
 */
public class BaseDXPagerAdapter extends PagerAdapter {

    private final DXPagerManager mPagerManager;

    public BaseDXPagerAdapter(DXPagerManager pagerManager) {
        this.mPagerManager = pagerManager;
    }

    @Override
    public int getCount() {
        return mPagerManager.getPageNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPagerManager.getPageView(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerManager.getPager(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every refresh.
        return POSITION_NONE;
    }
}
