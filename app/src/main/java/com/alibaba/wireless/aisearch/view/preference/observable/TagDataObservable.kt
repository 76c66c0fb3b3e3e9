package com.alibaba.wireless.aisearch.view.preference.observable

import com.alibaba.wireless.aisearch.view.preference.observer.TagDataObserver

/**
 * Fans out whole-set and single-item change events to registered TagDataObserver instances, from
 * the last registered to the first by index, so an observer removing itself during a callback does
 * not cause earlier ones to be skipped. An observer registered twice is notified twice.
 */
class TagDataObservable {

    private var observers: MutableList<TagDataObserver> = mutableListOf()

    fun registerObserver(observer: TagDataObserver) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: TagDataObserver) {
        observers.remove(observer)
    }

    fun notifyDataSetChanged() {
        val count = observers.size - 1
        for (i in count downTo 0) {
            observers[i].onChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        val count = observers.size - 1
        for (i in count downTo 0) {
            observers[i].onItemChanged(position)
        }
    }
}
