/*
 * Pager adapter for the anchor home screen's bottom tabs; it builds one fragment per tab from the
 * list passed to setData. The tab's code picks the fragment: MyFragment, the activity's home
 * fragment, a Flutter message page, or, for any other code, a web fragment loaded from the tab's
 * url. Titles, tab info, item ids and positions all read the same mTabs list, so setData must be
 * called before the pager asks for pages.
 */
package com.alibaba.wireless.anchor.assistant.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.wireless.anchor.activity.AnchorHomeActivity;
import com.alibaba.wireless.anchor.assistant.home.AnchorBottomNavigationInfo;
import com.alibaba.wireless.anchor.my.MyFragment;
import com.alibaba.wireless.anchor.view.page.ITabIconPager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.microsupply.flutter.CustomFlutterFragment;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends FragmentPagerAdapter implements ITabIconPager {

    public static final String CODE_HOME = "home";
    public static final String CODE_MY = "my";
    public static final String CODE_MESSAGE = "message";

    private List<AnchorBottomNavigationInfo.Tab> mTabs = new ArrayList<>();
    private AnchorHomeActivity mActivity;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public HomeAdapter(FragmentManager fm, AnchorHomeActivity activity) {
        super(fm);
        mActivity = activity;
    }

    /**
     * Replaces the whole tab list and notifies the pager. mTabs is the adapter's own list, so
     * later changes to the list passed in are not seen.
     */
    public void setData(List<AnchorBottomNavigationInfo.Tab> tabs) {
        mTabs.clear();
        mTabs.addAll(tabs);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // An out-of-range position gets an empty placeholder Fragment instead of throwing.
        if (position >= 0 && position < mTabs.size()) {
            switch (mTabs.get(position).code) {
                case CODE_MY:
                    fragment = new MyFragment();
                    break;
                case CODE_HOME:
                    fragment = mActivity.getHomeFragment();
                    break;
                case CODE_MESSAGE:
                    fragment = CustomFlutterFragment.buildWithUrl("https://flutter.m.market.example/?un_flutter=true&flutter_path=liveMessageListPage");
                    break;
                default:
                    fragment = AliZenlarexFragment.newInstance(mTabs.get(position).url);
            }
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps positions past the end; for example, with 3 tabs, position 4 uses tab
        // 1. The title is upper-cased.
        return mTabs.get(position % mTabs.size()).title.toUpperCase();
    }

    @Override
    public AnchorBottomNavigationInfo.Tab getTabInfo(int position) {
        return mTabs.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Tab's hashCode, so FragmentPagerAdapter keys its cached fragments
        // by tab rather than by position.
        return mTabs.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the object's index when it is in mTabs. Otherwise it returns POSITION_NONE, so
        // the pager treats the object as removed.
        if (mTabs.contains(object)) {
            return mTabs.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }
}
