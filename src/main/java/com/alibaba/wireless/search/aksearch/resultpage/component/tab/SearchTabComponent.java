/*
 * Builds the search result page's tab strip from a list of tab records and links it to a ViewPager
 * whose pages are fragments this component creates through its fragment-generator callbacks.
 * bindData copies the tabs into a page adapter and links the tab layout to the pager. It then
 * rebuilds one search scene per tab in the activity's scene manager, picks which tabs show a
 * bubble label and adds those labels to the exposure tracking data. The inner listener keeps the
 * current scene, the pager, the shared filter state, the bubble cache and click tracking in step
 * when a tab is selected or reselected. The view pager and an added root fragment must be bound
 * before data arrives, because bindData uses both.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;
import com.alibaba.wireless.cbukmmcommon.search.theme.DarkTheme;
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.bundle.AliWeexPageDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.IFragmentGenerator;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.AbstractSearchRocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnTabSelectEvent;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchH5Fragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultListFragment;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchResultScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.aliweex.bundle.WeexPageFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tab component for the search result page; it is also the fragment generator that the page
 * adapter calls to build each tab's page.
 */
public class SearchTabComponent extends AbstractSearchRocUIComponent<SearchTabListDO> implements IFragmentGenerator, ISearchTabComponent {
    /**
     * Render type values compared with each tab's renderType: only H5 tabs get a data prefetch
     * when selected, and any tab whose type is not Cybert gets empty ad and sort placeholders.
     */
    public static final String RENDER_TYPE_CYBERT = "Cybert";
    public static final String RENDER_TYPE_H5 = "H5";
    public static final String RENDER_TYPE_WEEX = "weex";
    /**
     * Prefix of the per-tab cache key for the last consumed bubble label; it is joined with "_"
     * and the vertical product flag, so flag "x" gives "BUBBLE_LABEL_x" and a null flag gives
     * "BUBBLE_LABEL_null".
     */
    private static final String CACHE_KEY = "BUBBLE_LABEL";
    private static final String CACHE_SUFFIX = "KEY_SEARCH_RESULT";

    private DPLTabLayout mTabLayout;
    private ViewPagerAdapter mPageAdapter;
    private SearchAppBarLayout mSearchAppBarLayout;
    protected Fragment mRootFragment;
    private ViewPager mViewPager;
    /**
     * Keeps consumed bubble labels so that bindData hides a label equal to the one already stored
     * for that tab.
     */
    private ContainerCache mCache = new ContainerCache(CACHE_SUFFIX);
    /**
     * Gets a key from getUrlKey after an H5 prefetch starts; the listener skips the prefetch when
     * the raw tab URL is already in the set.
     */
    private Set<String> mH5PrefetchedSet = new HashSet<>();
    /**
     * Tab count from the last bindData; it is passed to list and H5 fragments, and a value above 1
     * gives the tab bar its configured height.
     */
    private int mTabCount = 0;
    /**
     * Position last selected, or -1 before any; the listener reports click tracking only when the
     * new position differs from this value.
     */
    private int selectedIndex = -1;

    static {
        Dog.watch(82, "com.alibaba.wireless:cyberton");
        Dog.watch(538, "com.alibaba.wireless:divine_search");
    }

    public SearchTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchTabListDO> getTransferClass() {
        return SearchTabListDO.class;
    }

    @Override
    public View createView() {
        // Uses a pre-inflated view from the view cache when one is available, otherwise inflates
        // with no parent so the caller attaches it.
        mTabLayout = (DPLTabLayout) ViewCacheManager.getInstance().getView(R.layout.ak_tab_component_layout);
        if (mTabLayout == null) {
            mTabLayout = (DPLTabLayout) LayoutInflater.from(mContext).inflate(R.layout.ak_tab_component_layout, null, false);
        }
        return mTabLayout;
    }

