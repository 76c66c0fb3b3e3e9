/*
 * Contract for a monitor log entry: id, upload map, color flag and colorKey.
 */
package com.taobao.taobao.message.monitor.model

interface ILog{
    fun logId():String
    fun toUploadJson():Map<String,Any>
    fun isColor():Boolean
    val colorKey:String
}
