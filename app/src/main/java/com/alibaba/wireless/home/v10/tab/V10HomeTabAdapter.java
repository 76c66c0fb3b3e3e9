/*
 * Supplies a ViewPager2 with one fragment per tab entry and picks the fragment type by position:
 * page 0 is a V11SourceFragment, page 1 is a factory page in H5 or native form depending on
 * FactoryAgentConfig, and every later page is a V10MroTabFragment. Each native builder turns the
 * tab URL and its query parameters into fragment arguments, attaches the shared sticky-scroll
 * listener, and applies the prefetched layout only when the cache position matches that builder's
 * fixed slot. The tab list is shared with the caller and replaced in place by setTabs, which also
 * updates the count ViewPager2 reads. Every position handed to createFragment is recorded in a set
 * that callers can read.
 */
package com.alibaba.wireless.home.v10.tab;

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
import com.alibaba.wireless.home.v10.newtab.V11SourceFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import com.alibaba.wireless.dpl.component.tab.PageAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V10HomeTabAdapter extends PageAdapter implements IHomeTabAdapter {
    private int mNumOfTabs = 1;
    private final List<V10TabItem> tabs;
    private ViewPager2 mViewPager;
    private FragmentManager mChildFragmentManager;
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private String mPrefetchPageLayout;
    /**
     * Index of the page meant to receive the prefetched layout; each builder compares it with its
     * own fixed slot (0, 1 or 2), so a value of 3 or more never applies the layout to any page.
     */
    private final int cachePagePosition;

    /**
     * Collects every position createFragment has been asked for; repeats collapse, and nothing in
     * this class removes entries.
     */
    private Set<Integer> positionSet = new HashSet<>();

    public V10HomeTabAdapter(Fragment fragment, ViewPager2 viewPager, List<V10TabItem> tabs, String prefetchPageLayout, int cachePagePosition) {
        super(fragment);
        this.mChildFragmentManager = fragment.getChildFragmentManager();
        this.tabs = tabs;
        this.mViewPager = viewPager;
        // The item count is taken here from the list size and updated by setTabs.
        this.mNumOfTabs = tabs.size();
        this.mPrefetchPageLayout = prefetchPageLayout;
        this.cachePagePosition = cachePagePosition;
    }

    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        mOnStickScrollListener = onStickScrollListener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        // Example with cachePagePosition 2: position 0 passes the layout but its builder ignores
        // it because 2 is not 0, position 2 passes and applies it, and position 3 passes null.
        if (position == 0) {
            fragment = createV11MainFragment(tabs.get(position).getPageUrl(), mOnStickScrollListener, mPrefetchPageLayout, cachePagePosition);
        } else if (position == 1) {
            if (FactoryAgentConfig.isEnabled()) {
                fragment = createFindFactoryH5Fragment();
            } else {
                fragment = createFindFactoryFragment(tabs.get(position).getPageUrl(), mOnStickScrollListener, mPrefetchPageLayout, cachePagePosition);
            }
        } else {
            // Only the page at the cache position gets the layout string here; pages 0 and 1
            // always receive it and leave the slot check to their builders.
            fragment = createMroFragment(tabs.get(position).getPageUrl(), mOnStickScrollListener, position == cachePagePosition ? mPrefetchPageLayout : null, cachePagePosition);
        }
        positionSet.add(position);
        return fragment;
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
     * 获取当前 Fragment 对象
     *
     * @return Fragment 对象
     */
    @Override
    public Fragment getCurrentFragment() {
        // Looks the page up in the child fragment manager under the tag "f" plus the current
        // item's id, and returns null when no fragment is stored under that tag.
        return mChildFragmentManager.findFragmentByTag("f" + getItemId(mViewPager.getCurrentItem()));
    }

    /**
     * 获取当前可刷新的 Fragment 对象
     *
     * @return CTRefreshFragment 对象，当前 Fragment 不可刷新时返回 null
     */
    public CTRefreshFragment getCurrentRefreshableFragment() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof CTRefreshFragment) {
            return (CTRefreshFragment) currentFragment;
        }
        return null;
    }

    public boolean checkDiff(List<V10TabItem> oldTabs, List<V10TabItem> newTabs) {
        // Returns true when the new list has fewer than 3 entries, or when any index of the old
        // list differs in pageId or title. Example: old [A, B, C] and new [A, B', C] with B'
        // retitled gives true at index 1.
        boolean isDiff = newTabs.size() < 3;
        for (int i = 0; i < oldTabs.size(); i++) {
            V10TabItem oldTab = oldTabs.get(i);
            V10TabItem newTab = newTabs.get(i);
            if (!oldTab.pageId.equals(newTab.pageId) || !oldTab.getTitle().equals(newTab.getTitle())) {
                isDiff = true;
                break;
            }
        }
        return isDiff;
    }

    private V11SourceFragment createV11MainFragment(String url, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String prefetchPageLayout, int targetPosition) {
        Uri uri;
        // An empty URL falls back to a fixed default page; both uri and url are set so the URL
        // extra and the copied query parameters describe the same page.
        if (TextUtils.isEmpty(url)) {
            uri = Uri.parse("https://m.shop.example/page/tiaohuo.html?sceneName=chimera_38807");
            url = "https://m.shop.example/page/tiaohuo.html?sceneName=chimera_38807";
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = android.taobao.zenlarex.file.a_2.a("URL", url, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");
        // Copies each query parameter of the URL into the intent so the fragment arguments carry
        // them as separate extras.
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        V11SourceFragment fragment = V11SourceFragment.newInstance(intent.getExtras());

        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        // The layout is applied only when it is non-null and the cache position is 0;
        // setAsRootView follows it in both cases.
        boolean isTargetPage = prefetchPageLayout != null && targetPosition == 0;
        if (isTargetPage) {
            fragment.setLayoutProtocol(prefetchPageLayout);
            fragment.setAsRootView();
        }

        return fragment;
    }

    /**
     * Builds a V10SourceFragment with the same steps as createV11MainFragment, except the
     * arguments are set after construction instead of passed to newInstance.
     */
    private V10HomeTabBaseFragment createMainFragment(String url, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String prefetchPageLayout, int targetPosition) {
        Uri uri;
        V10SourceFragment fragment = V10SourceFragment.newInstance();
        if (TextUtils.isEmpty(url)) {
            uri = Uri.parse("https://m.shop.example/page/tiaohuo.html?sceneName=chimera_38807");
            url = "https://m.shop.example/page/tiaohuo.html?sceneName=chimera_38807";
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = android.taobao.zenlarex.file.a_2.a("URL", url, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        fragment.setArguments(intent.getExtras());
        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        boolean isTargetPage = prefetchPageLayout != null && targetPosition == 0;
        if (isTargetPage) {
            fragment.setLayoutProtocol(prefetchPageLayout);
            fragment.setAsRootView();
        }

        return fragment;
    }

    private V10HomeTabBaseFragment createFindFactoryFragment(String tabUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String prefetchPageLayout, int targetPosition) {
        FindFactoryFragment fragment;
        fragment = (FindFactoryFragment) FindFactoryFragment.newInstance();
        // Unlike the page 0 builders, the tab URL is parsed as given with no fallback for an empty
        // value.
        Uri uri = Uri.parse(tabUrl);
        Intent intent = android.taobao.zenlarex.file.a_2.a("URL", tabUrl, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        fragment.setArguments(intent.getExtras());
        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        // The prefetched layout reaches this page only when the cache position is 1.
        boolean isTargetPage = prefetchPageLayout != null && targetPosition == 1;
        if (isTargetPage) {
            fragment.setLayoutProtocol(prefetchPageLayout);
            fragment.setAsRootView();
        }

        return fragment;
    }

    private FindFactoryH5Fragment createFindFactoryH5Fragment() {
        // The H5 version takes its URL from FactoryAgentConfig and ignores the tab URL, the
        // sticky-scroll listener and the prefetched layout.
        return FindFactoryH5Fragment.Companion.newInstance(FactoryAgentConfig.getUrl(), true);
    }

    private V10HomeTabBaseFragment createMroFragment(String tabUrl, AnimationManagerV2.OnStickScrollListener onStickScrollListener, String prefetchPageLayout, int targetPosition) {
        V10MroTabFragment fragment = new V10MroTabFragment();
        Uri uri = Uri.parse(tabUrl);
        // No autoPlayVideo extra is added for these pages, unlike the page 0 and page 1 builders.
        Intent intent = android.taobao.zenlarex.file.a_2.a("URL", tabUrl, "disable_refresh", "true");
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        fragment.setArguments(intent.getExtras());
        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        // Applies the layout only when the cache position is exactly 2, even though createFragment
        // forwards it to whichever page matches the cache position.
        boolean isTargetPage = prefetchPageLayout != null && targetPosition == 2;
        if (isTargetPage) {
            fragment.setLayoutProtocol(prefetchPageLayout);
            fragment.setAsRootView();
        }

        return fragment;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        // Only fragments created after this call see the new layout; already built pages keep what
        // they were given.
        this.mPrefetchPageLayout = prefetchPageLayout;
    }

    public Set<Integer> getPositionSet() {
        // Returns the live set, so changes by the caller affect what later reads of it see.
        return positionSet;
    }

    public List<V10TabItem> getTabs() {
        return tabs;
    }

    /**
     * Replaces the contents in place, so the list passed to the constructor is changed too, and
     * updates the item count.
     */
    public void setTabs(List<V10TabItem> objs) {
        tabs.clear();
        tabs.addAll(objs);
        mNumOfTabs = tabs.size();
    }

    public int getPositionByTabName(String tabName) {
        for (int i = 0; i < getTabs().size(); i++) {
            // Compares against the title field directly; tabName must be non-null because equals
            // is called on it, and -1 means no tab matched.
            if (tabName.equals(getTabs().get(i).title)) {
                return i;
            }
        }
        return -1;
    }
}
