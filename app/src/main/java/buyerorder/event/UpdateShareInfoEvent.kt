/*
 * Event carrying the non-null JSON sub data for a share info update.
 */
package buyerorder.event

import com.alibaba.fastjson.JSONObject

data class UpdateShareInfoEvent(val subData: JSONObject)
