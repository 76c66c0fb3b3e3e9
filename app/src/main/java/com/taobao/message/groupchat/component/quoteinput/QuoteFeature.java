/*
 * Connects the group chat's quote-reply flow to the chat list, the chat input and the quote
 * preview component. On mount it subscribes to those components by id and keeps references to
 * them, and it builds a GroupAtHelper from the chat component. An "MPMEventQuote" event clears the
 * input, records the quoted message under the current conversation code, adds an @ mention of the
 * sender unless the sender is the current user, and shows the preview as an input header. A "send"
 * event copies a Quote built from the recorded message into the event data under "MPMDataQuote"
 * and then schedules clearQuoteState. A touch on the message flow clears that state at once.
 */
package com.taobao.message.groupchat.component.quoteinput;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.groupchat.groupat.GroupAtHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

@ExportExtension
public class QuoteFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.quote";

    /**
     * Set when "DefaultChatComponent" emits; used to add and remove the preview view as an input
     * header, and skipped while still null.
     */
    private ChatContract.IChat mMessageFlowWithInputOpenComponent;


    /**
     * Null until "DefaultChatComponent" input emits; while it is null, a quote event returns false
     * before anything is recorded or shown.
     */
    private InputContract.IInput mChatInputOpenComponent;

    private QuoteInputComponent mQuoteInputComponent;

    private String TAG = "QuoteFeature";
    /**
     * 记录每个会话的被引用消息，key：会话code  value：被引用消息
     */
    private HashMap<String, Message> mQuoteMsgs = new HashMap<>(4);

    /**
     * handleEvent calls processAt on this without a null check, so the chat component must have
     * loaded before a quote of another user's message arrives.
     */
    private GroupAtHelper groupAtHelper;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Every subscription goes into mDisposables, which ties its lifetime to the feature's
        // disposable set.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe((chatListOpenComponent) -> {
                    if(MessageLog.isDebug()){
                        MessageLog.d("quote", "componentWillMount");
                    }
                    QuoteFeature.this.mMessageFlowWithInputOpenComponent = chatListOpenComponent;

                }));

        mDisposables.add(observeComponentById("id_quote_input_comp", QuoteInputComponent.class)
                .subscribe((quoteInputComponent) -> {
                    if(MessageLog.isDebug()){
                        MessageLog.d("quote", "componentWillMount");
                    }
                    QuoteFeature.this.mQuoteInputComponent = quoteInputComponent;

                }));

        mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class)
                .subscribe((chatInputOpenComponent) -> {
                    QuoteFeature.this.mChatInputOpenComponent = chatInputOpenComponent;
                }, (err) -> {
                    MessageLog.e(TAG, err.toString());
                }));

        // The chat component is cast to AbsComponentGroup, so its implementation must be a
        // component group or this subscriber throws ClassCastException.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe((chat) -> {
                    AbsComponentGroup chatGroup = (AbsComponentGroup) chat;
                    groupAtHelper = new GroupAtHelper(mContext, mEntityType, mIdentity, mDataSource, mTarget, chatGroup);
                    groupAtHelper.onComponentLoaded(chatGroup);
                }));

    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if(MessageLog.isDebug()){
            MessageLog.d("quote", "handleEvent"+event.name);
        }
        // The instanceof test also rules out a null object; any other payload type falls through
        // to the superclass handler.
        if (equalsEvent(event, "MPMEventQuote") && event.object != null && event.object instanceof MessageVO) {
            MessageVO messageVO = (MessageVO) event.object;
            String nickName = messageVO.senderName;
            //优先显示群昵称
            Object groupNickObj = messageVO.originMessage != null
                    ? ((Message)messageVO.originMessage).getViewMap().get("group_nick") : null;
            if(groupNickObj != null) {//有群昵称的话 就显示群昵称
                nickName = (String) groupNickObj;
            }

            String userId = null;
            Message message = null;
            if (messageVO.originMessage != null) {
                message = (Message) messageVO.originMessage;
                userId = message.getSender().getTargetId();
            }
            if(MessageLog.isDebug()){
                MessageLog.d("quote", "nickName = " + nickName + ", userId = " + userId);
            }
            // userId is read from the message, so whenever it is non-empty the message is non-null
            // too; if either value is empty, control falls through to super.handleEvent.
            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userId)) {
                // The input text is cleared before the message is recorded, and returning false
                // here stops the event from reaching the superclass.
                if (mChatInputOpenComponent != null && mConversation!= null && mConversation.getConversationCode() != null) {
                    mChatInputOpenComponent.cleanInputText();
                    mQuoteMsgs.put(mConversation.getConversationCode(), message);
                    if(MessageLog.isDebug()){
                        MessageLog.d("quote", "cleanInputText");
                    }
                } else {
                    return false;
                }

                if (message != null) {
                    String contentText = "";

                    // Text supplied with the event takes precedence; with an empty strArg0 the
                    // text comes from getMessageContent, for example the parsed body of a type 101
                    // message.
                    if (TextUtils.isEmpty(event.strArg0)) {

                        contentText = getMessageContent(message);

                    } else {
                        contentText = event.strArg0;
                    }
                    //添加@
                    String accountID = String.valueOf(mIAccount.getUserId());
                    // The sender is mentioned only when the sender id differs from the signed-in
                    // user's id, which is compared as a string.
                    if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userId) && !userId.equals(accountID)) {
                        groupAtHelper.processAt(Target.obtain("3", userId), nickName, false);
                    }
                    if(message.getSender() != null && !TextUtils.isEmpty(contentText)) {
                        // Caching the text in localExt makes getMessageContent return this same
                        // text later, for instance when the quote is rebuilt on send, because that
                        // key is checked before the message body.
                        message.getLocalExt().put("quote_content_ref", contentText);
                        // Type 101 is the only quote type the presenter shows; any other type
                        // would make showQuoteInputComponent return false.
                        Quote quote = new Quote(101, message.getSender().getTargetId(), contentText);
                        if(mQuoteInputComponent != null) {
                            if(MessageLog.isDebug()){
                                MessageLog.d("quote", " showQuoteInputComponent");
                            }
                            mQuoteInputComponent.showQuoteInputComponent(quote, messageVO.senderName);
                            if(mMessageFlowWithInputOpenComponent != null) {
                                mMessageFlowWithInputOpenComponent.addInputHeader(mQuoteInputComponent.getUIView(), false , 0, 2);
                            }
                            mChatInputOpenComponent.showSoftInput();
                        }
                    }
                }

                // A handled quote event always returns false, whether or not the preview was
                // shown.
                return false;
            }
        } else if (equalsEvent(event, "event.message.msgflow.touch")) {
            // After clearing, the touch event still reaches the superclass handler.
            clearQuoteState();
        } else if (equalsEvent(event, "send")) {
            handleActionSend(event);
            return false;

        }

        return super.handleEvent(event);
    }

    /**
     * Hides the preview and removes its header whenever the preview component exists, but it
     * clears the input text only if this conversation had a recorded quote.
     */
    private void clearQuoteState() {
        if(mQuoteInputComponent != null) {
            if(MessageLog.isDebug()){
                MessageLog.d("quote", " showQuoteInputComponent");
            }
            mQuoteInputComponent.hideQuoteInputComponent();
            if(mMessageFlowWithInputOpenComponent != null) {
                mMessageFlowWithInputOpenComponent.removeInputHeader(mQuoteInputComponent.getUIView(), false);
            }
        }
        MessageLog.e(TAG, "clearQuoteState");
        if (mConversation != null && mConversation.getConversationCode() != null) {
            Message message = mQuoteMsgs.remove(mConversation.getConversationCode());
            if (message != null) {
                if (mChatInputOpenComponent != null) {
                    mChatInputOpenComponent.cleanInputText();
                }
            }
        }
    }

    /**
     * The Quote is placed in the event data synchronously, so handlers that run later in this
     * dispatch can read "MPMDataQuote". Clearing is only posted, so it runs after this method
     * returns.
     */
    private void handleActionSend(BubbleEvent<?> event) {
        String contentText = "";
        if(mConversation != null &&  mConversation.getConversationCode() != null) {
            Message message = mQuoteMsgs.get(mConversation.getConversationCode());
            if (message != null) {

                // A missing data map is created so that put cannot fail, even if no quote ends up
                // being added.
                if (event.data == null) {
                    event.data = new HashMap<>();
                }
                contentText = getMessageContent(message);
                // With no sender or no text, the event goes out without a quote, but the posted
                // clear still runs.
                if(message.getSender() != null && !TextUtils.isEmpty(contentText)) {
                    event.data.put("MPMDataQuote", new Quote(101, message.getSender().getTargetId(), contentText));
                }
            }
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                //隐藏引用消息
                clearQuoteState();
            }
        });
    }


    /**
     * Returns an empty string for a null message, for type 108 or for status 2. Otherwise a cached
     * "quote_content_ref" wins, and failing that only type 101 with original data yields text,
     * parsed as a TextMsgBody; every other case returns an empty string.
     */
    public String getMessageContent(Message message){
        if(message == null){
            return "";
        }

        if (message.getMsgType() == 108 || message.getStatus() == 2) {
            return "";
        }

        if (message.getLocalExt().get("quote_content_ref") != null) {
            return (String) message.getLocalExt().get("quote_content_ref");
        } else if(message.getOriginalData() != null){
            if(message.getMsgType() == 101) {
                TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData());
                return textMsgBody.getText();
            }
        } else {
            return "";
        }

        return "";
    }


    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
