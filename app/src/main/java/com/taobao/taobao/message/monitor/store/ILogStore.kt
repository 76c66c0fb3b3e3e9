/*
 * Contract for a log store that records, updates and drops entries, lists entries pending report
 * or matching drag parameters, and purges old data; mutating calls return a Boolean.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog

interface ILogStore<T: ILog,IDRAGPARAM: IDragParam>{

    fun recordData(logList:List<T>):Boolean

    fun updateData(updateDatas:MutableList<UpdateDataParam>) : Boolean

    fun dropData(logList:List<T>):Boolean

    fun getNeedReportDatas():MutableList<T>

    fun getDragDatas(dragParam: IDRAGPARAM):MutableList<T>

    fun dropOldData():Boolean
}
