/*
 * Builds and updates the chat cards of one reply batch from streamed component JSON.
 * processOutputCard finds the template by component type, then registers an input card, feeds one
 * shared progress-loading card, or creates or merges an output card by instance id. Output cards
 * are kept in arrival order, and the first one created removes both loading placeholders.
 * reQuestion adds footer cards that findCardByComponentName searches after the output cards.
 * streamMtopFinish ends the stream by setting loadingFlag to false on every tracked card. Output
 * and footer cards carry this controller's belongsBatch and createTime and are bound back to it.
 */
package com.alibaba.wireless.melvitro.manager

import android.text.TextUtils
import ai.util.ComponentJsonUtils
import ai.util.JsonDeepCopy
import app.chatscene.ChatController
import com.alibaba.wireless.melvitro.adapter.ChatListHost
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.RequestParam
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import java.util.HashMap
import java.util.Locale

//分组卡片控制器
class GroupCardController(render: ChatListHost, requestParam: RequestParam) {
    /**
     * Stays -1 until set from outside. It is copied into each card when the card is created, so a
     * later change does not touch existing cards.
     */
    var belongsBatch: Int = -1
    /**
     * Kept in creation order. Whether it is empty decides if the next card is the first one, which
     * clears the placeholders.
     */
    private val outputCards: MutableList<DXChatData> = mutableListOf()
    /**
     * Keyed by the template's componentType, so a later input card of the same type replaces the
     * entry here. The earlier card still stays in outputCards.
     */
    private val inputCards: HashMap<String, DXChatData> = hashMapOf()

    //比如重新提问卡片按钮，给他加在卡片组最后面
    private val appendFootCards: MutableList<DXChatData> = mutableListOf()

    private var defaultLoadingData: DXChatData? = null

    //要显示的各种智能分析中
    private var progressLoadingViewData: DXChatData? = null
    private var chatListRender: ChatListHost = render

    private var requestParam: RequestParam = requestParam

    val createTime = System.currentTimeMillis()


    /**
     * The caller's data is changed first: type is filled in and the price sign is lifted. putAll
     * then copies only the top-level keys into the new card, so nested objects stay shared with
     * the source.
     */
    private fun appendFooter(template: ComponentProtocol, data: DXChatData) {
        val chatData = DXChatData()
        chatData.belongsBatch = belongsBatch
        chatData.createTime = createTime
        chatData.template = template
        if (data.data != null) {
            // Falls back to the component value so that appendLessPriceSign and the footer
            // template have a type to read.
            if (data.data?.get("type") == null) {
                data.data?.put("type", data.data?.get("component"))
            }
        }
        appendLessPriceSign(data)
        chatData.data = JSONObject()
        chatData.data?.putAll(data.data)
        chatData.bindGroupCardController(this)
        appendFootCards.add(chatData)
        chatListRender.resetCard(chatData)
    }

    //购物车有最低拍时，加一个参数
    private fun appendLessPriceSign(data: DXChatData) {
        // Lifts content.hasLessPriceSign to the top level only for the offerPriceTrendCard type
        // and only when it is a String. For example, content {"hasLessPriceSign":"1"} adds
        // "hasLessPriceSign":"1"; a Boolean value is ignored.
        val componentType = data.data?.get("type")
        if (TextUtils.equals(componentType as? String, "offerPriceTrendCard")) {
            //如果是购物车报价变化
            val hasLessPriceSign = (data.data?.get("content") as? com.alibaba.fastjson.JSONObject)?.get("hasLessPriceSign")
            if (hasLessPriceSign is String) {
                data.data!!.put("hasLessPriceSign", hasLessPriceSign)
            }
        }
    }

    //增加重新提问的卡片样式
    fun reQuestion(data: DXChatData?) {
        // Loading flags are cleared even when no footer is added because the feedbackCard template
        // is missing. data.data must not be null here.
        resetLoadingFlag()
        val component = chatListRender.getComponentByOrigin("feedbackCard")
        if (data != null && component != null) {
            data.data!!["type"] = "reQuestion"
            appendFooter(component, data)
        }
    }

    private fun dismissLoadingView(data: DXChatData?) {
        if (data != null) {
            chatListRender.adapter?.removeChatData(data)
        }
    }

    private fun initChatData(component: ComponentProtocol, data: JSONObject): DXChatData {
        val out = DXChatData()
        // Only the first output card of the batch removes the outer loading views, so no gap is
        // left above it, and it is marked isFirst.
        if (outputCards.isEmpty()) {
            //去掉最外面的等待文字，消除中间的缝隙
            dismissLoadingView(defaultLoadingData)
            defaultLoadingData = null
            dismissLoadingView(progressLoadingViewData)
            progressLoadingViewData = null
            out.isFirst = true
        }
        out.belongsBatch = belongsBatch
        out.createTime = createTime
        out.bindGroupCardController(this)
        outputCards.add(out)
        out.template = component
        out.data = data
        return out
    }

