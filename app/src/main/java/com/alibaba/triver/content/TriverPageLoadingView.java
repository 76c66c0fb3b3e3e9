/*
 * Shows a loading view over a page; the view is created through IPageLoadProxy and added to the
 * page container at full size on the first show. A positive delay keeps the view hidden and posts
 * mRunnable to reveal it later. dismiss cancels that pending post before hiding, so a dismissed
 * load does not reappear. backPressed consumes the back key while the view is visible, and hides
 * it only when the latest show allowed cancelling.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.wireless.belrevia.Dog;

public class TriverPageLoadingView implements LoadingView {

    private Context mContext;
    private Page mPage;
    private ILoadingView mLoadingView;
    /**
     * Cancel flag from the latest show call, read by backPressed.
     */
    private boolean isCancelable;

    /**
     * Delayed reveal posted by show; it only turns the view visible if the view is still hidden
     * when it runs.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                mLoadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    };

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverPageLoadingView(Context context, Page page) {
        this.mContext = context;
        this.mPage = page;
    }

    @Override
    public void show(String logo, int delay, boolean cancelable) {
        this.isCancelable = cancelable;
        if (mLoadingView == null) {
            // Created once per instance; later shows reuse the same view and only update its logo.
            mLoadingView = RVProxy.get(IPageLoadProxy.class).getLoadingView(mContext, new TriverPageWrapper(mPage, new TriverAppWrapper(mPage.getApp())));
            // Reaches through the page context to the container view and adds the loading view at
            // full size.
            mPage.getPageContext().getPageContainer().getView().addView(mLoadingView.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (mLoadingView != null) {
            mLoadingView.update(logo);
            // Example: a delay of 300 hides the view now and posts the reveal 300 ms later; a
            // delay of 0 or less shows it at once.
            if (delay > 0) {
                mLoadingView.getContentView().setVisibility(View.GONE);
                mLoadingView.getContentView().postDelayed(mRunnable, delay);
            } else if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                mLoadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        if (mLoadingView == null) {
            return;
        }
        // Removes a pending delayed reveal so it cannot show the view after dismissal.
        mLoadingView.getContentView().removeCallbacks(mRunnable);
        if (mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            mLoadingView.getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean backPressed() {
        // Returns true while the view is visible even when it is not cancelable, so the back press
        // is swallowed without hiding anything.
        if (mLoadingView != null && mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            if (isCancelable) {
                mLoadingView.getContentView().setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}
