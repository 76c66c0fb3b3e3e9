package com.taobao.message.datasdk.facade.dataCompose

/*
 * 消除event差异，保证时序
 */
data class OrderPreservingEvent<T>(val version: Long, val eventType:Int, val content: T?)
