/*
 * Drives a left-swipe gesture on the detail page. A labelled container follows the finger and an
 * arrow rotates, the device vibrates once a distance is passed, and a completed slide opens a
 * configured link. initSideSlipFrameLayout reads sideSlipInfo, builds tracking arguments, loads a
 * component-type whitelist from remote config, then installs one listener on the
 * SideSlipFrameLayout. That listener checks whether a touch point qualifies through isInDetailArea
 * and findCurrentComponent. Its slide callbacks share hasReach and a captured resting x, so
 * movement, haptics and tracking stay consistent within a gesture.
 */
package com.alibaba.wireless.detail_ng.manager

import android.content.Context
import android.net.Uri
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.detail_ng.components.bottombar.view.RoundFrameLayout
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout
import com.alibaba.wireless.detail_ng.components.sideslip.SideSlipFrameLayout
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.orange.OrangeConfig

class SideSlipManager(val detailContext: DetailContext) {

    /**
     * Maximum travel: beyond this distance the container stops following and the arrow stays at
     * 180 degrees.
     */
    private val SIDE_SLIP_THRESHOLD = DisplayUtil.dipToPixel(50F)
    /**
     * Distance at which a slide counts as reached. It is also handed to the frame layout as its
     * threshold, and the arrow starts rotating here.
     */
    private val SIDE_SLIP_VALID_THRESHOLD = DisplayUtil.dipToPixel(36F)

    /**
     * Component types whose area may start a slide; null until readOrangeConfig runs.
     */
    private var sideSlipWhiteList: HashSet<String>? = null
    var trackInfo: JSONObject? = null
    /**
     * True while the slide is at or past the valid threshold, so vibration and exposure fire once
     * per crossing rather than on every move.
     */
    private var hasReach = false

