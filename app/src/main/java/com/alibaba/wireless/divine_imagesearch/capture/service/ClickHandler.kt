/*
 * Builds the views of the floating image-search menu and routes taps on them to three actions:
 * opening image search, opening the price-curve page and opening the radar settings screen. The
 * constructor inflates the menu layout and writes labels from ImageSearchConfig into the three
 * text views. It then gives each text/icon pair one shared DebounceClickListener that wraps the
 * matching companion function. Those companion functions take the ClickHandler as an argument,
 * which lets them reach its context and its trackClick; trackClick reports clicks with the
 * enterFrom value. removeMenuView detaches the menu from a WindowManager once it is attached, and
 * every method first asks InstrumentAPI.support whether `$surgeonFlag` handles its key, handing
 * its arguments there instead of running the local body if so.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.ImageSearchPermissionActivity
import com.alibaba.wireless.divine_imagesearch.capture.util.DebounceClickListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.taobao.application.common.a_2

import app.misc.ImageSearchConfig

class ClickHandler(
    private val context: Context,
) {
    /**
     * Sent under the enter_from key with every click that trackClick reports.
     */
    val enterFrom: String = ""


    /**
     * Holds the menu view that removeMenuView detaches; it is set to null once that happens.
     */
    private var popMenuView: View? = null
    private var priceCompareIcon: View? = null
    private var priceCompareText: View? = null
    private var priceCurveIcon: View? = null
    private var priceCurveText: View? = null
    private var radarSetIcon: View? = null
    private var radarSetText: View? = null
    private var divider: View? = null

    init {
        // Key '4' replaces the whole construction: when it is supported, the local inflation and
        // listener wiring below are skipped.
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "4"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(
                this
            ))
        } else {
            // Inflated from the application context with no parent, so nothing is on screen until
            // a caller adds popMenuView to a window.
            popMenuView =
                LayoutInflater.from(AppUtil.getApplication())
                    .inflate(R.layout.float_image_search_menu, null)
            // Narrows popMenuView to the price_radar_pop_menu child; every later lookup, and
            // removeMenuView, works on that child rather than on the inflated root.
            popMenuView = popMenuView?.findViewById<View>(R.id.price_radar_pop_menu)
            // The three labels are read from ImageSearchConfig once, at construction, so an
            // existing menu keeps whatever text was current then.
            priceCompareText = popMenuView?.findViewById<View>(R.id.tv_price_compare)
            (priceCompareText as TextView).text = ImageSearchConfig.getPriceCompareText()
            priceCompareIcon = popMenuView?.findViewById<View>(R.id.iv_price_compare)


            priceCurveText = popMenuView?.findViewById<View>(R.id.tv_price_curve)
            (priceCurveText as TextView).text = ImageSearchConfig.getPriceCurveText()


            priceCurveIcon = popMenuView?.findViewById<View>(R.id.iv_price_curve)

            radarSetText = popMenuView?.findViewById<View>(R.id.tv_radar_set)
            (radarSetText as TextView).text = ImageSearchConfig.getRadarSetText()
            radarSetIcon = popMenuView?.findViewById<View>(R.id.iv_radar_set)

            divider = popMenuView?.findViewById<View>(R.id.line)

            // Key '5' replaces all of the listener wiring; otherwise each action is paired with
            // its text and icon views, so a tap on either one runs the same action.
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "5"
                )
            ) `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any?>(
                this
            )) else listOf<Pair<() -> Unit, Array<View?>>>(
                Pair(
                    { openImageSearch(this) },
                    arrayOf<View?>(
                        priceCompareText,
                        priceCompareIcon
                    )
                ),
                Pair(
                    { onPriceCurveClick(this) },
                    arrayOf<View?>(
                        priceCurveText,
                        priceCurveIcon
                    )
                ),
                Pair(
                    { onRadarSetClick(this) },
                    arrayOf<View?>(
                        radarSetText,
                        radarSetIcon
                    )
                )
            ).forEach { it: Pair<() -> Unit, Array<View?>> ->
                val (clickRun, views) = it
                // Key '6' can take over one group at a time and receives the action and that
                // group's views.
                if (InstrumentAPI.support(
                        `$surgeonFlag`,
                        "6"
                    )
                ) `$surgeonFlag`!!.`surgeon$dispatch`(
                    "6",
                    arrayOf<Any?>(
                        this,
                        clickRun,
                        views
                    )
                ) else {
                    // one shared debounced listener per group of views
                    val listener = DebounceClickListener(InvokeClickAction(clickRun, this))
                    // Null views are skipped by the safe call, which leaves that slot without a
                    // listener.
                    views.forEach { v: View? ->
                        v?.setOnClickListener(listener)
                    }
                }
            }
        }
    }

    /**
     * Read-only access to the price-compare icon, routed through key '2' when that key is
     * supported.
     */
    val priceCompareIconx: View?
        get() = if (InstrumentAPI.support(
                `$surgeonFlag`,
                "2"
            )
        ) `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as View? else priceCompareIcon




    /**
     * Only an attached menu, one that has a window token, is removed; a null or detached menu is
     * left alone and popMenuView keeps its value. Once the menu is attached, popMenuView is set to
     * null after the call, so repeat calls do nothing.
     */
    fun removeMenuView(windowManager: WindowManager?) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "15"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf<Any?>(
                this,
                windowManager
            ))
            return
        }
        popMenuView?.let { menu: View ->
            if (menu.windowToken != null) {
                windowManager?.removeView(
                    popMenuView
                )
                popMenuView = null
            }
        }
    }

    /**
     * Reports the event with an empty first argument and a one-entry map holding enter_from; a
     * null event is passed through as it is.
     */
    private fun trackClick(event: String?) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "8"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf<Any?>(
                this,
                event
            ))
            return
        }
        HashMap<String, String>().apply {
            put("enter_from", enterFrom)
        }.run {
            DataTrack.getInstance().viewClick("", event, this)
        }
    }


    companion object {

        /**
         * Shared by all instances; each method checks it through InstrumentAPI.support before
         * running its own body.
         */
        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null




        fun openImageSearch(menu: ClickHandler) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "11"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf<Any?>(
                    menu
                ))
                return
            }
            // The stored isInBackground flag picks the launch path and counts as true when unset,
            // so the permission activity is the default.
            val inBackground: Boolean =
                a_2.e().getBoolean("isInBackground", true)
            val context: Context = menu.context
            if (!inBackground) {
                // Foreground case: starts ImageSearchService directly, tagged float_screenShot.
                val intent = Intent(AppUtil.getApplication(), ImageSearchService::class.java)
                intent.putExtra("isInBackground", inBackground)
                intent.putExtra("sourceFrom", "float_screenShot")
                IntentPackageAdapter.startService(context, intent)
            } else {
                // Background case: goes through ImageSearchPermissionActivity instead, tagged
                // float_screenShot_outside.
                val intent = Intent(
                    AppUtil.getApplication(),
                    ImageSearchPermissionActivity::class.java
                )
                intent.putExtra("sourceFrom", "float_screenShot_outside")
                intent.putExtra("isInBackground", inBackground)
                // NEW_TASK lets the start work when context is not an Activity, and setPackage
                // keeps the intent inside this app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(AppUtil.getPackageName())
                IntentPackageAdapter.startActivity(context, intent)
            }
        }


        fun onPriceCurveClick(menu: ClickHandler) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "9"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any?>(
                    menu
                ))
            } else {
                // The click is tracked before the price-curve page from ImageSearchConfig is
                // opened.
                menu.trackClick("imagesearch_float_click_price_curve")
                ImageSearchConfig.openPage(ImageSearchConfig.getPriceCurveUrl())
            }
        }


        fun onRadarSetClick(menu: ClickHandler) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "10"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf<Any?>(
                    menu
                ))
            } else {
                menu.trackClick("imagesearch_float_click_radar_set")
                val context: Context = menu.context
                // Uses an implicit settings action, limited to this app's package and tagged
                // enter_from price_radar; NEW_TASK covers the same non-Activity case as in
                // openImageSearch.
                IntentPackageAdapter.startActivity(context, Intent("android.alibaba.action.settings")
                    .apply {
                        setPackage(context.packageName)
                        putExtra("enter_from", "price_radar")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
            }
        }
    }
}
