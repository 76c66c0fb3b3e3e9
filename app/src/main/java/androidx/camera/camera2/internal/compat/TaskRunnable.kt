package androidx.camera.camera2.internal.compat

import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.model.ListComponentModel

/**
 * A Runnable that switches on TabListProtocol2 and reads two payload fields. Each branch casts
 * both fields, so a mismatched pair throws ClassCastException only when run. The codes that no
 * caller selects were dropped.
 */
public class TaskRunnable : Runnable {

    val TabListProtocol2: Int
    val TabListProtocol1Listener1OrOtem: Any?
    val TabListBizProtocol1: Any?

    public constructor(
        TabListProtocol2: Int,
        TabListProtocol1Listener1OrOtem: Any?,
        TabListBizProtocol1: Any?
    ) {
        this.TabListProtocol2 = TabListProtocol2
        this.TabListProtocol1Listener1OrOtem = TabListProtocol1Listener1OrOtem
        this.TabListBizProtocol1 = TabListBizProtocol1
    }

    override fun run() {
        when (TabListProtocol2) {
            3 -> {
                val model = TabListProtocol1Listener1OrOtem as ListComponentModel
                val renderer = TabListBizProtocol1 as PageRenderer
                // The footer is marked no-data before the lookup, so its state changes even when
                // it is not in the adapter list.
                model.loadMoreFooterItemModel.setLoadNoData()
                val items = renderer.adapter.list
                var position = -1
                for (i in items.indices) {
                    // Compared with equals, and the first matching index wins.
                    if (items[i] == model.loadMoreFooterItemModel) {
                        position = i
                        break
                    }
                }
                // position stays -1 when the footer is absent, so no change is notified.
                val updateHelper = position >= 0 && position < renderer.adapter.list.size
                if (updateHelper) {
                    renderer.adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