    @Override
    public void bindWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public void bindRootFragment(Fragment rootFragment) {
        // Removes any listener from an earlier bind; bindData installs a fresh one after the pager
        // and tabs are set up.
        this.mRootFragment = rootFragment;
        if (mTabLayout != null) {
            mTabLayout.setOnTabSelectedListener(null);
        }
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Continues only for a RocComponent whose data is a SearchTabListDO; any other input
        // returns after the superclass bind.
        if (o instanceof RocComponent) {
            RocComponent rocComponent = (RocComponent) o;
            if (((RocComponent) o).getData() instanceof SearchTabListDO) {
                mData = (SearchTabListDO) rocComponent.getData();
            } else {
                return;
            }
        } else {
            return;
        }

        // A null manager means the root fragment is missing or not added, and child pages cannot
        // be hosted, so nothing is built.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // The adapter gets its own list copy, so later changes to mData.tabs don't alter the
        // adapter's data.
        List<CTTabDO> data = new ArrayList<>();
        data.addAll(mData.tabs);

        mPageAdapter = getAdapter(fragmentManager);
        mPageAdapter.setData(data);
        mPageAdapter.setFragmentGenerator(this);
        mViewPager.setAdapter(mPageAdapter);
        // The pager keeps up to four pages on each side of the current one, so nearby tab
        // fragments are not destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);

        // This creates the tab views from the adapter, which must happen before getTabAt is used
        // in the labelling loop below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabTextColors(LightTheme.INSTANCE.getNormalColor(), LightTheme.INSTANCE.getSelectedColor());
        mTabLayout.setSelectedTabIndicatorColor(LightTheme.INSTANCE.getIndicatorColor());

        mTabLayout.setOnTabSelectedListener(new SearchTabSelectedListener());

        mTabCount = mData.tabs.size();
        // With three tabs the bar gets the configured height; with one tab it gets 0.
        int statesBarH = mTabCount > 1 ? SearchConfig.getInstance().getUIFrameConfig().getTabBarHeight() : 0;
        // When the tabBar does not exist, the height is 0
        mTabLayout.setTabLayoutHeight(statesBarH);

        SparseArray<String> bubbleLabelSparseArray = new SparseArray<>();

        // Scenes are released and then added once per tab in tab order; the listener finds a tab's
        // scene with getScenes().get(position), so the two orders must match.
        SearchResultSceneManager searchResultSceneManager = StaticSceneManager.getSearchResultSceneManager(mRootFragment.getActivity());
        searchResultSceneManager.release();

        for (int i = 0; i < mData.tabs.size(); i++) {
            SearchTabDO tab = mData.tabs.get(i);
            Uri uri = Uri.parse(tab.url);
            // An explicit flag on the tab takes priority over the verticalProductFlag query
            // parameter of its URL.
            String verticalProductFlag = !TextUtils.isEmpty(tab.verticalProductFlag) ? tab.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");

            // 用tab携带的信息初始化第一个scene的过滤器，以便请求不闪动
            if (i == 0 && !TextUtils.isEmpty(tabCode)) {
                FilterManager.getInstance().setTabCode(tabCode);
            }

            // 同时创建每个tab的过滤器
            SearchResultScene scene = new AndroidSearchResultScene();
            scene.setVerticalProductFlag(verticalProductFlag);
            scene.setTabCode(tabCode);
            scene.setRenderType(tab.renderType);
            // The shared filter model for this tab code receives the flag, and its keywords seed
            // the new scene's own filter.
            FilterManager.FilterModel model = FilterManager.getInstance().getFilterModel(tabCode);
            model.verticalProductFlag = verticalProductFlag;
            scene.getFilterManager().addKeywordFilter(model.keywords);
            searchResultSceneManager.addScene(scene);

            // If several tabs are marked selected, the last one in the loop ends up as the current
            // scene.
            if (tab.selected) {
                searchResultSceneManager.setCurrentScene(scene);
            }

            String cacheKey = CACHE_KEY + "_" + verticalProductFlag;
            String cacheLabel = (String)mCache.getAsObject(cacheKey);
            // A bubble is shown only on an unselected tab with non-empty floating text that
            // differs from the cached label; cached "New" with floatingText "New" shows nothing.
            if (!tab.selected && !TextUtils.isEmpty(tab.floatingText) && !tab.floatingText.equals(cacheLabel)) {
                bubbleLabelSparseArray.put(i, tab.floatingText);
            }
        }

        // Math.random() is in [0,1), so with three labels the index is 0, 1 or 2 and two remain;
        // with four labels one is removed and three remain.
        if (bubbleLabelSparseArray.size() > 2) {
            // 上面的气泡超过了两个则去除一个，随机
            int removeIndex = (int) Math.floor(Math.random() * bubbleLabelSparseArray.size());
            bubbleLabelSparseArray.removeAt(removeIndex);
        }

        // Collects one "prefix:label/" entry for each tab that shows a bubble.
        StringBuilder expoBuilder = new StringBuilder();

        // tab的文案设置
        for (int i = 0; i < mData.tabs.size(); i++) {
            SearchTabDO tab = mData.tabs.get(i);
            Tab tabView = mTabLayout.getTabAt(i);
            tabView.setLight(true);

            // The bubble label is stored as the tab's content description; onTabSelected reads it
            // back to tell whether a bubble is still showing.
            if (bubbleLabelSparseArray.indexOfKey(i) >= 0) {
                String label = bubbleLabelSparseArray.get(i);
                if (!TextUtils.isEmpty(label)) {
                    tabView.setContentDescription(label);
                    String tabCode = Uri.parse(tab.url).getQueryParameter("tabCode");
                    // A missing tab code writes an empty prefix. Only the text before the
                    // first "Tab" is written, so "fooTab" gives "foo" in the exposure string.
                    expoBuilder.append(tabCode != null ? tabCode.split("Tab")[0] : "");
                    expoBuilder.append(":");
                    expoBuilder.append(label);
                    expoBuilder.append("/");
                }
            }
            if (!TextUtils.isEmpty(tab.lightModeImage)) {
                tabView.setLightTabImageUrl(tab.lightModeImage);
            }
            if (!TextUtils.isEmpty(tab.darkModeImage)) {
                tabView.setDarkTabImageUrl(tab.darkModeImage);
            }

            // selectedIndex is set before select(), so the listener's onTabSelected sees an
            // unchanged position and reports no click for this initial selection.
            if (tab.selected) {
                this.selectedIndex = i;
                mViewPager.setCurrentItem(i);
                tabView.select();
            }
        }

        RocComponent rocComponent = (RocComponent) o;
        // Appends "haveTips@<entries>^" only when expoData does not already contain the entries:
        // expoData "a" with entries "foo:New/" becomes "ahaveTips@foo:New/^". An empty builder is
        // always contained, so nothing is appended when no bubble is shown.
        if (rocComponent.getOriginalData().getJSONObject("trackInfo") != null
                && rocComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData") != null
                && !rocComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData").contains(expoBuilder)) {
            String expoData = rocComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData");
            rocComponent.getOriginalData().getJSONObject("trackInfo").put("expoData", expoData + "haveTips@" + expoBuilder + "^");
        }
    }

