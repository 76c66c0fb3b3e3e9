/*
 * Activity base that wraps a screen's content in a FrameLayout and layers a CommonAssembleView
 * over it to show loading, no-data and no-network states. createCommonContentView builds that
 * overlay and stores it in mCommonAssembleView, and the show methods and dismissCommon then act on
 * it. The no-data and no-net views call reload() on retry. onCreate makes the window background
 * transparent, and onStart starts cookie syncing.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.base.GlobalControlBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class SearchV5BaseActivity extends GlobalControlBaseActivity {

    /**
     * Set to this in onCreate, so it is null before that.
     */
    protected Activity mActivity;
    /**
     * Built in onCreate with cloneInContext, giving an inflater bound to this activity.
     */
    protected LayoutInflater mInflater;

    private CommonAssembleView mCommonAssembleView;

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    // Returns the first direct child that is a title bar, or null.
    private AlibabaTitleBarView isContactTitle(ViewGroup group) {
        if (group == null)
            return null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * contentView must be a ViewGroup, because it is cast when looking for a title bar. When it
     * has no parent, it is moved into the new FrameLayout at full size and the FrameLayout takes
     * over its original layout params. When it already has a parent, the returned layout holds
     * only the overlay.
     */
    public View createCommonContentView(View contentView) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        FrameLayout layout = createParentLayout(contentView.getContext());
        if (contentView.getParent() == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                layout.setLayoutParams(params);
            }
            layout.addView(contentView);
        }
        // Each call replaces the stored overlay, so the show and dismiss methods act only on the
        // latest one.
        mCommonAssembleView = new CommonAssembleView(contentView.getContext());
        AlibabaTitleBarView titleBarView = isContactTitle((ViewGroup) contentView);
        if (titleBarView != null) {
            // If a title bar is among contentView's direct children, the overlay's top margin
            // equals the bar's measured height, so the overlay starts below it; a 48px bar gives
            // topMargin 48.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = titleBarView.getMeasureHeight();
            layout.addView(mCommonAssembleView, lp);
        } else {
            layout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return layout;
    }

    /**
     * GONE removes the overlay from layout space; this does nothing before
     * createCommonContentView.
     */
    public void dismissCommon() {
        if (null != mCommonAssembleView) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }

    @Override public void finish() {
        super.finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();
        // Cookie setup is skipped when isOSSuooprt() from the base class returns false.
        if (!isOSSuooprt()) {
            return;
        }
        // Any exception from the cookie calls is printed and swallowed, so onStart still
        // completes.
        try {
            CookieManager.getInstance();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * createCommonContentView must have run first, because the overlay is called here without a
     * null check.
     */
    public void setLoadingStyle(int id) {
        mCommonAssembleView.setLoadingStyle(id);
    }

    public void showLoading() {
        if (mCommonAssembleView != null) {
            // The loading view is chosen by its fully qualified class name, while the other states
            // use CommonViewContexts constants.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    public void showNoData() {
        if (mCommonAssembleView != null) {
            // Retry calls reload(), which does nothing unless a subclass overrides it; showNoNet
            // works the same way.
            mCommonAssembleView.show(CommonViewContexts.NO_DATA)
                .handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override public final void tryAgainHandler() {
                        reload();
                    }
                });
        }
    }

    public void showNoNet() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_NET)
                .handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override public final void tryAgainHandler() {
                        reload();
                    }
                });
        }
    }

    // Hook for subclasses, called when the user taps retry.
    public void reload() {

    }
}
