/*
 * Stamps a full-link record with the time since its parent step. It scans the related links for
 * the first one whose stepId equals the record's parent and stores the ttime difference under
 * timeDelay in tileExt.
 */
package com.taobao.taobao.message.monitor

import android.text.TextUtils
import android.util.Log
import com.taobao.message.kit.util.MessageLog
import app.monitor3.FullLinkLog as FullLinkRecord

class TimeDelayHelper {

    fun fillTimeDelay(fullLinkRecord: FullLinkRecord, relatedLinks: List<FullLinkRecord>) {
        try {
            relatedLinks.forEach {
                if (TextUtils.equals(it.stepId, fullLinkRecord.parent)) {
                    // For example, a record ttime of 1500 against a parent ttime of 1200 stores
                    // 300.
                    val timeDelay = fullLinkRecord.ttime - it.ttime
                    if (fullLinkRecord.tileExt == null) {
                        fullLinkRecord.tileExt = linkedMapOf()
                    }
                    fullLinkRecord.tileExt!!["timeDelay"] = timeDelay
                    // forEach is inline, so this return leaves fillTimeDelay itself, and only the
                    // first matching link counts.
                    return
                }
            }
        } catch (t: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(t))
        }

    }
}
