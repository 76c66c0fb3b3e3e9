/*
 * Implements ILogStore for MonitorLog with every operation throwing RuntimeException, so any call
 * made through this store fails at runtime rather than returning a result.
 */
package com.taobao.taobao.message.monitor.store

import app.monitor3.MonitorLog
import com.taobao.taobao.message.monitor.model.IDragParam

class StubLogStore: ILogStore<MonitorLog,IDragParam> {
    /**
     * Throwing instead of returning false means callers get an exception, not a failed-record
     * flag, and must catch it to continue.
     */
    override fun recordData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun updateData(updateDatas: MutableList<UpdateDataParam>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun dropData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl")
    }

    override fun getNeedReportDatas(): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun getDragDatas(dragParam: IDragParam): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun dropOldData(): Boolean {
        throw RuntimeException("not impl")
    }
}
