/*
 * Wraps a context so the conversation page shares one lazily made LoadingHelper and PageRender.
 * PageRender forwards bindData and destroyView to the ConversationsComponent it makes in
 * createView.
 */
package com.alibaba.wireless.im.ui.refactor

import android.content.Context
import android.content.ContextWrapper
import android.view.View

import com.alibaba.wireless.core.util.Log

class ConversationsContext(context: Context?) : ContextWrapper(context) {
    private val tag: String = "WWConversations"

    val loadingHelper: LoadingHelper? by lazy { LoadingHelper() }
    val pageRender: PageRender? by lazy { PageRender(this) }

    fun log(msg: String) {
        Log.d(tag, msg)
    }

    class PageRender(private val mContext: ConversationsContext?) : IRender {

        private var mComponent: IRender? = null

        override fun createView(): View? {
            // Each call makes a fresh component; bindData before the first createView does nothing
            // because mComponent is null.
            mComponent = ConversationsComponent(mContext)
            return mComponent?.createView()
        }

        override fun bindData() {
            mComponent?.bindData()
        }

        override fun destroyView() {
            mComponent?.destroyView()
        }
    }
}
