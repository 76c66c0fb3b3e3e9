/*
 * Marks a message as card or non-card through a local extension flag, and checks whether a
 * message's card_code business data equals one fixed tip value. That check logs any error and
 * returns false.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.util

import android.util.Log
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

object CardUtil {

    /**
     * 定为卡片消息
     * */
    @JvmStatic
    fun tagIsCard(message: Message?) {
        // Null messages are ignored. The flag is stored as the string "1", and tagIsNotCard writes
        // "0" under the same key.
        message?.setLocalExtValue("isCard", "1")
    }

    /**
     * 定为非卡片消息
     * */
    @JvmStatic
    fun tagIsNotCard(message: Message?) {
        message?.setLocalExtValue("isCard", "0")
    }

    /**
     * 是不是系统消息
     * */
    @JvmStatic
    fun isSystemMessage(messageVO: MessageVO<FlexTemplate>): Boolean {
        try {
            // A null or non-Message origin makes this cast throw, which the catch below logs and
            // turns into false.
            val originMessage = messageVO?.originMessage as Message
            var dynamicDataJson =
                NewMessageExtUtil.getMsgBizDataExt(originMessage, "card_code", "");
            if (dynamicDataJson is String) {
                //下面这个字符串有固定的含义
                if (dynamicDataJson == "item_reject_this_message_tip_new") {
                    return true;
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("cbq@card", Log.getStackTraceString(e));
        }
        return false;
    }

}
