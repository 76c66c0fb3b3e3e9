package cyber

/**
 * Told when a list adapter's data changes: all of it, or one item.
 */
interface DataObserver {
    fun onDataChanged()

    fun onItemChanged(position: Int)
}
