/*
 * Holds an event name and its parameter string as one serializable pair.
 */
package com.alibaba.wireless.search.db

import java.io.Serializable

data class CommonJsBridgeModel(
    var eventName: String,
    var eventParams: String
) : Serializable {
}
