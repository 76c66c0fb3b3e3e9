/*
 * Handles a filter-item click. It takes the newly chosen filter item from the event data, or
 * failing that from the widget node's sub-data, and reads the currently applied item from the
 * event arguments. When the two differ, it posts a FilterClickEvent whose cartFilterGroup argument
 * is a JSON string wrapping the new item. The same default state is returned whether or not an
 * event is posted.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import app.cart.event.FilterClickEvent
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * 筛选项点击动作：新的 currentFilterItem 与 eventArgs 中的当前项不同时，
 * 把 cartFilterGroup 通过 EventBus 发出。
 */
class FilterClickAction : ShopCartActionPresets() {

    override fun execute(
        tag: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        eventArgs: JSONObject?,
        eventData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
      // 1. 新选中项：优先取 eventData，为空时取节点的 subData
      var eventObj: JSONObject? = (eventData as? JSONObject)?.takeIf { it.isNotEmpty() }

      // The node is held weakly, so if it has been collected or has no non-empty sub-data, the new
      // item becomes an empty object.
      if (eventObj == null) {
        val currentNode = widgetNodeReference.get()
        val subData = currentNode?.dxRuntimeContext?.subData
        val fields = (subData as? JSONObject)?.takeIf { it.isNotEmpty() }
        eventObj = fields ?: JSONObject()
      }

      // 2. 老状态（从 eventArgs 的 fields.cartFilterGroup.currentFilterItem 取，或空对象）
      val oldItem = eventArgs.walkPath("fields", "cartFilterGroup", "currentFilterItem") ?: JSONObject()

      // 3. 新旧比较
      val newItem = eventObj

      // Two empty objects compare equal, so a click with no item data while no filter is applied
      // posts nothing.
      if (newItem == oldItem) {
        return ShopCartActionPresets.defaultState
      }

      // 4. 构造 cartFilterGroup JSON 字符串并通过 EventBus 发出
      val payload = JSONObject().apply {
        toString()
        put("currentFilterItem", newItem)
      }
      val args = LinkedHashMap<String, String>()
      // The receiver gets a string of the form {"currentFilterItem": {...}}, not a JSON object.
      args["cartFilterGroup"] = payload.toJSONString()
      val event = FilterClickEvent(args, tag ?: "")
      EventBus.getDefault().post(event)

      return ShopCartActionPresets.defaultState
    }

    override fun name(): String = "filterClick"
}

// 按路径逐级取值（数组用下标），最终不是 JSONObject 时返回 null
private fun Any?.walkPath(vararg path: String): JSONObject? {
  // Object segments act as keys and array segments must parse as indexes; a non-numeric or
  // out-of-range index, a null value or a scalar partway along all give null.
  var current: Any? = this
  for (part in path) {
    when (current) {
      is JSONObject -> current = current[part]
      is JSONArray -> {
        val idx = part.toIntOrNull() ?: return null
        current = current.getOrNull(idx) ?: return null
      }
      else -> return null
    }
  }
  return current as? JSONObject
}
