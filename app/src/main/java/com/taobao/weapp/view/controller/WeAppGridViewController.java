/*
 * Adapts the list controller to a grid. The empty page is shown by hiding the grid and adding the
 * page to the grid's parent instead of as a footer. Scrolling to the last item requests the next
 * page. mGridView is set only when the given view is a GridView, and it is cast to
 * WeBasicGridView.
 */
package com.taobao.weapp.view.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppGridView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicGridView;

import java.util.List;

public class WeAppGridViewController extends WeAppListViewController {
    private static final String TAG = "WeAppGridViewController";
    protected WeBasicGridView mGridView;
    protected WeAppGridView mWeAppGridView;

    public WeAppGridViewController(Activity context, View view, WeAppComponent component, List<WeAppComponentDO> cellDataList,
            WeAppEngine weAppEngine) {
        super(context, view, component, cellDataList, weAppEngine);
        if (view instanceof GridView) {
            mGridView = (WeBasicGridView) view;

        }
        if (component instanceof WeAppGridView) {
            this.mWeAppGridView = (WeAppGridView) component;
        }
    }

    @Override
    public void showEmptyView() {
        this.hideProgressView();
        this.hideEmptyView();

        // An unscrollable grid shows no empty page, though the calls above have already hidden
        // progress and any old empty page.
        if (this.mGridView.isUnScroll()) {
            return;
        }

        if (this.mEmptyPage != null && this.mEmptyPage.getEmptyPage() != null && this.mEmptyPage.getEmptyPage().getParent() == null) {

            // The parent is cast to ViewGroup, and the page is appended as its last child.
            ViewParent viewParent = mGridView.getParent();

            ViewGroup viewGroup = (ViewGroup) viewParent;

            // Hide the grid and show the empty page in its parent instead
            this.mGridView.setVisibility(View.GONE);

            viewGroup.removeView(this.mEmptyPage.getEmptyPage());

            viewGroup.addView(this.mEmptyPage.getEmptyPage());

            this.mEmptyPage.show("\u6682\u65f6\u6ca1\u6709\u76f8\u5173\u6570\u636e", 0, this.mServerMsg);
        }
    }

    @Override
    public void hideEmptyView() {
        if (this.mEmptyPage != null && this.mEmptyPage.getEmptyPage() != null) {
            // Detach the empty page from its parent and show the grid again.
            View emptyPage = this.mEmptyPage.getEmptyPage();
            ViewParent emptyParent = emptyPage.getParent();
            // The grid is shown again only when the page was attached to a ViewGroup. If no page
            // is attached, the grid's visibility stays as it is.
            if (emptyParent instanceof ViewGroup) {
                ((ViewGroup) emptyParent).removeView(emptyPage);
                this.mGridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.debug(TAG, "onScroll : firstVisibleItem=", String.valueOf(firstVisibleItem),
                    ", visibleItemCount=", String.valueOf(visibleItemCount),
                    ", totalItemCount＝", String.valueOf(totalItemCount));
        }

        // When the grid needs no next page, the method returns before the indicator update below,
        // so the indicator only moves while paging is on.
        if (!this.mGridView.isNeedNextPage()) {
            return;
        }

        // The last item is visible when first plus visible equals total. For example, first 10,
        // visible 6 and total 16 requests a page, while a total of 0 never does.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0
                && this.mGridView != null && !this.mGridView.isUnScroll()) {
            this.requestNextPage();

        }

        this.refreshIndicatorView(firstVisibleItem);
    }
}