    @Override
    public void onDataChange() {
        super.onDataChange();
        // The component itself is passed, so bindData reads its current data and rebuilds the
        // tabs.
        bindData(mRocComponent);
    }

    /**
     * Child fragments of the root host the tab pages; null when the root is absent or not yet
     * added.
     */
    protected FragmentManager getFragmentManager() {
        if (mRootFragment != null && mRootFragment.isAdded()) {
            return mRootFragment.getChildFragmentManager();
        }
        return null;
    }

    /**
     * Protected factory, so subclasses can supply a different adapter for the same fragment
     * manager.
     */
    protected ViewPagerAdapter getAdapter(FragmentManager fragmentManager) {
        return new ViewPagerAdapter(fragmentManager);
    }

    @Override
    public void changeTab(ChangeTabEvent event) {
        // Selects the first tab whose URL tabCode equals the event's code; without a match the
        // selection stays as it is.
        int index = 0;
        for (SearchTabDO searchTabDO : mData.tabs) {
            Uri uri = Uri.parse(searchTabDO.url);
            String verticalProductFlag = !TextUtils.isEmpty(searchTabDO.verticalProductFlag) ? searchTabDO.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");
            if (event.getTabCode().equals(tabCode)) {
                mTabLayout.selectTab(index);
                break;
            }
            index++;
        }
    }

