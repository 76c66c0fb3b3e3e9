package component

import android.view.ViewGroup

/**
 * Adapter of a header made of component views: says how many items there are, each item's view
 * type and status ("fold", "pin", ...), makes and binds their holders, and tells registered
 * observers when an item changes.
 */
abstract class ComponentAdapterCallback<VH : ComponentHolder> {

    private val observers = mutableListOf<ComponentDataObserver>()

    abstract fun getItemCount(): Int

    abstract fun getItemViewType(position: Int): Int

    abstract fun getItemStatus(position: Int): String?

    abstract fun createHolder(viewType: Int, parent: ViewGroup): VH?

    abstract fun bindHolder(holder: VH, position: Int)

    fun registerObserver(observer: ComponentDataObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun unregisterObserver(observer: ComponentDataObserver) {
        observers.remove(observer)
    }

    fun notifyItemChanged(position: Int) {
        for (observer in observers.toList()) {
            observer.onItemChanged(position)
        }
    }
}
