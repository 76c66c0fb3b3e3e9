/*
 * Feeds a RecyclerView of chat cards rendered through a template engine: each card's template is
 * mapped to a numeric view type, and the engine creates and binds the views. Templates the engine
 * cannot yet supply get empty placeholder views and are queued for download, and a template
 * notification later rebuilds the index and refreshes the list. addChatData, insertData,
 * prependChatData and removeChatData rebuild the position-to-type index before notifying the
 * RecyclerView. Cards with animationDisplayOrder 1 are head cards tracked in pendingCards. Order 2
 * cards, and ordinary cards that arrive behind them, wait in deferredCards until the head cards
 * fade out and are removed.
 */
package com.alibaba.wireless.melvitro.adapter

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.history.ChatHistoryCache
import app.chatscene.ChatController
import app.chatscene.ChatUserContext
import ai.util.BizConfigManager
import ai.util.ComponentJsonUtils
import ai.util.ExposureTracker
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.data.ChatData
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.alibaba.wireless.melvitro.view.DXContainer
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import logging.TaskExecutor2
import java.lang.ref.WeakReference

class ChatListAdapter(
    val context: Context,
    val engine: PelriToEngine,
    val chatListRender: ChatListHost,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataList: ArrayList<ChatData> = ArrayList()

    /**
     * Maps a dataList position to its view type. rebuildTemplateIndex writes these entries, and
     * getItemViewType reads them.
     */
    val positionViewTypes = HashMap<Int, Int>()
    /**
     * Maps a template identifier (name, version and URL) to the view type number it was given.
     */
    val templateTypes = HashMap<String ,Int>(128)
    /**
     * Maps a view type number back to the template the engine returned, so onCreateViewHolder can
     * build its view.
     */
    val typeTemplates = HashMap<Int, DXTemplateItem>(128)
    /**
     * Last view type number handed out. Numbers start at 1, which leaves -1 free to mean "no
     * template".
     */
    var templateCount = 0;
    val exposureTracker = ExposureTracker()
    
    /**
     * Head cards (animationDisplayOrder == 1) that are still shown; deferred cards wait until this is empty
     */
    val pendingCards = mutableListOf<ChatData>()

    /**
     * Cards held back until all pending head cards are gone
     */
    val deferredCards = mutableListOf<ChatData>()

    class DXViewHolder(itemView: View, val templateItem: DXTemplateItem?) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * view type cached for the position, -1 if none
     */
    override fun getItemViewType(position: Int): Int {
        return if (positionViewTypes.containsKey(position)) {
            positionViewTypes[position]!!
        } else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The placeholder type gets a bare, empty View, so nothing is rendered until the index is
        // rebuilt and the list refreshed.
        if (viewType == -1) {
            val emptyView = View(context)
            return DXViewHolder(emptyView, null)
        }
        val templateItem = typeTemplates[viewType]
        if (templateItem == null) {
            // placeholder without a template
            return DXViewHolder(View(context), templateItem)
        }
        val dxView: DXRootView
        // The engine builds the template's root view, and DXContainer wraps it so onBindViewHolder
        // can reach both the root view and the bound card.
        val dxResult = engine.createView(context, templateItem)
        dxView = dxResult.result
        //create DXRootView and use DXContainer parent wrap
        val parentView = DXContainer(context, dxView)
        return DXViewHolder(parentView, templateItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DXViewHolder
        // Placeholder holders have no template, so binding is skipped and they stay empty.
        if (viewHolder.templateItem == null) {
            return;  // placeholder without a template
        }
        val parent = viewHolder.itemView
        if (parent is DXContainer) {
            val rootView = parent
            // The cast assumes every card that reaches a template-backed holder is a DXChatData.
            val data = dataList[position] as DXChatData
            val runtimeTemplate = data.template
            data.param = chatListRender.chatParam
            //for not binding crash build new template
            var template = DXTemplateItem()
            template.name = runtimeTemplate.componentType
            template.templateUrl = runtimeTemplate.templateUrl
            // A null version in the card's template throws here.
            template.version = runtimeTemplate.version!!.toLong()
            // When the card's template equals the one cached for this position's type, the cached
            // engine item is used instead of the freshly built copy.
            if (template == typeTemplates.get(positionViewTypes[position])) {
                template = typeTemplates.get(positionViewTypes[position])!!
            }
            val builder =
                DXRenderOptions.Builder().withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                    .withHeightSpec(DXScreenTool.getDefaultHeightSpec())
                    .withUserContext(chatListRender.userContext(data))
            rootView.setData(data)
            engine.renderTemplate(viewHolder.itemView.context, rootView.getDXRootView(), template, data.data, position, builder.build())
            
            // cards with a display order that have not finished animating start once laid out
            val needDeferHide = if (data.animationFinished) false else (data.animationDisplayOrder == 1 || data.animationDisplayOrder == 2)
            if (needDeferHide) {
                rootView.viewTreeObserver?.addOnGlobalLayoutListener(ChatItemLayoutListener(this@ChatListAdapter, rootView, data, position))
            }
            exposureTracker.trackExposure(holder.itemView, data, position)
        }
    }

    fun getChatData(pos: Int): ChatData? {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (dataList == null || pos >= dataList!!.size || pos < 0) {
            return null
        }
        return dataList!![pos]
    }

    fun addChatData(chatData: ChatData) {
        // hold back cards that must wait for the head cards
        if (chatData is DXChatData && (2 == chatData.animationDisplayOrder || (deferredCards.size > 0 && chatData.animationDisplayOrder == 0))) {
            deferredCards.add(chatData)
            flushDeferredCards()
            return
        }
        if (chatData is DXChatData && 1 == chatData.animationDisplayOrder) {
            // Head cards are inserted at once and also tracked, so deferred cards stay queued
            // until removeChatData drops them from pendingCards.
            pendingCards.add(chatData)
        }
        if (dataList.isNotEmpty()) {
            val lastData = dataList.last()
            if (lastData is DXChatData) {
                // A card that asks to merge gets the previous card's data under "lastCardContent"
                // before it is inserted.
                if (chatData is DXChatData && chatData.needMergeLastCard()) {
                    chatData.data.put("lastCardContent", lastData.data)
                }

                chatListRender.removeDuplicateCard(lastData)
            }
        }
        val size = dataList.size
        dataList.add(chatData)
        rebuildTemplateIndex()
        notifyItemRangeInserted(size + 1, 1)

        // moreData is true while the host has a pending card and is requesting, as long as the
        // user is not touching the list or it is already at the bottom. In that case the list
        // follows the new card after 50 ms; otherwise only an input card triggers a scroll.
        val bottom = !chatListRender.recyclerView.canScrollVertically(1)
        val loadingMore = chatListRender.hasPendingCard && chatListRender.requesting;
        val moreData = loadingMore && ( !chatListRender.recyclerView.touchFlag || bottom)
        val haveInputCard = (chatData as DXChatData).template.originType == "inputCard"
        if(moreData) {
            Handler_.get().postDelayed({ chatListRender.scrollToBottom(true, true) }, 50)
        } else if(haveInputCard) {
            Handler_.get().postDelayed({ chatListRender.scrollToBottom(false, true) }, 50)
        }
    }

    fun prependChatData(chatData: ChatData) {
        // Does nothing when the list is empty.
        if (dataList.size > 0) {
            dataList.add(0, chatData)
            rebuildTemplateIndex()
            notifyItemRangeInserted(0, 1)
        }
    }

    /**
     * Puts the card at the given list position (history and time-line cards go in at 0)
     */
    fun insertData(chatData: ChatData, position: Int) {
        dataList.add(position, chatData)
        rebuildTemplateIndex()
        notifyItemRangeInserted(position, 1)
    }

    /**
     * The data of the last card that carries the given queryId, or an empty object when none does
     */
    fun getDataFeedBackUpLevel(queryId: String): JSONObject {
        for (item in dataList.reversed()) {
            if (item is DXChatData && queryId == item.data?.getString("queryId")) return item.data
        }
        return JSONObject()
    }

    fun removeChatData(chatData: ChatData) {
        // Dropping the card from pendingCards is what lets a later flushDeferredCards call insert
        // the waiting cards.
        if (pendingCards.size > 0) {
            pendingCards.remove(chatData)
        }
        val index = dataList.indexOf(chatData)
        if (index != -1) {
            dataList.remove(chatData)
            rebuildTemplateIndex()
            notifyItemRemoved(index + 1)
        }
    }

    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes the last card whose component type is in the given set
     */
    fun removeCardsByType(types: Set<String>) {
        if (dataList.isEmpty()) return
        for (i in dataList.indices.reversed()) {
            val item = dataList[i]
            if (item is DXChatData) {
                if (types.contains(item.template.componentType)) {
                    dataList.removeAt(i)
                    notifyItemRemoved(i + 1)
                    break
                }
            }
        }
    }

    /**
     * Inserts the deferred cards once no head card is pending
     */
    fun flushDeferredCards() {
        // While any head card is still shown, the deferred cards stay queued; this method is
        // called again after a head card fades out.
        if (pendingCards.size > 0) return
        if (deferredCards.size <= 0) return
        // Each deferred card is appended in arrival order, after the same duplicate check on the
        // current last card that addChatData does.
        for (chatData in deferredCards) {
            if (dataList.isNotEmpty()) {
                val lastData = dataList.last()
                if (lastData is DXChatData) {
                    chatListRender.removeDuplicateCard(lastData)
                }
            }
            val size = dataList.size
            dataList.add(chatData)
            rebuildTemplateIndex()
            notifyItemRangeInserted(size + 1, 1)

            if (chatListRender.hasPendingCard) {
                Handler_.get().postDelayed({ chatListRender.scrollToBottom(false, false) }, 50)
            }
        }
        // The queue is emptied only after every deferred card has been inserted.
        deferredCards.clear()
    }

    /**
     * Finds the last card with the given component type
     */
    fun findLastCardByComponentType(componentType: String) : DXChatData? {
        for (i in dataList.indices.reversed()) {
            if (dataList[i] is DXChatData) {
                val chatData = dataList[i] as DXChatData
                val type = chatData.template.componentType
                if(type == componentType) {
                    return dataList[i] as DXChatData
                }
            }
        }
        return null
    }

    /**
     * Finds the last card with the given component instance id
     */
    fun findLastCardByInstanceId(instanceId: String) : DXChatData? {
        for (i in dataList.indices.reversed()) {
            if (dataList[i] is DXChatData) {
                val chatData = dataList[i] as DXChatData
                val id = ComponentJsonUtils.getComponentInstanceId(chatData.data)
                if(id == instanceId) {
                    return dataList[i] as DXChatData
                }
            }
        }
        return null
    }

    /**
     * Builds a lookup item per card from its template's version (-1 when missing), component type
     * and URL. The item's identifier then picks the view type.
     */
    fun rebuildTemplateIndex() {
        val needUpdate: MutableList<DXTemplateItem?> = ArrayList<DXTemplateItem?>()
        var size = dataList?.size ?: 0
        // map every position to a view type
        for (i in 0..<size) {
            val item = DXTemplateItem()
            val itemData = dataList!![i]
            if (itemData is DXChatData) {
                val data = itemData
                val template = data!!.template
                item.version = template?.version?.toLong() ?: -1
                item.name = template?.componentType
                item.templateUrl = template?.templateUrl
                val type = item.identifier
                // A known identifier reuses its view type, so all cards that share one template
                // share one type and can recycle each other's views.
                if (templateTypes.containsKey(type)) {
                    positionViewTypes[i] = templateTypes.get(type)!!
                } else {
                    val tempty: DXTemplateItem? = engine.fetchTemplate(item)
                    // Only an engine result equal to the requested item counts as available.
                    // Example: with templateCount at 2, a new available template gets type 3,
                    // which is recorded in both directions.
                    if (tempty != null && tempty == item) {
                        val availableTemplateKey = tempty.identifier
                        if (templateTypes.containsKey(availableTemplateKey)) {
                            positionViewTypes[i] = templateTypes.get(availableTemplateKey)!!
                        } else {
                            templateCount += 1
                            templateTypes.put(availableTemplateKey, templateCount)
                            typeTemplates.put(templateCount, tempty)
                            positionViewTypes[i] = templateCount
                        }
                    } else {
                        // An unavailable template leaves the position as a placeholder and adds
                        // the item to the download batch sent below.
                        positionViewTypes[i] = -1
                        needUpdate.add(item)
                    }
                }
            }
        }
        // download the templates that are not available yet
        engine.downLoadTemplates(needUpdate)
    }

    /**
     * if template had changed
     * Clear the place-holders and set it onto rebuildTemplateIndex()
     */
    fun onTemplateNotification(result: DXNotificationResult) {
        // Any update request or finished download triggers a full rebuild and refresh, which turns
        // placeholder positions into real types once their templates arrive.
        if (result.templateUpdateRequestList.size > 0 || result.finishedTemplateItems.size > 0) {
            for (request in result.templateUpdateRequestList) {
                //could be more conditions ,model and version when update
                if (request.reason == 1000) {
                    val updateType = request.item.identifier
                    templateTypes.remove(updateType)
                }
            }
            rebuildTemplateIndex()
            notifyDataSetChanged()
        }
    }

    /**
     * Finds the first card whose origin type is "spaceLineCard"
     */
    fun findSpaceLineCard(): DXChatData? {
        // Unlike the other finders, this one scans from the oldest card and returns the first
        // match.
        for (item in dataList) {
            if (item is DXChatData) {
                if (item.template.originType == "spaceLineCard") {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Scrolls the list to the given card; adapter positions are one ahead of dataList indices
     */
    fun scrollToChatData(chatData: ChatData) {
        val index = dataList.indexOf(chatData)
        // A card that is not in the list causes no scroll.
        if (index >= 0) {
            chatListRender.recyclerView.scrollToPosition(index + 1)
        }
    }

    /**
     * Re-renders the given card and keeps the list following the bottom while loading
     */
    fun refreshChatData(chatData: DXChatData) {
        // The search runs from the newest card and stops at the first match.
        for ((index, item) in dataList.withIndex().reversed()) {
            if (item != chatData) {
                continue
            }
            val position = index + 1
            // notifyItemChanged is posted rather than called directly, so the height read below is
            // taken before the re-render.
            Handler_.get().post { notifyItemChanged(position) }
            val layoutManager = chatListRender.recyclerView.layoutManager as LinearLayoutManager
            // If the view is not laid out, -1 stands in for its height.
            val oldHeight = layoutManager.findViewByPosition(position)?.height ?: -1
            val recyclerView = chatListRender.recyclerView
            val canScrollDown = recyclerView.canScrollVertically(1)
            if (chatListRender.hasPendingCard && chatListRender.requesting && (!recyclerView.touchFlag || !canScrollDown)) {
                Handler_.get().postDelayed({
                    val manager = chatListRender.recyclerView.layoutManager as LinearLayoutManager
                    // Example: old height 300 px and new height 700 px give growth 400. At a
                    // density where 100 dp is 300 px, the last card passes true as the first
                    // argument, because 400 exceeds 300.
                    val grownHeight = (manager.findViewByPosition(position)?.height ?: -1) - oldHeight
                    // position equals dataList.size only for the last card. Any other card always
                    // passes true.
                    if (position == dataList.size) {
                        chatListRender.scrollToBottom(grownHeight > DensityUtil2.dp2px(100f), true)
                    } else {
                        chatListRender.scrollToBottom(true, true)
                    }
                }, 50)
            }
            break
        }
    }

    fun isViewVisible(view: View): Boolean {
        val rect = Rect()
        // The view counts as visible when part of it is on screen and it has a non-zero height and
        // width, taken either from the visible rect or from the view itself.
        return view.getGlobalVisibleRect(rect) && (rect.height() > 0 || view.height > 0) && (rect.width() > 0 || view.width > 0)
    }

    fun startAnimationIn(view: View?, data: DXChatData?, position: Int) {
        // animationDelay is in seconds: a null card gives the default 3 s, which becomes 3000 ms
        // before the fade-out.
        val animationDelay = (data?.animationDelay ?: 3L) * 1000
        val fadeIn: (View?, DXChatData?) -> Unit = { targetView: View?, targetData: DXChatData? ->
            Handler(Looper.getMainLooper()).postDelayed({ startAnimationOut(targetView, targetData, position) }, animationDelay)
        }
        // The callback handed to the listener schedules the fade-out after the delay.
        val animation = createFadeInAnimation(view, data, fadeIn)
        if (animation != null) {
            view?.startAnimation(animation)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ startAnimationOut(view, data, position) }, animationDelay)
        }
    }

    private fun createFadeInAnimation(
        view: View?,
        data: DXChatData?,
        onEnd: (View?, DXChatData?) -> Unit,
    ): AlphaAnimation? {
        return try {
            // A null result, whether for a head card or after an exception, makes startAnimationIn
            // skip the fade-in.
            if (data != null && data.animationDisplayOrder == 1) {
                null
            } else {
                val animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = 500L
                animation.repeatCount = 0
                // fillAfter keeps the final alpha once the 500 ms animation ends.
                animation.fillAfter = true
                animation.setAnimationListener(FadeInAnimationListener(view, data, onEnd))
                animation
            }
        } catch (e: Exception) {
            null
        }
    }

    fun startAnimationOut(view: View?, data: DXChatData?, position: Int) {
        // The end callback removes the faded card, which empties pendingCards for the last head
        // card. It then flushes the deferred cards and, 100 ms later, fires HEAD_ANIMATION_START
        // on whichever of the two activity types the context is.
        val fadeOut: (View?, DXChatData?) -> Unit = { targetView: View?, targetData: DXChatData? ->
            removeChatData(targetData!!)
            flushDeferredCards()
            Handler_.get().postDelayed({
                val activity = context as? AiInOneActivity
                activity?.fireEvent(Event.HEAD_ANIMATION_START, JSONObject())
                (context as? AIMelviTroActivity)?.fireEvent(Event.HEAD_ANIMATION_START, JSONObject())
            }, 100)
        }
        val animation = createFadeOutAnimation(view, data, fadeOut)
        // Order 2 cards get no fade-out animation, so for them nothing is started and the end
        // callback never runs.
        if (animation != null && view != null) {
            view.startAnimation(animation)
        }
    }

    private fun createFadeOutAnimation(
        view: View?,
        data: DXChatData?,
        onEnd: (View?, DXChatData?) -> Unit,
    ): AlphaAnimation? {
        return try {
            // Order 2 cards return null here, which startAnimationOut treats as "do not animate".
            if (data != null && data.animationDisplayOrder == 2) {
                null
            } else {
                val animation = AlphaAnimation(1.0f, 0.0f)
                animation.duration = 500L
                animation.repeatCount = 0
                animation.fillAfter = true
                animation.setAnimationListener(FadeOutAnimationListener(view, data, onEnd))
                animation
            }
        } catch (e: Exception) {
            null
        }
    }

    fun onDestroy() {
        // History is saved only when the config shows history, and TaskExecutor2.prepare is called
        // before the save.
        if (BizConfigManager.isShowHistory) {
            TaskExecutor2.prepare()
            ChatHistoryCache.getInstance().saveChats(dataList)
        }
        exposureTracker.release()
    }

    fun onPause() {
        ChatHistoryCache.getInstance().filterAndTrim(dataList)
    }

}
