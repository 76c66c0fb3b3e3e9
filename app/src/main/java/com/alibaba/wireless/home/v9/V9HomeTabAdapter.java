package com.alibaba.wireless.home.v9;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.List;

/**
 * The tab pages of the V9 home page: one tab fragment per tab item, opened on the item's url. The
 * first tab gets the layout protocol that came with the home data, so it shows without a request.
 */
public class V9HomeTabAdapter extends FragmentPagerAdapter {

    private final List<V9TabItem> tabs;
    private final String firstTabLayoutProtocal;
    private final V9HomeFragment homeFragment;
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private Fragment mCurrentFragment;

    public V9HomeTabAdapter(FragmentManager fm, List<V9TabItem> tabs, String firstTabLayoutProtocal,
                            V9HomeFragment homeFragment) {
        super(fm);
        this.tabs = tabs;
        this.firstTabLayoutProtocal = firstTabLayoutProtocal;
        this.homeFragment = homeFragment;
    }

    public void setmOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
    }

    public List<V9TabItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<V9TabItem> newTabs) {
        tabs.clear();
        tabs.addAll(newTabs);
    }

    @Override
    public Fragment getItem(int position) {
        String pageUrl = tabs.get(position).url;
        V10MroTabFragment fragment = new V10MroTabFragment();
        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        if (pageUrl != null) {
            NavIntentUtil.putQueryParams(pageIntent, Uri.parse(pageUrl).getQuery());
        }
        fragment.setArguments(pageIntent.getExtras());
        if (mOnStickScrollListener != null) {
            fragment.setOnStickScrollListener(mOnStickScrollListener);
        }
        if (firstTabLayoutProtocal != null && position == 0) {
            fragment.setLayoutProtocol(firstTabLayoutProtocal);
            fragment.setAsRootView();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public CTRefreshFragment getCurrentRefreshableFragment() {
        return mCurrentFragment instanceof CTRefreshFragment ? (CTRefreshFragment) mCurrentFragment : null;
    }
}
