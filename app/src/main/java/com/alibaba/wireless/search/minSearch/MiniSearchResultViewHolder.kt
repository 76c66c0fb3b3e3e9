/*
 * Hosts MiniSearchFragment in a mini search sheet. The constructor inflates the sheet layout into
 * the given parent. attachFragment copies routing extras from the hosting
 * MiniSearchSemiFloatActivity into page tracking and its intent, then adds a new fragment through
 * the activity's fragment manager. addFragmentView then places that fragment's view into the
 * parent. The callback supplies the content hash stored in the intent.
 */
package com.alibaba.wireless.search.minSearch

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack

class MiniSearchResultViewHolder(parent: ViewGroup, callback: EventCallback?) {
    interface EventCallback {
        fun getContentHash(): Int
    }

    val contentView: View?
    private var fragmentContainer: FrameLayout? = null
    private var fragment: MiniSearchFragment? = null
    private val callback: EventCallback?
    private val parentView: ViewGroup?

    init {
        val bundle: ViewParent? = parent.parent
        // The layout is inflated and attached to parent only when parent's parent, the one above
        // it or the next one up is missing; when all three exist, contentView stays null.
        if (bundle == null || bundle.parent == null || bundle.parent.parent == null) {
            this.contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ak_mini_search_result, parent, true)
            val searchResultBg =
                contentView?.findViewById<View>(R.id.rl_search_result_bg) as RelativeLayout
        } else {
            this.contentView = null
        }
        this.callback = callback
        this.parentView = parent
    }

    fun recycle() {
    }

    /**
     * Needs the committed transaction to have run first, since the fragment's view only exists
     * after that.
     */
    fun addFragmentView() {
        if (parentView != null) {
            parentView.addView(fragment?.view)
        }
    }

    fun attachFragment() {
        fragmentContainer =
            contentView?.findViewById<View>(R.id.mini_fragment_container) as FrameLayout
        // 拿到目标 Activity
        // The sheet is shown in the mini search semi-float activity (MiniSearchContainerHelper's
        // contextActivity), whose intent carries the router parameters.
        val targetContext = contentView?.context as? MiniSearchSemiFloatActivity
        // Params are merged before the fragment is created because the fragment reads the
        // activity's intent in onViewCreated. When the context is another activity, the merge is
        // skipped.
        if (targetContext != null) {
            mergeRouterParams(targetContext)
        }
        fragment = MiniSearchFragment.newInstance()
        val container = fragmentContainer
        if (fragment != null && container != null) {
            container.id
            val tx =
                (contentView?.context as FragmentActivity).supportFragmentManager.beginTransaction()
            tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // commit is asynchronous, so the fragment is added and its view created only when the
            // fragment manager runs the transaction later.
            tx.add(fragment!!,"mini_fragment").commit()
        }
    }

    private fun mergeRouterParams(context: Context) {
        val intent = (context as Activity).intent
        val fromWhere = intent.getStringExtra("fromWhere") ?: ""
        // Missing and empty extras both end up empty and are left out of tracking.
        if (!TextUtils.isEmpty(fromWhere)) {
            DataTrack.getInstance().updatePageProperty(context, "from_where", fromWhere)
        }
        val requestId = intent.getStringExtra("requestId") ?: ""
        if (!TextUtils.isEmpty(requestId)) {
            DataTrack.getInstance().updatePageProperty(context, "suggest_requestId", requestId)
        }
        // Without a callback, the stored hash is 0.
        intent.putExtra("minSearchContentHashCode", callback?.getContentHash() ?: 0)
    }
}
