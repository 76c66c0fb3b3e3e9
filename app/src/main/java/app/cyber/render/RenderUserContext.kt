/*
 * Carries the item model and a weak reference to the context into a render. getContext returns
 * null once that context has been collected.
 */
package app.cyber.render

import android.content.Context
import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.dinamicx.DXUserContext
import java.lang.ref.WeakReference

class RenderUserContext(private val contextRef: WeakReference<Context>, val itemModel: ItemModel) : DXUserContext() {
    fun getContext(): Context? {
        return contextRef.get()
    }
}
