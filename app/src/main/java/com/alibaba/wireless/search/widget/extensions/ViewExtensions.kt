/*
 * View helpers change visibility only when it differs from the current state. RecyclerView helpers
 * attach a linear or grid layout manager and then the adapter. Each function first defers to
 * surgeon$dispatch when InstrumentAPI supports its id.
 */
package com.alibaba.wireless.search.widget.extensions

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

private var surgeonFlag: ISurgeon? = null
fun View.visible() {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
        return
    }
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}

fun View.gone() {
    if (InstrumentAPI.support(surgeonFlag, "2")) {
        surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
        return
    }
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
}

fun View.inVisible() {
    if (InstrumentAPI.support(surgeonFlag, "3")) {
        surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
        return
    }
    if (this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

fun View.visibility(visible: Boolean) {
    if (InstrumentAPI.support(surgeonFlag, "4")) {
        surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, visible))
        return
    }
    // A false argument hides the view with GONE, so it also gives up its layout space; inVisible
    // keeps the space.
    if (visible) {
        this.visible()
    } else {
        this.gone()
    }
}

fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(
        adapter: A,
        layoutManager: LinearLayoutManager = LinearLayoutManager(this.context)
) {
    if (InstrumentAPI.support(surgeonFlag, "5")) {
        surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, adapter, layoutManager))
        return
    }
    // The layout manager is assigned before the adapter. When the caller omits it, a new vertical
    // LinearLayoutManager built from this view's context is used.
    this.layoutManager = layoutManager
    this.adapter = adapter
}

fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(
        adapter: A,
        count: Int
) {
    if (InstrumentAPI.support(surgeonFlag, "6")) {
        surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, adapter, count))
        return
    }
    // count is the span count, so 3 gives a vertical grid of three columns; GridLayoutManager
    // throws IllegalArgumentException for a count below 1.
    this.layoutManager = GridLayoutManager(this.context, count)
    this.adapter = adapter
}
