/*
 * Wraps a QSearchResultFloatingView in a Roc UI component so the host can show or hide its
 * back-to-top, feedback and footprint buttons and switch its slide-hide behaviour. createView
 * builds the view and keeps it in a field, and each control method forwards to it. Until
 * createView has run, the control methods do nothing. On destroy the host is handed to
 * ViewCacheManager.
 */
package com.alibaba.wireless.newsearch.result.view.floating

import android.content.Context
import android.view.View

import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.search.viewcache.ViewCacheManager

class QSearchResultFloatingComponent(context: Context?) : RocUIComponent<ComponentData>(context) {
    private var mSearchResultFloatingView: QSearchResultFloatingView? = null
    override fun createView(): View {
        // The reference kept here is the one every control method below forwards to.
        mSearchResultFloatingView = QSearchResultFloatingView(mContext)
        return mSearchResultFloatingView!!
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHost != null) {
            // The false flag is passed unchanged to releaseView, and nothing is released when
            // there is no host.
            ViewCacheManager.getInstance().releaseView(mHost!!, false)
        }
    }

    fun showFloatBackTopButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView!!.showSearchBackTopButton()
        }
    }

    fun hideFloatBackTopButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView!!.hideSearchBackTopButton()
        }
    }

    fun hideFloatFeedBackButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView!!.hideSearchFeedBackButton()
        }
    }

    fun hideFloatFootPrintButton() {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView!!.hideSearchFootPrintButton()
        }
    }

    // 切换浮层的滑动隐藏或者不隐藏
    fun toggleSlideHide(isHide: Boolean) {
        if (mSearchResultFloatingView != null) {
            mSearchResultFloatingView!!.toggleSlideHide(isHide)
        }
    }
}
