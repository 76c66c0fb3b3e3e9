/*
 * Sheet adapter that turns the content URL into an OfferItem and supplies an ODHalfScreenContent
 * wired to the handler it was given. onCreate stores the parsed offer before delegating to the
 * superclass. onCreateCustomContainer passes whatever offer is stored at that moment, so it is
 * null if onCreate has not run yet.
 */
package com.alibaba.wireless.detail_flow.halfscreen

import android.app.Activity
import android.os.Handler

import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter
import com.alibaba.wireless.bottomsheet.container.ISheetContent
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.bottomsheet.core.SheetConfig

class ODHalfScreenContentAdapter(private val contentUrl: String?, private var arkHandler: NativeSheetContent.IContentEventHandler) : DefaultSheetContentAdapter() {
    private var offer: OfferItem? = null

    /**
     * Returns null for a null URL or a blank extracted id; otherwise returns a new OfferItem whose
     * only field set is offerId.
     */
    private fun mapODUrl2Offer(contentUrl: String?): OfferItem? {
        if (contentUrl == null) return null

        val offerID: String = ODHalfScreenUtils.getOfferIDFromContentUrl(contentUrl)
        if (offerID.isNullOrBlank())
            return null
        val item = OfferItem()
        item.offerId = offerID
        return item
    }

    override fun onCreate(activity: Activity?, config: SheetConfig?, handler: Handler?): ISheetContent? {
        offer = mapODUrl2Offer(contentUrl)
        return super.onCreate(activity, config, handler)
    }

    override fun onCreateCustomContainer(activity: Activity?, config: SheetConfig?, handler: Handler?): ISheetContent? {
        return ODHalfScreenContent(offer, null, handler, config).apply {
            setEventHandler(arkHandler)
        }
    }
}
