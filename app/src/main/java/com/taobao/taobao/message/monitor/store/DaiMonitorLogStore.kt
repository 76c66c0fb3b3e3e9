/*
 * Binds the ILogStore contract to MonitorLog entries, with drag queries parameterised by
 * IDragParam and updates passed as batches of UpdateDataParam.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * Each of the six ILogStore operations here throws RuntimeException, so a caller gets an exception
 * rather than a Boolean or list result.
 */
class DaiMonitorLogStore: ILogStore<MonitorLog, IDragParam> {
    override fun dropOldData(): Boolean {
        throw RuntimeException("not impl")
    }

    override fun getNeedReportDatas(): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun getDragDatas(dragParam: IDragParam): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun dropData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun recordData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun updateData(updateDatas: MutableList<UpdateDataParam>): Boolean {
        throw RuntimeException("not impl")
    }


}
