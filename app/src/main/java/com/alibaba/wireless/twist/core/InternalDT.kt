/*
 * Sends one custom analytics hit through the UT default tracker, with a default page name and
 * event ID so callers usually pass only arg1 and an argument map.
 */
package com.alibaba.wireless.twist.core

import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder

internal object InternalDT {

    fun customEvent(
        pageName: String? = "TwistedFate",
        eventID: Int = 19999,
        arg1: String?,
        arg2: String? = null,
        arg3: String? = null,
        args: Map<String, String>? = null
    ) {
        val builder =
            UTOriginalCustomHitBuilder(
                pageName,
                eventID,
                arg1,
                arg2,
                arg3,
                args
            )
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

}
