/*
 * Registers one native component factory with NativeComponentManager.
 */
package com.alibaba.wireless.cyber.v2.annotation

import android.content.Context
import com.alibaba.wireless.categoryplus.cyberv2.CategoryTabPager
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext

fun registerAllNativeComponents_divine_category_plus() {
    // The factory lambda takes an Android Context and a CyberContext and builds a new
    // CategoryTabPager from both for the category_tab_component key.
    NativeComponentManager.register("roc_default_pelrito_engine", "default", "category_tab_component") { context: Context, cyberContext: CyberContext ->
        CategoryTabPager(context, cyberContext)
    }
}
