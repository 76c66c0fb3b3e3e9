/*
 * Tracks, per conversation code, how many minutes have passed since a conversation's last message,
 * capped at 3. It only counts for conversations from today. addNewSession either marks a session
 * at 3 straight away or starts a one-minute fixed-rate timer on a single-thread scheduler. Each
 * tick raises the count and notifies ConversationService to refresh the list. removeSession and
 * replacement cancel the timer, and an identity check stops stale ticks from writing.
 */
package com.alibaba.wireless.im.service.session.timeout

import com.alibaba.wireless.im.service.conversation.ConversationService
import com.alibaba.wireless.im.service.conversation.model.ConversationItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class SessionTimeOutService : ISessionTimeOut {
    /**
     * Holds one session's timer handle, the unread count last seen, and the minute count, where -1
     * means not counting.
     */
    data class ScheduleTask(
        var feature: ScheduledFuture<*>? = null,
        var mUnReadCount: Int = 0,
        var timeOutNum: Int = -1
    )


    /**
     * Keyed by conversationCode and written from both the caller thread and the scheduler thread.
     */
    private val sessionsScheduleMap = ConcurrentHashMap<String, ScheduleTask>()

    //线程池
    private var scheduler: ScheduledExecutorService? = Executors.newScheduledThreadPool(1)

    /**
     * Returns -1 for a null or empty code or an unknown session.
     */
    override fun getTimeOutNum(conversationModel: ConversationItem?): Int {
        return if (conversationModel?.conversationCode.isNullOrEmpty()) {
            -1
        } else {
            sessionsScheduleMap[conversationModel!!.conversationCode]?.timeOutNum ?: -1
        }
    }

    override fun isTimeOuted(conversationModel: ConversationItem?): Boolean {
        return conversationModel?.let {
            sessionsScheduleMap.containsKey(it.conversationCode) && sessionsScheduleMap[it.conversationCode] != null
                    && sessionsScheduleMap[it.conversationCode]?.timeOutNum != -1
        } ?: false
    }

    /**
     * The mapping is 0 to 2, 1 or 2 to 1, 3 and up to 0, and -1 to -1.
     */
    override fun getTimeOutLevel(conversationModel: ConversationItem?): Int {
        val num = getTimeOutNum(conversationModel)
        return when (num) {
            in 0..0 -> {
                2
            }
            in 1..2 -> {
                1
            }
            in 3 until Int.MAX_VALUE -> {
                0
            }
            else -> {
                -1
            }
        }
    }

    /**
     * The removed task is reset and its future cancelled, so a pending tick finds the entry gone.
     */
    override fun removeSession(item: ConversationItem?) {
        item ?: return
        sessionsScheduleMap.remove(item.conversationCode)?.apply {
            timeOutNum = -1
            mUnReadCount = 0
            feature?.cancel(true)
            feature = null
        }
    }

    override fun addNewSession(item: ConversationItem?) {
        item ?: return
        //只处理当日的会话
        if (!isToday(item.timestamp)) {
            // Sessions not from today are dropped rather than tracked.
            removeSession(item)
            return
        }

        //如果距最后消息的时间超过3分钟，直接置为3
        val diff = System.currentTimeMillis() - item.timestamp
        // 180000 ms is three minutes, so the session is stored at 3 with no timer.
        if (diff >= 180000) {
            removeSession(item)
            //直接置为v3
            sessionsScheduleMap[item.conversationCode] = ScheduleTask(timeOutNum = 3)

        } else {
            // True only when this session already has a timer that has not been cancelled.
            val allScheduledExecutorRefCount = (sessionsScheduleMap[item.conversationCode]?.feature?.isCancelled?.not()) ?: false
            //如果已有会话，则判断下计时器是否在执行中
            if (allScheduledExecutorRefCount) {
                // If the unread count did not grow, the running timer is kept and only the count
                // is refreshed. A higher count restarts the timer.
                if (item.unReadCount <= (sessionsScheduleMap[item.conversationCode]?.mUnReadCount
                            ?: 0)
                ) {
                    sessionsScheduleMap[item.conversationCode]?.mUnReadCount = item.unReadCount
                    return
                }
                removeSession(item)
            }
            // This is the number of whole minutes since the last message. For example, 125000 ms
            // gives 2, so the task starts at 1, and the first tick runs right away with delay 0
            // and raises it to 2.
            val currentTimeOut = (diff / 1000 / 60).toInt()
            //开始每分钟执行一次计时任务
            val task = ScheduleTask(null
                , item.unReadCount
                , currentTimeOut - 1)
            sessionsScheduleMap[item.conversationCode] = task
            task.feature = scheduler?.scheduleAtFixedRate(
                scheduleExecute(item.conversationCode, task)
                , 0, 1, TimeUnit.MINUTES)
        }
    }

    private fun updateTimeOutNum(sessionKey: String, task: ScheduleTask, updateNum: Int) {
        //如果此会话已移除或已换成新的计时，直接返回
        if (sessionsScheduleMap[sessionKey] !== task) {
            // A timer tick after removal or replacement leaves the map as it is.
            return
        }
        task.timeOutNum = updateNum
        //告知上层更新列表数据
        ConversationService.getInstance().notifyDataChangedByAdapter()
    }

    private fun scheduleExecute(sessionKey: String, task: ScheduleTask): () -> Unit {
        return {
            // Each tick adds one. When the count reaches 3, it is fixed at 3 and the timer is
            // cancelled.
            val updateNum = task.timeOutNum + 1
            //达到3后固定为3并停止计时
            if (updateNum >= 3) {
                updateTimeOutNum(sessionKey, task, 3)
                task.apply {
                    feature?.cancel(true)
                    feature = null
                }
            } else {
                updateTimeOutNum(sessionKey, task, updateNum)
            }
        }
    }
}
