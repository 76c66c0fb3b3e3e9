/*
 * Controls the loading and empty states of a list component and relays scroll and page events. The
 * constructor builds a WeAppEmptyPageController, and a click on its page calls refresh.
 * showEmptyView attaches that page as a ListView footer and shows it, and hideEmptyView detaches
 * and hides it. The progress methods toggle an optional progress view and loading listener.
 * reachEnd and onDataArrive forward to an OnReachEndListener when one is set.
 */
package com.taobao.weapp.view.controller;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.weapp.RefreshLoadingListener;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.WeBasicWaterfallView;

public class WeAppBasicViewController implements AbsListView.OnScrollListener {
    protected WeAppComponent mComponent;
    protected Activity mContext;
    protected String mServerMsg;
    protected WeAppEmptyPageController mEmptyPage;
    protected RefreshLoadingListener mRefreshLoadingListener;
    protected View mProgressView;
    protected OnReachEndListener mOnReachEndListener;

    public WeAppBasicViewController(WeAppComponent component, Activity activity) {
        this.mComponent = component;
        mContext = activity;
        this.initViewController();
    }

    /**
     * Any exception here is printed and the controller is kept; the empty-page methods check
     * mEmptyPage before using it.
     */
    private void initViewController() {
        try {
            this.mEmptyPage = new WeAppEmptyPageController(mContext);
            this.mEmptyPage.setRetryListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // refresh has an empty body in this class, so the retry click does nothing
                    // unless refresh is overridden.
                    refresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmptyView() {

        // Hiding first detaches any earlier empty page, so the parent check below passes and the
        // page is attached again.
        this.hideProgressView();
        this.hideEmptyView();
        if (this.mEmptyPage != null && this.mEmptyPage.getEmptyPage() != null && this.mEmptyPage.getEmptyPage().getParent() == null) {
            // The page fills the width and the screen height less 80 dp. If SCREEN_HEIGHT is 1920
            // and dip2px(80) returns 240, the page is 1680 pixels tall.
            AbsListView.LayoutParams lpforfail = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.SCREEN_HEIGHT
                    - ViewUtils.dip2px(80.0F));

            this.mEmptyPage.getEmptyPage().setLayoutParams(lpforfail);

            if (this.mComponent instanceof WeAppListView && ((WeAppListView) this.mComponent).getListView() instanceof ListView) {
                ((ListView) ((WeAppListView) this.mComponent).getListView()).addFooterView(mEmptyPage.getEmptyPage());
            }

            // Shows the fixed empty message with image resource 0, which leaves the image
            // unchanged. The message set through setDynamicEmptyMsg appears as the dynamic tip.
            this.mEmptyPage.show("\u6682\u65f6\u6ca1\u6709\u76f8\u5173\u6570\u636e", 0, mServerMsg);
        }
    }

    public void hideEmptyView() {
        if (mEmptyPage != null && mEmptyPage.getEmptyPage() != null) {
            if (this.mComponent instanceof WeAppListView && ((WeAppListView) this.mComponent).getListView() instanceof ListView) {
                ((ListView) ((WeAppListView) this.mComponent).getListView()).removeFooterView(mEmptyPage.getEmptyPage());
                // Clearing the view's mParent field by reflection makes getParent return null
                // again, which showEmptyView requires before it reattaches the page.
                ReflectionUtils.setValue(this.mEmptyPage.getEmptyPage(), "mParent", null);
            } else if ((((WeAppListView) this.mComponent).getListView()) instanceof WeBasicWaterfallView) {
                ((WeBasicWaterfallView) ((WeAppListView) this.mComponent).getListView()).removeFooterView(mEmptyPage.getEmptyPage());
                ReflectionUtils.setValue(this.mEmptyPage.getEmptyPage(), "mParent", null);
            }

            this.mEmptyPage.hide();
        }
    }

    public void showProgressView() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }

        if (mRefreshLoadingListener != null) {
            mRefreshLoadingListener.show();
        }
    }

    public void hideProgressView() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        if (mRefreshLoadingListener != null) {
            mRefreshLoadingListener.dismiss();
        }
    }

    /**
     * After this, neither the empty page nor the progress view is visible.
     */
    public void showContent() {

        this.hideEmptyView();
        this.hideProgressView();
    }

    public void setDynamicEmptyMsg(String dyMsg) {
        this.mServerMsg = dyMsg;
    }

    public void refresh() {

    }

    public WeAppComponent getComponent() {
        return this.mComponent;
    }

    public void setProgresslistener(RefreshLoadingListener progressListener) {
        this.mRefreshLoadingListener = progressListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Both events reach the listener only if one was set; otherwise they are dropped.
     */
    public void reachEnd() {
        if (this.mOnReachEndListener != null) {
            this.mOnReachEndListener.onReachEnd();
        }
    }

    public void onDataArrive() {
        if (this.mOnReachEndListener != null) {
            this.mOnReachEndListener.onDataArrive();
        }
    }

    public void setOnReachEndListener(OnReachEndListener onReachEndListener) {
        this.mOnReachEndListener = onReachEndListener;
    }

    public static interface OnReachEndListener {
        public void onReachEnd();

        public void onDataArrive();
    }
}
