/*
 * Declares a string-keyed data store with set, update and read operations, plus lifecycle
 * Observers added and removed per identity.
 */
package com.alibaba.wireless.uikit.internal

import androidx.lifecycle.Observer

interface IDataRepository {
    fun <T> setData(identity: String, data: T): Unit // 设置数据
    fun <T> updateData(identity: String, data: T): Unit // 更新数据
    fun <T> getData(identity: String): T? // 获取数据
    fun observe(identity: String, observer: Observer<Any>): Unit // 订阅数据
    fun removeObserver(identity: String, observer: Observer<Any>): Unit // 取消订阅数据
}
