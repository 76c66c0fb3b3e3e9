/*
 * Keeps a list of QDataObserver instances and forwards each adapter change event to all of them.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import androidx.annotation.NonNull

internal class QDataObservable {

    /**
     * A plain ArrayList, so an observer registered twice is notified twice, and unregistering it
     * removes one occurrence.
     */
    private val mObservers: ArrayList<QDataObserver> = ArrayList()

    fun registerObserver(@NonNull observer: QDataObserver) {
        mObservers.add(observer)
    }

    fun unregisterObserver(@NonNull observer: QDataObserver) {
        mObservers.remove(observer)
    }

    fun unregisterAll() {
        mObservers.clear()
    }

    fun hasObservers(): Boolean {
        return !mObservers.isEmpty()
    }

    /**
     * 通知数据有变更，列表刷新
     */
    fun notifyChanged() {
        // Walking from the last index down means an observer that unregisters itself in its
        // callback does not shift the observers still to be called.
        var i = mObservers.size - 1
        while (i >= 0) {
            mObservers[i].onChanged()
            i--
        }
    }

    /**
     * 局部更新item
     * @param positionStart item的位置开始
     * @param itemCount 个数
     */
    fun notifyItemChanged(positionStart: Int, itemCount: Int) {
        var i = mObservers.size - 1
        while (i >= 0) {
            mObservers[i].onItemChanged(positionStart, itemCount)
            i--
        }
    }

}