    fun processOutputCard(res: JSONObject) {
        val componentType = ComponentJsonUtils.getComponentType(res)
        // A payload whose component type has no template on the host is dropped without any card
        // change.
        val protocol = chatListRender.getComponentByOrigin(componentType) ?: return

        // The default placeholder goes as soon as any known component arrives, loading payloads
        // included.
        dismissLoadingView(defaultLoadingData)
        defaultLoadingData = null

        val cardType = protocol?.dataBinding?.getString("cardType")
        val found = protocol.componentType!!

        // Input cards are added through addCard rather than resetCard and are also recorded by
        // type.
        if ("input" == cardType) {
            val chatData = initChatData(protocol, res)
            chatListRender.addCard(componentType, chatData)
            inputCards[found] = chatData
        } else {
            //显示各种智能分析中的等待旋转条
            if (isLoadingCard(protocol)) {
                //是loading态的卡片
                res["loadingFlag"] = "true"
                // A batch holds at most one progress-loading card. The first loading payload
                // creates it, and each later one is merged into it with mergeData and redrawn.
                if (progressLoadingViewData == null) {
                    progressLoadingViewData = DXChatData()
                    progressLoadingViewData!!.belongsBatch = belongsBatch
                    progressLoadingViewData!!.createTime = createTime
                    progressLoadingViewData!!.template = protocol
                    progressLoadingViewData!!.data = res
                    chatListRender.resetCard(progressLoadingViewData!!)
                    if (isMergeCard(protocol)) {
                        //合并类卡片，把数据放入contents数组
                        val jsonArray = com.alibaba.fastjson.JSONArray()
                        jsonArray.add(res)
                        res["contents"] = jsonArray
                    }
                } else {
                    progressLoadingViewData!!.mergeData(res)
                    chatListRender.updateCard(progressLoadingViewData!!)
                }
                // Loading payloads never become output cards, so they don't take the isFirst slot
                // or clear the placeholders.
                return
            } else {
                val component = res.getJSONObject("component")
                val parentId = component?.getString("parentInstanceId")
                // A tab child takes the parent's current selectTabId. A child whose tabId differs
                // gets paddingTop "0"; for example, parent "a" and child "b" gives "0". The
                // selected tab has the padding removed. A missing style object is created first.
                if (parentId != null && parentId.isNotEmpty() == true) {
                    val find = chatListRender.findCard(parentId)
                    val selectTabId = find?.data?.getJSONObject("data")?.getString("selectTabId")
                    res.getJSONObject("data")?.put("selectTabId", selectTabId)
                    val tabId = res.getJSONObject("data")?.getString("tabId")
                    val style = component.getJSONObject("style") ?: JSONObject().also { component["style"] = it }
                    if (tabId != selectTabId) {
                        style["paddingTop"] = "0"
                    } else {
                        style.remove("paddingTop")
                    }
                }
                // Markdown is matched by instance id whatever its action. The first chunk creates
                // the card and later chunks are merged into it.
                if ("markdown" == componentType) {
                    //markdown特殊处理
                    val targetInstanceId = ComponentJsonUtils.getComponentInstanceId(res)
                    val findCard = chatListRender.findCard(targetInstanceId)
                    if (findCard == null) {
                        val chatData = initChatData(protocol, res)
                        chatListRender.resetCard(chatData)
                    } else {
                        //根据部分keyPath替换数据
                        findCard.data = ComponentJsonUtils.mergeByKeyPath(findCard.data!!, res)
                        chatListRender.updateCard(findCard)
                    }
                } else {
                    // The action is lowercased with Locale.ROOT, so "ADD" also creates a card. Any
                    // other action only updates an existing card, and the payload is dropped when
                    // no card has that instance id.
                    val componentAction = ComponentJsonUtils.getComponentAction(res).lowercase(Locale.ROOT)
                    if ("add" == componentAction) {
                        //当action=add时 需要新增卡片
                        val chatData = initChatData(protocol, res)
                        chatListRender.resetCard(chatData)
                    } else {
                        //根据部分keyPath替换数据
                        val targetInstanceId = ComponentJsonUtils.getComponentInstanceId(res)
                        val findCard = chatListRender.findCard(targetInstanceId)
                        if (findCard != null) {
                            findCard.data = ComponentJsonUtils.mergeByKeyPath(findCard.data!!, res)
                            chatListRender.updateCard(findCard)
                        }
                    }
                }
            }
        }
    }

