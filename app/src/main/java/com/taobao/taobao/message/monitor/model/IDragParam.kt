/*
 * Contract for drag-query parameters: a user id plus an optional notify id.
 */
package com.taobao.taobao.message.monitor.model

/**
 * 通用拖曳类参数
 */
interface IDragParam{
    val uid:String
    fun notifyId():String?
}
