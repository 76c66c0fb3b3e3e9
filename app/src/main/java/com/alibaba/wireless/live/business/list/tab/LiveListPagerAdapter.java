/*
 * Turns the tab list into ViewPager pages: each position's TabDO becomes a fragment chosen first
 * by renderType (h5, cybert) and then by tabId, with LiveListContent as the fallback. The tab
 * list, tab height and from-page flag are read when a page is created, so they should be set
 * before the pager asks for items. References to the last created follow, live and video feeds
 * fragments are kept for callers. setPrimaryItem records the page currently shown, which
 * getCurrentFragment returns.
 */
package com.alibaba.wireless.live.business.list.tab;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.live.business.home.VideoViewingGoodFragment;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.LiveListFrag;
import com.alibaba.wireless.live.business.list.LiveListH5Fragment;
import com.alibaba.wireless.live.business.list.MroLiveListFragment;
import com.alibaba.wireless.live.business.list.RecommendListFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.cybert.LiveListFollowFragment;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveListPagerAdapter extends FragmentStatePagerAdapter {
    private static final String RENDER_BY_TAB_ID_LIVE = "live";
    private static final String RENDER_BY_TAB_ID_NEW_OFFER = "newoffer";
    private static final String RENDER_BY_TAB_ID_FOLLOW = "follow";
    private static final String RENDER_TYPE_H5 = "h5";
    private static final String RENDER_TYPE_CYBERT = "cybert";
    private static final String RENDER_BY_TAB_ID_FIND = "find";
    private static final String RENDER_BY_TAB_RECOMMEND = "video";
    private static final String RENDER_BY_TAB_VIDEO_FEEDS = "liveVideoFeeds";
    private static final String RENDER_BY_TAB_ID_SHORT_VIDEO = "shortvideo";

    private final LiveListActivity context;

    /**
     * getItem and getPageTitle index this list without a bounds check; getCount treats a null list
     * as empty.
     */
    private List<LiveListTabData.TabDO> mTabDOList = new ArrayList<>();
    private Fragment followFragment;

    private Fragment liveFragment;
    private Fragment liveVideoFeedsFragment;
    /**
     * Default tab height; it is written into page arguments only when the adapter was built
     * without an activity.
     */
    private int tabHeight = 31;
    private boolean isFragment = false;
    private boolean mFromLiveList = false;

    public LiveListPagerAdapter(FragmentManager fm) {
        super(fm);
        this.context = null;
        // There is no activity here, so every page starts from a new Bundle and receives
        // tabHeight.
        isFragment = true;
    }

    public LiveListPagerAdapter(LiveListActivity context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setTabDOList(List<LiveListTabData.TabDO> tabDOList) {
        mTabDOList = tabDOList;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setFromPage(boolean isFromLiveListPage) {
        mFromLiveList = isFromLiveListPage;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this whenever a page has to be built, including after one was
        // destroyed, so the stored fragment references point at the latest instance.
        return createFragment(mTabDOList.get(position), position);
    }

    private Fragment createFragment(LiveListTabData.TabDO tabDO, int index) {
        Fragment fragment = new Fragment();
        Bundle bundle;
        // With an activity, the launch intent's extras are the base, so tab pages see the
        // parameters the activity was started with.
        if (context != null) {
            if (context.getIntent().getExtras() == null) {
                bundle = new Bundle();
            } else {
                bundle = context.getIntent().getExtras();
            }
        } else {
            bundle = new Bundle();
        }

        // Written for every tab before the branch below; the video feeds and short video branches
        // replace the bundle and lose these keys.
        bundle.putString("URL", tabDO.url);
        bundle.putString("useNewLoadingFull", "true");
        if (isFragment) {
            bundle.putInt("tabHeight", tabHeight);
        }

        // renderType wins over tabId: an h5 or cybert tab that carries the follow or live id does
        // not set followFragment or liveFragment.
        if (RENDER_TYPE_H5.equalsIgnoreCase(tabDO.renderType)) {// 渲染类型为H5则展示H5页面
            fragment = LiveListH5Fragment.newInstance(bundle, true);
        } else if (RENDER_TYPE_CYBERT.equalsIgnoreCase(tabDO.renderType)) {// cybert渲染的页面
            fragment = new CyberDataTrackFragment();
            fragment.setArguments(bundle);
        } else {
            if (RENDER_BY_TAB_ID_FOLLOW.equalsIgnoreCase(tabDO.tabId)) {// tab 是关注页面，直接展示
                followFragment = LiveListFollowFragment.newInstance(bundle);
                fragment = followFragment;
                ((LiveListFollowFragment) followFragment).setPageIndex(index);
            } else if (RENDER_BY_TAB_ID_LIVE.equalsIgnoreCase(tabDO.tabId)) {//tab 是直播
                // Only the live tab receives the from-page flag.
                bundle.putBoolean("fromLiveList", mFromLiveList);
                liveFragment = LiveListFrag.newInstance(bundle);
                fragment = liveFragment;
            } else if (RENDER_BY_TAB_ID_NEW_OFFER.equalsIgnoreCase(tabDO.tabId)) {// 新品tab，通过h5展示
                fragment = LiveListH5Fragment.newInstance(bundle, true);
            } else if (RENDER_BY_TAB_VIDEO_FEEDS.equalsIgnoreCase(tabDO.tabId)) {// 视频直播Tab
                VideoViewingGoodFragment videoViewingGoodFragment = new VideoViewingGoodFragment();
                liveVideoFeedsFragment = videoViewingGoodFragment;
                bundle = new Bundle();
                bundle.putString("URL", tabDO.url);
                videoViewingGoodFragment.setArguments(bundle);
                fragment = videoViewingGoodFragment;
            } else if (RENDER_BY_TAB_ID_SHORT_VIDEO.equalsIgnoreCase(tabDO.tabId)) {// 短视频tab
                ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
                // The short video page gets only isLazy, with no URL.
                bundle = new Bundle();
                bundle.putString("isLazy", "true");
                shortVideoFragment.setArguments(bundle);
                fragment = shortVideoFragment;
            } else if (RENDER_BY_TAB_ID_FIND.equalsIgnoreCase(tabDO.tabId)) {// 发现tab
                fragment = MroLiveListFragment.newInstance(bundle);
            } else if (RENDER_BY_TAB_RECOMMEND.equalsIgnoreCase(tabDO.tabId)) { // video 推荐tab
                fragment = RecommendListFragment.newInstance(bundle);
            } else {                                                // 其他tab
                // Any unrecognised tabId falls back to a LiveListContent page with the shared
                // bundle.
                fragment = new LiveListContent();
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    public Fragment getLiveFragment() {
        return liveFragment;
    }

    public Fragment getLiveVideoFeedsFragment() {
        return liveVideoFeedsFragment;
    }

    public Fragment getFollowFragment() {
        return followFragment;
    }

    @Override
    public int getCount() {
        return mTabDOList != null ? mTabDOList.size() : 0;
    }


    private Fragment mCurrentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Pending fragment transactions are flushed before the current page is recorded and handed
        // to the base class.
        finishUpdate(null);
        // Updated on every primary-item call; it stays null until the pager has first shown a
        // page.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LiveListTabData.TabDO tabDO = mTabDOList.get(position);
        // A null entry yields an empty title.
        if (mTabDOList.get(position) != null) {
            return tabDO.title;
        } else {
            return "";
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public enum FromPage {
        LIVE_LIST,
        TAB2;
    }
}
