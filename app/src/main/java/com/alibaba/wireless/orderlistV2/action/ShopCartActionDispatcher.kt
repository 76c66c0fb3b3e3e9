/*
 * Routes cart ability events to registered actions and turns each successful result into page
 * work: a loading indicator, an in-place item refresh or a queued server request. disPatch finds
 * the action by name in the shared actions map and runs it. On success it may enqueue a task on
 * the loader. A queued task either reloads the page or calls dispatchEvent, which merges the
 * current page data with a copy of the item data into a request for the view model's actionLoad. A
 * checkClickV2 origin skips the action's result and always enqueues a request.
 */
package com.alibaba.wireless.orderlistV2.action

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.model.UltronData
import com.alibaba.wireless.orderlistV2.ui.fragment.IShopCartCyberTabFragment
import app.order2.AddressHelper
import app.cart.event.PlusCardStateEvent
import app.cart.action.ExpandAction
import app.cart.action.ModifyQuantityAction
import app.cart.action.NextPageAction
import app.cart.action.SelectItemGroupAction
import app.cart.action.SelectItemAction
import app.cart.action.SelectShopAction
import app.cart.action.PopOperateMenuAction
import app.cart.action.DeleteItemAction
import app.cart.action.DeleteItemsAction
import app.cart.action.ClearInvalidAllAction
import app.cart.action.DeleteItemGroupAction
import cartaction.ShowToastAction
import cartaction.OpenDialogAction
import cartaction.CloseDialogAction
import app.cart.action.ClosePopupAction
import app.cart.action.OpenPopupWindowAction
import app.cart.action.SelectAllAction
import app.cart.action.SubmitAction
import app.cart.action.OfferPopPageAction
import app.cart.action.PopHalfScreenPageAction
import cartaction.ResetFilterAction
import app.cart.action.ReloadAction
import app.cart.action.FilterClickAction
import app.cart.action.BannerOperateAction
import app.cart.action.OpenMixBatchPopAction
import cartaction.ShowDetailAction
import app.cart.action.CheckClickAction
import app.cart.action.CartsExposeTrackAction
import app.cart.action.ClosePlusAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.SimilarClickAction
import app.recommend.SimilarExposeAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.SameStyleAddCartClickAction as SameStyleAddCartAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.SameStyleClickAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.SameStyleExposeAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.SameStyleMoreClickAction
import app.recommend.SimilarMoreClickAction
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.FindSimilarClickAction
import orderlist.BeldaRia
import de.greenrobot.event.EventBus

/**
 * Holds the view model, which supplies purchase type, edit state and page data, and the fragment,
 * which receives loading, refresh and toast calls.
 */
