/*
 * Settings screen with a switch for the price-radar floating service. The switch mirrors
 * PriceRadarConfig.isSwitchOn, which is re-read when the view is built, on each resume and on
 * every EventMessage. A tap is tracked first and then written through toggleFloatingService.
 * EventBus registration spans onCreate to onDestroy, so events arrive only in that span.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.capture.util.DebounceClickListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.v5.V5BaseLibActivity
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import imagesearch.bitmap.PriceRadarConfig
import java.util.HashMap

class ImageSearchSettingActivity : V5BaseLibActivity() {
    private var switchView: Switch? = null
    private var titleBarView: AlibabaTitleBarView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_image_search_setting)
        setImmersive(true)
        mSystemBarDecorator.a(true)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The action bar gets a top margin equal to the status-bar height, which shifts it down by
        // that amount.
        lp.topMargin = DensityUtil2.getStatusBarHeight()
        val title: View = findViewById(R.id.image_search_actionbar)
        title.layoutParams = lp
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventMessage, whatever its content, re-syncs the switch, and ThreadMode.MainThread keeps
     * that UI update on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(eventMessage: EventMessage) {
        if (switchView != null) {
            switchView!!.isChecked = getPriceRadarState()
        }
    }

    /**
     * The config is re-read on each resume, so the switch reflects changes made while the screen
     * was not in front.
     */
    override fun onResume() {
        super.onResume()
        if (switchView != null) {
            switchView!!.isChecked = getPriceRadarState()
        }
    }

    private fun initView() {
        val view = findViewById<View>(R.id.image_search_actionbar)
        titleBarView = if (view is AlibabaTitleBarView) {
            view
        } else {
            null
        }
        if (titleBarView != null) {
            titleBarView!!.setTitle("比价雷达设置")
        }
        setSwitchView()
    }

    private fun setSwitchView() {
        val view = findViewById<View>(R.id.price_radar_switch_btn)
        switchView = if (view is Switch) {
            view
        } else {
            null
        }
        if (switchView != null) {
            switchView!!.setOnClickListener(DebounceClickListener(object : DebounceClickListener.ClickAction {
                override fun onClick(view: View?) {
                    // Switch toggles its checked state before click listeners run, so isChecked is
                    // the state just chosen. For example, off to on reads true and tracks enable
                    // as 1.
                    var isChecked = false
                    if (switchView != null) {
                        isChecked = switchView!!.isChecked
                    }
                    eventSet("imagesearch_float_switch", if (isChecked) "1" else "0")
                    setPriceRadarState(isChecked)
                }
            }))
        }
        // The initial position is set after the listener is wired. Setting isChecked in code does
        // not fire a click listener, so this writes nothing back to the config.
        if (switchView != null) {
            switchView!!.isChecked = getPriceRadarState()
        }
    }

    /**
     * Tracks the click with enter_from fixed to setting and enable as 1 or 0.
     */
    private fun eventSet(arg: String, enable: String) {
        val map: MutableMap<String, String> = HashMap()
        map["enter_from"] = "setting"
        map["enable"] = enable
        DataTrack.getInstance().viewClick("", arg, map)
    }

    private fun getPriceRadarState(): Boolean {
        return PriceRadarConfig.isSwitchOn()
    }

    /**
     * The switch is not updated from this call's outcome. Only the next resume or EventMessage
     * re-reads the config.
     */
    private fun setPriceRadarState(isChecked: Boolean) {
        PriceRadarConfig.toggleFloatingService(this, "setting", isChecked)
    }

}
