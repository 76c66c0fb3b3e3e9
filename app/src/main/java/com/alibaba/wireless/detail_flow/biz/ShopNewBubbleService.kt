package com.alibaba.wireless.detail_flow.biz

import android.view.View
import android.view.ViewStub
import com.alibaba.wireless.util.Handler_

/**
 * The shop bubble of the offer detail page, inflated from an optional ViewStub. It shows when
 * the detail page is entered for a known seller, at most once, and hides on leaving the page, on
 * a click or after five seconds. Each change of visibility is reported to the listener.
 */
class ShopNewBubbleService(private val viewStub: ViewStub?) {
    private var mRootView: View? = null
    private var mOfferId: String? = null
    private var mBusinessType: String? = null
    private var mSellerUserId: String? = null
    private var mShown = false
    private var mVisible = false
    private var mOnVisibilityChange: ((Boolean) -> Unit)? = null

    fun setOnVisibilityChange(listener: (Boolean) -> Unit) {
        mOnVisibilityChange = listener
    }

    fun init(offerId: String?, businessType: String?, sellerUserId: String?) {
        mOfferId = offerId
        mBusinessType = businessType
        mSellerUserId = sellerUserId
    }

    fun onEnterDetailPage() {
        if (mShown || mSellerUserId.isNullOrEmpty()) {
            return
        }
        if (mRootView == null) {
            try {
                mRootView = viewStub?.inflate()
                mRootView?.setOnClickListener { setVisible(false) }
            } catch (e: Exception) {
                return
            }
        }
        if (mRootView == null) {
            return
        }
        mShown = true
        setVisible(true)
        Handler_.getInstance().postDelayed({ setVisible(false) }, 5000)
    }

    fun onLeaveDetailPage() {
        setVisible(false)
    }

    private fun setVisible(visible: Boolean) {
        val root = mRootView ?: return
        root.visibility = if (visible) View.VISIBLE else View.GONE
        if (mVisible == visible) {
            return
        }
        mVisible = visible
        mOnVisibilityChange?.invoke(visible)
    }
}
