package com.alibaba.wireless.cbukmmcommon.log

import com.alibaba.wireless.ut.DataTrack

/**
 * Tracking of the common search code: exposures, clicks and custom events go to the app's
 * DataTrack with their arguments as strings (null keys and values are left out).
 */
object UTLog {

    fun expose(name: String, spmd: String? = null, args: Map<*, *>? = null) {
        val params = toStringMap(args)
        if (spmd != null) {
            params["spmd"] = spmd
        }
        DataTrack.getInstance().viewExpose("", name, 0L, params)
    }

    fun click(name: String, args: Map<*, *>? = null) {
        DataTrack.getInstance().viewClick("", name, toStringMap(args))
    }

    fun customEvent(name: String, args: Map<*, *>? = null) {
        DataTrack.getInstance().customEvent("", name, toStringMap(args))
    }

    private fun toStringMap(args: Map<*, *>?): HashMap<String, String> {
        val params = HashMap<String, String>()
        args?.forEach { (key, value) ->
            if (key != null && value != null) {
                params[key.toString()] = value.toString()
            }
        }
        return params
    }
}
