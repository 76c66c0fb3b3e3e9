/*
 * Inflates the given layout into a RecyclerView item without attaching it to the parent. setText2
 * and setClickListener both reach child views through getView, which searches the item once per id
 * and reuses the cached view after that.
 */
package com.alibaba.wireless.workbench.util.ktTool.normaladapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.customer.track.ClickListener

/**
 * des：通用ViewHolder
 */
class ViewHolder(context: Context, @LayoutRes layoutId: Int, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {

    // caches looked-up child views by id
    @JvmField
    val views: SparseArray<View> = SparseArray()


    fun <T : View> getView(id: Int): T {
        var view = views[id]

        if (view == null) {
            // An id missing from the item layout throws here, and nothing is cached for it, so
            // each later call searches and throws again.
            view = itemView.findViewById(id) ?: throw IllegalArgumentException("not found id")

            views.put(id, view)
        }


        // Because the cast is unchecked, asking for the wrong view type surfaces as a
        // ClassCastException at the caller's use site, not here.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun setText2(
            @IdRes viewId: Int,
            text: String
    ) {
        getView<TextView>(viewId).text = text
    }

    fun setClickListener(
            @IdRes viewId: Int,
            listener: ClickListener
    ) {
        getView<View>(viewId).setOnClickListener(listener)
    }

}
