/*
 * Lets a user reply to a message by quoting it in the conversation's input box. An MPMEventQuote
 * event carrying a MessageVO stores the original Message in mQuoteMsgs under the current
 * conversation code, builds a Quote and shows it through QuoteInputComponent as an input header.
 * When a "send" event passes through, the stored message is turned into a Quote again and put
 * under MPMDataQuote in the event data, and the quote state is cleared on a later UI turn.
 * Touching the message flow, or adding another priority-2 header, also clears it. The chat, quote
 * input and chat input components arrive asynchronously from componentWillMount, so each may still
 * be null when events come in.
 */
package com.taobao.message.chat.component.quoteinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;

/**
 * mConversation, mDataSource and mDisposables are inherited fields, not declared here.
 */
@ExportExtension
public class QuoteFeature extends ChatBizFeature {

  public final static String NAME = "extension.message.chat.quote";
  /**
   * Local-ext key that caches the text shown for a quoted message; getMessageContent checks the
   * same literal before deriving text, so a later send reuses the text chosen at quote time.
   */
  private static final String KEY_QUOTE_CONTENT = "quote_content_ref";
  private String TAG = "QuoteFeature";
  /**
   * Keyed by conversation code, so there is at most one pending quote per conversation; quoting
   * again in the same conversation replaces the earlier entry.
   */
  private HashMap<String, Message> mQuoteMsgs = new HashMap<>(4);
  private NewMessageSummaryUtil mMessageSummaryUtil;
  private InputContract.IInput mChatInputOpenComponent;
  private QuoteInputComponent mQuoteInputComponent;
  /**
   * The instance this feature creates and assembles into the chat in attachChat, under the id that
   * componentWillMount observes for mQuoteInputComponent.
   */
  private QuoteInputComponent mpQuoteInputComponent;
  private ChatContract.IChat mMessageFlowWithInputOpenComponent;

