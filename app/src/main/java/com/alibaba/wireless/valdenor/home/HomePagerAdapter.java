/*
 * Supplies one Fragment per tab to a ViewPager, choosing the fragment class from each tab's
 * renderType and tabId. The setters configure the tab list, the tab height and the CHome flag,
 * which are read when a fragment is created, so they must be set before the pager asks for pages.
 * setPrimaryItem records the visible page so that callers can reach it through getCurrentFragment.
 */
package com.alibaba.wireless.valdenor.home;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.valdenor.data.PlusVipTabData;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private static final String RENDER_TYPE_CYBERT = "cybert";
    private static final String RENDER_TYPE_H5 = "h5";
    private static final String RENDER_BY_TAB_ID_PLUS_VIP = "plusvip";

    private List<PlusVipTabData.TabDO> mTabDOList = new ArrayList<>();
    /**
     * The default of 44 is what fragments receive as "tabHeight" unless setTabHeight is called
     * first.
     */
    private int tabHeight = 44;
    private boolean mFromLiveList = false;
    private boolean isCHome = false;

    private Fragment mCurrentFragment;
    private Context context;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabDOList(List<PlusVipTabData.TabDO> tabList) {
        this.mTabDOList = tabList;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setFromPage(boolean fromLiveList) {
        this.mFromLiveList = fromLiveList;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(mTabDOList.get(position), position);
    }

    /**
     * The URL, tab height and optional skip-tracking flag are bundled together, and the bundle is
     * attached only in the branches that build a real content fragment.
     */
    private Fragment createFragment(PlusVipTabData.TabDO tabDO, int position) {
        Fragment fragment = new Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("URL", tabDO.url);
        arguments.putInt("tabHeight", tabHeight);
        if (isCHome) {
            // 如果是从CHome进入的Plus Tab界面，取消数据上传
            arguments.putBoolean("__isSkipTrack__", true);
        }

        // Matching is case-insensitive, and a null renderType fails both checks and falls through
        // to the tabId branch. An h5 tab gets a plain Fragment with no arguments attached.
        if (RENDER_TYPE_H5.equalsIgnoreCase(tabDO.renderType)) {
            // 渲染类型：h5，保留空白 Fragment
        } else if (RENDER_TYPE_CYBERT.equalsIgnoreCase(tabDO.renderType)) {
            // 渲染类型：cybert
            fragment = new CyberDataTrackFragment();
            fragment.setArguments(arguments);
        } else {
            // A tabId of "PlusVip" in any case selects the list fragment; any other tabId,
            // including null, gets a CyberDataTrackFragment.
            if (RENDER_BY_TAB_ID_PLUS_VIP.equalsIgnoreCase(tabDO.tabId)) {
                fragment = PlusVipListFragment.newInstance(arguments);
            } else {
                fragment = new CyberDataTrackFragment();
                fragment.setArguments(arguments);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // setTabDOList accepts null, so a missing list counts as zero pages.
        return mTabDOList != null ? mTabDOList.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // finishUpdate commits any fragment transaction the parent adapter is holding, before the
        // new page is recorded as current.
        finishUpdate(null);
        // The object is the fragment this adapter returned for that position, so the cast holds.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PlusVipTabData.TabDO tabDO = mTabDOList.get(position);
        return mTabDOList.get(position) != null ? tabDO.title : "";
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCHome(boolean itemIsCHome) {
        this.isCHome = itemIsCHome;
    }

}
