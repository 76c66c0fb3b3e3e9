/*
 * Maps two fixed tab titles to fragment factories. genMultiTabData sets the page order, inquiry
 * first and then order. get builds a new fragment on each call and passes the host's arguments
 * through.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.wireless.im.ui.home.WWMessageFrag
import com.alibaba.wireless.im.ui.refactor.BaseConversationsFragment
import java.lang.ref.WeakReference

object MultiMsgTabManager {
    private const val TAB_INQUIRY = "买家询盘"
    private const val TAB_ORDER = "买家下单"

    /**
     * Each factory receives the host fragment's arguments bundle; the inquiry factory sets it
     * directly as the fragment's arguments.
     */
    private val registry: Map<String, (Bundle?) -> WeakReference<Fragment>> = mapOf(
        TAB_INQUIRY to { bundle ->
            WeakReference<Fragment>(WWMessageFrag().apply {
                arguments = bundle
            })
        },
        TAB_ORDER to { bundle ->
            WeakReference<Fragment>(BaseConversationsFragment.newInstance(bundle))
        }
    )

    fun genMultiTabData(): List<String> {
        return listOf(TAB_INQUIRY, TAB_ORDER)
    }

    // 每次都新建一个fragment实例
    fun get(tabKey: String, args: Bundle?): Fragment {
        // A key with no registry entry yields an empty Fragment rather than null.
        return registry[tabKey]?.invoke(args)?.get() ?: Fragment()
    }
}
