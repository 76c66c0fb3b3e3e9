package app.belvoza

/**
 * Told by an ItemAdapter when the item at a position has changed.
 */
interface AdapterDataObserver {
    fun onItemChanged(position: Int)
}
