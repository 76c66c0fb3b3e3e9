/*
 * Answers two yes/no questions. isHitDw reads a boolean switch through Valve. A private check
 * decides whether the device runs Harmony with major version 3. It probes by reflection: first the
 * BuildEx OS brand, then a system property holding the platform version. It caches the outcome in
 * two fields, so later calls skip reflection.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve

object EvoDwHelper {

    @JvmStatic
    fun isHitDw(): Boolean {
        // The group is registered and then read back under the same prefix and key; a missing
        // group or a missing "value" entry yields false.
        Valve.put(ParamGroup("AB_", "202308021148_3864"))
        var group = Valve.get("AB_", "202308021148_3864") as ParamGroup?

        return group?.getValueAsBoolean("value", false) ?: false
    }


    private var isHitHarmony3 = false
    private var isHarmonyOs = ""

    /**
     * A first Harmony 3 result is kept for good. Any other result leaves isHarmonyOs non-empty, so
     * later calls return false at once.
     */
    private fun forceHitH5Container(): Boolean {
        if (isHitHarmony3) {
            return true
        }
        if (!isHarmonyOs.isNullOrEmpty()) {
            return false
        }
        if (isHarmonyOs()) {
            isHarmonyOs = "true"
            try {
                val version = getHarmonyOSVersion()
                val vers = version?.split(".");
                // Only the first dot-separated part counts, and at least two parts are needed:
                // "3.0.0" hits, while "3" alone or "4.0" does not.
                if ((vers?.size ?: 0) > 1 && "3" == vers?.get(0)) {
                    isHitHarmony3 = true;
                    return true;
                }
            } catch (ignore: Exception) {
            }
        } else {
            isHarmonyOs = "false";
        }
        return false;
    }

    private fun isHarmonyOs(): Boolean {
        return try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
            osBrand?.let { "harmony".equals(it.toString(), true) } ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun getHarmonyOSVersion(): String? {
        if (!isHarmonyOs()) {
            return null
        }
        return getProp("hw_sc.build.platform.version", "")
    }

    /**
     * Calls SystemProperties.get(String) by reflection. An empty result, or any exception (its
     * stack trace is printed), returns defaultValue.
     */
    private fun getProp(property: String, defaultValue: String): String {
        var value = defaultValue
        try {
            @SuppressLint("PrivateApi") val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            value = get.invoke(c, property) as String
            if (TextUtils.isEmpty(value)) {
                value = defaultValue
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return value
    }
}
