/*
 * A navigation-bar icon whose click opens the search input page through Navn, unless the companion
 * hook takes the click first.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.nav.Navn

class SearchNavIcon(context: Context, data: JSONObject) : BaseNavIcon(context, data) {

    override fun onItemClick() {
     // Hook id "1" stands for onItemClick; when the hook supports it, the hook gets this instance
     // and the default navigation is skipped.
     if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }

        Navn.from()
            .to(Uri.parse("http://search.m.market.example/input/index.htm"))
}

    companion object {
        // Hot-patch hook: when set, calls are dispatched to the patched implementation
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
