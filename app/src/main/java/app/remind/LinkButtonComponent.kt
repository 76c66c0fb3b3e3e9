/*
 * Handles a bottom-bar button click by opening the link held in the clicked item's model through
 * Navn, unless a patch registered on the companion flag takes over the click.
 */
package app.remind

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.detail4.DetailPageState
import bottombar.BottomBarItem
import barmodel.BarItemModel
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel
import com.alibaba.wireless.nav.Navn

class LinkButtonComponent(detailContext: DetailPageState) : BottomBarItem(detailContext) {

    companion object {
        /**
         * Starts as null, and onClick checks it through InstrumentAPI.support before running its
         * own code.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * When a patch supports "1", it replaces this handler completely.
     */
    override fun onClick(view: View?, context: Context?, componentData: BottomBarModel?, bar: BarItemModel?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            // The patch receives this component followed by the four onClick arguments in declared
            // order.
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, view, context, componentData, bar))
        } else {
            // Only ButtonItemModel carries a link. A null or empty link causes no navigation.
            if (bar is ButtonItemModel) {
                if (!TextUtils.isEmpty(bar.link)) {
                    // The link is parsed as-is, without encoding, so any escaping must already be
                    // in it.
                    Navn.from().to(Uri.parse(bar.link))
                }
            }
        }
    }
}
