/*
 * Supplies the Triver versions of the container's UI pieces: page container, tab bar, title bar,
 * error view and loading view. Each is built fresh on every call from the given context and app or
 * page. preload does nothing, and the ViewGroup passed to createPageContainer is not used.
 */
package com.alibaba.triver.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.triver.container.TriverPageContainer;
import com.alibaba.triver.content.TriverPageErrorView;
import com.alibaba.triver.content.TriverPageLoadingView;
import com.alibaba.triver.content.TriverTabBar;
import com.alibaba.triver.content.TriverTitleBar;

public class TriverViewFactory implements RVViewFactory {
    static {
        com.alibaba.wireless.belrevia.Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void preload(Context context) {
    }

    @Override
    public PageContainer createPageContainer(Context context, App app, ViewGroup viewGroup) {
        return new TriverPageContainer(context, app);
    }

    @Override
    public TabBar createTabBar(Context context, App app, IFragmentManager iFragmentManager, ViewGroup viewGroup) {
        // The tab bar needs a parent view group to attach to; without one the caller gets null and
        // no tab bar is shown.
        if (viewGroup != null) {
            return new TriverTabBar(context, app, iFragmentManager, viewGroup);
        } else {
            return null;
        }
    }

    @Override
    public TitleBar createTitleBar(Context context, App app) {
        return new TriverTitleBar(context, app);
    }

    @Override
    public ErrorView createErrorView(Context context) {
        // The error view is built from the context alone, with no app or page state.
        return new TriverPageErrorView(context);
    }

    @Override
    public LoadingView createLoadingView(Context context, Page page) {
        // The loading view gets the page, unlike the error view, so it can reflect the page it
        // covers.
        return new TriverPageLoadingView(context, page);
    }
}
