/*
 * Base adapter for a custom list. Subclasses create and bind view holders and report the item
 * count, and change notifications go to observers held in a private QDataObservable.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import android.view.ViewGroup
import androidx.annotation.NonNull

internal abstract class QAdapter<VH : QViewHolder> {
    private val mObservable = QDataObservable()

    @NonNull
    fun createViewHolder(@NonNull parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateViewHolder(parent, viewType)

        return holder
    }

    fun bindViewHolder(@NonNull holder: VH, position: Int) {
        // The position is stored on the holder before the subclass binds, so onBindViewHolder can
        // already read mPosition.
        holder.mPosition = position
        onBindViewHolder(holder, position)
    }

    /**
     * By default every item has type 0 and an empty layout type, so mixed lists must override
     * both.
     */
    open fun getItemViewType(position: Int): Int {
        return 0
    }

    open fun getItemLayoutType(position: Int): String {
        return ""
    }

    /**
     * 获取Item的id
     * 可用作key
     * @param position 位置
     * @return 默认返回-1
     */
    fun getItemId(position: Int): Long {
        return -1L
    }

    fun registerObserver(@NonNull observer: QDataObserver) {
        mObservable.registerObserver(observer)
    }

    fun unregisterObserver(@NonNull observer: QDataObserver) {
        mObservable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        mObservable.notifyChanged()
    }

    /**
     * 刷新
     * @param position item的位置
     */
    fun notifyItemChanged(position: Int) {
        // Always reports a change to one item: position 3 becomes notifyItemChanged(3, 1) on every
        // observer.
        mObservable.notifyItemChanged(position, 1)
    }

    abstract fun onCreateViewHolder(@NonNull group: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(@NonNull holder: VH, position: Int)

    abstract fun getItemCount(): Int
}
