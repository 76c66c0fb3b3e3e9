/*
 * Gathers ItemModels and a scene key per item, dispatches each item to a handler from
 * HandlerRegistry, then clear pushes every item to the PageRenderWrapper and empties both
 * collections.
 */
package app.cart3

import com.alibaba.wireless.cyber.model.ItemModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Consumer
import ui.page.PageRenderWrapper

/*
* 检查item的总管
* */
class PreAsyncRequestManager(val listener: PageRenderWrapper?) {
    /**
     * Raised by markPending, and nothing in this class lowers it.
     */
    internal val pendingCount = AtomicInteger(0)
    internal val items: CopyOnWriteArrayList<ItemModel> = CopyOnWriteArrayList<ItemModel>()
    /**
     * Keyed by the item's hashCode as a decimal string.
     */
    val sceneByItem: MutableMap<String, String> =
        ConcurrentHashMap<String, String>()

    fun markPending() {
        pendingCount.incrementAndGet()
    }

    fun getPendingCount(): Int {
        return pendingCount.get()
    }

    private val handlers: HandlerRegistry = HandlerRegistry(this)

    fun getItemList(): MutableList<ItemModel> {
        return items
    }

    /*
    * 清理item现场，这里最终执行组件刷新
    * */
    fun clear() {
        // Items are refreshed before the list is cleared, and with a null listener they are
        // dropped with no refresh.
        items.forEach {
            listener?.updateItemModel(it)
        }
        items.clear()
        sceneByItem.clear()
    }

    /*
    * 分发item项目，主要为每个Item分配对应的处理类
    * */
    fun dispatchItems() {
        items.forEach(Consumer<ItemModel> { it: ItemModel ->
            val classKey: String? = sceneByItem.get(it.hashCode().toString())
            // For example, if an item's hashCode is 12345 and sceneByItem["12345"] is
            // "find_same_style", it gets that handler. Any other or missing key falls back to
            // "find_similar".
            val handler = if ("find_same_style" == classKey) {
                handlers.getHandler(classKey)
            } else {
                handlers.getHandler("find_similar")
            }
            // If no handler is registered for the key, the item is skipped.
            handler?.handleItem(it)
        }
        )
    }
}
