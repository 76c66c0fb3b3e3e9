/*
 * Draws a debug overlay over each item view bound in a recommendation list, showing the component
 * type, the tracking spm split into its segments, and the spmd. The overlay gets a tint when the
 * item's spm does not match the current page's. The service registers a view-lifecycle observer on
 * the core's cyber context when it is created and unregisters it when it is destroyed. On each
 * bind, the observer reuses the overlay found by id or adds a new one, sizes it to the item after
 * layout, then refreshes its text and background.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import viewmodel.RecViewModel

class DebugOverlayService: RecServiceImpl() {

    /**
     * Kept so destroyService can unregister the same instance; stays null when the core has no
     * cyber context at creation.
     */
    private var viewLifecycleObserver: DebugOverlayLifecycle? = null

    override fun createService() {
        super.createService()
        (core as CyberV2RecServiceCore?)?.cyberContext?.let { context ->
            viewLifecycleObserver = DebugOverlayLifecycle(context).also {
                context.lifecycle.viewLifecycle.registerObserver(it)
            }
        }
    }

    override fun destroyService() {
        super.destroyService()
        // If creation found no context, nothing was registered and nothing is removed here.
        viewLifecycleObserver?.let { observer ->
            (core as CyberV2RecServiceCore?)?.cyberContext?.let { context ->
                context.lifecycle.viewLifecycle.unregisterObserver(observer)
            }
        }
    }

    inner class DebugOverlayLifecycle(context: CyberContext) : EmptyCyberViewLifecycle(context) {
        override fun onItemViewBind(componentId: String, itemView: View, componentNode: Any, position: Int) {
            // Looking the overlay up by id lets a recycled item view reuse it instead of stacking
            // new ones; a view with that id but another type is skipped and a fresh overlay is
            // made.
            val view = itemView.findViewById<View>(R.id.debug_overlay)?.let {
                it as? DebugOverlayView
            } ?: kotlin.run {
                DebugOverlayView(itemView.context).also {
                    (itemView as? ViewGroup)?.addView(it)
                    it.id = R.id.debug_overlay
                }
            }
            // Posted so the size is read after layout, when the item's width and height are known
            // rather than possibly zero.
            itemView.post(Runnable {
                view.layoutParams = FrameLayout.LayoutParams(itemView.width, itemView.height)
            })
            // Throws ClassCastException if the node is not a Component.
            view.update(componentNode as Component)
        }

        override val name: String = "DebugOverlayService"
    }

    companion object {
        @ColorInt
        val highlightColor = Color.parseColor("#55FF0000")

        @ColorInt
        val transparentColor = Color.parseColor("#00000000")

        /**
         * Reads spmc from the repository of the core's RecViewModel; null when any link in that
         * chain is missing.
         */
        private fun resolveCurrentSpm(service:DebugOverlayService): String? {
            return service.core?.getViewModel(RecViewModel::class.java)?.getRepository()?.spmc
        }
    }

    inner class DebugOverlayView(context: Context) : FrameLayout(context) {

        private val arg1Text by lazy {
            TextView(context).apply {
                setBackgroundColor(Color.parseColor("#88000000"))
                setTextColor(Color.parseColor("#FFFFFFFF"))
            }
        }

        private val spmText by lazy {
            TextView(context).apply {
                setBackgroundColor(Color.parseColor("#88000000"))
                setTextColor(Color.parseColor("#FFFFFFFF"))
            }
        }

        private val spmdText by lazy {
            TextView(context).apply {
                setTextColor(Color.parseColor("#000000"))
            }
        }

        init {
            // Component type sits top centre, spm segments in the middle, spmd bottom right.
            addView(arg1Text, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP.or(Gravity.CENTER)))
            addView(spmText, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(spmdText, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM.or(Gravity.RIGHT)))
        }

        // The item's spm must share its first two segments with the current page spm.
        private fun checkSpm(spmd: String?): Boolean {
            spmd ?: return false
            // With no current page spm there is nothing to compare, so the item counts as
            // matching.
            val currentSpm = resolveCurrentSpm(this@DebugOverlayService) ?: return true
            val spmParts = spmd.split(".")
            // Both values need at least four dot-separated parts: "a.b.c.d" against "a.b.x.y"
            // passes, while "a.b.c" fails.
            if (spmParts.size < 4)  return false
            val currentSpmParts = currentSpm.split(".")
            if (currentSpmParts.size< 4) return false
            if (!TextUtils.equals(spmParts[0], currentSpmParts[0]) || !TextUtils.equals(spmParts[1], currentSpmParts[1])) {
                return false
            }
            return true
        }

        fun update(componentNode: Component?) {
            val arg1 = componentNode?.template?.componentType

            val trackInfo = componentNode?.data?.getJSONObject("trackInfo")?.getString("spmd")
            // Prefers the data's own spmd; when it is null or empty, takes the fourth dot segment
            // of trackInfo's spmd up to the first slash, so "a.b.c.item3/x" gives "item3".
            val spmd = componentNode?.data?.getString("spmd").let {
                if (it.isNullOrEmpty()) {
                    trackInfo?.split(".")?.getOrNull(3)?.split("/")?.getOrNull(0)
                } else {
                    it
                }
            }

            spmdText.text = spmd
            arg1Text.text = arg1
            // Puts each dot segment on its own line, with a trailing newline; a null trackInfo
            // clears the text.
            spmText.text = trackInfo?.split(".")?.run {
                StringBuilder().apply {
                    this@run.forEach {
                        append(it).append("\n")
                    }
                }.toString()
            }
            // Transparent when the spm check passes, highlight tint otherwise.
            this.setBackgroundColor(
                if (checkSpm(trackInfo)) {
                    transparentColor
                } else {
                    highlightColor
                }
            )
        }
    }
}
