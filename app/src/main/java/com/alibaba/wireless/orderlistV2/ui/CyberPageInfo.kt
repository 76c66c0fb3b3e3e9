/*
 * Builds an order-list page description whose native conversion reuses the base class's result but
 * redirects it to the new native order page fragment. A statically held dispatcher can take over
 * that conversion before the default path runs.
 */
package com.alibaba.wireless.orderlistV2.ui

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlist.config.OrderConst
import com.alibaba.wireless.orderlist.page.PageInfo

class CyberPageInfo(purchaseType: String?, title: String?, urlScene: String?, pageSpm: String?) : PageInfo(purchaseType, title, urlScene, pageSpm) {

    companion object {
        /**
         * Shared by every instance and marked transient, so it is left out of serialization.
         */
        @kotlin.jvm.Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }

    override fun asNative(chimeraDesc: String, recommendScene: String): PageInfo {
        // Hot-patch hook: delegate to the patched implementation when one is installed
        if (InstrumentAPI.support(Companion.`$surgeonFlag`, "1")) {
            // The dispatcher receives this instance and both arguments in order, and its result is
            // cast to PageInfo.
            return  Companion.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this,chimeraDesc,recommendScene)) as com.alibaba.wireless.orderlist.page.PageInfo
        }
        val pageInfo = super.asNative(chimeraDesc, recommendScene)
        // Overrides the fragment class on the object returned by the base conversion.
        pageInfo.setFragmentClassName(OrderConst.OrderPage.NATIVE_NEW);
        return pageInfo
    }
}
