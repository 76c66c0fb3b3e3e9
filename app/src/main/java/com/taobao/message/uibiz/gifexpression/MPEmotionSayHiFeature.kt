/*
 * Shows a greeting GIF strip above the chat input when a conversation's first page of messages
 * holds a greeting-marked message that the current account has not answered. componentWillMount
 * stores the parent, and componentDidMount uses it to find the chat component and build an
 * MPEmotionSearchComponent tagged "SOURCETYPE_SAYHI". handleEvent then drives the flow. A
 * first-page event scans the messages and requests emotions by a configured keyword. A search
 * success adds the strip and marks the conversation as shown in shared preferences. A click sends
 * the chosen GIF, and a close removes the strip; both record tracking.
 */
package com.taobao.message.uibiz.gifexpression

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.im.init.msglaunch.LogHelper
import com.taobao.message.account.AccountContainer
import com.taobao.message.chat.api.component.chat.ChatContract.IChat
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.composeinput.ChatComponent
import com.taobao.message.chat.component.expression.IExpressionService
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.statistic.CT
import java.util.ArrayList
import java.util.Collections

/**
 * 打招呼组件功能
 */
@ExportExtension
class MPEmotionSayHiFeature: ChatBizFeature() {

    /**
     * NAME is returned by getName, and KEY_SAYHI_KEYWORDS is the config key read for the search
     * keyword.
     */
    companion object {
        const val NAME = "extension.message.chat.emotion.sayhi"
        const val KEY_SAYHI_KEYWORDS = "sayhi_keywords"
        const val TAG = "MPEmotionSayHiFeature"
    }

    /**
     * Set in componentDidMount; every branch of handleEvent is skipped unless this holds an IChat,
     * so a null value leaves the feature inert.
     */
    private var iChat: AbsComponentGroup<*>? = null
    /**
     * Only created when iChat is an IChat; the search, show, hide and send steps all go through
     * this instance.
     */
    private var emotionSearchComponent: MPEmotionSearchComponent? = null
    //父容器
    private var mParent: AbsComponentGroup<*>? = null

    /**
     * Holds the non-empty "firstHiFiveMsgType" ext value of the earliest greeting-marked message,
     * and is reported as "type" in tracking; it stays null, sent as "", until the scan finds one.
     */
    private var mFirstHiFiveMsgType: String? = null

    //消息小的在前面的比较器
    private val messageSmallComparator = Comparator<Message> { t0, t1 ->
        when {
            // Orders messages by ascending sortTimeMicrosecond, so sorting puts the oldest first;
            // equal times return 0 and keep their relative order under Collections.sort.
            t0.sortTimeMicrosecond < t1.sortTimeMicrosecond -> -1
            t0.sortTimeMicrosecond > t1.sortTimeMicrosecond -> 1
            else -> 0
        }
    }

    /**
     * Builds the tracking fields in insertion order; a missing spm or greeting type becomes an
     * empty string instead of null.
     */
    private fun getUTExt(): Map<String, String> {
        val dic:MutableMap<String, String> = LinkedHashMap()
        dic["spm"] = mParam.getString("mpm_page_spm") ?: ""
        dic["bizType"] = mConversation.conversationIdentifier.bizType
        dic["conversationId"] = mConversation.conversationCode
        dic["targetId"] = mConversation.conversationIdentifier.target.targetId
        dic["type"] = mFirstHiFiveMsgType ?: ""
        return dic
    }

    override fun componentDidMount() {
        super.componentDidMount()
        // When the parent is not itself an IChat, the message flow component is looked up by name.
        // When the parent is an IChat, the parent itself is used.
        if(mParent !is IChat){
            // The safe cast yields null when no component has this name, which keeps iChat null
            // and disables all event handling.
            iChat = mParent?.getComponentByName("component.message.chat.MessageFlowWithInput") as? AbsComponentGroup<*>
        } else {
            iChat = mParent
        }
        if(iChat is IChat) {
            // The source string given here is the one every GIF event branch compares against
            // event.source, so events from other search components are ignored.
            emotionSearchComponent = MPEmotionSearchComponent(iChat as IChat, "SOURCETYPE_SAYHI")
            emotionSearchComponent?.modelImpl?.setIdentifier(mIdentity)
            emotionSearchComponent?.modelImpl?.setIdentifierType(mDataSource)
        }
    }

