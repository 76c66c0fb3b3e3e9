/*
 * Describes how conversation timeout state is tracked. Callers report added, updated or deleted
 * sessions, then ask for each conversation's timeout count, timed-out flag and level when the list
 * is rebuilt. The interface also supplies a shared day check.
 */
package com.alibaba.wireless.im.service.session.timeout

import com.alibaba.wireless.im.service.conversation.model.ConversationItem

interface ISessionTimeOut {
    /**
     * 新增或者更新Session后，调用此方法，以便于在下次拉列表取得会话时取得相应状态
     * @param item
     */

    fun addNewSession(item: ConversationItem?)

    /**
     * @param conversationModel
     * @return 返回当前会话的超时计数，未记录时返回-1
     */

    fun getTimeOutNum(conversationModel: ConversationItem?): Int

    /**
     * 判断是否为已超时会话
     * @param conversationModel
     */

    fun isTimeOuted(conversationModel: ConversationItem?): Boolean

    /**
     * 返回超时的级别
     * @param conversationModel
     */

    fun getTimeOutLevel(conversationModel: ConversationItem?): Int

    /**
     * 会话删除的话
     * @param item
     */

    fun removeSession(item: ConversationItem?)

    /**
     * Both values are cut down to whole days since the epoch, so the check uses UTC day
     * boundaries. For example, 86_399_999 ms is day 0 and 86_400_000 ms is day 1.
     */
    fun isToday(time: Long): Boolean {
        val timeMS = System.currentTimeMillis() / 1000 / 60 / 60 / 24
        val targetMS = time / 1000 / 60 / 60 / 24
        return timeMS == targetMS
    }
}
