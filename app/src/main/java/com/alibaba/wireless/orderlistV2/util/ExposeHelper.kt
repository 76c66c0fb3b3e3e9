/*
 * Reports a view exposure for one component, reading its "trackInfo" object and passing the spm
 * string and expoData to DataTrack.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack

object ExposeHelper {

    fun exposeComponent(itemData: JSONObject) {
        var value: Any? = itemData
        // The path has one segment, so the loop only reads trackInfo; if it is missing or not an
        // object, nothing is tracked.
        for (key in "trackInfo".split(".")) {
            if (value is JSONObject) {
                value = value[key]
            } else if (value is JSONArray) {
                val index = key.toIntOrNull()
                if (index != null && index >= 0 && index < value.size) {
                    value = value[index]
                } else {
                    value = null
                    break
                }
            } else {
                value = null
                break
            }
        }
        if (value !is JSONObject) {
            return
        }

        //曝光spm
        val spmd = value.getString("spmd") ?: return

        val expoData = value.getString("expoData")

        val split  = spmd.split(".")

        // Only a four-part spm such as "a.b.c.d" supplies its third part ("c") as the control
        // name; any other shape sends an empty name.
        var act = if (split.count() === 4) split[2] else "";

        DataTrack.getInstance()
            .viewExpose(
                "",
                act, //精确控件
                0,
                mutableMapOf<String, String>().apply {
                    this["spm-cnt"] = spmd
                    this["expo_data"] =  expoData
                }
            );
    }
}
