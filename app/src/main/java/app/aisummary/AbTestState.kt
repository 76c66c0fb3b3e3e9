/*
 * Sealed state type whose only variant, AbTestAll, carries optional JSON data.
 */
package app.aisummary

import com.alibaba.fastjson.JSONObject

sealed class AbTestState {

    abstract val data: JSONObject?

    data class AbTestAll(override val data: JSONObject?) : AbTestState()

}
