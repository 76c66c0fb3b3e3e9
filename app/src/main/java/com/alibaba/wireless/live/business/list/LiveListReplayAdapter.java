/*
 * Supplies one LiveReplayListFragment per entry of the fetched tab configuration, each titled by
 * its entry's name. setTitles must run before the pager asks for pages; until then getCount
 * reports zero. When the fragment is created for the tab whose resourceId matches the response's
 * own resourceId and the response carries a feed list, that list is handed over as the fragment's
 * initial data and the response's copy is cleared.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.live.business.list.model.LiveTabItem;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayTabData;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayTabItem;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.List;

public class LiveListReplayAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until setTitles runs; getCount treats that as zero tabs.
     */
    private List<LiveReplayTabItem> tabConfig;

    public LiveListReplayAdapter(FragmentManager fm) {
        super(fm);
    }

    private LiveReplayTabData liveListTabData;

    public void setTitles(LiveReplayTabData liveListTabData) {
        this.tabConfig = liveListTabData.tabConfig;
        this.liveListTabData = liveListTabData;
        // Makes the pager query getCount and its pages again once the configuration arrives.
        notifyDataSetChanged();
    }

    public void pageEnter(Context context, int position){
        DataTrack.getInstance().pageEnter(context, "LiveListReplay");
        // Tags the current page version with the selected tab's resourceId; position must be a
        // valid index into tabConfig.
        SpmManager.getInstance().updatePageVersion(PageUtil.getPageName(), tabConfig.get(position).resourceId);
    }

    @Override
    public Fragment getItem(int position) {
        return LiveReplayListFragment.newInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveReplayTabItem bigOrderTabItem = tabConfig.get(position);
        // super.instantiateItem returns a saved fragment or creates one through getItem, so the
        // resourceId and default data below are applied in both cases.
        LiveReplayListFragment fragment = (LiveReplayListFragment) super.instantiateItem(container, position);
        fragment.setResourceId(bigOrderTabItem.resourceId);
        if(liveListTabData.resourceId.equals(bigOrderTabItem.resourceId) && liveListTabData.hasFeedList()){
            fragment.setDefaultData(liveListTabData.model);
            // Nulling the model means the prefetched list is handed over at most once; a later
            // re-creation of that tab must load on its own.
            liveListTabData.model = null;
        }
        LiveTabItem item = new LiveTabItem();
        item.sectionName = bigOrderTabItem.name;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabConfig.get(position).name;
    }

    @Override
    public int getCount() {
        // The count follows the configuration list, so an empty list gives a pager with no pages.
        return tabConfig == null ? 0 : tabConfig.size();
    }
}