    /**
     * Each branch falls through to super.handleEvent, so this feature never consumes an event
     * itself.
     */
    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        if(iChat is IChat) {
            when (event.name) {
                "event.message.first.page" -> {
                    // A config value of "1" turns off the greeting check for this first-page
                    // event.
                    if ("1" == ConfigCenterManager.getBusinessConfig(
                            "degrade_sayhi",
                            "0"
                        )
                    ) {
                        MessageLog.e(TAG, "degrade")
                            return super.handleEvent(event)
                    }
                    // Runs 500 ms later on the UI handler and reads the message list from iChat
                    // cast to ChatComponent.
                    UIHandler.postDelayed(Runnable {
                                val messageFlowInterface = (iChat as ChatComponent).messageFlowInterface
                                val messageList = messageFlowInterface.messageVOList
                                LogHelper.appendAndLogError(
                                    StringBuilder("receive event "),
                                    event.name,
                                    TAG
                                )
                                // Nothing is shown for a null or empty message list, and the
                                // preference key is left untouched.
                                if (messageList == null || messageList.isEmpty()) {
                                    MessageLog.e(TAG, "ret because messageList is Empty")
                                    return@Runnable
                                }

                                var findHiFive = false
                                //判断有自己发出的消息
                                val messages = ArrayList<Message>()
                                messageList.forEach {
                                    messages.add(it.originMessage as Message)
                                }
                                // Sorting oldest first makes the earliest greeting-marked message
                                // the one that starts the check.
                                Collections.sort(messages, messageSmallComparator)
                                val account = AccountContainer.getInstance().getAccount(mIdentity)
                                // Until a greeting is found, each message is only tested for the
                                // ext value, and that message itself skips the sender test. After
                                // that, any message whose sender targetId and targetType match the
                                // account clears the flag. Example: greeting then own message
                                // gives false, while own message then greeting gives true.
                                for (it in messages) {
                                    if (!findHiFive) {
                                        val firstHiFiveMsgType = it.ext["firstHiFiveMsgType"]
                                        // A non-String or empty ext value does not count as a
                                        // greeting.
                                        if (firstHiFiveMsgType is String && !TextUtils.isEmpty(
                                                firstHiFiveMsgType
                                            )
                                        ) {
                                            MessageLog.e(
                                                TAG,
                                                "found findHiFive"
                                            )
                                            mFirstHiFiveMsgType = firstHiFiveMsgType
                                            findHiFive = true
                                            continue
                                        }
                                    }
                                    if (findHiFive && it.sender != null && TextUtils.equals(
                                            it.sender.targetId,
                                            "${account.userId}"
                                        ) && TextUtils.equals(
                                            it.sender.targetType,
                                            "${account.targetType}"
                                        )
                                    ) {
                                        //移除自定义的招呼语
                                        MessageLog.e(TAG, "has self sentMsg")
                                        // Clearing the flag and stopping means the account already
                                        // replied, so no strip is requested.
                                        findHiFive = false
                                        break
                                    }
                                }
                                // The key is per conversation and reads true until a search
                                // success stores false.
                                val isFirst = isFirst("firstHiFive:$mConversationCode")
                                MessageLog.e(
                                    TAG,
                                    "findHiFive is $findHiFive ,isFirst = $isFirst, " +
                                            "emotionSearchComponent exist is ${emotionSearchComponent != null}"
                                )
                                //结尾没有自己的消息，添加招呼语
                                if (findHiFive && isFirst) {
                                    // onCreate runs only while the component has no parent, using
                                    // a cloned runtime context; an exception is printed and
                                    // assembleComponent still runs.
                                    if (emotionSearchComponent?.parent == null) {
                                        try {
                                            emotionSearchComponent?.onCreate(iChat?.runtimeContext?.clone() as RuntimeContext)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    iChat?.assembleComponent(emotionSearchComponent)
                                    // The config value is used as the keyword, with a fixed
                                    // greeting as the default. The result comes back as the
                                    // "MPMEventGifExpressionSearchSuccess" event.
                                    ConfigCenterManager.getBusinessConfig(
                                        KEY_SAYHI_KEYWORDS,
                                        "你好"
                                    ).let {
                                        emotionSearchComponent?.requestEmotionWithKeyWords(
                                            it
                                        )
                                    }
                                }
                            }, 500)
                }

                "MPMEventGifExpressionItemClick" -> {
                    //不是我发
                    if("SOURCETYPE_SAYHI" != event.source)0 else{
                        // Handled only for events from this feature's search component; the
                        // selected item is read from the event data under
                        // "MPMParamGifExpressionItemVO".
                        val emotionSelected =
                            event.data["MPMParamGifExpressionItemVO"] as MPGifEmotion
                        val iExpressionService =
                            DelayInitContainer.getInstance().get(IExpressionService::class.java, mIdentity, mDataSource)
                        // The send happens only if the expression service is available; the strip
                        // is still hidden and the click recorded either way.
                        iExpressionService?.sendEmotion(
                            mTarget, emotionSelected.gifUrl, emotionSelected.width, emotionSelected.height,
                            JSON.toJSONString(emotionSelected), mBizType, mEntityType, mConversationCode
                        )
                        emotionSearchComponent?.hide()
                        // Hiding alone leaves the view in the input header area, so it is also
                        // removed from the chat.
                        emotionSearchComponent?.let { (iChat as IChat).removeInputHeader(it.uiView, false) }
                        UTWrapper.recordClick(mParam.getString("mpm_page_name"),
                            CT.Button,"chatWindows_bottomInteract_click","${mParam["bizType"]}", getUTExt())
                    }
                }
                "MPMEventGifCloseClick" -> {
                    //不是我发
                    if("SOURCETYPE_SAYHI" != event.source) 0 else{
                        // Closing removes the strip the same way as a selection, but sends
                        // nothing.
                        emotionSearchComponent?.hide()
                        emotionSearchComponent?.let { (iChat as IChat).removeInputHeader(it.uiView, false) }
                        UTWrapper.recordClick(mParam.getString("mpm_page_name"),
                            CT.Button,"chatWindows_bottomInteract_close","${mParam["bizType"]}", getUTExt())
                    }
                }
                "event.message.input.contentVisible" -> {
                    // The header is removed whenever boolArg0 is true; it comes back only through
                    // a later search success.
                    if (event.boolArg0) {
                        MessageLog.e(TAG, "remove inputHeader for EVENT_CONTENT_VISIBLE")
                        emotionSearchComponent?.let { (iChat as IChat).removeInputHeader(it.uiView,false) }
                    }
                }
                "MPMEventGifExpressionSearchSuccess" -> {
                    //不是我发
                    if("SOURCETYPE_SAYHI" != event.source) 0 else{
                        // The view is tagged "gif_sayhi" under input_header_name before it is
                        // added as an input header.
                        MessageLog.e(TAG, "gif search success for SOURCETYPE_SAYHI")
                        emotionSearchComponent?.let {
                            it.uiView?.setTag(R.string.input_header_name, "gif_sayhi")
                            (iChat as IChat).addInputHeader(it.uiView, false, 0, 2)
                        }
                        // Stored only on a successful search, so an empty list, a missing greeting
                        // or a failed search allows another try on a later first-page event.
                        setFirst(false, "firstHiFive:$mConversationCode")
                        UTWrapper.recordExpose(mParam.getString("mpm_page_name"),
                            "chatWindows_bottomInteract_show", "${mParam["bizType"]}", getUTExt())
                    }
                }
            }
        }
        return super.handleEvent(event)
    }

    /**
     * Must run before componentDidMount, which reads mParent to find the chat component.
     */
    override fun componentWillMount(parent: AbsComponentGroup<*>) {
        super.componentWillMount(parent)
        mParent = parent
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * An absent key reads as true, so every conversation starts out eligible.
     */
    private fun isFirst(key: String): Boolean {
        return SharedPreferencesUtil.getBooleanSharedPreference(key, true)
    }

    /**
     * Writes the flag under the given key; this file only ever writes false.
     */
    private fun setFirst(isFirst: Boolean, key: String) {
        SharedPreferencesUtil.addBooleanSharedPreference(key, isFirst)
    }

}
