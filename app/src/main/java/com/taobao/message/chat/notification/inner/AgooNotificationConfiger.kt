/*
 * Decides by sampling whether the V2 notification path is used, with the rate read from config as
 * a count out of 10000.
 */
package com.taobao.message.chat.notification.inner

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog

object AgooNotificationConfiger {

    const val TAG = "cbq@notification";

    public fun useNotificationV2() : Boolean{
        var currentMax = 0;
        try {
            // A missing key defaults to "10000". A non-numeric value leaves currentMax at 0, so
            // shouldAct receives 0 of 10000. For example, "2500" logs 25.0%.
            currentMax = getConfig("USE_AGOO_NOTIFICATION_V2", "10000").toInt();
            MessageLog.e("cbq@notification",
                "use agooNotificationV2 currentMax is ${currentMax},and percentage is ${(currentMax/100f)}% ");
        }catch (e : Throwable){
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return SamplingManager.getInstance().shouldAct(currentMax, 10000, false);
    }

    private fun getConfig(key: String?, def: String?): String {
        return ConfigManager.getInstance().getConfigCenter()
            .getDataConfig(key, def)
    }
}
