package cyber

import android.view.View

/**
 * Holds the view of one cell of a list and the position it was last bound to (-1 before the first
 * bind).
 */
open class CellHolder(val itemView: View?) {
    var position: Int = -1

    open fun bind(position: Int) {
        this.position = position
    }
}
