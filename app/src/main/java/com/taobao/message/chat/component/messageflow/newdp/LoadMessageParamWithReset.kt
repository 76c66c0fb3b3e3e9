/*
 * Adds a reset flag to a load request; as a LoadMessageParam subclass, it can be passed wherever
 * LoadMessageParam is expected.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class LoadMessageParamWithReset(
    fetchType: FetchType,
    size: Int,
    extInfo: MutableMap<String, Any>,
    cursor: Message?,
    val reset: Boolean
) : LoadMessageParam(fetchType,
    size,
    extInfo,
    cursor)