    @Override
    public void changeTabColor(boolean isLightMode) {
        // Each tab's light flag is set first, and then the text and indicator colours for the
        // whole layout come from the matching theme.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            if (mTabLayout.getTabAt(i) != null) {
                mTabLayout.getTabAt(i).setLight(isLightMode);
            }
        }
        if (isLightMode) {
            mTabLayout.setTabTextColors(LightTheme.INSTANCE.getNormalColor(), LightTheme.INSTANCE.getSelectedColor());
            mTabLayout.setSelectedTabIndicatorColor(LightTheme.INSTANCE.getIndicatorColor());
        } else {
            mTabLayout.setTabTextColors(DarkTheme.INSTANCE.getNormalColor(), DarkTheme.INSTANCE.getSelectedColor());
            mTabLayout.setSelectedTabIndicatorColor(DarkTheme.INSTANCE.getIndicatorColor());
        }
    }

    @Override
    public void bindWithSearchAppBarLayout(SearchAppBarLayout searchAppBarLayout) {
        this.mSearchAppBarLayout = searchAppBarLayout;
    }

    /**
     * Reacts to tab changes from the tab layout; it reads the position from the layout rather than
     * from the Tab argument.
     */
    class SearchTabSelectedListener implements OnTabSelectedListener {

        static {
            Dog.watch(46, "com.alibaba.wireless:divine_common_ui");
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }

        @Override
        public void onTabReselected(Tab tab) {
            // Reselection repeats the H5 prefetch check and the filter update, but does not change
            // the scene or the pager and does no tracking.
            int position = mTabLayout.getSelectedTabPosition();
            SearchTabDO tabDO = mData.tabs.get(position);
            String url = tabDO.url;
            if (SearchTabComponent.RENDER_TYPE_H5.equals(tabDO.renderType) && !TextUtils.isEmpty(url)) {
                if (!mH5PrefetchedSet.contains(url)) {
                    CommonDataPrefetchHelper.getInstance().startPrefetch(Uri.parse(url));
                    mH5PrefetchedSet.add(CommonDataPrefetchHelper.getInstance().getUrlKey(url));
                }
            }

            Uri uri = Uri.parse(url);
            String renderType = tabDO.renderType;
            String verticalProductFlag = !TextUtils.isEmpty(tabDO.verticalProductFlag) ? tabDO.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");
            // 更新关键信息过滤器
            FilterManager.getInstance().setVerticalProductFlag(verticalProductFlag);
            FilterManager.getInstance().setTabCode(tabCode);
        }

        @Override
        public void onTabSelected(Tab tab) {
            int position = mTabLayout.getSelectedTabPosition();
            SearchTabDO tabDO = mData.tabs.get(position);
            String renderType = tabDO.renderType;

            // The current scene is switched before the pager moves, using the same index as the
            // tab position.
            SearchResultSceneManager searchResultSceneManager = StaticSceneManager.getSearchResultSceneManager(mRootFragment.getActivity());
            searchResultSceneManager.setCurrentScene(searchResultSceneManager.getScenes().get(position));
            mViewPager.setCurrentItem(position);

            String url = tabDO.url;
            Uri uri = Uri.parse(url);
            String verticalProductFlag = !TextUtils.isEmpty(tabDO.verticalProductFlag) ? tabDO.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");

            // 预取
            if (SearchTabComponent.RENDER_TYPE_H5.equals(tabDO.renderType) && !TextUtils.isEmpty(url)) {
                if (!mH5PrefetchedSet.contains(url)) {
                    CommonDataPrefetchHelper.getInstance().startPrefetch(Uri.parse(url));
                    mH5PrefetchedSet.add(CommonDataPrefetchHelper.getInstance().getUrlKey(url));
                }
            }

            TrackInfoDo trackInfoDo = tabDO.trackInfo;
            JSONObject args = null;
            // Click arguments are used only when uiTrackInfo has a "click" object with an "args"
            // object; otherwise args stays null and the tips argument is not touched.
            if (trackInfoDo.uiTrackInfo != null && trackInfoDo.uiTrackInfo.getJSONObject("click") != null && trackInfoDo.uiTrackInfo.getJSONObject("click").getJSONObject("args") != null) {
                args = trackInfoDo.uiTrackInfo.getJSONObject("click").getJSONObject("args");
            }
            // A bubble is consumed only when a label is present and its type is "normal": tabCode
            // "fooTab" with label "New" gives haveTips "foo:New". The label is cached so bindData
            // won't show it again, and the description is cleared and the tab redrawn.
            if (!TextUtils.isEmpty(tab.getContentDescription()) && "normal".equals(tabDO.floatingTextType)) {
                // 气泡更新
                if (args != null && !TextUtils.isEmpty(tabCode)) {
                    args.put("haveTips", tabCode.split("Tab")[0] + ":" + tab.getContentDescription());
                }
                String cacheKey = CACHE_KEY + "_" + verticalProductFlag;
                mCache.put(cacheKey, tab.getContentDescription());
                tab.setContentDescription(null);
                mTabLayout.updateTab(position);
            } else {
                // Without a consumed bubble, any haveTips argument left from an earlier selection
                // is removed from the click arguments.
                if (args != null) {
                    args.remove("haveTips");
                }
            }

            // 更新关键信息过滤器
            FilterManager.getInstance().setVerticalProductFlag(verticalProductFlag);
            FilterManager.getInstance().setTabCode(tabCode);

            // For tabs that are not Cybert, zero-size placeholder views with fixed ids replace the
            // ad and sort bar slots of the root fragment, which must be a SearchResultFragment.
            if (!SearchTabComponent.RENDER_TYPE_CYBERT.equals(renderType)) {
                // 设置广告栏为空
                View adView = new View(mContext);
                adView.setId(R.id.empty_ad_view);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                adView.setLayoutParams(layoutParams);
                ((SearchResultFragment) mRootFragment).onRenderAD(adView);

                View sortListView = new View(mContext);
                sortListView.setId(R.id.empty_sort_view);
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(0, 0);
                sortListView.setLayoutParams(layoutParams1);
                ((SearchResultFragment) mRootFragment).onRenderSortBar(sortListView);
            }
            // Tracking and the selected position are updated only when the position actually
            // changed.
            if (SearchTabComponent.this.selectedIndex != position) {
                SearchTabComponent.this.selectedIndex = position;
                // 仅在由DPLTabLayout点击触发时上报点击埋点
                if (Arrays.toString(Thread.currentThread().getStackTrace()).contains("onClick(DPLTabLayout")) {
                    ClickHelper.clickComponent("click", trackInfoDo);
                    DataTrack.getInstance().updatePageProperty(mRootFragment.getActivity(), "from_where", "tabClick");
                }
            }

            // Posted after the scene, pager and filters are updated, so subscribers see the new
            // tab's state.
            OnTabSelectEvent event = new OnTabSelectEvent();
            EventBus.getDefault().post(event);
            // tab变动后重置反馈信息
            FeedbackManager.reset();
        }


        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabClicked(Tab tab) {
        }
    }

    // IFragmentGenerator
    @Override
    public Fragment getWeexFragment(String url) {
        // A URL with query parameter __weex__=true gets a WeexRocFragment whose bundle holds every
        // parsed URL parameter plus the full URL under "__url__".
        boolean isRoc = isRoc(url);
        if (isRoc) {
            Map<String, String> params = LayoutProtocolUrlParse.parse(url);
            Bundle bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
            bundle.putString("__url__", url);

            return WeexRocFragment.newInstance(bundle);
        }

        // Otherwise a plain page fragment is used; an empty URL leaves its bundle without bundle
        // or render URL.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(WeexPageFragment.FRAGMENT_ARG_BUNDLE_URL, url);
            bundle.putString(WeexPageFragment.FRAGMENT_ARG_RENDER_URL, url);
        }
        Fragment instantiate = new AliWeexPageDataTrackFragment();
        instantiate.setArguments(bundle);
        return instantiate;
    }

    @Override
    public Fragment getCybertronFragment() {
        // The no-argument variant gives no fragment; tab pages come from the URL variant.
        return null;
    }

    @Override
    public Fragment getCybertronFragment(String url) {

        // Each list page gets the tab count and the root fragment as its super fragment.
        SearchResultListFragment fragment = SearchResultListFragment.newInstance(mRootFragment.getActivity(), url, mTabCount);
        fragment.setSuperFragment(mRootFragment);
        return fragment;
    }

    @Override
    public Fragment getH5Fragment(String url) {
        // The app bar layout bound earlier is handed over, so bindWithSearchAppBarLayout must run
        // before the adapter creates H5 pages.
        SearchH5Fragment h5Fragment = SearchH5Fragment.newInstance(url, mTabCount);
        h5Fragment.onBindSearchAppBarLayout(mSearchAppBarLayout);
        return h5Fragment;
    }

    @Override
    public Fragment getParentFragment() {
        return mRootFragment;
    }

    @Override
    public String getPageLifeId() {
        // Page id from the component's page context, or an empty string when the component or its
        // context is not set.
        if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
            return mRocComponent.getComponentContext().getPageContext().getPageId();
        } else {
            return "";
        }
    }

    /**
     * Only the literal value "true" counts. A parse failure is printed and rethrown in debug
     * builds, and in other builds the method returns false.
     */
    private boolean isRoc(String destinationUrl) {
        try {
            Uri uri = Uri.parse(destinationUrl);
            String render = uri.getQueryParameter("__weex__");
            if ("true".equals(render)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
        return false;
    }

}
