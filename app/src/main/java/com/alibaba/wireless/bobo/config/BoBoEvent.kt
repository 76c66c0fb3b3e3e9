/*
 * Pairs an Event with an optional fastjson payload, which defaults to null.
 */
package com.alibaba.wireless.bobo.config

import com.alibaba.fastjson.JSONObject

data class BoBoEvent(val event: Event, val param: JSONObject? = null)
