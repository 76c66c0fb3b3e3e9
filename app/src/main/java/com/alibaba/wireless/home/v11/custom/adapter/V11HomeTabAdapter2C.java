/*
 * Supplies the pages of a ViewPager2 home screen from a list of tab items. For each tab it chooses
 * between a recommend feed fragment, a member-store wrapper fragment, an H5 fragment or an empty
 * fragment. Every method first consults the static $surgeonFlag, and when InstrumentAPI.support
 * accepts that method's key, it returns whatever surgeon$dispatch returns instead of running its
 * own body. The tab list and its cached count, mNumOfTabs, are shared state: the constructor and
 * setTabs set both, and createFragment, getItemCount and getPageTitle read them. Static helpers
 * derive the spm tracking string from a tab URL's spm query parameter.
 */
package com.alibaba.wireless.home.v11.custom.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;
import com.alibaba.wireless.home.v10.tabFragment.CHomeZenlarexFragment;
import com.alibaba.wireless.home.v10.tabFragment.PlusVipFragmentWrapper;
import com.alibaba.wireless.home.v11.custom.tab.V11CyberV2ToCRecFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import com.alibaba.wireless.dpl.component.tab.PageAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V11HomeTabAdapter2C extends PageAdapter implements IHomeTabAdapter {
    /**
     * Read by every method and passed, with a per-method string key, to InstrumentAPI.support,
     * which decides whether that call goes through surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "V11HomeTabAdapter2C";

    @NonNull
    private final List<V10TabItem2C> tabs;
    /**
     * Cached size of tabs and the value getItemCount returns; the initial 1 is always replaced in
     * the constructor.
     */
    private int mNumOfTabs = 1;
    private ViewPager2 mViewPager;
    //用于存储的fragment index
    private Set<Integer> positionSet = new HashSet<>();
    private FragmentManager mChildFragmentManager;
    /**
     * Read only when the recommend page is created, so setPrefetchPageLayout affects pages created
     * afterwards; null means no layout protocol is applied.
     */
    private String mPrefetchPageLayout;
    private ServiceCenter mServiceCenter;

    public V11HomeTabAdapter2C(final Fragment fragment, ViewPager2 viewPager2, @NonNull List<V10TabItem2C> tabs, String prefetchPageLayout, @NonNull ServiceCenter serviceCenter) {
        super(fragment);
        mChildFragmentManager = fragment.getChildFragmentManager();
        this.tabs = tabs;
        this.mViewPager = viewPager2;
        mNumOfTabs = tabs.size();
        this.mPrefetchPageLayout = prefetchPageLayout;
        this.mServiceCenter = serviceCenter;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Fragment) surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(position)});
        }
        // Throws IndexOutOfBoundsException for a position outside tabs, so the count from
        // getItemCount must match the list.
        V10TabItem2C tabItem2C = tabs.get(position);
        String spmString = getSpmString(tabItem2C.tabUrl, tabItem2C.spmD);
        String subPageName = getSubPageName(tabItem2C.spmD);
        Fragment targetFragment = null;
        // Only "Native" and "H5" render types give a fragment; any other type, or a Native tab
        // that is neither recommend nor valdenor, gets an empty placeholder fragment.
        if (!"Native".equals(tabItem2C.getCalreRexType())) {
            if ("H5".equals(tabItem2C.getCalreRexType())) {
                targetFragment = CHomeZenlarexFragment.Companion.newInstance(tabItem2C.getTabUrl(), true);
            }
        } else if ("recommend".equals(tabItem2C.getSpmD()) || "推荐".equals(tabItem2C.getTabText())) {
            targetFragment = createCyberV2MainFragment(tabItem2C.getTabUrl(), mPrefetchPageLayout);
        } else if ("valdenor".equals(tabItem2C.getSpmD()) || "会员店".equals(tabItem2C.getTabText())) {
            String url = tabItem2C.tabUrl;
            PlusVipFragmentWrapper fragmentTaobaoHome = PlusVipFragmentWrapper.Companion.newInstance(spmString, subPageName);
            // Arguments already set by newInstance are kept and extended; only when there are none
            // is a fresh Bundle attached, so both paths carry isCHome and linkUrl.
            if (fragmentTaobaoHome.getArguments() != null) {
                fragmentTaobaoHome.getArguments().putString("isCHome", "true");
                fragmentTaobaoHome.getArguments().putString("linkUrl", url);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("isCHome", "true");
                bundle.putString("linkUrl", url);
                fragmentTaobaoHome.setArguments(bundle);
            }
            targetFragment = fragmentTaobaoHome;
        }
        if (targetFragment == null) {
            targetFragment = new Fragment();
        }
        // The position is recorded for every page, including placeholder pages.
        positionSet.add(position);
        return targetFragment;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Integer) surgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        return mNumOfTabs;
    }

    /**
     * Example: with no spm in tabUrl, the default value ending in .0 is used; with spmD recommend,
     * the substring drops only the final 0 and keeps the dot, so a.b.0 becomes a.b.recommend. An
     * empty spmD, or an spm not ending in .0, is returned unchanged.
     */
    public static String getSpmString(String tabUrl, String spmdContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{tabUrl, spmdContent});
        }
        // spm以".0"结尾时，用spmD替换末位
        String spm = getSpmParam(tabUrl);
        if (spm.endsWith(".0") && !TextUtils.isEmpty(spmdContent)) {
            spm = spm.substring(0, spm.length() - 1) + spmdContent;
        }
        return spm;
    }

    private IStickyScrollerService getStickyScrollerService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (IStickyScrollerService) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Looks the service up in the ServiceCenter on every call; createCyberV2MainFragment
        // null-checks the result before using it.
        return mServiceCenter.findSubService(IStickyScrollerService.class);
    }

    public static String getSubPageName(String spmdContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{spmdContent});
        }
        // Passes a fixed prefix and spmD to h.a and returns its result unchanged.
        return h.a("PageHome2C_homeTab", spmdContent);
    }

    @Override
    public Fragment getCurrentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Fragment) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        /* 根据tag，关联当前的fragment
          tag = "f" + itemId
        */
        return mChildFragmentManager.findFragmentByTag("f" + getItemId(mViewPager.getCurrentItem()));
    }

    public CTRefreshFragment getCurrentRefreshableFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (CTRefreshFragment) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Gives null when no current fragment is found or when it is not a CTRefreshFragment, such
        // as the plain placeholder Fragment.
        Fragment tf = getCurrentFragment();
        if (tf instanceof CTRefreshFragment) {
            return (CTRefreshFragment) tf;
        }
        return null;
    }

    @Override
    public String getPageTitle(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
        }
        // Uses the tab text as the title; like createFragment, this throws for an out-of-range
        // position.
        return tabs.get(position).getTabText();
    }

    public List<V10TabItem2C> getTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return tabs;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, prefetchPageLayout});
            return;
        }
        this.mPrefetchPageLayout = prefetchPageLayout;
    }

    private V11CyberV2ToCRecFragment createCyberV2MainFragment(String url, String prefetchPageLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (V11CyberV2ToCRecFragment) surgeon.surgeon$dispatch("13", new Object[]{this, url, prefetchPageLayout});
        }
        // An empty or null URL is replaced by a fixed fallback page, so the fragment is always
        // built with a URL.
        if (TextUtils.isEmpty(url)) {
            url = "https://portal.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri uri = Uri.parse(url);
        // The intent returned by a_2.a only collects extras; autoPlayVideo and the URL's query
        // parameters are added before its extras become the fragment's argument Bundle.
        Intent intent = a_2.a("URL", url, "disable_refresh", "true");
        intent.putExtra("autoPlayVideo", "true");
        NavIntentUtil.putQueryParams(intent, uri.getQuery());
        Bundle bundle = intent.getExtras();
        V11CyberV2ToCRecFragment recFragment = V11CyberV2ToCRecFragment.newInstance(bundle);
        recFragment.setServiceCenter(mServiceCenter);
        // getStickyScrollerService is called twice, so the ServiceCenter lookup runs twice; the
        // scroll listener is set only when a service is found.
        if (getStickyScrollerService() != null) {
            recFragment.setOnStickScrollListener(getStickyScrollerService());
        }
        // Only a non-null prefetched layout is applied, and setAsRootView is called together with
        // it.
        if (prefetchPageLayout != null) {
            recFragment.setLayoutProtocol(prefetchPageLayout);
            recFragment.setAsRootView();
        }
        return recFragment;
    }

    public static String getSpmParam(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{url});
        }
        // A null or empty URL, a URL without an spm query parameter and a parse exception all
        // yield the same default spm.
        if (TextUtils.isEmpty(url)) {
            return "a262eq.12498934/scene-c-2501.home-tab.0";
        }
        String spm = "a262eq.12498934/scene-c-2501.home-tab.0";
        try {
            Uri uri = Uri.parse(url);
            String tempSpm = uri.getQueryParameter("spm");
            if (tempSpm != null) {
                spm = tempSpm;
            }
        } catch (Exception e) {
            // 解析失败时使用默认spm
        }
        return spm;
    }

    public void setTabs(List<V10TabItem2C> tabs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, tabs});
            return;
        }
        // Replaces the contents in place and refreshes mNumOfTabs; pages already created are not
        // touched here.
        this.tabs.clear();
        this.tabs.addAll(tabs);
        mNumOfTabs = this.tabs.size();
    }

    public boolean checkDiff(List<V10TabItem2C> originList, List<V10TabItem2C> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, originList, list})).booleanValue();
        }
        // A size change always counts as a diff; otherwise items are compared index by index, and
        // the loop stops at the first difference.
        if (originList.size() != list.size()) {
            AppLogger.d(TAG, "[checkDiff]origin size != list size");
            return true;
        }
        boolean isDiff = false;
        for (int i = 0; i < originList.size(); i++) {
            V10TabItem2C lastItem = originList.get(i);
            V10TabItem2C curItem = list.get(i);

            //index不同的情况，都是diff
            if (!(lastItem != null && curItem != null)) {
                if (lastItem == null && curItem != null) {
                    isDiff = true;
                    break;
                } else if (lastItem != null && curItem == null) {
                    isDiff = true;
                    break;
                }
            } else {
                // Only tabText is compared, null-safely, so tabs that differ in URL or type but
                // share the same text count as unchanged. Example: texts [A, B] versus [A, C] give
                // true at index 1, while [A, B] versus [A, B] with other URLs give false.
                if (!TextUtils.equals(lastItem.tabText, curItem.tabText)) {
                    isDiff = true;
                    break;
                }
            }
        }

        return isDiff;
    }
}
