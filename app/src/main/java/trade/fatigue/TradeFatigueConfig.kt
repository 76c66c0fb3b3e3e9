/*
 * Reads the trade fatigue config from Spacex once, when the object is first used.
 */
package trade.fatigue

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.spacex.support.SpacexServiceSupport

object TradeFatigueConfig {

    private val config = SpacexServiceSupport.instance()
        .getData("TradePurchaseModuleFatigue", "tradePurchase_fatigue", JSONObject()) as JSONObject

    fun getFatigueMillis(): Long {
        val fatigueMillis = config.getLongValue("fatigue")
        // A missing "fatigue" key reads as 0, so the result is never below 1000 ms.
        return fatigueMillis.coerceAtLeast(1000L)
    }
}
