/*
 * Reports view-exposure events through DataTrack for a shop navigation footer and five of its
 * elements. trackExposure sends six events, each stamped with the current time and carrying the
 * "args" object found under that element's key in data, turned into a string map. objectByPath
 * does each lookup, so a missing or non-object entry yields null args instead of an exception.
 */
package app.shop.component

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.shop.ext.toStringMap
import com.alibaba.wireless.ut.DataTrack

object NavFooterTracker {
    @JvmStatic
    fun trackExposure(data: JSONObject, paramName: String) {
        // Every event passes the same paramName; only the event path and the args key differ.
        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter", System.currentTimeMillis(), objectByPath(data, "navfotter.args")?.toStringMap()
        )

        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter.searchicon", System.currentTimeMillis(), objectByPath(data, "searchIcon.args")?.toStringMap()
        )

        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter.searchbox", System.currentTimeMillis(), objectByPath(data, "searchBox.args")?.toStringMap()
        )

        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter.attention", System.currentTimeMillis(), objectByPath(data, "attention.args")?.toStringMap()
        )

        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter.wangwang", System.currentTimeMillis(), objectByPath(data, "wangwang.args")?.toStringMap()
        )

        DataTrack.getInstance().viewExpose(paramName, "/1688.shop.navfotter.clickMoreAction", System.currentTimeMillis(), objectByPath(data, "clickMoreAction.args")?.toStringMap()
        )
    }

    // Follows a dot-separated path through nested objects and array indices; null unless it ends on a JSONObject
    private fun objectByPath(data: JSONObject, path: String): JSONObject? {
        var current: Any? = data
        for (key in path.split(".")) {
            current = when (current) {
                is JSONObject -> current.get(key)
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    // Non-numeric, negative or out-of-range indices end the walk with null; for
                    // example, "items.3" on a three-element array stops here.
                    if (index == null || index < 0 || index >= current.size) return null
                    current.get(index)
                }
                else -> return null
            }
        }
        // A path ending on a string or number also gives null through the safe cast.
        return current as? JSONObject
    }
}
