package adapters

import android.view.ViewGroup
import com.alibaba.wireless.aisearch.view.preference.observable.TagDataObservable
import com.alibaba.wireless.aisearch.view.preference.observer.TagDataObserver

/**
 * Adapter of a tag list view: creates and binds tag holders and tells registered observers
 * when its data changes.
 */
abstract class TagAdapter<VH : TagViewHolder> {

    private val mObservable = TagDataObservable()

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    abstract fun getItemCount(): Int

    fun createViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)

    fun bindViewHolder(holder: VH, position: Int) {
        holder.mPosition = position
        onBindViewHolder(holder, position)
    }

    fun registerObserver(observer: TagDataObserver) {
        mObservable.registerObserver(observer)
    }

    fun unregisterObserver(observer: TagDataObserver) {
        mObservable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        mObservable.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        mObservable.notifyItemChanged(position)
    }
}
