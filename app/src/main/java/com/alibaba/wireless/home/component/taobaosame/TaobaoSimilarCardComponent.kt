package com.alibaba.wireless.home.component.taobaosame

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

import logging.AppLogger

/**
 * Native card the 2C recommend tabs (CyberV2ToCRecFragment, V11CyberV2ToCRecFragment) register for
 * the "c_homepage_taobao_similar_card" component of the "hao_huo" list.
 *
 * The app has no layout or data contract for this card, so it never shows: every update keeps the
 * slot collapsed (GONE and height 0, as UndertakeCardComponent collapses an invalid card), and the
 * list lays out as if the card were absent.
 */
class TaobaoSimilarCardComponent(context: Context, private val cyberContext: CyberContext) :
        FrameLayout(context), INativeComponent2 {

    override fun onCreate(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onCreate")
    }

    override fun onAttach(context: Context, cyberContext: CyberContext) {
        collapse()
    }

    override fun onResume(context: Context, cyberContext: CyberContext) {
    }

    override fun onPause(context: Context, cyberContext: CyberContext) {
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDestroy")
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        AppLogger.debug(TAG, "onUpdate: no card layout, kept collapsed")
        collapse()
    }

    private fun collapse() {
        visibility = View.GONE
        val lp = layoutParams
        if (lp != null) {
            lp.height = 0
            layoutParams = lp
        }
    }

    companion object {
        private const val TAG = "TaobaoSimilarCardComponent"
    }
}
