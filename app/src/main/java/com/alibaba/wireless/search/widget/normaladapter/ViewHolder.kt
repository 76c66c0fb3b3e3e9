/*
 * A RecyclerView holder that inflates its item layout against parent without attaching it, and
 * caches child views by id so repeated lookups skip findViewById.
 */
package com.alibaba.wireless.search.widget.normaladapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

internal class ViewHolder constructor(context: Context, @LayoutRes layoutRes: Int, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {

    val views = SparseArray<View>()

    /**
     * Checks the cache first, then itemView. The cast to T is unchecked, so asking for the wrong
     * view type fails only when the caller uses the result as T.
     */
    fun <T : View> getView(id: Int): T {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, id)) as T
        } else {
            var dst = views.get(id)
            if (null == dst) {
                dst = itemView.findViewById(id)
                if (null == dst) {
                    // A missing id throws rather than returning null, so callers never receive a
                    // null view.
                    throw IllegalArgumentException("not found id")
                }
                views.put(id, dst)
            }
            return dst as T
        }
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
