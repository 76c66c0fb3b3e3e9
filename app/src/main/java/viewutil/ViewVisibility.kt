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

/** Same as [View.show], for callers that pass the view in. */
@JvmName("showView")
fun show(view: View) = view.show()

/** Same as [View.hide], for callers that pass the view in. */
@JvmName("hideView")
fun hide(view: View) = view.hide()
