/*
 * Wraps a Context together with an ISearchListView so list components can reach both. Theme
 * linkage events go to the list view, and lifecycle queries go to the wrapped context.
 */
package com.alibaba.wireless.newsearch.result.view

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.component.listener.LinkageEventListener

// todo 抽一个接口出来，屏蔽Roc内部接口，语意明确，不要把RenderListView当成语义暴露出来
class SearchRenderContext(private val ctx: Context?, private val iSearchListView: ISearchListView) :
    ContextWrapper(ctx), LifecycleOwner, LinkageEventListener {
    val searchListView: ISearchListView
        get() = iSearchListView

    override fun changeTheme(config: JSONObject?) {
        iSearchListView.changeTheme(config)
    }

    fun getContext(): Context? {
        return ctx
    }

    override fun getLifecycle(): Lifecycle {
        // Requires ctx to be a non-null LifecycleOwner; otherwise this cast throws.
        return (ctx as LifecycleOwner).lifecycle
    }
}
