/*
 * Bundles six device and app identity strings; as a data class it gets value equality and copy.
 */
package com.taobao.taobao.message.monitor

data class MonitorConfig(val sdkVersion: String, val deviceId: String, val appKey: String, val appVersion: String, val osVersion: String, val deviceVersion: String)
