/*
 * Contract for sinks that record a batch of logs of one ILog type.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.ILog

interface ILocalMonitorLogStore<ILOG:ILog>{
    fun record(logList:MutableList<ILOG>)
}
