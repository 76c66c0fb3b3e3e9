/*
 * Abstract adapter whose subclasses create and bind tag item holders, while it owns a
 * TagDataObservable that relays change events to registered observers. bindViewHolder writes the
 * position into the holder before the subclass binds it, so onBindViewHolder can rely on
 * holder.mPosition being current.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.view.ViewGroup
import com.alibaba.wireless.aisearch.view.preference.observable.TagDataObservable
import com.alibaba.wireless.aisearch.view.preference.observer.TagDataObserver

/**
 * 注意: 布局需要使用AIPreferenceTagItemView
 */
abstract class TagItemBaseAdapter<VH : TagItemBaseViewHolder> {

    private val mObservable = TagDataObservable()

    abstract fun onCreateViewHolder(group: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    abstract fun getItemCount(): Int

    fun createViewHolder(parent: ViewGroup): VH {
        return onCreateViewHolder(parent)
    }

    fun bindViewHolder(holder: VH, position: Int) {
        holder.mPosition = position
        onBindViewHolder(holder, position)
    }

    fun registerDataObserver(observer: TagDataObserver) {
        mObservable.registerObserver(observer)
    }

    fun unregisterDataObserver(observer: TagDataObserver) {
        mObservable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        mObservable.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        mObservable.notifyItemChanged(position)
    }

}
