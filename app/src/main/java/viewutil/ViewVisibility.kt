package viewutil

import android.view.View

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view (GONE, so it takes no space). */
fun View.hide() {
    visibility = View.GONE
}
