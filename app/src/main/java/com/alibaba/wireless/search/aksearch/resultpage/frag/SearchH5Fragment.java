/*
 * Hosts a search result tab as a web page inside a NestedScrollFrameLayout root and couples its
 * scrolling to a shared HeaderLayout through H5NestedScrollHelper. The parent binds the header
 * with onBindSearchAppBarLayout, and onCreateView builds the root and reads the tab count.
 * fetchData then offsets the web view below the title and tab bars and creates the helper once.
 * The visibility callbacks turn the header behaviour on or off and register or dispose the helper,
 * which reads the container, top margin and web view through the provider getters.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.UIFrameConfigAdapter;
import com.alibaba.wireless.search.aksearch.uikit.H5FragmentContextProvider;
import com.alibaba.wireless.search.aksearch.uikit.H5NestedScrollHelper;
import com.alibaba.wireless.search.weex.NestedScrollFrameLayout;
import com.alibaba.wireless.uikit.fragment.ZTabSubZenlarexFragment;
import com.taobao.android.dinamic.property.ScreenTool;
import com.uc.webview.export.WebView;

public class SearchH5Fragment extends ZTabSubZenlarexFragment implements H5FragmentContextProvider {
    public HeaderLayout mHeaderLayout;
    private H5NestedScrollHelper mNestedScrollManager;
    public NestedScrollFrameLayout mContainer;
    public int topMargin = 0;
    private int tabCount;

    /**
     * Builds the fragment with the page URL under the inherited URL key, a lazy-load flag stored
     * as the string "true", and the tab count that later decides whether the tab bar height is
     * added to the web view's top margin.
     */
    public static SearchH5Fragment newInstance(String url, int tabCount) {
        Bundle args = new Bundle();
        SearchH5Fragment fragment = new SearchH5Fragment();
        args.putString(URL, url);
        args.putString("isLazy", "true");
        args.putInt("tabCount", tabCount);
        fragment.setArguments(args);
        return fragment;
    }

    public void onBindSearchAppBarLayout(HeaderLayout headerLayout) {
        this.mHeaderLayout = headerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (getContext() == null) {
            return null;
        }
        Bundle bundle = getArguments();
        // Missing arguments count as zero tabs, so fetchData adds no tab bar offset.
        tabCount = bundle != null ? bundle.getInt("tabCount", 0) : 0;
        mRootView = new NestedScrollFrameLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(lp);
        mContainer = (NestedScrollFrameLayout) mRootView;
        return mRootView;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the tab becomes visible, the header is re-enabled and the helper is
        // re-attached and registered, undoing the dispose done in onInvisible; before fetchData
        // has run the helper is still null and only the config is set.
        if (mHeaderLayout != null) {
            mHeaderLayout.setConfig(new HeaderBehavior.Config(true, false));
            if (mNestedScrollManager != null) {
                mHeaderLayout.setPartner(mNestedScrollManager);
                mNestedScrollManager.register();
            }
        }
        SearchConfig.getInstance().getSearchMonitorImp().trackListRenderEnd("h5List", "", "");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (mHeaderLayout != null) {
            mHeaderLayout.setConfig(new HeaderBehavior.Config(false, false));
            if (mNestedScrollManager != null) {
                mNestedScrollManager.dispose();
            }
        }
    }

    @Override
    public void fetchData() {
        getWebView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UIFrameConfigAdapter configAdapter = SearchConfig.getInstance().getUIFrameConfig();
        // Worked example: with tabCount 2 the margin is the title bar height plus the tab bar
        // height; with 0 or 1 it is the title bar height alone.
        topMargin = configAdapter.getTitleBarHeight() + (tabCount > 1 ? configAdapter.getTabBarHeight() : 0);
        lp.topMargin = topMargin;
        lp.height = ScreenTool.getScreenHeight(this.getContext());
        mWebView.setLayoutParams(lp);
        onBindAppBarWithH5();

        super.fetchData();
    }

    private void onBindAppBarWithH5() {
        // Creates the helper at most once per fragment; mHeaderLayout is used without a null
        // check, so onBindSearchAppBarLayout must have run before fetchData.
        if (this.mNestedScrollManager == null) {
            this.mHeaderLayout.setConfig(new HeaderBehavior.Config(true, false));
            this.mNestedScrollManager = new H5NestedScrollHelper(this.mHeaderLayout, this);
            this.mHeaderLayout.setPartner(this.mNestedScrollManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mNestedScrollManager != null) {
            this.mNestedScrollManager.dispose();
        }
    }

    @Override
    public FrameLayout getNestedScrollFrameLayout() {
        return mContainer;
    }

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public int getTopMargin() {
        return this.topMargin;
    }

    @Override
    public WebView getWebViewForHelper() {
        return mWebView;
    }
}
