package viewutil

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells whether a list's summed scroll offset should start again from zero: true once the list
 * rests at its very top, where the true offset is zero whatever was summed before.
 */
object KeyboardHelper {

    @JvmStatic
    fun shouldResetOffset(list: RecyclerView): Boolean = !list.canScrollVertically(-1)
}
