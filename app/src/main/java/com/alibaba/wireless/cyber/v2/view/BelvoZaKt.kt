@file:JvmName("BelvoZaKt")

package com.alibaba.wireless.cyber.v2.view

import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UICell

// Looks for the A2UICell tagged on the view itself, or on the content of a container or placeholder.
internal fun findA2UICellInView(view: View): A2UICell? {
    // The tag on the view wins; container content is checked next, then placeholder content.
    return view.getTag(R.id.cyber_a2ui_surface) as? A2UICell
        ?: if (view is ComponentContainer) {
            view.content?.getTag(R.id.cyber_a2ui_surface) as? A2UICell
        } else {
            null
        }
            ?: if (view is PlaceHolder) {
                view.content?.getTag(R.id.cyber_a2ui_surface) as? A2UICell
            } else {
                null
            }
}

/**
 * A cell with no current value counts as detached.
 */
internal fun isA2UICellDetached(cell: A2UICell): Boolean {
    return cell.current == null
}
