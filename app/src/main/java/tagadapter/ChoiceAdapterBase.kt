package tagadapter

import android.view.ViewGroup
import dataobserver.AdapterDataObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adapter of a tag flow layout: it makes and binds one holder per tag and tells the registered
 * observers when the tags change.
 */
abstract class ChoiceAdapterBase<VH : TagViewHolder> {

    private val observers = CopyOnWriteArrayList<AdapterDataObserver>()

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    abstract fun getItemCount(): Int

    fun createViewHolder(parent: ViewGroup): VH {
        return onCreateViewHolder(parent)
    }

    /** The position is set on the holder before onBindViewHolder runs. */
    fun bindViewHolder(holder: VH, position: Int) {
        holder.position = position
        onBindViewHolder(holder, position)
    }

    fun registerAdapterDataObserver(observer: AdapterDataObserver) {
        observers.addIfAbsent(observer)
    }

    fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
        observers.remove(observer)
    }

    fun notifyDataSetChanged() {
        for (observer in observers) {
            observer.onChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        for (observer in observers) {
            observer.onItemChanged(position)
        }
    }
}
