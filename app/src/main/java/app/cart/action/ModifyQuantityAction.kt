/*
 * Applies a quantity change to a cart item's fields, where the action code chooses a one-step
 * decrease or increase, an edit dialog, or a skip. Decrease and increase write a clamped value
 * straight into the fields, then check the unclamped value against step and stock, showing a stock
 * toast or posting DeleteNotEnoughEvent on failure. The edit path writes the typed value from the
 * dialog callback and re-posts the data marked as skip, so the next pass returns early.
 */
package app.cart.action

import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlist.view.EditNumDialog
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import app.cart.event.DeleteNotEnoughEvent
import app.ordermodel.CartAbilityState
import de.greenrobot.event.EventBus

/**
 * 修改数量动作（增加/减少/编辑）
 */
class ModifyQuantityAction : AbstractShopCartAction() {

  /**
   * Both are set at the start of each createResult and read later by the validation and the dialog
   * callback, so they hold the last item handled.
   */
  public var itemModel: ItemModel? = null
  public var abilityData: ShopCartAbilityData? = null
  public val stockLimitFormat: String = "最大库存%d%s"
  public val increaseAction: String = "1"
  public val editAction: String = "0"
  public val decreaseAction: String = "-1"
  /**
   * fixQuantityAttribute writes this code into actionData, so re-posted data takes the early
   * return.
   */
  public val skipAction: String = "100"

  override fun createResult(tag: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
    this.abilityData = data
    this.itemModel = data.itemModel

    val protocol = data.itemModel.data
    val action = data.actionData as? String

    // 1. 跳过条件
    if (action == skipAction) {
      return AbstractShopCartAction.DEFAULT_REFRESH_ALL_SUCCESS
    }
    if (protocol == null) {
      return IShopCartAction.ActionResult2(false)
    }

    // 2. 取数量字段
    val fields = protocol.walkPath("fields") ?: return IShopCartAction.ActionResult2(false)
    val quantity: Int = fields.getInteger("quantity")
    var newQuantity = quantity
    // A missing step defaults to 1; a zero or negative step is
    // raised to 1.
    val step = Math.max(fields.getInteger("step") ?: 1, 1)
    val maxQuantity = fields.getInteger("maxQuantity") ?: 0
    val unit: String = fields.getString("unit")

    // 3. 计算要设置的数量
    if (action == decreaseAction) {
      newQuantity -= step
      // The step is also passed as the lower bound: quantity 3 with step 2 gives newQuantity 1,
      // which is stored as 2, while validation still sees 1.
      applyQuantity(fields, newQuantity, step, maxQuantity, step, unit)
    } else if (action == editAction) {
      val quantityStr: String = fields.getString("quantity")
      if (getContext(data.widgetNode) != null) {
        val context = getContext(data.widgetNode)!!
        val dialog = EditNumDialog(context, quantityStr) { text ->
          // 编辑完成后写回数量并通知刷新
          applyQuantity(fields, text.toInt(), step, maxQuantity, step, unit)
          fixQuantityAttribute(this, data)
        }
        dialog.show()
      }
    } else if (action == increaseAction) {
      newQuantity += step
      applyQuantity(fields, newQuantity, step, maxQuantity, step, unit)
    }

    // 4. 步长/库存校验
    val needShowError = if (action == decreaseAction || action == increaseAction) {
      // Only decrease and increase are validated. With step 2, decreasing from 2 gives 0, which is
      // below the step, so DeleteNotEnoughEvent is posted and defaultState is returned.
      shouldShowErrorOnIncrement(newQuantity, step, maxQuantity, step, unit)
    } else {
      false
    }

    if (needShowError) {
      return ShopCartActionPresets.defaultState
    }
    if (action == editAction) {
      return ShopCartActionPresets.defaultState
    }
    return IShopCartAction.ActionResult2(true, true, true)
  }

  protected fun shouldShowErrorOnIncrement(newQuantity: Int,
      step: Int,
      maxQuantity: Int,
      minQuantity: Int,
      unit: String
  ): Boolean {
    // A valid value is at least one step and a multiple of it. Above maxQuantity it shows the
    // stock toast: max 10 with step 2 and newQuantity 12 fails here.
    if (newQuantity >= step && (step <= 0 || newQuantity % step == 0)) {
      return if (newQuantity > maxQuantity) {
        val msg = String.format(stockLimitFormat, maxQuantity, unit)
        abilityData?.let { getContext(it.widgetNode) }?.let {
          Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
        true
      } else {
        val msg = ""
        TextUtils.isEmpty(msg)
        false
      }
    }
    val model = itemModel
    if (model != null) {
      val event = DeleteNotEnoughEvent(
          model,
          abilityData?.widgetNode)
      EventBus.getDefault().post(event)
    }
    return true
  }

  /**
   * Example: quantity 7 with bounds 2..10 and step 3 rounds up to 9. Quantity 11 is capped at 10,
   * rounds up to 12, then is capped back to 10. With maxQuantity missing (0) and step at least 1,
   * every result is 0.
   */
  protected fun clampToBounds(quantity: Int, minLimit: Int, maxLimit: Int, stepValue: Int): Int {
    var step = stepValue
    var q = quantity
    if (step <= 0) {
      step = 1
    }
    if (minLimit >= q) {
      q = minLimit
    }
    if (maxLimit <= q) {
      q = maxLimit
    }
    if (step != 1 && q % step != 0) {
      q = ((q / step) + 1) * step
      if (q > maxLimit) {
        q = maxLimit
      }
    }
    return q
  }

  fun applyQuantity(
      fields: JSONObject,
      quantity: Int,
      minQuantity: Int,
      maxQuantity: Int,
      step: Int,
      unit: String
  ) {
    val adjusted = clampToBounds(quantity, minQuantity, maxQuantity, step)
    // This writes into the item's own protocol fields, so the change is visible to anything
    // holding that model.
    fields["quantity"] = adjusted
  }

  override fun name(): String {
    return "modifyQuantity"
  }
}

private fun fixQuantityAttribute(action: ModifyQuantityAction, data: ShopCartAbilityData) {
  data.actionData = action.skipAction
  EventBus.getDefault().post(CartAbilityState(2, data))
}

// 按路径逐级取值（数组用下标），最终不是 JSONObject 时返回 null
private fun Any?.walkPath(vararg path: String): JSONObject? {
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
