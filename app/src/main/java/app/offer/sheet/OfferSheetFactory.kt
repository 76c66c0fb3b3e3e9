/*
 * Sheet adapter that opens a half-screen offer view. onCreate turns offerUrl into an OfferItem
 * holding its offer id before deferring to the base class. createCustomContent wraps sheetData in
 * an ODHalfScreenContent wired to the given event handler.
 */
package app.offer.sheet

import android.app.Activity
import android.os.Handler
import app.sheet.DefaultSheetAdapter
import com.alibaba.wireless.bottomsheet.container.ISheetContent
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.bottomsheet.core.SheetConfig
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContent
import com.alibaba.wireless.detail_flow.halfscreen.OfferItem

class OfferSheetFactory(
        val offerUrl: String?,
        val eventHandler: NativeSheetContent.IContentEventHandler
) : DefaultSheetAdapter() {

    /**
     * 需要给Sheet填充的数据
     */
    var sheetData: OfferItem? = null

    override fun createCustomContent(activity: Activity?, sheetConfig: SheetConfig?, sheet: Handler?): ISheetContent {
        return ODHalfScreenContent(sheetData, null, sheet, sheetConfig).also {
            it.setEventHandler(eventHandler)
        }
    }

    /**
     * A null URL or an id that parses blank sets sheetData to null rather than to an item with an
     * empty id.
     */
    override fun onCreate(activity: Activity?, sheet: SheetConfig?, config: Handler?): ISheetContent? {
        //解析业务数据
        sheetData = offerUrl?.let { OfferIdParser.instance.parseOfferId(it).takeIf { id -> id.isNotBlank() && id.isNotEmpty() }?.let { id ->
            OfferItem().also {
                it.offerId = id
            }
        } }
        return super.onCreate(activity, sheet, config)
    }

}
