package adapters

import android.view.View

/**
 * Holder of one tag view in a tag list; the list adds [rootView] as its child.
 */
abstract class TagViewHolder(val itemView: View) {
    var mPosition: Int = 0

    fun rootView(): View = itemView
}
