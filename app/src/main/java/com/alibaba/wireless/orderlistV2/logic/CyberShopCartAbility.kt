/*
 * Handles a shop cart action raised by a DinamicX widget and hands it to the view model of the
 * hosting cart tab. It first checks network connectivity, then resolves the item model from the
 * widget's runtime user context and reads the required "action" parameter. It maps that action to
 * an event type taken from the item's "events" data, then posts a ShopCartAbilityData to the view
 * model exposed by the page container. Each failed stage returns an empty LogicResult. A missing
 * action or item model is also recorded under "cyberCartAbilityError" through OrderMainSLSHelper.
 */
package com.alibaba.wireless.orderlistV2.logic

import com.ali.user.mobile.utils.NetworkUtil
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.di.logic.DXAbilityLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXAbilityLogicImplBuilder
import app.logic.LogicResult
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.CyberDinamicV3UserContext
import com.alibaba.wireless.orderlistV2.shopCartId
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.track.OrderMainSLSHelper
import com.alibaba.wireless.orderlistV2.ui.fragment.IShopCartCyberTabFragment
import com.alibaba.wireless.util.ToastUtil
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext

import java.lang.ref.WeakReference

/**
 * Forwards a shop cart action from a PelriTo widget to the ShopCartViewModel of the hosting tab.
 */
open class CyberShopCartAbility : DXAbilityLogicImpl() {

    /**
     * On success the result wraps actionParams under "data"; every early exit returns
     * LogicResult(null) and posts nothing.
     */
    override fun execute(context: DXUIAbilityRuntimeContext?, data: AKBaseAbilityData?, other: AKIAbilityCallback?): LogicResult<JSONObject> {
        //无网络拦截
        if(!NetworkUtil.isNetworkConnected()){
            if(context?.context != null){
                ToastUtil.show(context.context, "网络异常，请稍后再试～")
            }
            return LogicResult(null)
        }

        // getItemModel records the level at which the lookup failed, so this exit adds no report
        // of its own.
        val itemModel = getItemModel(context, data) ?: return LogicResult(null)
        val widgetNode = context?.widgetNode ?: return LogicResult(null)
        val action: String = if (data?.params?.getString("action") != null) {
            data.params!!.getString("action")
        } else {
            // getActionName yields null here, because the action is missing or is not a String.
            OrderMainSLSHelper.appendMonitorValue("cyberCartAbilityError", "${getActionName(data)},type:actionNull")
            return LogicResult(null)
        }

        // getEventName falls back to the action itself, so with a non-null action this is not
        // null. For example, events {"add":[{"eventType":"cartAdd"}]} with action "add" gives
        // "cartAdd", while action "remove" with no entry gives "remove".
        val eventName = getEventName(itemModel, action)!!
        val actionParams = data.params["actionParams"]
        // The shopCartId of the item data becomes the id carried by the posted
        // ShopCartAbilityData.
        val id = itemModel.data.shopCartId
        // If no view model is found, nothing is posted, but the result below is still returned.
        val shopCartViewModel = getShopCartViewModel(context)
        // The widget node is held weakly; the reference holds null when the node is not the
        // pelrito DXWidgetNode type.
        shopCartViewModel?.postAction(ShopCartAbilityData(id, action, eventName, itemModel, actionParams, WeakReference<com.taobao.android.pelrito.widget.DXWidgetNode>(widgetNode as? com.taobao.android.pelrito.widget.DXWidgetNode)))
        val result = JSONObject()
        result["data"] = actionParams
        return LogicResult(result)
    }

    /**
     * Returns the "action" param only when it is a String and null otherwise; both branches
     * replace the empty initial value, and the result is used only to label monitor entries.
     */
    private fun getActionName(data: AKBaseAbilityData?) : String? {
        var actionName: String? = ""
        try {
            actionName = if (data?.params?.get("action") is String) {
                data.params["action"] as String
            } else {
                null
            }
        }catch (e : java.lang.Exception){

        }
        return actionName
    }

    /**
     * Walks widgetNode, then dxRuntimeContext, then userContext, which must be a
     * CyberDinamicV3UserContext holding the item model.
     */
    private fun getItemModel(
        context: DXUIAbilityRuntimeContext?,
        data: AKBaseAbilityData?
    ): ItemModel? {
        val widgetNode = context?.widgetNode
        val dxRuntimeContext = widgetNode?.dxRuntimeContext
        val userContext = dxRuntimeContext?.userContext
        val cyberContext = userContext as? CyberDinamicV3UserContext
        val itemModel = cyberContext?.itemModel
        if (itemModel == null) {
            try {
                // reports at which level the item model lookup failed
                val errorInfo = if(context == null){
                    "0"
                }else if(context.widgetNode == null){
                    "1"
                }else if(context.widgetNode.dxRuntimeContext == null){
                    "2"
                }else if(context.widgetNode.dxRuntimeContext.userContext !is CyberDinamicV3UserContext){
                    "3,contextType:${context.widgetNode.dxRuntimeContext.userContext}"
                }else{
                    "4"
                }

                // The errorInfo codes mean: "0" no context, "1" no widget node, "2" no runtime
                // context, "3" a user context of another type (its value is appended), and "4" a
                // null item model inside a correct context.
                OrderMainSLSHelper.appendMonitorValue("cyberCartAbilityError", "${getActionName(data)},type:itemModelNull,errorInfo:${errorInfo}")
            }catch (e : Exception){
                // Stops a failure while building the report from escaping execute; the method
                // still returns null.
                e.printStackTrace()
            }

            return null
        }
        return itemModel
    }

    private fun getItemModel(context: DXUIAbilityRuntimeContext?) : ItemModel? {
        val widgetNode = context?.widgetNode
        val dxRuntimeContext = widgetNode?.dxRuntimeContext
        val userContext = dxRuntimeContext?.userContext
        val cyberContext = userContext as? CyberDinamicV3UserContext
        val itemModel = cyberContext?.itemModel
        return itemModel
    }

    /**
     * The Android context must be an IPageRenderer whose page container implements
     * IShopCartCyberTabFragment; any missing link yields null.
     */
    private fun getShopCartViewModel(context: DXUIAbilityRuntimeContext?) : ShopCartViewModel? {
        val abilityContext = context?.context
        val fragment = abilityContext as? IPageRenderer
        val container = fragment?.getPageContainer()
        val targetFragments = container as? IShopCartCyberTabFragment
        val viewModel = targetFragments?.getModel()
        return viewModel
    }

    /**
     * Reads data.events[event][0].eventType, where each step must have the expected JSON type.
     */
    private fun getEventName(itemModel: ItemModel?, event: String?): String? {
        val data = itemModel?.data
        val events = data?.get("events") as? JSONObject
        val eventDetails = events?.get(event) as? JSONArray
        val eventDetail = eventDetails?.getOrNull(0) as? JSONObject
        return eventDetail?.get("eventType")?.toString() ?: event
    }

    override fun logicName(): String {
        return "CyberShopCartAbility"
    }

    open class Builder : DXAbilityLogicImplBuilder() {
        /**
         * Each build call returns a new instance, and the data argument is not used.
         */
        override fun build(data: Any?): DXAbilityLogicImpl {
            return CyberShopCartAbility()
        }

        override fun logicHashId(): Long {
            return 5289749524716005915L
        }
    }
}
