/*
 * Handles a tap on a recommendation item from DinamicX. If the first argument is a string, it is
 * treated as a target URI and opened with the item's data attached. Then, in every case, the click
 * is tracked from the item's trackInfo.
 */
package com.alibaba.wireless.guess.pelrito.eventhandler

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.guess.event.GuessCardEvent
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import de.greenrobot.event.EventBus
import app.nav2.NavRouter
import recommend.report.RecommendReporter

class V2DxGuessOpenEventHandler : DXAbsEventHandler() {

    private fun dealGuessJump(obj: String, runtimeContext: DXRuntimeContext?) {
        val intent = Intent()
        val json = runtimeContext?.data
        json?.let { data ->
            intent.putExtra("guessItem", data.toString())
        }

        val uri = Uri.parse(obj)
        NavRouter.create(null).navigateWithIntent(uri, intent)
    }

    private fun dealGuessReport(runtimeContext: DXRuntimeContext?) {
        val data = runtimeContext?.data ?: return
        // Tracking needs both the runtime data and a trackInfo parsed from it; if either is
        // missing, every report below is skipped.
        val trackInfo = data.getObject("trackInfo", TrackInfoDo::class.java) ?: return
        val spmd = data.getString("spmd")
        val map: HashMap<String, String?> = hashMapOf(
            "lhb_index" to spmd,
            "lhb_componentType" to "v8_guess_prefer_tab",
        )

        ClickHelper.clickComponent("clickRecommend", trackInfo, map)

        if (!TextUtils.isEmpty(trackInfo.spmd)) {
            // Only items whose spmd contains this res_index marker also post a GuessCardEvent to
            // the default EventBus.
            if (trackInfo.spmd.contains("18209467/res_index")) {
                EventBus.getDefault().post(GuessCardEvent("home_guess", data))
            }
        }
        // RP上报
        RecommendReporter.reportClick(trackInfo)
        ClickHelper.p4pClick(data)
    }

    override fun handleEvent(event: DXEvent?, args: Array<out Any>?, runtimeContext: DXRuntimeContext?) {
        val obj: String? = args?.getOrNull(0)?.let { if (it is String) it else null }

        obj?.let {
            // Navigation starts before the click is reported, and a non-string first argument
            // skips only the jump.
            dealGuessJump(obj, runtimeContext)
        }
        dealGuessReport(runtimeContext)
    }

    companion object {
        const val DX_EVENT_GUESS_OPEN = -3945669400360814270
    }
}
