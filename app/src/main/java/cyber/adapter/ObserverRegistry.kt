/*
 * Keeps an ordered list of DataObservers and relays data-change and item-change calls to each of
 * them.
 */
package cyber.adapter

import cyber.DataObserver

class ObserverRegistry {
    private val observers = ArrayList<DataObserver>()

    // Observers are notified from the last registered to the first.
    fun notifyChanged() {
        for (i in observers.size - 1 downTo 0) {
            observers[i].onDataChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        for (i in observers.size - 1 downTo 0) {
            observers[i].onItemChanged(position)
        }
    }

    fun addObserver(observer: DataObserver) {
        observers.add(observer)
    }

    /**
     * ArrayList.remove drops only the first equal entry, so an observer added twice keeps one
     * registration and is still notified.
     */
    fun removeObserver(observer: DataObserver) {
        observers.remove(observer)
    }
}
