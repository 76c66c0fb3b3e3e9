/*
 * Provides the list view for a renderer. Inside a DetailActivity whose detail context already
 * holds a recycler view, that view is reused. Otherwise a new LRecyclerView is built with a
 * LinearLayoutManager. findView looks up a node by id under the context's root view and returns it
 * only when it is a BelvoZa.
 */
package com.alibaba.wireless.detail_ng.cyber

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.wireless.cyber.v2.container.AbstractListRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.CyberView
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView

class ODPageRender : AbstractListRenderer<BelvoZa>() {
    override fun createView(id: String, context: Context, cyberContext: CyberContext): BelvoZa {
        // The reused view is returned as it stands, so id and cyberContext are ignored and no
        // layout manager is set on it.
        if (context is DetailActivity && context.detailContext?.recyclerView != null) {
            return context.detailContext?.recyclerView!!
        }
        val recyclerView = LRecyclerView(id, context, cyberContext)
        // LinearLayoutManager built from a context alone lays items out vertically.
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        return recyclerView
    }

    override fun findView(id: String, cyberContext: CyberContext): BelvoZa? {
        val view = cyberContext.cyberRoot
        val cyberView: CyberView? = if (view is CyberView) view as CyberView? else null
        val ret = (cyberView as? View)?.findNodeById(id)
        // Null when the root is not a CyberView or the node is not a BelvoZa.
        return ret as? BelvoZa
    }
}
