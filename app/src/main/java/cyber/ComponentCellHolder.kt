package cyber

import android.view.View
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.PlaceHolder

/**
 * A cell showing one component. Its view is the rendered view or a PlaceHolder; the content view
 * is what component data is bound into: the rendered view, the view a PlaceHolder wraps, or none
 * for an empty PlaceHolder.
 */
open class ComponentCellHolder(view: View?) : CellHolder(view) {
    var component: Component? = null

    fun bindComponent(component: Component) {
        this.component = component
    }

    fun getContentView(): View? {
        val view = itemView
        return if (view is PlaceHolder) view.content else view
    }
}
