/*
 * Supplies a ViewPager with one page per OfferBaseList, in the given list order, and uses each
 * list's title as the tab label. loadData asks every list to reload with its loading indicator
 * shown.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class AddOfferListAdapter extends PagerAdapter {
    private Context mContext;
    private List<OfferBaseList> pages;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AddOfferListAdapter(Context context, List<OfferBaseList> pages) {
        mContext = context;
        this.pages = pages;
    }

    public void loadData()
    {
        for (OfferBaseList l : pages)
        {
            l.refresh(true);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView binds a fresh view on every call and stores it as the list's root. The returned
        // view is both the page and the key that isViewFromObject compares by identity.
        final OfferBaseList list = pages.get(position);
        View res = list.getView();
        container.addView(res);
        return res;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
