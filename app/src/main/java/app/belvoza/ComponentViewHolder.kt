package app.belvoza

import android.view.View
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.PlaceHolder

/**
 * Holds one rendered component: its view is the rendered view or a PlaceHolder. The content view
 * is what the component's data is bound into: the rendered view, the view a PlaceHolder wraps, or
 * none for an empty PlaceHolder.
 */
open class ComponentViewHolder(view: View) : BaseViewHolder2(view) {
    var component: Component? = null

    fun bindComponent(component: Component) {
        this.component = component
    }

    fun contentView(): View? {
        val view = itemView
        return if (view is PlaceHolder) view.content else view
    }
}
