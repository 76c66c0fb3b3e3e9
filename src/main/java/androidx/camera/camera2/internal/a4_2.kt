package androidx.camera.camera2.internal

import android.app.Activity
import android.os.Process
import androidx.camera.core.z1_2
import com.alibaba.wireless.cbumessage.interceptor.ChatPageFunctionListInterceptor
import com.alibaba.wireless.cybertron.bundle.CybertronFragment
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView
import com.alibaba.wireless.home.v10.tab.MroTabAutoScrollingView
import com.alibaba.wireless.im.ui.chat.input.MediaChatGuideFragment
import com.alibaba.wireless.login.AliSSOLoginSupporter
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabController
import app.cpu.CpuTaskCollector

/**
 * Runs one of several unrelated actions on b, chosen by a; b must be of the type that branch casts
 * to, or run throws ClassCastException.
 */
class a4_2(@JvmField val a: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> { (b as z1_2).a() }
            1 -> { ChatPageFunctionListInterceptor.showLocationPermissionTip(b as Activity) }
            2 -> { CybertronFragment.notifyRecyclerDataChanged(b as CybertronFragment) }
            3 -> { HomeFloatTabView.trackPopMoreExpose(b as HomeFloatTabView) }
            4 -> { MroTabAutoScrollingView.startAutoScrolling(b as MroTabAutoScrollingView) }
            5 -> { MediaChatGuideFragment.updateHighlightLayout(b as MediaChatGuideFragment) }
            6 -> {
                (b as AliSSOLoginSupporter).syncUpdateSSOSupportInfo()
                // The cached flag is read only after the sync update above has returned, so it
                // reflects that update.
                b.saveSpState("taobaoSpState", b.isTaobaoSupportedCached())
            }
            7 -> { (b as PurchaseAiTabController).collapseScheduled = false }
            else -> { (b as CpuTaskCollector).pid = Process.myTid() }
        }
    }
}
