package component

/** Told by a [ComponentAdapterCallback] when the data of one of its items changes. */
interface ComponentDataObserver {
    fun onItemChanged(position: Int)
}
