/*
 * Handles a DinamicX order click. If a member service exists and the user is not logged in, it
 * starts login and does nothing else. Otherwise it opens the link passed as the event's first
 * argument, when that argument is a non-empty string.
 */
package com.alibaba.wireless.newdetailv3.component

import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.user.AliMemberService
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import app.nav2.NavRouter
import service.ServiceLocator

class NewDOrderClickEventHandler : DXAbsEventHandler() {

    override fun handleEvent(
        event: DXEvent?,
        args: Array<Any?>?,
        runtimeContext: DXRuntimeContext?
    ) {
        val member = ServiceLocator.get(AliMemberService::class.java)
        // A missing member service falls through to navigation, so the link opens with no login
        // check.
        if (member != null && !member.isLogin) {
            member.login(true)
        } else {
            val link = args?.getOrNull(0) as? String
            if (!TextUtils.isEmpty(link)){
                NavRouter.create(null).navigate(Uri.parse(link))
            }
        }
    }

    companion object {
        const val DX_EVENT_NEWD_ORDERCLICK = 7456381138177946142
    }
}
