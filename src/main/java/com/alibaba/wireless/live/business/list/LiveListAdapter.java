/*
 * Supplies a ViewPager with one page per live-list tab from LiveListTabData.sectionList, picking a
 * Weex fragment or a native list fragment by each tab's type. setTitles must run before the pager
 * asks for pages, because every position lookup reads the stored list. instantiateItem sets up
 * native fragments and gives the preloaded feed data to the tab whose resourceId matches the
 * response's own, only once. pageEnter reports tab switches to tracking.
 */
package com.alibaba.wireless.live.business.list;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.wireless.live.business.list.model.LiveTabItem;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.List;

public class LiveListAdapter extends FragmentStatePagerAdapter {

    /**
     * Marks that no tab has been entered yet, so the first pageEnter reports no page leave.
     */
    private boolean firstEnter = true;

    private LiveListTabData liveListTabData;

    private List<LiveTabItem> titles;

    public LiveListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(LiveListTabData liveListTabData) {
        this.liveListTabData = liveListTabData;
        titles = liveListTabData.sectionList;
        // Makes the pager rebuild its pages and count from the new list.
        notifyDataSetChanged();
    }

    public void pageEnter(Context context, int position) {
        // Every entry after the first reports the previous tab as left and removes its spm extras
        // from the intent, so context must be an Activity here.
        if(!firstEnter){
            DataTrack.getInstance().pageLeave(context);
            //清除上一个页面带过来的spm相关信息
            ((Activity)context).getIntent().removeExtra("spmb_version");
            ((Activity)context).getIntent().removeExtra("nav_url");
            ((Activity)context).getIntent().removeExtra("url");
            ((Activity)context).getIntent().removeExtra("URL");
        }else{
            firstEnter = false;
        }
        DataTrack.getInstance().pageEnter(context, "LiveList");
        // Tags the page version with the entered tab's resourceId.
        SpmManager.getInstance().updatePageVersion(PageUtil.getPageName(), titles.get(position).resourceId);
    }

    @Override
    public Fragment getItem(int position) {
        LiveTabItem item = titles.get(position);
        if(item.isWeexPage()){
            return LiveListWeexFragment.createWeexFragment(item.getWeexUrl());
        }else{
            return LiveListFragment.newInstance();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveTabItem item = titles.get(position);
        Fragment fragment;
        if(item.isWeexPage()){
            // super can return a fragment restored by the manager instead of calling getItem, so
            // these casts rely on the tab type at this position being unchanged.
            fragment = (LiveListWeexFragment)super.instantiateItem(container,position);
        }else {
            fragment = (LiveListFragment) super.instantiateItem(container, position);
            ((LiveListFragment) fragment).setResourceId(item.resourceId);
            // Only the tab the preloaded response belongs to gets its feed data and live count.
            if (liveListTabData.resourceId.equals(item.resourceId)) {
                if (liveListTabData.hasFeedList()) {
                    ((LiveListFragment) fragment).setDefaultData(liveListTabData.feedList, liveListTabData.favoriteFeeds, liveListTabData.shortVideoComponent);
                    //set default data for sub fragment will be used once
                    liveListTabData.feedList = null;
                    liveListTabData.favoriteFeeds = null;
                    liveListTabData.shortVideoComponent = null;
                }
                if (!TextUtils.isEmpty(liveListTabData.liveCount)) {
                    ((LiveListFragment) fragment).setLiveCount(liveListTabData.liveCount);
                }
            }
            ((LiveListFragment) fragment).setTabData(item);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public String getItemId(int position){
        return titles.get(position).resourceId;
    }

    public String getBackground(int position){
        return titles.get(position).backGroundPic;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).sectionName;
    }

    @Override
    public int getCount() {
        // titles stays null until setTitles runs, so the pager sees zero pages before data
        // arrives.
        return titles == null ? 0 : titles.size();
    }
}
