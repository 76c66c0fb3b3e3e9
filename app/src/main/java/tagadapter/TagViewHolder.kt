package tagadapter

import com.alibaba.wireless.aisearch.view.preference.AISearchPreferenceTagItemView

/**
 * Holds the view of one preference tag and the adapter position it was last bound to.
 */
open class TagViewHolder(val itemView: AISearchPreferenceTagItemView) {
    var position: Int = 0
}
