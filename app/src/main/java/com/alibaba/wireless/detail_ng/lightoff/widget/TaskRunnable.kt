/*
 * Runs a task on a ChatController target. Unless a refresh is already flagged, it places a
 * timeline card. It then replays the stored history cards in reversed order, with a timeline card
 * after each day's group. Finally it posts a refresh ActionContext on the EventBus. State is
 * shared through the controller's refreshing flag, adapter and historyCards list.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.melvitro.data.DXChatData
import de.greenrobot.event.EventBus
import java.util.Collections
import app.chatscene.ChatController
import ai.util.DayComparator
import chat.bridge.ActionContext

/**
 * 按 taskType 分派执行的任务
 */
class TaskRunnable(@JvmField val taskType: Int, @JvmField val target: Any) : Runnable {
    /**
     * The task types that no caller selects were dropped; target is treated as a ChatController,
     * and a wrong type throws ClassCastException.
     */
    override fun run() {
        when (taskType) {
            else -> {
                val chatController = target as ChatController
                // The refreshing flag is set before any work, so a run that finds it already true
                // skips straight to the event post.
                if (!chatController.refreshing) {
                    chatController.refreshing = true
                    DataTrack.getInstance().viewClick("", "ai_melvitro_history", HashMap())
                    val adapter = chatController.adapter
                    var timeLineCard: DXChatData?
                    timeLineCard = adapter?.findSpaceLineCard()
                    val empty =
                        chatController.historyCards == null || chatController.historyCards!!.isEmpty()
                    val emptyStr = if (empty) "empty" else "triggered"
                    // A new timeline card gets createTime 0 and is added through refreshCard. An
                    // existing one instead has its data replaced by an object holding only mode,
                    // and is then scrolled to.
                    if (timeLineCard == null) {
                        timeLineCard = chatController.createTimeLineCard(0)
                        val data = timeLineCard.getData()
                        data.put("mode", emptyStr)
                        chatController.refreshCard(
                            timeLineCard
                        )
                    } else {
                        val data = JSONObject()
                        data["mode"] = emptyStr
                        timeLineCard.setData(data)
                        adapter?.scrollToChatData(timeLineCard)
                    }
                    if (chatController.historyCards != null && !chatController.historyCards!!
                            .isEmpty()
                    ) {
                        // Reverses historyCards in place, so the controller's list itself keeps
                        // the new order.
                        Collections.reverse(chatController.historyCards)
                        var evaluator: DXChatData =
                            chatController.historyCards!![0] as DXChatData
                        for (card in chatController.historyCards!!) {
                            card as DXChatData
                            val chatData = card
                            val createTime = chatData.createTime
                            // evaluator holds the previous card. For example, cards A1, A2, B1 on
                            // days A, A, B refresh as A1, A2, timeline(A2 time), B1, then the
                            // closing timeline(B1 time). So each day group is followed by a
                            // timeline stamped with its last card.
                            if (!DayComparator.INSTANCE.isSameDay(createTime, evaluator.createTime)) {
                                timeLineCard = chatController.createTimeLineCard(
                                    evaluator.createTime
                                )
                                chatController.refreshCard(timeLineCard)
                            }
                            chatController.refreshCard(chatData)
                            evaluator = chatData
                        }
                        chatController.refreshCard(
                            chatController.createTimeLineCard(
                                evaluator.createTime
                            )
                        )
                    }
                }
                val context = chatController.context
                // The event is posted even when the refresh was skipped, but not when the
                // controller has no context.
                if (context != null) EventBus.getDefault().post(
                    ActionContext(
                        context,
                        ActionContext.refreshAction
                    )
                )
            }
        }
    }
}
