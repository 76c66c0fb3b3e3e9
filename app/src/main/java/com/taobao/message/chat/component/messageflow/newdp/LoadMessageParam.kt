/*
 * Describes one load request: fetch direction, count, extra options and a mutable cursor that may
 * be null.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

open class LoadMessageParam(
    val fetchType: FetchType,
    val size: Int,
    val extInfo: MutableMap<String, Any>,
    var cursor: Message?
)
