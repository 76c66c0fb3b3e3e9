// Stand-in for the account-login SDK (com.ali.user.mobile) class RecyclingPagerAdapter: a ViewPager adapter whose pages are views that the subclass builds in getView(position, convertView, container); here without the recycling (convertView is always null).
package com.ali.user.mobile.ui.widget.adapter;

public abstract class RecyclingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public abstract android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup container);

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        android.view.View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        container.removeView((android.view.View) object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return view == object;
    }
}
