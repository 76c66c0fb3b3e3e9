/*
 * Tracks data shown by an adapter kind, with optional string parameters.
 */
package com.alibaba.wireless.mediabrowser.log

interface IMBDataDisplay {

    fun trackDataDisplay(type: AdapterType, params: Map<String, String>?)
}