  /**
   * Hides the preview, takes it out of the input header and drops the pending quote for the
   * current conversation. The draft text is wiped only if a quote was actually pending.
   */
  private void clearQuoteState() {
    if (mQuoteInputComponent != null) {
      if (MessageLog.isDebug()) {
        MessageLog.d("quote", " showQuoteInputComponent");
      }
      mQuoteInputComponent.hideQuoteInputComponent();
      if (mMessageFlowWithInputOpenComponent != null) {
        // When the config switch is "1" (its default) and the quote header is still present, a
        // renewAtMap event is dispatched before the header is removed.
        if ("1".equals(ConfigCenterManager.getBusinessConfig(
            "fixQuoteFadeButAtRamain", "1"))
            && mMessageFlowWithInputOpenComponent.containInputHeader(
            mQuoteInputComponent.getName())) {
          BubbleEvent bubbleEvent = new BubbleEvent("event.message.input.renewAtMap");
          mMessageFlowWithInputOpenComponent.dispatch(bubbleEvent);
        }
        mMessageFlowWithInputOpenComponent.removeInputHeader(
            mQuoteInputComponent.getUIView(), false);
      }
    }
    MessageLog.e(TAG, "clearQuoteState");
    if(mConversation != null && mConversation.getConversationCode() != null){
      // remove returns the previous entry, so the draft is cleaned only when a quote existed. For
      // example, a message-flow touch with nothing quoted keeps the typed text.
      if(mQuoteMsgs.remove(mConversation.getConversationCode()) != null){
        if (mChatInputOpenComponent != null) {
          mChatInputOpenComponent.cleanInputText();
        }
      }
    }
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
    if (MessageLog.isDebug()) {
      MessageLog.d("quote", "handleEvent" + bubbleEvent.name);
    }
    if (CommonBizFeature.equalsEvent(bubbleEvent, "MPMEventQuote")) {
      if (bubbleEvent.object != null && bubbleEvent.object instanceof MessageVO) {
        MessageVO messageVO = (MessageVO) bubbleEvent.object;
        if (messageVO.originMessage == null) {
          return super.handleEvent(bubbleEvent);
        }
        Message quoteMsg = (Message) messageVO.originMessage;
        String userId = quoteMsg.getSender().getTargetId();
        if (MessageLog.isDebug()) {
          MessageLog.d("quote", ", userId = " + userId);
        }
        if (!TextUtils.isEmpty(userId)) {
          // The draft is cleared before the new quote is stored, so a quote always replaces
          // whatever was typed.
          if (mChatInputOpenComponent != null&&mConversation != null && mConversation.getConversationCode() != null) {
            mChatInputOpenComponent.cleanInputText();//clean input
            mQuoteMsgs.put(mConversation.getConversationCode(),
                quoteMsg);
            if (MessageLog.isDebug()) {
              MessageLog.d("quoted", "cleanInputText");
            }
            String content = null;
            // Text passed in strArg0 wins over derived content. For example, strArg0 "abc" is
            // shown as "abc" whatever summary the message itself would give.
            if (!TextUtils.isEmpty(bubbleEvent.strArg0)) {
              content = bubbleEvent.strArg0;
            } else {
              content = getMessageContent(quoteMsg);
            }
            if (quoteMsg.getSender() != null && !TextUtils.isEmpty(content)) {
              // Caching the text here makes getMessageContent in handleActionSend return the same
              // string, because the local-ext lookup runs before summary derivation.
              quoteMsg.getLocalExt().put(KEY_QUOTE_CONTENT, content);
              Quote quote = new Quote(quoteMsg.getMsgType(),
                  quoteMsg.getSender().getTargetId(),
                  quoteMsg.getSender().getTargetType(),
                  content, getQuateMessageId(quoteMsg),
                  quoteMsg.getOriginalData(), quoteMsg.getExt());
              if (mQuoteInputComponent != null) {
                if (MessageLog.isDebug()) {
                  MessageLog.d("quote", " showQuoteInputComponent");
                }
                mQuoteInputComponent.showQuoteInputComponent(quote, messageVO.senderName, messageVO.headUrl);
                if(mMessageFlowWithInputOpenComponent!=null) {
                  // The view is tagged with the component name, the same name clearQuoteState
                  // passes to containInputHeader.
                  mQuoteInputComponent.getUIView().setTag(R.string.input_header_name, mQuoteInputComponent.getName());
                  // The last argument, 2, is the priority the holder-add branch below compares
                  // against; the quote's own view is excluded there by identity.
                  mMessageFlowWithInputOpenComponent.addInputHeader(mQuoteInputComponent.getUIView(), false, 0, 2);
                }
                mChatInputOpenComponent.showSoftInput();
              }
            }

          }
          return false;
        }
      }
    }
    // Any touch on the message flow cancels a pending quote.
    if (CommonBizFeature.equalsEvent(bubbleEvent, "event.message.msgflow.touch")) {
      clearQuoteState();
    } else if (CommonBizFeature.equalsEvent(bubbleEvent, "send")) {
      // The quote is attached to this send event's data, and false is returned without calling
      // super.
      handleActionSend(bubbleEvent);
      return false;
    } else if (CommonBizFeature.equalsEvent(bubbleEvent, "event.input.holder.add")) {
      FloatViewHolder holderModel = (FloatViewHolder) bubbleEvent.object;
      // Any other header added with priority 2 takes the same slot, so the quote is dropped.
      if (holderModel != null && holderModel.priority == 2 && (mQuoteInputComponent == null
          || holderModel.view != mQuoteInputComponent.getUIView())) {
        clearQuoteState();
      }
    } else if (CommonBizFeature.equalsEvent(bubbleEvent, "MPMEventScroll")) {
      // The event object is a message id, used as both parts of the MsgCode to scroll to.
      String messageId = (String) bubbleEvent.object;
      mMessageFlowWithInputOpenComponent.getMessageFlowInterface().scrollToMessage(new MsgCode(messageId,messageId));
    }
    return super.handleEvent(bubbleEvent);
  }

