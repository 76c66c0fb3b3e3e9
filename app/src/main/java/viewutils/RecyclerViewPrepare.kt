package viewutils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows the list and, unless it has one, lays it out horizontally, before an adapter is bound. */
fun RecyclerView.prepareForBind() {
    visibility = View.VISIBLE
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
