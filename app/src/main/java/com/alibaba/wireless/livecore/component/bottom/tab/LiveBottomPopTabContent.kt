/*
 * Content page for one tab whose pull-to-refresh, after the base refresh, notifies an optional
 * listener; the listener is dropped when the view is destroyed.
 */
package com.alibaba.wireless.livecore.component.bottom.tab

import android.view.ViewGroup
import com.alibaba.wireless.cybertron.bundle.CybertronFragment

class LiveBottomPopTabContent : CybertronFragment(){

    var mOnPullFreshListener : OnPullFreshListener? = null

    override fun pullToRefresh() {
        // The flag is set before the base refresh runs.
        mInstance.options.put("requestType", "refresh")
        super.pullToRefresh()
        mOnPullFreshListener?.onFresh()
    }

    interface OnPullFreshListener{
        fun onFresh()
    }

    override fun onDestroyView() {
        val v = view
        if(v != null && v is ViewGroup){
            v.removeAllViews()
        }
        mOnPullFreshListener = null
        super.onDestroyView()
    }
}