    /**
     * Rebuilds the whitelist from the config's validList array; a missing key falls back to an
     * empty object and an empty set. A non-string element throws and is logged, leaving only the
     * items added before it.
     */
    private fun readOrangeConfig() {
        sideSlipWhiteList = HashSet()
        try {
            val jsonStr = OrangeConfig.getInstance().getCustomConfig("1688_od_sideSlip_config", "{}")
            val config = JSON.parseObject(jsonStr)
            val jsonArr = config?.getJSONArray("validList")
            jsonArr?.apply {
                for (obj in jsonArr) {
                    val item = obj as String
                    sideSlipWhiteList?.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless detailData holds globalData.sideSlipInfo. Views are looked up with safe
     * casts, so a missing or differently typed view just skips its steps.
     */
    fun initSideSlipFrameLayout() {
        val sideSlipInfo = detailContext.detailData?.getJSONObject("globalData")?.getJSONObject("sideSlipInfo") ?: return

        val sideSlipUrl = sideSlipInfo.getString("sideSlipUrl")
        val sideSlipText = sideSlipInfo.getString("sideSlipText")
        trackInfo = sideSlipInfo.getJSONObject("trackInfo")
        // Holds every utCustomMap entry as a string plus spm-cnt from spmd; both are added only
        // when utCustomMap exists.
        val exposeArgs = HashMap<String, String?>()
        trackInfo?.apply {
            if (this.containsKey("utCustomMap")) {
                this.getJSONObject("utCustomMap").let {
                    for (key in it.keys) {
                        exposeArgs[key] = it.getString(key)
                    }
                    exposeArgs["spm-cnt"] = trackInfo?.getString("spmd")
                }
            }
        }

        // Must run before the listener is installed so checkHandleByContainer sees a non-null
        // whitelist.
        readOrangeConfig()

        val activity = detailContext.mActivity

        val sideSlipFrameLayout = activity?.findViewById<View>(R.id.detail_container) as? SideSlipFrameLayout
        val sideSlipContainer = activity?.findViewById<View>(R.id.side_slip_container) as? RoundFrameLayout
        val sideSlipIcon = sideSlipContainer?.findViewById<View>(R.id.side_slip_icon) as? ImageView
        val sideSlipTextView = sideSlipContainer?.findViewById<View>(R.id.side_slip_text) as? TextView
        sideSlipTextView?.text = sideSlipText
        sideSlipContainer?.setRadius(88)
        sideSlipContainer?.visibility = View.VISIBLE
        sideSlipFrameLayout?.setThreshold(SIDE_SLIP_VALID_THRESHOLD)
        // Captured once, on the first slide, while the container still rests there.
        var originalPosX = 0
        var originalPosXCaptured = false
        sideSlipFrameLayout?.apply {
            this.setSideSlipListener(object : SideSlipFrameLayout.ISideSlipListener {

                // Returns true outside the detail area or where no component lies under the point;
                // otherwise it returns true only for whitelisted component types.
                override fun checkHandleByContainer(x: Float, y: Float): Boolean {
                    if (!isInDetailArea()) {
                        return true
                    }
                    val component = findCurrentComponent(x, y) ?: return true
                    return sideSlipWhiteList != null && sideSlipWhiteList!!.contains(component.template?.componentType)
                }

                override fun onSideSlip(x: Float) {
                    sideSlipContainer?.apply {
                        if (!originalPosXCaptured) {
                            originalPosX = this@apply.x.toInt()
                            originalPosXCaptured = true
                        }
                        // x is the offset from the gesture start and is negative toward the left,
                        // so moveX is the leftward distance.
                        val moveX = -x
                        if (moveX < SIDE_SLIP_VALID_THRESHOLD) {
                            hasReach = false
                            sideSlipIcon?.setImageResource(R.drawable.icon_side_slip_left)
                        } else {
                            val vibrator = sideSlipFrameLayout.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                            if (!hasReach) {
                                if (vibrator?.hasVibrator() == true) {
                                    vibrator.vibrate(100)
                                }
                                DetailUTHelper.commitExposureEvent(sideSlipFrameLayout.context, "/1688.od_offerdetail.swipe", exposeArgs)
                            }
                            hasReach = true
                        }
                        // Example: with thresholds of 36 and 50 pixels, moveX 43 gives (43 - 36) /
                        // 14 * 180 = 90 degrees with the container at originalPosX - 43. At moveX
                        // 60 the container is clamped at originalPosX - 50 and the arrow at 180.
                        if (moveX < SIDE_SLIP_THRESHOLD) {
                            // rotate the arrow from 0 to 180 degrees between the two thresholds
                            var angle = 0F
                            if (moveX > SIDE_SLIP_VALID_THRESHOLD) {
                                angle = (moveX - SIDE_SLIP_VALID_THRESHOLD) / (SIDE_SLIP_THRESHOLD - SIDE_SLIP_VALID_THRESHOLD) * 180
                            }
                            sideSlipIcon?.animate()?.rotation(angle)?.setDuration(0)?.start()
                            this@apply.animate().x(originalPosX + x).setDuration(0).start()
                        } else {
                            sideSlipIcon?.animate()?.rotation(180F)?.setDuration(0)?.start()
                            this@apply.animate().x((originalPosX - SIDE_SLIP_THRESHOLD).toFloat()).setDuration(0).start()
                        }
                    }
                }

                // Springs the container back over 100 ms; only a non-empty sideSlipUrl logs a
                // click and navigates.
                override fun onSlipReach() {
                    sideSlipContainer?.apply {
                        this@apply.animate().x(originalPosX.toFloat()).setDuration(100).start()
                        if (!TextUtils.isEmpty(sideSlipUrl)) {
                            DetailUTHelper.commitClickEvent("/1688.od_offerdetail.swipe", trackInfo, sideSlipFrameLayout.context)
                            Navn.from().to(Uri.parse(sideSlipUrl))
                        }
                    }
                }

                // Logs a cancel click and eases the container back to its captured position.
                override fun onSlipCancel() {
                    DetailUTHelper.commitClickEvent("/1688.od_offerdetail.swipe.cancel", trackInfo, sideSlipFrameLayout.context)
                    sideSlipContainer?.animate()?.x(originalPosX.toFloat())?.setDuration(100)?.start()
                }
            })
        }
    }

    /**
     * True on the nested layout's first page (index 0 or less), or when nested_container is absent
     * or of another type.
     */
    private fun isInDetailArea(): Boolean {
        val nestedScrollLayout = detailContext.mActivity?.findViewById<View>(R.id.nested_container)
        if (nestedScrollLayout is ODNestedScrollLayout) {
            return nestedScrollLayout.currentIndex <= 0
        }
        return true
    }

    /**
     * Finds the child view under the point, takes its adapter position and reads that index from
     * the adapter's node list. Returns null without a RecyclerView, a child, an in-range position
     * or a Component item.
     */
    private fun findCurrentComponent(x: Float, y: Float): Component? {
        if (detailContext.mRecyclerView != null) {
            detailContext.mRecyclerView!!.findChildViewUnder(x, y)?.let { child ->
                val position = detailContext.mRecyclerView?.getChildAdapterPosition(child) ?: -1
                var model: Component? = null
                val adapter = detailContext.mRecyclerView?.getAdapter() as? ListAdapter
                val size = adapter?.getNodeList()?.size ?: 0
                if (position != -1 && position < size) {
                    (adapter?.getNodeList()?.get(position) as? Component)?.let { item -> model = item }
                }
                return model
            }
        }
        return null
    }
}
