/*
 * Base class for list adapters. Subclasses report item count and view types and create and fill
 * CellHolders. This class runs the shared binding step and relays change notifications to
 * registered DataObservers through an ObserverRegistry.
 */
package cyber.adapter

import android.view.ViewGroup
import cyber.CellHolder
import cyber.DataObserver

abstract class DataAdapter<VH: CellHolder> {

    private val observers = ObserverRegistry()

    open fun getItemTag(position: Int) = ""

    abstract fun getItemCount(): Int

    open fun getItemViewType(position: Int) = 0

    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): CellHolder

    abstract fun onBind(holder: VH, position: Int)

    /**
     * The holder's own bind(position) runs first, then the subclass hook onBind with the same
     * position.
     */
    fun bindViewHolder(holder: VH, position: Int) {
        holder.bind(position)
        onBind(holder, position)
    }

    /**
     * Gives the holder that onCreateViewHolder makes for the view type.
     */
    fun createViewHolder(viewType: Int, parent: ViewGroup): CellHolder = onCreateViewHolder(viewType, parent)

    fun notifyDataChanged() {
        observers.notifyChanged()
    }

    fun notifyItemChanged(position: Int) {
        observers.notifyItemChanged(position)
    }

    fun registerObserver(observer: DataObserver) {
        observers.addObserver(observer)
    }

    fun unregisterObserver(observer: DataObserver) {
        observers.removeObserver(observer)
    }

}
