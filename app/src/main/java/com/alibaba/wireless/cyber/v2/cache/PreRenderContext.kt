/*
 * Context wrapper whose base context can be swapped after views are built.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.content.Context
import android.content.MutableContextWrapper

class PreRenderContext(context: Context) : MutableContextWrapper(context) {
    fun setCurrentContext(context: Context?){
        baseContext = context
    }
}
