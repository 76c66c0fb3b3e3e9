/*
 * Pairs a bobo Event with its optional JSON parameters.
 */
package app.bobo

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.Event

data class BoBoEvent(val event: Event, val param: JSONObject?)
