/*
 * Supplies the fragments behind the home page's ViewPager2 tabs, one per V10TabItem2C, choosing
 * the fragment class from each item's render type, spm-D value and tab text. createFragment either
 * sends the recommend tab to one of three factory methods, which share one URL-to-arguments
 * recipe, or builds the member-shop or H5 fragment directly. The tab list, the stick-scroll
 * listener and the prefetched layout are held as state and read only when a fragment is created,
 * so the setters affect only fragments built afterwards. Static helpers derive the spm and
 * sub-page name handed to the member-shop fragment.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.PathUtils;
import android.taobao.windvane.file.ParamsBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v10.tabFragment.CHomeZenlarexFragment;
import com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment;
import com.alibaba.wireless.home.v10.tabFragment.PlusVipFragmentWrapper;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C;
import com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import com.alibaba.wireless.dpl.component.tab.PageAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V10HomeTabAdapter2C extends PageAdapter implements IHomeTabAdapter {

    private final List<V10TabItem2C> tabs;
    /**
     * Count reported by getItemCount; it is refreshed only by the constructor and setTabs, so
     * changing the tabs list any other way leaves it stale.
     */
    private int mNumOfTabs = 1;
    private ViewPager2 mViewPager;
    private Set<Integer> positionSet = new HashSet<>();

    /**
     * Child manager of the host fragment, where getCurrentFragment looks up the page fragments by
     * tag.
     */
    private FragmentManager mChildFragmentManager;
    private com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private String mPrefetchPageLayout;
    private ServiceCenter mServiceCenter;

    public V10HomeTabAdapter2C(Fragment fragment, ViewPager2 viewPager, @NonNull List<V10TabItem2C> tabs, String prefetchPageLayout, @NonNull ServiceCenter serviceCenter) {
        super(fragment);
        this.mChildFragmentManager = fragment.getChildFragmentManager();
        this.tabs = tabs;
        this.mViewPager = viewPager;
        this.mNumOfTabs = tabs.size();
        this.mPrefetchPageLayout = prefetchPageLayout;
        this.mServiceCenter = serviceCenter;
    }

    /**
     * Reports a change when the new list has fewer than 3 items, or when any position of the old
     * list is missing from the new one or has different tab text; items appended past the old size
     * are ignored, so old [A,B,C] against new [A,B,C,D] returns false. Tab texts are compared with
     * equals on the old item.
     */
    public boolean checkDiff(List<V10TabItem2C> oldList, List<V10TabItem2C> newList){
        boolean different = false;
        if (newList.size() < 3) {
            different =  true;
        }

        for (int i = 0; i <  oldList.size(); i++) {
            V10TabItem2C oldItem = oldList.get(i);
            V10TabItem2C newItem =  (i < newList.size() ) ? newList.get(i) : null;

            if (newItem == null || !oldItem.getTabText().equals(newItem.getTabText())) {
                different =  true;
                break;
            }

        }
        return different;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment tabFragment = null;
        V10TabItem2C tabItem = tabs.get(position);
        // spm and pageName are used only by the member-shop branch below.
        String spm = getSpmString(tabItem.getTabUrl(), tabItem.getSpmD());
        String pageName = getSubPageName(tabItem.getSpmD());

        // Tabs with a render type other than "Native" or "H5", or a Native tab that is neither the
        // recommend nor the member shop tab, fall back to an empty fragment so the return stays
        // non-null.
        if ("Native".equals(tabItem.getCalreRexType())) {

            // 固定特色栏目的页面
            if ("recommend".equals(tabItem.getSpmD()) || "推荐".equals(tabItem.getTabText())) {
                // The CHomeCyber2 switch is checked first, so it wins when both pre-process
                // switches are on; with neither, the V10 source fragment is used.
                if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
                    tabFragment = createCyberV2MainFragment(tabItem.getTabUrl(), mOnStickScrollListener, mPrefetchPageLayout);
                } else if (HomePreProcessManager2C.INSTANCE.useNewCyberPage()) {
                    tabFragment = createV11MainFragment(tabItem.getTabUrl(), mOnStickScrollListener, mPrefetchPageLayout);
                } else {
                    tabFragment = createMainFragment(tabItem.getTabUrl(), mOnStickScrollListener, mPrefetchPageLayout);
                }
            }else if ("valdenor".equals(tabItem.getSpmD()) || "会员店".equals(tabItem.getTabText())) {


                {
                    String tabUrl = tabItem.getTabUrl();
                    tabFragment = PlusVipFragmentWrapper.Companion.newInstance(spm, pageName);
                    // Arguments already set by newInstance are extended rather than replaced, so
                    // spm and pageName survive alongside isCHome and linkUrl.
                    if (tabFragment.getArguments() != null) {
                        tabFragment.getArguments().putString("isCHome", "true");
                        tabFragment.getArguments().putString("linkUrl", tabUrl);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("isCHome", "true");
                        bundle.putString("linkUrl", tabUrl);
                        tabFragment.setArguments(bundle);
                    }
                }
            }
        } else if ("H5".equals(tabItem.getCalreRexType())) {
            // windvane的，走windvane容器
            tabFragment = CHomeZenlarexFragment.Companion.newInstance(tabItem.getTabUrl(), true);
        }

        if (tabFragment == null) {
            tabFragment = new Fragment();
        }

        positionSet.add(position);
        return tabFragment;

    }

    /**
     * 查询当前Fragment实例
     */
    @Override
    public Fragment getCurrentFragment() {
        // Relies on ViewPager2's convention of tagging each page fragment "f" followed by its item
        // id; returns null if the current page has not been created yet.
        return mChildFragmentManager.findFragmentByTag("f" + getItemId(mViewPager.getCurrentItem()));
    }

    /**
     * 查询可刷新Fragment
     */
    public CTRefreshFragment getCurrentRefreshableFragment() {
        // Null when no fragment is found or the current one is not a CTRefreshFragment.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof CTRefreshFragment) {
            return (CTRefreshFragment) fragment;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }

    @Override
    public String getPageTitle(int position) {
        // position must be within the tabs list, or get throws.
        return tabs.get(position).getTabText();
    }

    /**
     * 创建分类目的主页面
     */
    private V10HomeTabBaseFragment createMainFragment(String url, com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol) {
        // The service center is set before the arguments, and this factory creates the fragment
        // first, unlike the two below, which build it from the finished bundle.
        V10SourceFragment2C fragment = V10SourceFragment2C.newInstance();
            fragment.setServiceCenter(mServiceCenter);

        if (TextUtils.isEmpty(url)) {
            // Empty tab URLs fall back to a fixed page; the other two factories use the same
            // fallback.
            url = "https://home.example/page/tiaohuo.html?sceneName=chimera_38807";
        }

        Uri uri = Uri.parse(url);

        // The intent only carries values: its extras, with the URL, disable_refresh and
        // autoPlayVideo, become the fragment's arguments.
        Intent intent = ParamsBuilder.buildIntent("URL",
            url,
            "disable_refresh",
            "true");

        String autoPlayVideo = "true";
        intent.putExtra("autoPlayVideo", autoPlayVideo);
        // The URL's query string is handed to NavIntentUtil so its parameters join the same
        // extras.
        NavIntentUtil.putQueryParams(intent, uri.getQuery());

        Bundle bundle = intent.getExtras();
        fragment.setArguments(bundle);

        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        // A prefetched layout also makes the fragment the root view; without one, neither call is
        // made and the fragment keeps its defaults.
        if (layoutProtocol != null) {
            fragment.setLayoutProtocol(layoutProtocol);
            fragment.setAsRootView();
        }

        return fragment;
    }

    /**
     * 创建Cyber页面
     */
    private V11SourceFragment2C createV11MainFragment(String url, com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol) {

        if (TextUtils.isEmpty(url)) {
            url = "https://home.example/page/tiaohuo.html?sceneName=chimera_38807";
        }

        Uri uri = Uri.parse(url);

        Intent intent = ParamsBuilder.buildIntent("URL",
            url,
            "disable_refresh",
            "true");

        String autoPlayVideo = "true";
        intent.putExtra("autoPlayVideo", autoPlayVideo);
        NavIntentUtil.putQueryParams(intent, uri.getQuery());

        Bundle bundle = intent.getExtras();
        // This variant receives the bundle through newInstance and, unlike the other two, is given
        // no service center.
        V11SourceFragment2C fragment =  V11SourceFragment2C.newInstance(bundle);

        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        if (layoutProtocol != null) {
            fragment.setLayoutProtocol(layoutProtocol);
            fragment.setAsRootView();
        }

        return fragment;
    }

    private CyberV2ToCRecFragment createCyberV2MainFragment(String url, com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener onStickScrollListener, String layoutProtocol) {

        if (TextUtils.isEmpty(url)) {
            url = "https://home.example/page/tiaohuo.html?sceneName=chimera_38807";
        }

        Uri uri = Uri.parse(url);

        Intent intent = ParamsBuilder.buildIntent("URL",
            url,
            "disable_refresh",
            "true");

        String autoPlayVideo = "true";
        intent.putExtra("autoPlayVideo", autoPlayVideo);
        NavIntentUtil.putQueryParams(intent, uri.getQuery());

        Bundle bundle = intent.getExtras();
        CyberV2ToCRecFragment fragment =  CyberV2ToCRecFragment.newInstance(bundle);

        // The service center is attached after newInstance, once the arguments are already in
        // place.
        fragment.setServiceCenter(mServiceCenter);

        if (onStickScrollListener != null) {
            fragment.setOnStickScrollListener(onStickScrollListener);
        }

        if (layoutProtocol != null) {
            fragment.setLayoutProtocol(layoutProtocol);
            fragment.setAsRootView();
        }

        return fragment;
    }

    /**
     * Only fragments created after this call receive the listener; pages already built keep the
     * one they were given.
     */
    public void setOnStickScrollListener(com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        this.mPrefetchPageLayout = prefetchPageLayout;
    }

    public List<V10TabItem2C> getTabs() {
        return tabs;
    }

    /**
     * Copies into the same list instance passed to the constructor, so the caller holding that
     * list sees the change, and keeps mNumOfTabs in step with it.
     */
    public void setTabs(List<V10TabItem2C> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        this.mNumOfTabs = this.tabs.size();
    }

    /**
     * Returns the URL's "spm" query parameter, or the fixed default when the URL is empty, has no
     * such parameter or cannot be read.
     */
    public static String getSpmParam(String url) {
        String spm = "a262eq.12498934/scene-c-2501.home-tab.0";
        if (TextUtils.isEmpty(url)) {
            return spm;
        }
        String find = null;
        // Uri.getQueryParameter throws for opaque URIs such as "mailto:x"; the catch keeps the
        // default spm instead of failing tab creation.
        try {
            Uri uri = Uri.parse(url);
            find = uri.getQueryParameter("spm");
            if (find != null) {
                spm = find;
            }
        } catch (Exception e) {

        }
        return spm;
    }

    public static String getSpmString(String tabUrl, String spmC) {
        String spm = getSpmParam(tabUrl);
        // Only a trailing ".0" is rewritten, by dropping the final "0" and appending spmC:
        // "x.y.tab.0" with spmC "recommend" becomes "x.y.tab.recommend"; any other ending, or an
        // empty spmC, leaves the spm unchanged.
        if (spm.endsWith(".0") && !TextUtils.isEmpty(spmC)) {
            spm = spm.substring(0,spm.length()-1) + spmC;
        }
        return spm;
    }

    public static String getSubPageName(String spmC){
        // The page name joins the fixed prefix with spmC through the ZenlaRex path helper.
        return PathUtils.buildPath("PageHome2C_homeTab", spmC);
    }
}
