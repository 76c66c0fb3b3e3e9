/*
 * Context and View extensions: one reads the status bar height from platform resources, the others
 * set a view's visibility. Each first hands its call to surgeonFlag's dispatch when
 * InstrumentAPI.support reports that id.
 */
package com.alibaba.wireless.shop.ext

import android.content.Context
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

private var surgeonFlag: ISurgeon? = null
fun Context.getStatusBarHeight(): Int {
    if (InstrumentAPI.support(surgeonFlag, "28")) {
        return surgeonFlag!!.`surgeon$dispatch`("28", arrayOf(this)) as Int
    }
    val res = applicationContext.resources
    val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier gives 0 when the platform has no status_bar_height dimen, so the height is
    // then 0.
    return if (resourceId > 0) {
        applicationContext.resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun View.hideView() {
    if (InstrumentAPI.support(surgeonFlag, "4")) {
        surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
    } else {
        // A view already gone is left untouched rather than set again; showView below does the
        // same.
        if (visibility == View.GONE) return
        visibility = View.GONE
    }
}

fun View.showView() {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
    } else {
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
    }
}
