/*
 * Supplies the fragments for a ViewPager2-backed home tab strip, one page per V10TabItem, and
 * picks the fragment type by position. Position 0 is a HaoHuo page, 1 is a factory page (H5, Cyber
 * V2 or classic), and every later position is a product page. Each creator turns the tab URL into
 * argument extras, hands over the shared ServiceCenter, and may install the prefetched layout on
 * the page matching cachePagePosition. The setters for the service center, background image, theme
 * and prefetch layout reach only fragments created afterwards, so callers set them before the
 * pager builds pages.
 */
package com.alibaba.wireless.home.v11.business.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.findfactory.FindFactoryH5Fragment;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v11.business.cybertorn.V11HomeTabBaseFragment;
import com.alibaba.wireless.home.v11.business.factory.FactoryFragment;
import com.alibaba.wireless.home.v11.business.factory.FactoryFragmentCyberV2;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.home.v11.business.product.ProductFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import logging.AppLogger;
import com.alibaba.wireless.dpl.component.tab.PageAdapter;
import android.taobao.windvane.file.a_2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V11HomeAdapter2B extends PageAdapter implements IHomeTabAdapter {
    public static final String TAG = "V11HomeAdapter2B";

    /**
     * Handed to every created fragment except the H5 factory page; it stays null until
     * setServiceCenter runs, and null is then passed on.
     */
    ServiceCenter mServiceCenter;
    SubPageTabbarThemeBean mSubPageTabbarThemeBean;
    private int mNumOfTabs = 1;
    private final List<V10TabItem> tabs;
    /**
     * Position of the page that may receive the prefetched layout; each creator also checks it
     * against its own fixed position (0, 1 or 2).
     */
    private final int cachePagePosition;
    /**
     * Collects every position createFragment has run for; being a set, a page recreated after
     * eviction is counted once.
     */
    private Set<Integer> positionSet = new HashSet<>();
    private String listBgImageUrl = null;
    private FragmentManager mChildFragmentManager;
    private ViewPager2 mViewPager;
    private String mPrefetchPageLayout;

    /**
     * Stores the caller's tab list itself, not a copy, so setTabs later rewrites that same list;
     * the child fragment manager is kept for getCurrentFragment lookups.
     */
    public V11HomeAdapter2B(Fragment fragment, ViewPager2 mViewPager, List<V10TabItem> tabs, String mPrefetchPageLayoutUrl, int cachePagePosition) {
        super(fragment);
        this.mChildFragmentManager = fragment.getChildFragmentManager();
        this.tabs = tabs;
        this.mViewPager = mViewPager;
        mNumOfTabs = tabs.size();
        this.mPrefetchPageLayout = mPrefetchPageLayoutUrl;
        this.cachePagePosition = cachePagePosition;
    }

    public void setServiceCenter(ServiceCenter serviceCenter) {
        this.mServiceCenter = serviceCenter;
    }

    /**
     * Returns true when the new list should replace the current tabs, comparing index by index on
     * pageId and title.
     */
    public boolean checkDiff(List<V10TabItem> originTabs, List<V10TabItem> list) {
        // A list under 3 items counts as changed even when it equals originTabs.
        if (list.size() < 3) {
            AppLogger.debug(TAG, "[checkDiff]list size < B_PAGE_TOP_TAB_COUNT");
            return true;
        }
        // Tab 数量可能有变化,需要刷新
        if (originTabs.size() != list.size()) {
            AppLogger.debug(TAG, "[checkDiff]origin size != list size");
            return true;
        }
        // 和当前Tab完成一致,无需刷新
        for (int i = 0; i < originTabs.size(); i++) {
            V10TabItem originTab = originTabs.get(i);
            V10TabItem newTab = list.get(i);
            // Two nulls at the same index count as unchanged; only a one-sided null is a
            // difference.
            if (originTab == null || newTab == null) {
                if (originTab == null && newTab != null) {
                    AppLogger.debug(TAG, "[checkDiff]originTab == null && newTab != null");
                    return true;
                }
                if (originTab != null && newTab == null) {
                    AppLogger.debug(TAG, "[checkDiff]originTab != null && newTab == null");
                    return true;
                }
            } else if (!(originTab.pageId.equals(newTab.pageId)) || !(originTab.getTitle().equals(newTab.getTitle()))) {
                AppLogger.debug(TAG, "[checkDiff]originTab != newTab");
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        Fragment fragment;
        // Positions are fixed roles, not read from the tab data; the tab only supplies the URL.
        if (position == 0) {
            fragment = createHaohuoFragment(tabs.get(position).getPageUrl(),
                    mServiceCenter, this.mPrefetchPageLayout, this.cachePagePosition);
        } else if (position == 1) {
            // When the agent config is on, the tab URL and prefetch layout are ignored in favour
            // of the H5 page.
            if (FactoryAgentConfig.isEnabled()) {
                fragment = createFindFactoryH5Fragment(tabs.get(position).getPageUrl(),
                        mServiceCenter, this.mPrefetchPageLayout, this.cachePagePosition);
            } else {
                fragment = createFactoryFragment(tabs.get(position).getPageUrl(),
                mServiceCenter, this.mPrefetchPageLayout, this.cachePagePosition);
            }
        } else {
            // Every position from 2 upward goes through here; only the page at cachePagePosition
            // gets the prefetched layout.
            fragment = createProductFragment(tabs.get(position).getPageUrl(),
                    mServiceCenter, position == this.cachePagePosition ? this.mPrefetchPageLayout : null,
                    this.cachePagePosition);
        }

        // The background image is pushed even when null, while the theme is pushed only once set;
        // fragments built before either setter ran keep the older values.
        if (fragment instanceof IHomeTempBridge) {
            IHomeTempBridge bridge = (IHomeTempBridge) fragment;
            bridge.setChildBgImage(listBgImageUrl, false);
            if (mSubPageTabbarThemeBean != null) {
                bridge.setSubPageTabbarThemeBean(mSubPageTabbarThemeBean);
            }
        }
        positionSet.add(position);
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        return this.tabs.get(position).getTitle();
    }

    @Override
    public Fragment getCurrentFragment() {
        // Looks up the child fragment tagged "f" plus the current item's id; findFragmentByTag
        // returns null if no such page exists yet.
        return mChildFragmentManager.findFragmentByTag("f" + getItemId(mViewPager.getCurrentItem()));
    }

    /**
     * Returns null both when no current fragment exists and when it is not a CTRefreshFragment.
     */
    public CTRefreshFragment getCurrentRefreshableFragment() {
        Fragment f = getCurrentFragment();
        if(f instanceof CTRefreshFragment) {
            return (CTRefreshFragment)f;
        }
        return null;
    }

    /**
     * Linear search on the title field; returns the first matching index, or -1 when no tab
     * matches.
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
     * Returns the live set, so callers see later additions and can modify it.
     */
    public Set<Integer> getPositionSet() {
        return positionSet;
    }

    public List<V10TabItem> getTabs() {
        return tabs;
    }

    /**
     * Refills the list captured in the constructor rather than swapping it, so any other holder of
     * that list sees the new tabs.
     */
    public void setTabs(List<V10TabItem> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        mNumOfTabs = this.tabs.size();
    }

    public void setListBgImageUrl(String url) {
        listBgImageUrl = url;
    }

    /**
     * The count is taken in the constructor and updated by setTabs.
     */
    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }

    public void setPrefetchPageLayout(String url) {
        this.mPrefetchPageLayout = url;
    }

    private Fragment createFactoryFragment(String url,
                                           ServiceCenter serviceCenter,
                                           String mPrefetchPageLayout,
                                           int cachePagePosition) {
        // The remote switch decides between the Cyber V2 page and the classic FactoryFragment;
        // both use the same argument bundle from buildIntent.
        if (NewBConfigManager.INSTANCE.factoryUseCyberV2()) {
            return createFactoryFragmentV2(url, serviceCenter, mPrefetchPageLayout, cachePagePosition);
        } else {
            FactoryFragment fragment = (FactoryFragment) FactoryFragment.newInstance();
            Bundle bundle = buildIntent(url).getExtras();
            fragment.setArguments(bundle);
            fragment.setServiceCenter(serviceCenter);
            // The prefetched layout is applied only when the cached page is the factory position
            // 1, making this fragment render it as its root view.
            if (mPrefetchPageLayout != null && cachePagePosition == 1) {
                fragment.setLayoutProtocol(mPrefetchPageLayout);
                fragment.setAsRootView();
            }
            return fragment;
        }
    }

    private Fragment createFactoryFragmentV2(String url, ServiceCenter serviceCenter, String mPrefetchPageLayout, int cachePagePosition) {
        FactoryFragmentCyberV2 fragment = FactoryFragmentCyberV2.newInstance();
        Bundle bundle = buildIntent(url).getExtras();
        fragment.setArguments(bundle);
        fragment.setServiceCenter(serviceCenter);
        if (mPrefetchPageLayout != null && cachePagePosition == 1) {
            fragment.setLayoutProtocol(mPrefetchPageLayout);
            fragment.setAsRootView();
        }
        return fragment;
    }

    private FindFactoryH5Fragment createFindFactoryH5Fragment(String url,
                                                              ServiceCenter serviceCenter,
                                                              String mPrefetchPageLayout,
                                                              int cachePagePosition) {

        // Every parameter is unused; the page URL comes from FactoryAgentConfig and no service
        // center or prefetched layout is set.
        return FindFactoryH5Fragment.Companion.newInstance(FactoryAgentConfig.getUrl(), true);
    }

    private Fragment createHaohuoFragment(String url,
                                          ServiceCenter serviceCenter,
                                          String mPrefetchPageLayout,
                                          int cachePagePosition) {
        // A null or empty tab URL falls back to a built-in HaoHuo page address, so Uri.parse below
        // always gets a value.
        if (TextUtils.isEmpty(url)) {
            url = "https://pages.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri uri = Uri.parse(url);
        // Unlike the product page, HaoHuo and factory pages also get autoPlayVideo set to "true"
        // in their extras.
        Intent intent = a_2.a("URL", url, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");

        // Copies the URL's query string into the intent through NavIntentUtil so the fragment
        // receives those values among its arguments.
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        V11HaoHuoFragment fragment = V11HaoHuoFragment.newInstance(intent.getExtras());
        fragment.setServiceCenter(serviceCenter);

        if (mPrefetchPageLayout != null && cachePagePosition == 0) {
            fragment.setLayoutProtocol(mPrefetchPageLayout);
            fragment.setAsRootView();
        }
        return fragment;
    }

    private V11HomeTabBaseFragment createProductFragment(String url,
                                                         ServiceCenter serviceCenter,
                                                         String mPrefetchPageLayout,
                                                         int cachePagePosition) {
        ProductFragment fragment = new ProductFragment(); // 产品
        Uri uri = Uri.parse(url);

        Intent pageIntent = a_2.a("URL", url, "disable_refresh", "true");
        NavIntentUtil.putQueryParams(pageIntent, uri.getQuery());
        fragment.setArguments(pageIntent.getExtras());
        fragment.setServiceCenter(serviceCenter);

        // createFragment passes the layout only for position == cachePagePosition, and this check
        // accepts only 2, so with cachePagePosition 3 page 3 receives the layout but ignores it.
        if (mPrefetchPageLayout != null && cachePagePosition == 2) {
            fragment.setLayoutProtocol(mPrefetchPageLayout);
            fragment.setAsRootView();
        }
        return fragment;
    }

    /**
     * Builds the argument intent for factory pages: the URL, refresh disabled, autoplay on, and
     * the URL's query parameters.
     */
    private Intent buildIntent(String targetUrl) {
        Uri uri = Uri.parse(targetUrl);

        //封装成intent
        Intent intent = a_2.a("URL", targetUrl, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");

        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        return intent;
    }

    /**
     * Stored for createFragment, which passes it only to fragments implementing IHomeTempBridge.
     */
    public void setSubPageTabbarThemeBean(SubPageTabbarThemeBean subPageTabbarThemeBean) {
        this.mSubPageTabbarThemeBean = subPageTabbarThemeBean;
    }
}
