/*
 * A callback whose onDataArrived receives a JSONObject that may be null.
 */
package com.alibaba.wireless.cyber.v2.rhb

import com.alibaba.fastjson.JSONObject

interface RhbDataListener {

    fun onDataArrived(data: JSONObject?)

}
