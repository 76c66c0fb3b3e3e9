/*
 * Raw JSON string storage that the frequency manager loads and saves whole.
 */
package com.alibaba.wireless.buyerorder.eventhandler.frequency

/**
 * 频控数据存储抽象。
 */
interface IFreqStorage {
    fun load(): String?
    fun save(json: String)
}
