/*
 * Maps content URLs to sheet adapters by substring match against a fixed table of keys.
 */
package com.alibaba.wireless.detail_flow.halfscreen

import android.view.View
import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent

object ODHalfScreenRegister {
    internal const val ARK_CONTAINER_CONTENT_URL = "ark_container_content_url"

    /**
     * Keys are URL fragments; a value of OfferDetail selects ODHalfScreenContentAdapter.
     */
    private var mappingTable: MutableMap<String, String> = mutableMapOf(
        "m.1688.com/offer" to "OfferDetail",
        "detail.m.1688.com" to "OfferDetail"
    )

    /**
     * The default handler ignores state changes and returns null from both callbacks, so sheets
     * opened without an activity handler report nothing.
     */
    fun getAdapter(contentUrl: String?, handler: NativeSheetContent.IContentEventHandler = object : NativeSheetContent.IContentEventHandler {
        override fun onStateChange(state: Int, arg: Any?) {}
        override fun onCreateAdapter(name: String?, listener: NativeSheetContent.IContentEventHandler?): ISheetContentAdapter? = null
        override fun onGetBgView(): View? = null
    } ): ISheetContentAdapter? {
        if (contentUrl != null) {
            // The first key contained anywhere in the URL decides the result; mutableMapOf keeps
            // insertion order, so keys are tried in the order listed.
            for (e in mappingTable) {
                val key = e.key
                if (contentUrl.contains(key)) {
                    val value = e.value
                    return if (value == "OfferDetail") {
                        ODHalfScreenContentAdapter(contentUrl, handler )
                    } else {
                        DefaultSheetContentAdapter()
                    }
                }
            }
        }



        // A null URL or no matching key gives null, which the helper passes straight to
        // setAdapter.
        return null
    }

}
