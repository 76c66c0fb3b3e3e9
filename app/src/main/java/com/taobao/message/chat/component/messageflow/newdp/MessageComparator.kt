/*
 * Orders messages ascending by sortTimeMicrosecond, and equal times compare as 0.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class MessageComparator : Comparator<Message> {
    override fun compare(t0: Message, t1: Message): Int {
        return when {
            // For example, times 200 and 100 give 1, so the 200 message sorts after the 100
            // message.
            t0.sortTimeMicrosecond > t1.sortTimeMicrosecond -> {
                1
            }
            t0.sortTimeMicrosecond < t1.sortTimeMicrosecond -> {
                -1
            }
            else -> {
                0
            }
        }
    }

}
