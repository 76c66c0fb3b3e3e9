/*
 * A LinkedList that holds at most cacheSize items: add appends, then drops the head element once
 * the size exceeds the limit.
 */
package com.taobao.message.kit.collection

import java.util.LinkedList

/**
 * 一个FIFO的链表
 */
public class FIFOList<V> constructor(private val cacheSize: Int) : LinkedList<V>() {

    override val size: Int
        get() = super.size

    /**
     * 移除下标为index的对象
     * @param index
     */
    override fun removeAt(index: Int): V {
        return super.removeAt(index)
    }


    override fun add(data: V): Boolean {
        super.add(data)
        //超过cacheSize个，舍弃前面的
        if (super.size > cacheSize) {
            super.removeFirst()
        }
        return true
    }


}
