/*
 * Runs one of two deferred jobs picked by kind, casting target and argument to whatever that job
 * needs, so a mismatched pair fails with a ClassCastException only when the task runs. A NET_TASK
 * sends the request asynchronously through the NetService with an ImageUrlListener. Any other kind
 * maps each type name to a render component name and removes the matching cards.
 */
package com.alibaba.wireless.guess.cyberv2.service

import app.chatscene.ChatUserContext
import app.login.core.ImageUrlListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.taobao.android.pelrito.DXUserContext
import java.util.HashSet

class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            NET_TASK -> {
                val netService = target as NetService
                val request = argument as NetRequest;
                netService.asynConnect(request, ImageUrlListener())
            }

            else -> {
                // Any kind other than NET_TASK is treated as a card-removal task.
                val context = target as DXUserContext;
                val removeTypeSet = argument as Set<String>
                val weakChatController = (context as ChatUserContext).screenRef
                // If the controller is no longer held, the task ends without removing anything.
                val chatController = weakChatController.get() ?: return
                val renderTypeSet = HashSet<String>()
                removeTypeSet.forEach {
                    // Type names with no mapped component are skipped, so the set passed on may be
                    // empty.
                    val renderType = chatController.pageProtocol?.getMappingComponentName(it)
                    if (renderType != null) {
                        renderTypeSet.add(renderType)
                    }
                }
                chatController.adapter?.removeCardsByType(renderTypeSet)
            }
        }
    }

    companion object {
        const val NET_TASK = 1

    }
}
