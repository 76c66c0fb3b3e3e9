/*
 * Contract for the gallery's model: load takes a message, a count and a callback for a Result
 * holding a message list; PictureMessageLoader implements it.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

interface PictureLoadInterface {
    fun load(message: Message?, count: Int, dataCallback: DataCallback<Result<List<Message?>?>?>)
}
