package app.belvoza

import android.view.View

/**
 * Holds the view of one ItemAdapter item and the position it was last bound to.
 */
open class BaseViewHolder2(val itemView: View) {

    /**
     * The position of the item last bound; -1 before the first bind.
     */
    var position: Int = -1
        private set

    fun updatePosition(position: Int) {
        this.position = position
    }
}
