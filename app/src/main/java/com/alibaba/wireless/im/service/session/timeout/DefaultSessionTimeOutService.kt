/*
 * Gives an ISessionTimeOut that does nothing: it never reports a timeout, returns 0 for both the
 * count and the level, and ignores session adds and removals. SessionTimeOutManager uses it until
 * another service is installed.
 */
package com.alibaba.wireless.im.service.session.timeout

import com.alibaba.wireless.im.service.conversation.model.ConversationItem

class DefaultSessionTimeOutService : ISessionTimeOut {
    override fun isTimeOuted(conversationModel: ConversationItem?): Boolean {
        return false
    }

    override fun getTimeOutNum(conversationModel: ConversationItem?): Int {
        return 0
    }

    override fun getTimeOutLevel(conversationModel: ConversationItem?): Int {
        return 0
    }

    override fun removeSession(item: ConversationItem?) {
    }

    override fun addNewSession(item: ConversationItem?) {
    }
}
