/*
 * Defines the base list adapter contract: subclasses supply holder creation, binding, item count,
 * and optionally a view type and item key, while the base class routes generic holder calls to
 * them and passes item-change notices to registered observers through an ObserverList.
 */
package app.belvoza

import android.view.ViewGroup

abstract class ItemAdapter<VH : BaseViewHolder2> {

    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ComponentViewHolder

    abstract fun onBindItem(holder: VH, position: Int)

    abstract fun getItemCount(): Int

    open fun getItemViewType(position: Int): Int {
        return 0
    }

    open fun getItemKey(position: Int): String {
        return ""
    }

    fun createViewHolder(viewType: Int, parent: ViewGroup): BaseViewHolder2 {
        return onCreateViewHolder(viewType, parent)
    }

    fun bindViewHolder(holder: BaseViewHolder2, position: Int) {
        @Suppress("UNCHECKED_CAST")
        holder.updatePosition(position)
        // The position is stored on the holder before the subclass binds, so onBindItem already
        // sees the new index.
        onBindItem(holder as VH, position)
    }

    fun notifyItemChanged(position: Int) {
        observers.notifyChanged(position)
    }

    private val observers = ObserverList()

    // 注册观察者
    fun registerObserver(observer: AdapterDataObserver) {
        observers.addObserver(observer)
    }

    // 取消注册观察者
    fun unregisterObserver(observer: AdapterDataObserver) {
        observers.removeObserver(observer)
    }

}
