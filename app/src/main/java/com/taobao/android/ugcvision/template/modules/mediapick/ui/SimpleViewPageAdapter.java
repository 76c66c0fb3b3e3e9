/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the container
 * when it is instantiated and removed when it is destroyed, and the view itself is the key that
 * isViewFromObject matches. The caller's list is kept by reference, not copied.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SimpleViewPageAdapter extends PagerAdapter {

    private ArrayList<View> mMediaLists;

    SimpleViewPageAdapter(ArrayList<View> mediaList) {
        mMediaLists = mediaList;
    }

    @Override
    public int getCount() {
        return mMediaLists.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        View page = mMediaLists.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    //当手动设置Adapter时，必须重写这个方法
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so identity comparison is enough.
        return view == object;
    }
}