  /**
   * Returns "" for a null message, for the excluded type and status, or for a message without
   * original data. Otherwise it returns the cached local-ext text if present, the summary util
   * result for types other than 101, or the TextMsgBody text for 101. For example, an uncached
   * type-101 message yields its body text.
   */
  public String getMessageContent(Message message) {
    if(message == null){
      return "";
    }
    // type 108 and status 2 have no quotable content
    if (message.getMsgType() == 108 || message.getStatus() == 2){
      return "";
    }else if (null != message.getLocalExt().get("quote_content_ref")) {
      return (String) message.getLocalExt().get("quote_content_ref");
    }else if (message.getOriginalData() == null){
      return "";
    }else if (message.getMsgType() != 101) {
      return mMessageSummaryUtil.getMessageSummary(message);
    } else {
      TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
      return textMsgBody.getText();
    }
  }

  /**
   * Returns the message's id only when the data config MessageIdWhenReply is "true" (the default);
   * otherwise, or for a null message, it returns an empty string.
   */
  public String getQuateMessageId(Message message){
    String resultUserId = "";
    if (message == null){
      return resultUserId;
    }else if ("true".equals(ConfigCenterManager.getDataConfig(
        "MessageIdWhenReply","true"))) {
      return message.getCode().getMessageId();
    }
    return resultUserId;
  }


  /**
   * The data map is created even when no Quote ends up attached. The clear is posted rather than
   * run inline, so the pending quote and draft stay in place while this send event is still being
   * handled; when it runs, it removes the entry and cleans the input.
   */
  private void handleActionSend(BubbleEvent<?> bubbleEvent) {
    if (mConversation != null && mConversation.getConversationCode() != null) {
      Message message = mQuoteMsgs.get(mConversation.getConversationCode());
      if (message != null) {
        if (bubbleEvent.data == null) {
          bubbleEvent.data = new HashMap<>();
        }
        String content = getMessageContent(message);
        if(message.getSender() != null && !TextUtils.isEmpty(content)) {
          Quote quote = new Quote(message.getMsgType(), message.getSender().getTargetId(),
              message.getSender().getTargetType(),
              content, getQuateMessageId(message), message.getOriginalData(), message.getExt());
          bubbleEvent.data.put("MPMDataQuote", quote);
        }
      }
    }
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        clearQuoteState();
      }
    });
  }

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup properties) {
    super.componentWillMount(properties);
    mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
        .subscribe(this::attachChat));
    mDisposables.add(observeComponentById("id_quote_input_comp", QuoteInputComponent.class)
        .subscribe(this::attachQuoteInput));
    mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class)
        .subscribe(this::attachChatInput, this::logSubscribeError));
    mMessageSummaryUtil = new NewMessageSummaryUtil(properties.getRuntimeContext().getParam().getString("identifier"), mDataSource);
  }

  private void attachQuoteInput(QuoteInputComponent chatInput){
    if (MessageLog.isDebug()) {
      MessageLog.d("quote","componentWillMount");
    }
    this.mQuoteInputComponent = chatInput;
  }

  private void attachChatInput(InputContract.IInput chatInput){
    this.mChatInputOpenComponent = chatInput;
  }

  private void logSubscribeError(Throwable e){
    MessageLog.e(TAG, e.toString());
  }

  /**
   * Creates a fresh QuoteInputComponent with the id the second observer in componentWillMount
   * watches, and assembles it into the chat component.
   */
  private void attachChat(ChatContract.IChat chatComponent){
    if (MessageLog.isDebug()) {
      MessageLog.d("quote","componentWillMount");
    }
    mMessageFlowWithInputOpenComponent = chatComponent;
    mpQuoteInputComponent = new QuoteInputComponent();
    mpQuoteInputComponent.setId("id_quote_input_comp");
    this.mMessageFlowWithInputOpenComponent.assembleComponent(mpQuoteInputComponent);

  }



  @Override
  public @NonNull
  String getName() {
    return NAME;
  }
}
