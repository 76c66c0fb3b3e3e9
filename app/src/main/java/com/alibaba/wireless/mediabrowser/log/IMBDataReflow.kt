/*
 * Tracks the route a result flows back by, keyed by ReflowType, with optional parameters.
 */
package com.alibaba.wireless.mediabrowser.log

interface IMBDataReflow {

    fun trackDataReflow(
        type: ReflowType,
        params: Map<String, String>?
    )
}
