package viewutils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the list before an adapter is bound; a RecyclerView without a layout manager is also laid
 * out horizontally. Its one caller binds a tag list that is a plain ViewGroup.
 */
fun View.prepareForBind() {
    visibility = View.VISIBLE
    if (this is RecyclerView && layoutManager == null) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
