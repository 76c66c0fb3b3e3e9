package androidx.camera.camera2.internal

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import com.alibaba.wireless.cbumessage.container.cbumessagechat.CBUMessageChatPageContainer
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.BelvoZaFinishRefresh
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.service.RecServiceImpl
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment
import com.alibaba.wireless.launcher.biz.task.InitTLogTask
import com.alibaba.wireless.newsearch.result.view.rotate.RotateComplexView
import com.alibaba.wireless.orderlistV2.util.WatermarkManager
import monitor.CyberV2Monitor
import reload.ReloadTracker
import app.scan.AutoDetectWorker

/**
 * Single-argument dispatcher on a; b must match the type the chosen branch casts to.
 */
class u_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> { (b as androidx.camera.core.impl.l).a() }
            1 -> { CBUMessageChatPageContainer.clearSuppressScroll(b as CBUMessageChatPageContainer) }
            2 -> { BelvoZaFinishRefresh.runFinishRefresh(b as BelvoZa) }
            3 -> {
                val service = b as RecServiceImpl
                // Checks run only for a live service whose owner is at least STARTED; otherwise
                // nothing is logged.
                if (service.isAlive()) {
                    if (service.owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                        val listData = service.core?.listData
                        if (listData != null) {
                            val firstPageCount = runComputeFirstPageItemSum(service.core as? CyberV2RecServiceCore)
                            if (firstPageCount != null) {
                                // If the list holds no more items than the components before the
                                // recommendation slot, no recommendation items arrived, so an
                                // empty result is logged.
                                if (listData.size <= firstPageCount) {
                                    // The isCache tag records the negation of the current cache
                                    // mode.
                                    CyberV2Monitor.log(20013, service.core, "empty recommend", android.taobao.windvane.jsbridge.c_2.d("isCache", (!ReloadTracker.isCacheMode()).toString()))
                                } else {
                                    // In cache mode, only items past the first-page count are
                                    // scanned; the first cached one logs "cache only" and the scan
                                    // stops.
                                    if (ReloadTracker.isCacheMode()) {
                                        val coreDataSize = listData.size
                                        for (index in firstPageCount until coreDataSize) {
                                            val component = listData[index] as? Component
                                            if (component != null && component.data?.getJSONObject("utCustomMap")?.getString("isCache") == "true") {
                                                CyberV2Monitor.log(20013, service.core, "cache only")
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            4 -> { BaseCyberV2PrefetchFragment.runSwitchTabRequest(b as BaseCyberV2PrefetchFragment) }
            5 -> { InitTLogTask.startTlog(b as Application) }
            6 -> { RotateComplexView.selectSecondPage(b as RotateComplexView) }
            7 -> {
                val bitmap = b as Bitmap
                // If no watermark view exists the bitmap is dropped.
                val view = WatermarkManager.watermarkView
                view?.setImageBitmap(bitmap)
            }
            else -> { AutoDetectWorker.initDetectHandle(b as AutoDetectWorker) }
        }
    }

    // Counts the list items that come before the recommendation component on the page.
    private fun runComputeFirstPageItemSum(target: CyberV2RecServiceCore?): Int? {
        // Returns null when the core or its structure node is missing, which tells the caller to
        // skip checks.
        return if (target != null) {
            val cyberContext = target.cyberContext
            val structureNode = cyberContext.protocol?.getStructureNode(target.rootId)
            if (structureNode == null) {
                return null
            }
            var sum = 0
            // Children are summed in order up to, not including, the recommendation component
            // itself.
            for (childId in structureNode.children) {
                if (childId == target.componentId) {
                    break
                }
                val component = cyberContext.protocol?.getComponent(childId)
                if (component != null && component.isAvailable) {
                    // A list-rendered component counts its items, or 0 with no items array; any
                    // other available component counts 1. E.g. a banner plus a 6-item list gives
                    // 7.
                    sum += if (component.template?.renderType == "list") {
                        component.data.getJSONArray("items")?.size ?: 0
                    } else {
                        1
                    }
                }
            }
            sum
        } else {
            null
        }
    }
}
