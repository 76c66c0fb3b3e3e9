/*
 * Turns a bottom-bar click into a popup. The hosting activity's intent extras become the query of
 * a form page URL, and that URL is encoded into the contentUrl parameter of a bottom-sheet popup
 * URL, which Navn then opens. If `$surgeonFlag` supports key "1" or "2", the click goes to it
 * instead and no URL is built.
 */
package app.remind

import android.content.Context
import android.net.Uri
import android.view.View
import app.detail4.DetailPageState
import bottombar.BottomBarItem
import barmodel.BarItemModel
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.nav.Navn
import logging.GlobalFlags
import java.net.URLEncoder

class DspFormDialogComponent(detailContext: DetailPageState) : BottomBarItem(detailContext) {
    /**
     * The prefix ends with contentUrl=, so the encoded form URL appended in onClick becomes that
     * parameter's value.
     */
    @JvmField
    val popupUrlPrefix: String = "http://popups.m.shop.example/index.htm?version=2.0&contentType=h5&windowMaskColor=000000&orientation=fromBottom&contentColor=00000000&showNow=true&widthRatio=1&heightRatio=1&contentUrl="
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onClick(view: View?, context: Context, componentData: BottomBarModel, bar: BarItemModel?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, view, context, componentData, bar))
        } else {
            if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, detailContext))
            } else {
                var bundle = detailContext.getActivity()?.getIntent()?.getExtras()
                var keySet = bundle?.keySet()
                // The host prefix is pre-air in debuggable builds and air otherwise.
                var builder = Uri.parse("https://" + (if (GlobalFlags.isDebuggable()) "pre-air" else "air") + ".shop.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false").buildUpon()
                // Drops the pha=false query parsed from the literal, so the built URL carries only
                // the extras. With no intent or no extras, the loop is skipped and the query stays
                // empty.
                builder.clearQuery()
                keySet?.forEach({
                    builder.appendQueryParameter(it, bundle?.getString(it))
                })
                var settingUrl = builder.build().toString()
                var str = popupUrlPrefix + URLEncoder.encode(settingUrl, "UTF-8")
                Navn.from().to(Uri.parse(str))
            }
        }
    }
}
