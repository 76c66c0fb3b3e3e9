/*
 * Holds a log id, an update key and a new value, passed in lists to updateData.
 */
package com.taobao.taobao.message.monitor.store

data class UpdateDataParam(val logId: String, val updateKey: String, val value: Any)
