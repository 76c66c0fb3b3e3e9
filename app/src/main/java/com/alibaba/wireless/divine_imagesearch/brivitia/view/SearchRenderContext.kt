/*
 * Wraps a Context together with the list view it renders for, and borrows that context's
 * lifecycle. The context must be a LifecycleOwner, or getLifecycle throws.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class SearchRenderContext(context: Context?, iSearchListView: ISearchListView) : ContextWrapper(context), LifecycleOwner {
    val context: Context? = context
    var iSearchListView: ISearchListView = iSearchListView

    override fun getLifecycle(): Lifecycle = (context as LifecycleOwner).lifecycle
}
