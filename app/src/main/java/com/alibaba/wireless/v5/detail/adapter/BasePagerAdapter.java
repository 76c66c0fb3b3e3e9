/*
 * Supplies a pager with page views and titles held by a PagerManager, which owns every view. A
 * view is attached to the container only when it has no parent, and destroyItem never detaches it,
 * so a page stays in the container once shown. Each page's key object is its own view.
 */
package com.alibaba.wireless.v5.detail.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.detail.pager.PagerManager;
import com.alibaba.wireless.detail.widget.PagerAdapter;
import com.pnf.dex2jar0;

public class BasePagerAdapter extends PagerAdapter {

    /**
     * Source of the page count, views and titles. No method here checks it for null, so it must be
     * set before the pager asks for a count.
     */
    private PagerManager mPagerManager;

    public BasePagerAdapter(PagerManager pagerManager) {
        mPagerManager = pagerManager;
    }

    @Override
    public int getCount() {
        return mPagerManager.getPageNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Log.i("BasePagerAdapter", "isViewFromObject" + view + o);
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Log.i("BasePagerAdapter", "instantiateItem" + position);
        // A view that still has a parent is not added again, for example one left attached because
        // destroyItem never removes it. ViewGroup.addView throws for a view that already has a
        // parent.
        if (mPagerManager.getPageView(position).getParent() == null) {
            container.addView(mPagerManager.getPageView(position));
        }
        return mPagerManager.getPageView(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Log.i("BasePagerAdapter", "destroyItem" + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerManager.getPager(position).getTitle();
    }

}
