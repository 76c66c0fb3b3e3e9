/*
 * Supplies the pages of a ViewPager2 home screen, one Fragment per tab in a shared V10TabItem
 * list, and answers tab lookups for the host. createFragment picks the page type from the
 * position: 0 gets the goods page, 1 gets either the factory H5 page or the native factory page
 * depending on FactoryAgentConfig, and every later position gets the MRO page. Each native page
 * receives its tab URL, its query parameters as extras and the stick-scroll listener, and only the
 * cached position also receives the prefetched layout protocol. Setters for the listener,
 * background image, theme bean and prefetched layout only reach pages created after they are
 * called, so they must run before the pager builds its pages.
 */
package com.alibaba.wireless.home.newb.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.findfactory.FindFactoryFragment;
import com.alibaba.wireless.home.findfactory.FindFactoryH5Fragment;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import com.alibaba.wireless.dpl.component.tab.PageAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewBHomeAdapter extends PageAdapter implements IHomeTabAdapter {
    /**
     * Starts at 1 but the constructor always overwrites it with the tab list size, and setTabs
     * keeps it in step afterwards.
     */
    private int mNumOfTabs = 1;
    /**
     * The same list object the caller passed in, never replaced; setTabs edits it in place.
     */
    private final List<V10TabItem> tabs;
    /**
     * Positions for which createFragment has built a page; a HashSet, so a position built twice is
     * stored once, and nothing shown here clears it.
     */
    private Set<Integer> positionSet = new HashSet<Integer>();

    private ViewPager2 mViewPager;

    com.alibaba.wireless.homebase.service.ServiceCenter mServiceCenter;


    public void setListBgImageUrl(String imageUrl) {
        listBgImageUrl = imageUrl;
    }

    private String listBgImageUrl = null;

    private String mPrefetchPageLayout;
    /**
     * The page position that may receive mPrefetchPageLayout as its root layout.
     */
    private final int cachePagePosition;
    private FragmentManager mChildFragmentManager;
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    public NewBHomeAdapter(Fragment hostFragment,
                         ViewPager2 viewPager,
                         List<V10TabItem> tabList,
                         String prefetchPageLayout,
                           int cachePagePosition,
                           @NonNull ServiceCenter serviceCenter) {
        super(hostFragment);
        mChildFragmentManager = hostFragment.getChildFragmentManager();
        this.tabs = tabList;
        this.mViewPager = viewPager;
        // The page count is taken here and updated by setTabs.
        mNumOfTabs = tabList.size();
        mPrefetchPageLayout = prefetchPageLayout;
        this.cachePagePosition = cachePagePosition;
        this.mServiceCenter = serviceCenter;
    }

    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener){
        this.mOnStickScrollListener = onStickScrollListener;
    }

    @Override
    public Fragment getCurrentFragment() {
        // Looks the page up in the host's child fragment manager by the tag "f" plus the item id
        // of the pager's current position; returns null when no fragment is registered under that
        // tag.
        return mChildFragmentManager.findFragmentByTag("f" + getItemId(mViewPager.getCurrentItem()));
    }

    public CTRefreshFragment getCurrentRefreshableFragment() {
        Fragment currentFragment = getCurrentFragment();
        // Null both when there is no current page and when the current page is not a
        // CTRefreshFragment.
        return currentFragment instanceof CTRefreshFragment ? (CTRefreshFragment) currentFragment : null;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }

    @Override
    public String getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    /**
     * Returns the index of the first tab whose title field equals tabName, or -1 when none
     * matches; a null tabName throws NullPointerException.
     */
    public int getPositionByTabName(String tabName) {
        for (int i = 0; i < getTabs().size(); i++) {
            if (tabName.equals(getTabs().get(i).title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports a change when the new list has fewer than 3 tabs, or when any of the first
     * oldTabList.size() entries differs in pageId or title; extra new entries past that length are
     * not compared.
     */
    public boolean checkDiff(List<V10TabItem> oldTabList, List<V10TabItem> newTabList) {
        boolean diff = newTabList.size() < 3;
        for (int i = 0; i < oldTabList.size(); i++) {
            V10TabItem oldTabItem = oldTabList.get(i);
            // Requires newTabList to be at least as long as oldTabList, otherwise get throws
            // IndexOutOfBoundsException. Example: old [A,B,C] and new [A,B,D] differ at index 2
            // and return true.
            V10TabItem newTabItem = newTabList.get(i);
            if (!oldTabItem.pageId.equals(newTabItem.pageId) || !oldTabItem.getTitle().equals(newTabItem.getTitle())) {
                diff = true;
                break;
            }
        }
        return diff;
    }

    /**
     * This clears and refills the same list the constructor received, so callers holding that list
     * see the change. Passing this adapter's own list empties it. getItemCount follows the new
     * size.
     */
    public void setTabs(List<V10TabItem> newTabList) {
        tabs.clear();
        tabs.addAll(newTabList);
        mNumOfTabs = tabs.size();
    }


    private FindFactoryH5Fragment createFindFactoryH5Fragment() {
        // Uses the URL from FactoryAgentConfig instead of the tab's URL, and gets neither the
        // stick-scroll listener nor the prefetched layout.
        return FindFactoryH5Fragment.Companion.newInstance(FactoryAgentConfig.getUrl(), true);
    }
    private V10HomeTabBaseFragment createFindFactoryFragment(String pageUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol, int position) {

        FindFactoryFragment findFactoryFragment = (FindFactoryFragment) FindFactoryFragment.newInstance();
        Uri pageUri = Uri.parse(pageUrl);
        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        pageIntent.putExtra("autoPlayVideo", "true");
        // Copies each query parameter of the tab URL into the intent so it ends up in the
        // fragment's arguments.
        NavIntentUtil.putQueryParams(pageIntent, pageUri.getQuery());
        findFactoryFragment.setArguments(pageIntent.getExtras());

        if (onStickScrollListener != null) {
            findFactoryFragment.setOnStickScrollListener(onStickScrollListener);
        }
        // The layout protocol is applied only when the cached position is 1, the slot this page
        // occupies.
        if (layoutProtocol != null && position == 1) {
            findFactoryFragment.setLayoutProtocol(layoutProtocol);
            findFactoryFragment.setAsRootView();
        }
        return findFactoryFragment;
    }


    private V10HomeTabBaseFragment createMainFragment(String pageUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol, int position) {
        V10SourceFragment sourceFragment = V10SourceFragment.newInstance();

        // An empty or null tab URL falls back to a fixed default page URL.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "https://pages.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri pageUri = Uri.parse(pageUrl);

        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        pageIntent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(pageIntent, pageUri.getQuery());
        sourceFragment.setArguments(pageIntent.getExtras());
        if (onStickScrollListener != null) {
            sourceFragment.setOnStickScrollListener(onStickScrollListener);
        }

        // Root layout is applied only when the cached position is 0.
        if (layoutProtocol != null && position == 0) {
            sourceFragment.setLayoutProtocol(layoutProtocol);
            sourceFragment.setAsRootView();
        }

        return sourceFragment;
    }


    private V10HomeTabBaseFragment createMroFragment(String pageUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol, int position) {
        V10MroTabFragment V10MroTabFragment = new V10MroTabFragment();
        Uri pageUri = Uri.parse(pageUrl);
        // Unlike the other native pages, this one gets no autoPlayVideo extra and no default URL
        // for an empty tab URL.
        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        NavIntentUtil.putQueryParams(pageIntent, pageUri.getQuery());
        V10MroTabFragment.setArguments(pageIntent.getExtras());
        if (onStickScrollListener != null) {
            V10MroTabFragment.setOnStickScrollListener(onStickScrollListener);
        }

        // Applied only when the cached position is 2; createFragment passes a layout only when the
        // page's own position equals the cached one, so with cachePagePosition 3 page 3 receives
        // the layout but does not use it.
        if (layoutProtocol != null && position == 2) {
            V10MroTabFragment.setLayoutProtocol(layoutProtocol);
            V10MroTabFragment.setAsRootView();
        }
        return V10MroTabFragment;
    }


    private Fragment createV11MainFragmentOld(String pageUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol, int position) {
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "https://pages.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri pageUri = Uri.parse(pageUrl);

        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        pageIntent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(pageIntent, pageUri.getQuery());
        HaoHuoFragment v11MainFragment = HaoHuoFragment.newInstance(pageIntent.getExtras());

        if (onStickScrollListener != null) {
            v11MainFragment.setOnStickScrollListener(onStickScrollListener);
        }

        if (layoutProtocol != null && position == 0) {
            v11MainFragment.setLayoutProtocol(layoutProtocol);
            v11MainFragment.setAsRootView();
        }

        return v11MainFragment;
    }
    private Fragment createV11MainFragmentNew(String pageUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol, int position) {
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "https://pages.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri pageUri = Uri.parse(pageUrl);

        Intent pageIntent = android.taobao.zenlarex.file.a_2.a("URL", pageUrl, "disable_refresh", "true");
        pageIntent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(pageIntent, pageUri.getQuery());
        HaoHuoFragmentV2 v11MainFragment = HaoHuoFragmentV2.newInstance(pageIntent.getExtras());
        // Unlike HaoHuoFragment, this version also receives the adapter's ServiceCenter.
        v11MainFragment.setServiceCenter(mServiceCenter);

        if (onStickScrollListener != null) {
            v11MainFragment.setOnStickScrollListener(onStickScrollListener);
        }

        if (layoutProtocol != null && position == 0) {
            v11MainFragment.setLayoutProtocol(layoutProtocol);
            v11MainFragment.setAsRootView();
        }

        return v11MainFragment;
    }
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        if (position == 0) {
            // Passes cachePagePosition as the position argument, so the prefetched layout reaches
            // page 0 only when the cached position is 0.
            fragment = createV11MainFragmentNew(tabs.get(position).getPageUrl(), mOnStickScrollListener, mPrefetchPageLayout, cachePagePosition);
        } else if (position == 1) {
            // The choice is made each time page 1 is created, so a change in FactoryAgentConfig
            // affects only pages created afterwards.
            if(FactoryAgentConfig.isEnabled()){
                fragment = createFindFactoryH5Fragment();
            }else{
                fragment = createFindFactoryFragment(tabs.get(position).getPageUrl(), mOnStickScrollListener, mPrefetchPageLayout, cachePagePosition);
            }

        } else {
            // Example: with cachePagePosition 2, page 2 receives mPrefetchPageLayout and page 3
            // receives null.
            fragment = createMroFragment(tabs.get(position).getPageUrl(), mOnStickScrollListener, position == cachePagePosition ? mPrefetchPageLayout : null, cachePagePosition);
        }

        // 传一个单独背景属性过去
        if(fragment instanceof IHomeTempBridge){
            ((IHomeTempBridge)fragment).setChildBgImage(listBgImageUrl, false);
            // The theme bean is handed over only when set; the background URL is always passed,
            // even when null.
            if(mSubPageTabbarThemeBean != null){
                ((IHomeTempBridge)fragment).setSubPageTabbarThemeBean(mSubPageTabbarThemeBean);
            }
        }

        // Recorded after the page is built and configured.
        positionSet.add(position);
        return fragment;

    }

    public Set<Integer> getPositionSet() {
        // Returns the live set, so callers see later additions and their changes affect this
        // adapter.
        return positionSet;
    }

    public List<V10TabItem> getTabs() {
        // Returns the live list shared with the constructor's caller.
        return tabs;
    }

    public void setPrefetchPageLayout(String layoutProtocol) {
        // Only affects pages created after this call; pages already built keep their layout.
        mPrefetchPageLayout = layoutProtocol;
    }

    String mTabBgImageUrl, mMoreImageUrl;
    public void setTabLayoutBg(String bgImageUrl){
        mTabBgImageUrl = bgImageUrl;
    }
    public void setTabLayoutMorImage(String moreImageUrl){
        mMoreImageUrl = moreImageUrl;
    }
    /**
     * Kept as Integer so they remain null until setTabTextColors is called.
     */
    Integer mNormalColor, mSelectedColor;
    public void setTabTextColors(int colorNormal,int colorSelect){
        mNormalColor = colorNormal;
        mSelectedColor = colorSelect;
    }
    Integer mIndicatorColor;

    public void setIndicatorColor(int mIndicatorColor) {
        this.mIndicatorColor = mIndicatorColor;
    }

    /**
     * Passed to IHomeTempBridge pages in createFragment; pages created earlier do not get a later
     * value.
     */
    SubPageTabbarThemeBean mSubPageTabbarThemeBean;
    public void setSubPageTabbarThemeBean(SubPageTabbarThemeBean bean){
        mSubPageTabbarThemeBean = bean;
    }
}
