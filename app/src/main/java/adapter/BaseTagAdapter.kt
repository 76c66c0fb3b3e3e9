package adapter

import adapters.TagAdapter
import adapters.TagViewHolder

/**
 * Tag adapter of a preference tag list; [refresh] rebuilds every tag from the adapter's items.
 */
abstract class BaseTagAdapter : TagAdapter<TagViewHolder>() {

    fun refresh() {
        notifyDataSetChanged()
    }
}
