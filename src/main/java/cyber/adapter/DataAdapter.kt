package cyber.adapter

import android.view.ViewGroup

abstract class DataAdapter<VH: ItemViewHolder> {

    private val observers = ObserverRegistry()

    open fun getItemTag(position: Int) = ""

    abstract fun getItemCount(): Int

    open fun getItemViewType(position: Int) = 0

    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): AdapterViewHolder

    abstract fun onBind(holder: VH, position: Int)

    /**
     * Holder's own bind runs first, so onBind can rely on the position already being set on the
     * holder.
     */
    fun bindViewHolder(holder: VH, position: Int) {
        holder.bind(position)
        onBind(holder, position)
    }

    /**
     * Declared to return ItemViewHolder, so the AdapterViewHolder from onCreateViewHolder must be
     * one.
     */
    fun createViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder = onCreateViewHolder(viewType, parent)

    /**
     * Reaches only observers registered through registerObserver; notifying with none registered
     * does nothing.
     */
    fun notifyDataChanged() {
        observers.notifyChanged()
    }

    fun notifyItemChanged(position: Int) {
        observers.notifyItemChanged(position)
    }

    fun registerObserver(observer: BusinessTracker) {
        observers.addObserver(observer)
    }

    fun unregisterObserver(observer: BusinessTracker) {
        observers.removeObserver(observer)
    }

}