    //判断是否是需要loading的卡片
    private fun isLoadingCard(component: ComponentProtocol): Boolean {
        // A missing extraInfo or key counts as not loading.
        return component.extraInfo?.getBoolean("isLoading") == true
    }

    //判断是否是最后需要合并数据的卡片
    private fun isMergeCard(component: ComponentProtocol): Boolean {
        return component.extraInfo?.getString("dataType") == "merge"
    }

    //流式数据请求完成
    fun streamMtopFinish(needReQuestion: Boolean? = false) {
        //把所有等着的卡片取消loading状态
        resetLoadingFlag()
        // With no output at all, a requested re-question shows the default loading card instead.
        if (outputCards.isEmpty()) {
            if (needReQuestion == true) {
                showDefaultLoadingView()
            }
            return
        }
        val lastCard = outputCards.last()
        // Only the newest output card gets type reQuestion.
        if (needReQuestion == true) {
            lastCard.data?.put("type", "reQuestion")
        }
    }

    /**
     * Both placeholders lose their old data and keep only loadingFlag "false". Output cards keep
     * their data inside a new JSONObject wrapper with the flag set.
     */
    private fun resetLoadingFlag() {
        if (defaultLoadingData != null) {
            defaultLoadingData?.data = JSONObject()
            defaultLoadingData?.data?.put("loadingFlag", "false")
            chatListRender.updateCard(defaultLoadingData!!)
        }
        if (progressLoadingViewData != null) {
            progressLoadingViewData?.data = JSONObject()
            progressLoadingViewData?.data?.put("loadingFlag", "false")
            chatListRender.updateCard(progressLoadingViewData!!)
        }
        for (dxChatData in outputCards) {
            dxChatData.data = JSONObject(dxChatData.data)
            dxChatData.data?.put("loadingFlag", "false")
            chatListRender.updateCard(dxChatData)
        }
    }

    //显示默认的等待卡片
    fun showDefaultLoadingView() {
        // The field is assigned before the template lookup. A missing inputLoadingCard template
        // therefore leaves an empty DXChatData in it, and no card is shown.
        defaultLoadingData = DXChatData()
        val loadingViewComponent =
            chatListRender.getComponentByOrigin("inputLoadingCard") ?: return
        defaultLoadingData?.template = loadingViewComponent
        defaultLoadingData?.data = JSONObject()
        defaultLoadingData?.data?.put("loadingFlag", "true")

        chatListRender.resetCard(defaultLoadingData!!)
    }

    //获取需要追加在底部的卡片模板
    private fun needAppendFooter(component: ComponentProtocol): ComponentProtocol? {
        val render = component.extraInfo?.getString("needAppendFooter") ?: return null
        return chatListRender.getComponentByOrigin(render)
    }

    //根据component名称，从后往前查找对应的卡片
    fun findCardByComponentName(name: String): DXChatData? {
        // Searches from newest to oldest and checks output cards before footer cards. It returns
        // null when neither list has a match.
        for (data in outputCards.reversed()) {
            if (data.template.componentType == name) {
                return data
            }
        }

        //查询底部卡片
        for (data in appendFootCards.reversed()) {
            if (data.template.componentType == name) {
                return data
            }
        }
        return null
    }

    /**
     * Checks every output card whose parentInstanceId equals instanceId. It returns true when any
     * such child exists, even if none needed a change. The child must already have a
     * component.style object.
     */
    fun refreshTabChild(instanceId: String, selectTabId: String): Boolean {
        var find = false
        for (data in outputCards) {
            val component = data.data?.getJSONObject("component")
            val parentId = component?.getString("parentInstanceId")
            if (parentId != null && parentId.isNotEmpty() == true) {
                if (parentId == instanceId) {
                    find = true
                    val preTabId = data.data?.getJSONObject("data")?.getString("selectTabId")
                    if (preTabId != selectTabId) {
                        data.data!!.getJSONObject("data").put("selectTabId", selectTabId)
                        val tabId = data.data?.getJSONObject("data")?.getString("tabId")
                        val style = data.data!!.getJSONObject("component").getJSONObject("style")
                        if (tabId != selectTabId) {
                            style["paddingTop"] = "0"
                        } else {
                            style.remove("paddingTop")
                        }
                        // After the tab change the data is deep-copied, so the card is handed to
                        // updateCard holding a new object.
                        data.data = JsonDeepCopy.deepCopyJson(data.data) as JSONObject
                        chatListRender.updateCard(data)
                    }
                }
            }
        }

        return find
    }
}