class ShopCartActionDispatcher(
    private val dataModel: ShopCartViewModel,
    private val view: IShopCartCyberTabFragment
) {

    private val loader = TaskQueue()
    /**
     * Read once when the dispatcher is built, so later changes to what isLoadingShown returns do
     * not affect this instance.
     */
    private val enabled = BeldaRia.isLoadingShown()

    fun disPatch(data: ShopCartAbilityData) {
        // Unregistered action names are dropped silently. The checkClickV2 branch below is also
        // reached only when data.action is registered.
        val action = actions[data.action] ?: return

        // 处理 checkClickV2 的特殊逻辑
        val isCheckClickV2 = "checkClickV2" == data.originAction
        if (isCheckClickV2) {
            handleCheckClickV2(data)
            return
        }

        var itemData: JSONObject? = data.itemModel.data
        val actionData = data.actionData
        // A missing edit-state value counts as false.
        val isEdit = dataModel.isEditLiveData.value as Boolean? ?: false
        // Writes into the item model's own JSON, so the flag is also present in the copy taken for
        // a queued request.
        itemData?.put("isEdit", isEdit)
        // Subclasses of AbstractShopCartAction build their result in createResult (SKU actions from
        // the ability data, the others through their view-based execute).
        val currentActionResult = if (action is AbstractShopCartAction) {
            // AbstractShopCartAction subclasses get the whole ability data. Any other action gets
            // the separate fields plus the fragment's context.
            action.createResult(dataModel.purchaseType, data)
        } else {
            action.execute(dataModel.purchaseType, data.widgetNode, itemData, actionData, view.context())
        }
        logError(dataModel.purchaseType,
            "disPatch: " + data.action, "result:", currentActionResult
        )
        // Unsuccessful results end here with no loading, refresh or request.
        if (!currentActionResult.success) return

        if (currentActionResult.showLoading) {
            view.onLoading(true)
        }

        // The item is refreshed in place only when enabled is false. When enabled is true, the
        // request path shows loading instead.
        if (currentActionResult.immediateRefresh && !enabled) {
            view.refreshItems(listOf(data.itemModel), currentActionResult.refreshItem)
        }

        if (currentActionResult.requestToRefresh) {
            if (enabled) {
                view.onLoading(true)
            }
            // Called with false before the request is queued. dispatchEvent calls it with true
            // when page data is missing.
            view.updatePTR(false)

            val data1 = data.itemModel.data
            itemData = if (data1 != null) {
                // Round-tripping through a JSON string gives the queued task an independent copy,
                // so later edits to the model's item data do not change the request. Null data
                // becomes an empty object.
                JSON.parseObject(data1.toJSONString())
            } else {
                JSONObject()
            }
            // The task is keyed by the action name and carries the result's distinct flag. Inside
            // it, this is passed to dispatchEvent as the dispatcher.
            loader.enqueue(data.action, currentActionResult.distinct) {
                when {
                    // reload takes precedence, so no request is built from the item data when a
                    // full reload is asked for.
                    currentActionResult.reload -> view.reload()
                    else -> dispatchEvent(this, data, itemData)
                }
            }
        }
    }

    /**
     * 处理 checkClickV2 类型的 action
     */
    private fun handleCheckClickV2(data: ShopCartAbilityData) {
        val itemData = data.itemModel.data
        if (itemData == null) {
            logError(dataModel.purchaseType, "handleCheckClickV2: itemData is null")
            return
        }
        // Missing item data or a non-object fields entry only logs and stops, with no event or
        // request.
        val fields = itemData["fields"] as? JSONObject ?: run {
            logError(dataModel.purchaseType, "handleCheckClickV2: fields not found or not JSONObject")
            return
        }
        // Stays false when fields has no plusCardSelected key, so the posted event then carries
        // false.
        var isTargetPlusCardSelected = false
        // 检查是否是 plusCardSelected 类型的 checkClickV2
        if (fields.containsKey("plusCardSelected")) {
            // 获取当前 plusCardSelected 的值
            val currentPlusCardSelected: Boolean = fields.getBoolean("plusCardSelected")

            // 目标状态：取反
            isTargetPlusCardSelected = !currentPlusCardSelected
            val events = itemData["events"] as? JSONObject
            // Looks up the event list stored under the origin action name, for example
            // events.checkClickV2, and edits only its first entry.
            val checkClick = events?.get(data.originAction) as? JSONArray
            if (checkClick != null && checkClick.size > 0) {
                val checkednijson = (checkClick.getJSONObject(0) as? JSONObject)
                // 设置选中
                checkednijson?.put("operateType", "selectItem")
                val fields = checkednijson?.get("fields") as? JSONObject
                fields?.put("plusCardSelected", isTargetPlusCardSelected)
                fields?.put("checked", true)
            }
        }
        // Posted whether or not the event list was found or edited.
        EventBus.getDefault().post(PlusCardStateEvent(isTargetPlusCardSelected))
        if (enabled) {
            view.onLoading(true)
        }
        // 将 loading 显示到当前 item，再把 plus 卡自身的选中逻辑下发到后端
        view.refreshItems(listOf(data.itemModel), true)
        // Unlike disPatch, this path always refreshes the item and queues a request, whatever the
        // action would have returned.
        view.updatePTR(false)
        // copy 数据用于后续处理
        val clonedItemData = data.itemModel.data?.let {
            JSON.parseObject(it.toJSONString())
        } ?: JSONObject()

        // 加入队列执行 dispatchEvent
        loader.enqueue(data.action, false) {
            dispatchEvent(this, data, clonedItemData)
        }
    }

    /**
     * Returns the queue's isIdle value. isDone and needRefresh return the same value, and
     * isOperating returns its negation.
     */
    fun isLoading(): Boolean {
        return this.loader.isIdle()
    }

    fun clear() {
        this.loader.clear()
    }

    /**
     * Tells the queue its current task has finished. finish is an alias.
     */
    fun pause() {
        this.loader.onFinished()
    }

    fun dispatch(data: ShopCartAbilityData) = disPatch(data)

    fun isDone(): Boolean = isLoading()

    fun needRefresh(): Boolean = isLoading()

    fun isOperating(): Boolean = !isLoading()

    fun finish() = pause()

    companion object {
        // Shared by every dispatcher instance and filled once when the companion is first used.
        val actions: MutableMap<String, IShopCartAction> = mutableMapOf()

        init {
            // Entries are keyed by name(), so a later entry with the same name replaces the
            // earlier one. FilterClickAction and ShowDetailAction each appear twice.
            listOf(
                // 1. 折叠与展开
                ExpandAction(),
                // 2. 修改数量
                ModifyQuantityAction(),
                // 3. 点击分页
                NextPageAction(),
                // 4. 选中/取消商品组
                SelectItemGroupAction(),
                // 5. 选中/取消行项
                SelectItemAction(),
                // 6. 选中/取消店铺
                SelectShopAction(),
                // 7. 弹出相关操作面板
                PopOperateMenuAction(),
                // 8. 删除单个行项
                DeleteItemAction(),
                // 9. 删除选中行项
                DeleteItemsAction(),
                // 10. 删除全部失效品
                ClearInvalidAllAction(),
                // 11. 删除品组(品牌)
                DeleteItemGroupAction(),
                // 12.展示Toast
                ShowToastAction(),
                // 13.打开弹窗
                OpenDialogAction(), CloseDialogAction(),
                //14.关闭弹窗或弹层
                ClosePopupAction(),
                //15.打开弹层
                OpenPopupWindowAction(),
                //16.全选
                SelectAllAction(),
                //17.提交
                SubmitAction(),
                //18.立即下推出弹层
                OfferPopPageAction(),
                //19.半屏pop-up样式
                PopHalfScreenPageAction(),
                //20. 重置筛选
                ResetFilterAction(),
                //21. 刷新重载整页
                ReloadAction(),
                //22. 筛选
                FilterClickAction(),
                // 23. 活动筛选
                BannerOperateAction(),
                FilterClickAction(),
                // 25. 凑单弹层事件
                OpenMixBatchPopAction(),
                // 26. 打开详情
                ShowDetailAction(),
                // 27. 点击选品勾选状态
                CheckClickAction(),
                // 28. 行项曝光埋点
                CartsExposeTrackAction(),
                ShowDetailAction(),
                // 30. 换一批
                SimilarClickAction(),
                // 31. 换一批曝光
                SimilarExposeAction(),
                // 32. 立即搭卡加购
                SameStyleAddCartAction(),
                // 33. 点击搭卡章节内商品(同款)
                SameStyleClickAction(),
                // 34. 搭卡曝光埋点事件
                SameStyleExposeAction(),
                // 35. 搭卡点击查看更多
                SameStyleMoreClickAction(),
                // 36. 猜你喜欢 点击查看更多
                SimilarMoreClickAction(),
                // 37-行项-类目页-点击搜索同款
                FindSimilarClickAction(),
                // 38 关闭plus卡
                ClosePlusAction()
            ).forEach(fun(i: IShopCartAction) { actions[i.name()] = i })
        }

        // Builds and sends the request for a queued task. When no page data exists, it resets
        // pull-to-refresh, shows a toast and clears all queued tasks.
        fun dispatchEvent(dispatcher: ShopCartActionDispatcher, data: ShopCartAbilityData, sectionData: JSONObject?) {
            val viewModel = dispatcher.dataModel

            val pageData = viewModel.ultronLiveData.getValue() as UltronData?
            if (pageData != null) {
                // 处理地址
                val fields = pageData.data?.getJSONObject("fields")
                val addressId = fields?.getString("addressId")
                val selectedAddress = AddressHelper.selectedAddressId()
                // A non-empty selected address that differs from the page's address overwrites it
                // in the page fields. Example: page A1 and selected A2 makes the page A2.
                if (!TextUtils.isEmpty(selectedAddress) && selectedAddress != addressId) {
                    pageData.data?.getJSONObject("fields")?.put("addressId", selectedAddress)
                }

                // 处理具体的执行逻辑
                val originAction = data.originAction
                val id = data.itemId

                // The request JSON maps the page's rootId to the page data and the item id to the
                // copied item data. If both ids are equal, the item data wins.
                val pageDataJson = JSONObject()
                pageDataJson.put(pageData.rootId, pageData.data)
                pageDataJson.put(id, sectionData)

                val eventPath = "events.$originAction.0"
                // With originAction "checkClick", this resolves sectionData.events.checkClick[0].
                val event = execute(sectionData, eventPath.split("."))

                var action = ""
                var operateType = ""
                // Without an event object or an eventType, action and operateType stay empty.
                // Example: eventType "select" gives action "checkClick.select" and operateType
                // "select".
                if (event is JSONObject) {
                    val eventType = event["eventType"]
                    if (eventType != null) {
                        operateType = eventType.toString()
                        action = "$originAction.$eventType"
                    }

                    // Sets actived on the event object inside sectionData, which is already
                    // referenced by pageDataJson, so the request sees the flag.
                    event["actived"] = true
                }
                val requestData = pageData.convertToRequestData(pageDataJson, id, action, operateType, originAction)

                viewModel.actionLoad(requestData)
            } else {
                val view: IShopCartCyberTabFragment = dispatcher.view
                view.updatePTR(true)
                view.showToast("数据异常，请稍后下拉再试～")

                // Dropping the queue keeps the remaining tasks from running against absent page
                // data.
                dispatcher.clear()
            }
        }

        // Walks a path of keys and array indexes from sectionData and returns the value found. The
        // input is not modified.
        fun execute(sectionData: JSONObject?, paths: List<String>): Any? {
            var result: Any? = sectionData
            for (path in paths) {
                // Objects are indexed by key. A missing key yields null, and the next step then
                // returns null.
                if (result is JSONObject) {
                    result = result[path]
                } else if (result is JSONArray) {
                    try {
                        val index = path.toInt()
                        // An index out of range returns null instead of throwing.
                        if (index < 0 || index >= result.size) return null
                        result = result[index]
                    } catch (error: NumberFormatException) {
                        return null
                    }
                } else {
                    // Reaching a primitive or null before the path ends returns null.
                    return null
                }
            }
            return result
        }
    }

}
