/*
 * Wraps a SearchResultFloatingView as a page component: createView builds and keeps the view, the
 * three public methods pass back-to-top and slide requests straight to it, and onDestroy releases
 * the host view.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.floating;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;

/**
 * Page component wrapping the floating button column; the public methods do nothing until
 * createView has run.
 */
public class SearchResultFloatingComponent extends RocUIComponent<ComponentData> {

    /**
     * Set only by createView; a later createView call replaces it, and the forwarding methods then
     * act on the newest view.
     */
    private SearchResultFloatingView mSearchResultFloatingView;

    public SearchResultFloatingComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        mSearchResultFloatingView = new SearchResultFloatingView(mContext);
        return mSearchResultFloatingView;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the host view back to the view cache on teardown without reusing it.
        if (mHost != null) {
            ViewCacheManager.getInstance().releaseView(mHost, false);
        }
    }

    /**
     * The view skips the call when the button is already visible, so scroll callbacks can call
     * this repeatedly.
     */
    public void showFloatBackTopButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView.showSearchBackTopButton();
        }
    }

    public void hideFloatBackTopButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView.hideSearchBackTopButton();
        }
    }

    /**
     * True slides the column half off-screen and false brings it back; a repeat of the current
     * state is ignored by the view.
     */
    public void toggleSlideHide(boolean hide) {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView.toggleSlideHide(hide);
        }
    }
}
