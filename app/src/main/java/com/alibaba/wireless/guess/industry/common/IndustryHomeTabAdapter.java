/*
 * ViewPager adapter that builds one page fragment per tab entry, passing the tab's url under the
 * "URL" argument. A tab whose id is "mroFactory" gets a FindIndustryPageFragment, every other tab
 * a CyberDataTrackFragment. The tab list must be set before the pager asks for pages, and the page
 * shown now is tracked through setPrimaryItem.
 */
package com.alibaba.wireless.guess.industry.common;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.guess.industry.view.FindIndustryPageFragment;

import java.util.ArrayList;
import java.util.List;

public class IndustryHomeTabAdapter extends FragmentStatePagerAdapter {
    private List<IndustrySecondPageTabData.TabDO> mTabDOList = new ArrayList<>();
    private int tabHeight = 44;
    private boolean mFromLiveList = false;
    private Fragment mCurrentFragment;
    private Context context;
    private static final String RENDER_TYPE_MROFACTORY = "mroFactory";

    public IndustryHomeTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is stored by reference, not copied; null makes getCount return 0, and as a state
     * pager adapter it needs notifyDataSetChanged after a change.
     */
    public void setTabDOList(List<IndustrySecondPageTabData.TabDO> tabDOList){
        mTabDOList = tabDOList;
    }

    public void setTabHeight(int tabHeight){
        this.tabHeight = tabHeight;
    }

    public void setFromPage(boolean isLiveList){this.mFromLiveList = isLiveList;}

    @Override
    public Fragment getItem(int position) {
        // position comes from the pager and lies in 0 to getCount() - 1.
        IndustrySecondPageTabData.TabDO tabDO = mTabDOList.get(position);
        return createFragment(tabDO, position);
    }

    private Fragment createFragment(IndustrySecondPageTabData.TabDO tabDO, int position){
        Fragment bundleFragment = new Fragment();
        Bundle args = new Bundle();
        args.putString("URL", tabDO.url);
        // The constant is the receiver of equals, so a null tabId takes the CyberDataTrackFragment
        // branch.
        if(RENDER_TYPE_MROFACTORY.equals(tabDO.tabId)){
            bundleFragment = FindIndustryPageFragment.newInstance(args);
        } else {
            bundleFragment = new CyberDataTrackFragment();
            bundleFragment.setArguments(args);
        }
        return bundleFragment;
    }

    @Override
    public int getCount() {
        return mTabDOList != null ? mTabDOList.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Commits the base adapter's pending fragment transaction before the new primary fragment
        // is recorded.
        finishUpdate(null);
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns the tab's title, or an empty string when the list entry at position is null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        IndustrySecondPageTabData.TabDO tabDO = mTabDOList.get(position);
        if (mTabDOList.get(position) != null) {
            return tabDO.title;
        }
        return "";
    }

    /**
     * Null until the pager first sets a primary item.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
