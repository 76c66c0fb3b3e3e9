/*
 * Builds a short display string for a chat message for one account identifier and channel type.
 * getMessageSummary first lets an open-point hook supply the text. If the hook gives nothing, it
 * falls through a when on the message type, and the branch order matters: the withdrawal/status
 * check and any summary the message already carries take precedence over the type branches below
 * them. Labels come from message extension fields, decoded bodies or fixed bracketed tags. Any
 * exception raised while building a summary is logged and turned into "[其他]". The only shared
 * state is the account looked up once at construction.
 */
package com.taobao.message.launcher.init.dependency

import android.text.TextUtils
import android.util.Log
import com.taobao.message.account.AccountContainer
import com.taobao.message.account.IAccount
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody
import com.taobao.message.datasdk.facade.openpoint.impl.MessageSummaryOpenPointHelper
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.ValueUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 消息summary获取
 */
class NewMessageSummaryUtil(private val identifier: String, private val channelType: String) {


    /**
     * Tag
     */
    private val TAG = "NewMessageSummaryUtil"

    /**
     * IAccount
     */
    private val account: IAccount? = AccountContainer.getInstance().getAccount(identifier)

    /**
     * 获取summary
     * @param message message
     * @return summary of message
     */
    fun getMessageSummary(message: Message?): String {

        // A null message yields the fixed "no new message" text rather than an empty string.
        if (message == null) {
            return "暂无新消息"
        }

        // The open-point hook runs before any built-in rule, so a non-empty result from it
        // overrides every branch below; afterwards summary is reused as a scratch variable by the
        // branches.
        var summary = MessageSummaryOpenPointHelper.getMessageSummaryByOpenPoint(identifier, channelType, message)
        if (!TextUtils.isEmpty(summary)) {
            return summary
        }

        // Every branch returns from inside this try, so an exception thrown while reading fields,
        // casting or building bodies reaches the final catch and yields "[其他]".
        try {
            // Branches are tested top to bottom and the first true one wins, so reordering changes
            // results; e.g. a type 101 message with status 2 is reported as withdrawn, and a type
            // 102 message carrying a non-empty summary returns that summary instead of "[图片]".
            when {
                message.msgType == 56001 -> {
                    // 点赞消息
                    val body = message.ext
                    val likeUserId = ValueUtil.getString(body, "likeUserId")//点赞用户id
                    val srcMsgUserId = ValueUtil.getString(body, "srcMsgUserId")//被赞消息的创建用户Id
                    // The current user id is made a string so it can be compared with the string
                    // ids read from ext; if account is null the !! throws and the outer catch
                    // returns "[其他]".
                    val identifierUserId = account!!.userId.toString() + ""
                    val likeUserName = ValueUtil.getString(body, "likeUserName")//点赞用户名字
                    val srcMsgUserName = ValueUtil.getString(body, "srcMsgUserName")//被赞消息创建用户名字
                    val srcMsgType = ValueUtil.getInteger(body, "srcMsgType", -1)
                    // summary now holds the description of the liked message's type, looked up
                    // from srcMsgType (-1 when the field is absent); it is appended as "的" plus
                    // the description only when non-empty.
                    summary = NewMessageExtUtil.getMsgDesc(srcMsgType)//被赞消息类型

                    // The null check keeps two missing ids from counting as a self-like. Worked
                    // case: likeUserId "7", srcMsgUserId "9", current user "7", srcMsgUserName
                    // "A", description "图片" gives "你赞了A的图片".
                    summary = if (likeUserId != null && likeUserId == srcMsgUserId) {
                        if (likeUserId == identifierUserId) {
                            val result = StringBuilder("你赞了你")
                            if (!TextUtils.isEmpty(summary)) {
                                result.append("的").append(summary)
                            }
                            result.toString()
                        } else {
                            val result = StringBuilder()
                            if (!TextUtils.isEmpty(likeUserName)) {
                                result.append(likeUserName)
                            }
                            result.append("赞了")
                            if (!TextUtils.isEmpty(srcMsgUserName)) {
                                result.append(srcMsgUserName)
                            }
                            if (!TextUtils.isEmpty(summary)) {
                                result.append("的").append(summary)
                            }
                            result.toString()
                        }
                    } else {
                        if (identifierUserId == likeUserId) {// 我赞了他人消息
                            val result = StringBuilder("你赞了")
                            if (!TextUtils.isEmpty(srcMsgUserName)) {
                                result.append(srcMsgUserName)
                            }
                            if (!TextUtils.isEmpty(summary)) {
                                result.append("的").append(summary)
                            }
                            result.toString()
                        } else if (identifierUserId == srcMsgUserId) {//他人赞了我
                            val result = StringBuilder()
                            if (!TextUtils.isEmpty(likeUserName)) {
                                result.append(likeUserName)
                            }
                            result.append("赞了你")
                            if (!TextUtils.isEmpty(summary)) {
                                result.append("的").append(summary)
                            }
                            result.toString()
                        } else {//未知相关人的点赞消息
                            "[其他]"
                        }
                    }
                    return summary
                }

                // Only the last part produced by splitting decides the result: text (101) gives
                // its text after expression conversion, image (102) gives "[图片]", and any other
                // type or an empty split gives "[其他]".
                message.msgType == 504 -> {// 图文消息,取拆分后的最后一条
                    var resultSummary = ""
                    val messages = ImageTextMessageManager.getInstance(identifier, channelType).splitImageTextMessages(listOf(message))
                    if (messages != null && !messages.isEmpty()) {
                        val lastMessage = messages[messages.size - 1]
                        if (lastMessage.msgType == 101) {
                            // A missing or non-string "text" value makes this cast throw, and the
                            // outer catch then returns "[其他]".
                            resultSummary = lastMessage.originalData["text"] as String
                            // The expression provider is optional; without one the raw text is
                            // returned unchanged.
                            if (ConfigManager.getInstance().getExpressionSummaryProvider() != null) {
                                resultSummary = ConfigManager.getInstance().getExpressionSummaryProvider().convertExpressionSummary(resultSummary)
                            }
                        } else if (lastMessage.msgType == 102) {
                            resultSummary = "[图片]"
                        } else {
                            resultSummary = "[其他]"
                        }
                    } else {
                        resultSummary = "[其他]"
                    }
                    return resultSummary
                }

                // Withdrawal is checked before the message's own summary, so a message with type
                // 108 or status 2 never shows its former content.
                message.msgType == 108 // 撤回消息类型
                        || message.status == 2 -> return "你撤回了一条消息"

                // Any non-empty summary already carried by the message short-circuits all type
                // branches below.
                !TextUtils.isEmpty(message.summary) -> return message.summary//消息中携带了summary

                message.msgType == 101 -> {//文本类型消息

                    // This inner try guards only the goods-link path: if goodsExt, its first map
                    // or the title has an unexpected shape, the exception is swallowed and the
                    // message is summarised as plain text.
                    try {
                        if (NewMessageExtUtil.isGoodsUrlMessage(message)) {
                            val goodsUrl = message.localExt["goodsExt"]
                            // For example, goodsExt = [{title: "Shoes"}] gives "[宝贝]Shoes".
                            summary = "[宝贝]" + (((goodsUrl as List<*>)[0] as Map<*, *>)["title"] as String?)
                            return summary
                        }
                    } catch (e: Exception) {
                        //解析异常,正常处理文本消息.
                    }

                    // As in the image-text branch, a missing or non-string "text" throws and ends
                    // in "[其他]".
                    summary = message.originalData["text"] as String
                    if (ConfigManager.getInstance().getExpressionSummaryProvider() != null) {
                        summary = ConfigManager.getInstance().getExpressionSummaryProvider().convertExpressionSummary(summary)
                    }

                    return summary
                }

                message.msgType == 106 -> {//系统消息
                    // A system body without content falls back to "[系统消息]".
                    summary = SystemMsgBody(message.originalData).content
                    if (summary == null) {
                        summary = "[系统消息]"
                    }
                    return summary
                }

                message.msgType == 102 -> {//图片或动画表情
                    // show_type defaults to "0" and may be stored as a non-string, so it is
                    // normalised with toString before comparing; "1" marks an animated expression.
                    val showTypeObj = NewMessageExtUtil.getMsgBizDataExt(message, "show_type", "0")
                    val showType = (showTypeObj as? String) ?: showTypeObj.toString()
                    return if (TextUtils.equals(showType, "1")) {
                        "[动画表情]"
                    } else {
                        summary = "[图片]"
                        // Otherwise the image URL is checked, and a URL ending in "gif" is also
                        // reported as an animated expression; parse errors keep "[图片]" and are
                        // logged only in debug builds.
                        try {
                            val imageMsgBody = NewImageMsgBody(message.originalData, message.localExt)
                            if (imageMsgBody.url.endsWith("gif")) {
                                summary = "[动画表情]"
                            }
                        } catch (exception: Exception) {
                            if (Env.isDebug()) {
                                MessageLog.e(TAG, Log.getStackTraceString(exception))
                            }
                        }
                        summary
                    }
                }

                message.msgType == 103 -> {//表情
                    // A named expression is wrapped in brackets, e.g. name "微笑" gives "[微笑]"; an
                    // empty name or a parse failure, which is always logged here, falls back to
                    // "[动画表情]".
                    try {
                        val faceMsgBody = NewImageExMsgBody(message.originalData, message.localExt)
                        if (!TextUtils.isEmpty(faceMsgBody.name)) {
                            val sb = StringBuilder(faceMsgBody.name)
                            sb.insert(0, "[")
                                    .append("]")
                            return sb.toString()
                        }
                    } catch (exception: Exception) {
                        MessageLog.e(TAG, Log.getStackTraceString(exception))
                    }

                    return "[动画表情]"
                }

                message.msgType == 104 -> return "[语音]"

                message.msgType == 105 -> return "[视频]"

                message.msgType == 116 -> return "[位置]"

                message.msgType == 109 -> {
                    // The custom body's header summary is used, with "[其他]" when the header or its
                    // summary is null.
                    val summaryMessage = CustomMsgBody(message.originalData).header?.summary ?: return "[其他]"
                    return summaryMessage
                }

                message.msgType == 503 -> {
                    // Same header-summary rule for template bodies, but the fallback is "[卡片]".
                    val summaryMessage = TemplateMsgBody(message.originalData).header?.summary
                            ?: return "[卡片]"
                    return summaryMessage
                }

                message.msgType == 129 -> {
                    // This type reads the template header's title rather than its summary, also
                    // falling back to "[卡片]".
                    summary = TemplateMsgBody(message.originalData).header?.title
                    if (summary == null) {
                        return "[卡片]"
                    }
                    return summary
                }

                message.msgType == 111 -> return "[宝贝]"

                message.msgType == 112 -> return "[店铺]"

                message.msgType == 137 || message.msgType == 114 || message.msgType == 113 -> return "[链接]"

                message.msgType == 120 -> return "[名片]"

                message.msgType == 110 -> return "[卡片]"

                message.msgType == 107 -> return "[文件]"

                else -> return "[其他]"
            }
        } catch (exception: Exception) {
            // Unlike the image branch, the stack trace here is logged in all builds before the
            // generic label is returned.
            MessageLog.e(TAG, Log.getStackTraceString(exception))
            return "[其他]"
        }
    }
}
