package component

import android.view.View

/** Holds the view a [ComponentAdapterCallback] made for one item. */
open class ComponentHolder(private val itemView: View?) {
    fun getView(): View? = itemView
}
