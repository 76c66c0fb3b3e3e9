/*
 * Adds a GIF emotion search panel to a chat screen as a pluggable feature. On mount it finds the
 * chat component (the parent itself or a named child) and builds a search component bound to it.
 * After that it reacts to bubbled events: it opens the search on a click, attaches the panel as an
 * input header once a search succeeds, forwards typed text as keywords while that header is shown,
 * sends a picked GIF, and removes the panel when the input loses focus. componentWillMount must
 * run before componentDidMount, because it stores the parent that the chat lookup starts from.
 * Every handled event is still passed on to the base handler.
 */
package com.taobao.message.uibiz.gifexpression

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.api.component.chatinput.InputContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.composeinput.ChatComponent
import com.taobao.message.chat.component.expression.ExpressionComponent
import com.taobao.message.chat.component.expression.IExpressionService
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion

@ExportExtension
class MPEmotionSearchFeature : ChatBizFeature() {

    /**
     * Created only in componentDidMount and only when a chat component is found, so it is non-null
     * whenever iChat is a ChatContract.IChat.
     */
    private var emotionSearchComponent: MPEmotionSearchComponent? = null
    /**
     * Set in componentWillMount and used as the starting point for finding the chat component.
     */
    private var mParent: AbsComponentGroup<*>? = null
    /**
     * The chat group that the search panel is assembled into; all of this feature's own event
     * handling is skipped unless this is a ChatContract.IChat.
     */
    private var iChat: AbsComponentGroup<*>? = null

    override fun componentDidMount() {
        super.componentDidMount()
        // iChat is the parent itself when it is an IChat; otherwise it is looked up by name.
        if (this.mParent !is ChatContract.IChat) {
            // 父组件不是IChat时,按名称查找MessageFlowWithInput组件
            val component = this.mParent?.getComponentByName("component.message.chat.MessageFlowWithInput")
            // Only a component group is kept; any other result leaves iChat null, so no search
            // component is ever created.
            if (component is AbsComponentGroup<*>) {
                this.iChat = component
            }
        } else {
            this.iChat = this.mParent
        }

        if (this.iChat is ChatContract.IChat) {
            // The source tag given here is compared with event.source below, so only GIF clicks
            // and search results tagged with it are handled by this feature.
            this.emotionSearchComponent = MPEmotionSearchComponent(this.iChat as ChatContract.IChat, "SOURCETYPE_SEARCH")
            // The component's model gets the same identity and data source as this feature.
            this.emotionSearchComponent!!.modelImpl?.setIdentifier(mIdentity)
            this.emotionSearchComponent?.modelImpl?.setIdentifierType(mDataSource)
        }
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        // When no chat was found, every event goes straight to the base handler.
        if (this.iChat is ChatContract.IChat) {
            when (event.name) {
                "click_expression_search" -> {
                    // A null parent is treated as "not created yet", so onCreate runs with a copy
                    // of the chat's runtime context; a failure is printed and assembly still goes
                    // on.
                    if (this.emotionSearchComponent?.parent == null) {
                        try {
                            this.emotionSearchComponent?.onCreate((this.iChat?.runtimeContext?.clone()) as RuntimeContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    this.iChat?.assembleComponent(this.emotionSearchComponent)
                    // 请求trending表情数据
                    this.emotionSearchComponent?.requestTrendingEmotion()
                    val inputComponent = this.iChat?.getComponentByName("component.message.chat.input") as InputContract.IInput
                    // The hint, the caret at position 0 and focus turn the normal input box into
                    // the keyword field for the search.
                    inputComponent.setInputTextHint(this.iChat?.runtimeContext?.context?.getString(R.string.emotion_search_hint))
                    inputComponent.setSelection(0)
                    inputComponent.requestFocus(true)
                }
                "MPMEventSelfHelpItemClick" -> {
                    // The `!!` relies on the invariant above: the component exists whenever this
                    // branch is reached.
                    if (this.emotionSearchComponent!!.uiView != null) {
                        this.emotionSearchComponent?.hide()
                    }
                }
                "MPMEventGifExpressionItemClick" -> {
                    // GIF clicks from any other source are left to the base handler.
                    if ("SOURCETYPE_SEARCH" != event.source) {
                        return super.handleEvent(event)
                    }
                    val emotion = event.data["MPMParamGifExpressionItemVO"] as MPGifEmotion
                    // If no expression service is registered for this identity and data source,
                    // nothing is sent, but the panel still hides and the input is still cleared.
                    val emotionService = DelayInitContainer.getInstance().get(IExpressionService::class.java, mIdentity, mDataSource)
                    emotionService?.sendEmotion(mTarget, emotion.gifUrl, emotion.width, emotion.height, JSON.toJSONString(emotion), mBizType, mEntityType, mConversationCode)
                    this.emotionSearchComponent?.hide()
                    val inputComponet3 = this.iChat?.getComponentByName("component.message.chat.input") as InputContract.IInput
                    inputComponet3.cleanInputText()
                    inputComponet3.requestFocus(true)
                }
                "event.message.input.focus" -> {
                    // A false boolArg0 on the focus event removes the panel header and clears the
                    // search hint.
                    if (!event.boolArg0) {
                        if (this.emotionSearchComponent != null) {
                            (this.iChat as ChatContract.IChat).removeInputHeader(this.emotionSearchComponent!!.uiView, false)
                        }
                        val inputComponent2 = (this.iChat as ChatComponent).getComponentByName("component.message.chat.input") as InputContract.IInput
                        inputComponent2.setInputTextHint("")
                    }
                }
                "event.message.input.texChanged" -> {
                    // Keywords are forwarded only while the "gif_search" header is attached. For
                    // example, typing "cat" while the panel is shown passes "cat", and a null
                    // sequence passes null.
                    if ((this.iChat as ChatContract.IChat).containInputHeader("gif_search")) {
                        val charSequence = event.data.get("charsequence") as CharSequence?
                        if (this.emotionSearchComponent != null) {
                            this.emotionSearchComponent!!.notifyKeywordsChanged(if (charSequence == null) null else charSequence.toString())
                        }
                        val inputComponet2 = (this.iChat as ChatComponent).getComponentByName("component.message.chat.input") as InputContract.IInput
                        inputComponet2.setInputTextHint("")
                    }
                }
                "MPMEventGifExpressionSearchSuccess" -> {
                    if ("SOURCETYPE_SEARCH" != event.source) {
                        return super.handleEvent(event)
                    }
                    if (this.emotionSearchComponent != null) {
                        val uiView = this.emotionSearchComponent!!.uiView
                        // containInputHeader looks for this tag, so keyword forwarding starts only
                        // after a successful search has attached the panel.
                        uiView?.setTag(R.string.input_header_name, "gif_search")
                        (this.iChat as ChatContract.IChat).addInputHeader(this.emotionSearchComponent!!.uiView, false, 0, 2)
                    }
                }
            }
            return super.handleEvent(event)
        }
        return super.handleEvent(event)
    }

    override fun componentWillMount(parent: AbsComponentGroup<*>) {
        super.componentWillMount(parent)
        mParent = parent
        // 表情组件创建后显示GIF搜索按钮
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent::class.java)
                .subscribe({ component -> component.setGifSearchBtnVisibility(true) }, { throwable -> MessageLog.e(TAG, throwable.toString()) }))
    }

    companion object {
        /**
         * getName returns this value.
         */
        const val NAME = "extension.message.chat.emotion.search"
        const val TAG = "cbq@emotion"
    }


    override fun getName(): String {
        return NAME
    }
}
