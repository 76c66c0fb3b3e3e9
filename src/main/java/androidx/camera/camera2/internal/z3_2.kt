package androidx.camera.camera2.internal

import androidx.camera.core.z1_2
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment
import com.alibaba.wireless.cbumessage.init.MessageSGUInitCallback
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment
import com.alibaba.wireless.home.v11.fragment.tab.RenderRootViewCallback
import com.alibaba.wireless.login.AliSSOLoginSupporter
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import com.alibaba.wireless.scan.controller.CameraCaptureController
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager
import app.action2.CyberRenderModule

/**
 * Single-argument dispatcher; a value of 1 has no branch of its own and falls to the last one.
 */
class z3_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            // Same action as branch 0 of a4_2.
            0 -> { (b as z1_2).a() }
            2 -> { OrderListSearchInputFragment.runShowKeyboardCallback(b as OrderListSearchInputFragment) }
            3 -> { MessageSGUInitCallback.unInitUser(b as String) }
            4 -> { (b as CyberRenderModule).detailContext.helper.onLocalCacheArrive() }
            5 -> { HaoHuoFragment.runSetChildBgRunnable(b as HaoHuoFragment) }
            6 -> { RenderRootViewCallback.runAfterRefresh(b as BaseCyberV2PrefetchFragment) }
            7 -> {
                (b as AliSSOLoginSupporter).syncUpdateSSOSupportInfo()
            }
            8 -> { NewDetailV2Activity.applyPendingState(b as NewDetailV2Activity) }
            9 -> { CameraCaptureController.runFinishInternal(b as CameraCaptureController) }
            else -> { AtPopManager.runClearAtAnimatingFlag(b as AtPopManager) }
        }
    }
}
