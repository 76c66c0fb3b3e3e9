/*
 * Converts a stored message of type 101 into view data. Its original data and ext are read into a
 * TextMsgBody, and the MessageVO receives either a QuoteText (text plus quoted message) or a plain
 * Text, with needBubble set to false. A quote is used only when the view config service enables
 * quoting for this account, message and conversation and the body carries a quote that passes
 * checkIsValid. canQuote is set on either result from a separate service check.
 */
package com.taobao.message.chat.message.text;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Arrays;

/**
 * Text message data convert
 */
public class TextMessageConverter implements ITypeMessageConverter{
    private String TAG = "TextMessageConverter";

    @Override
    public boolean convert(Message messageDO, ConvertContext context, MessageVO vo) {
        // Without original data there is nothing to convert: false is returned and vo is left
        // untouched.
        if(messageDO.getOriginalData() == null){
            return false;
        }
        TextMsgBody textMsgBody = new TextMsgBody(messageDO.getOriginalData(),messageDO.getExt());

        //parse text url
        NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(messageDO));

        // Stays true unless the quote branch fills vo.content, so exactly one of the two content
        // types is set.
        boolean plainText = true;
        if (isEnableQuote(messageDO, textMsgBody, context) && textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid()) {
            QuoteText quoteText = new QuoteText(new Text(textMsgBody.getText()), textMsgBody.getQt());
            quoteText.canQuote = isCanQuote(messageDO, textMsgBody, context);
            vo.content = quoteText;
            plainText = false;
        }
        if (plainText) {
            Text text = new Text(textMsgBody.getText());
            text.canQuote = isCanQuote(messageDO, textMsgBody, context);
            vo.content = text;
        }
        vo.needBubble = false;
        return true;
    }
    /**
     * A missing service counts as quoting disabled, and any Throwable from it is logged under the
     * tag 'quote' and also counts as disabled, so conversion still succeeds.
     */
    private boolean isEnableQuote(Message msg, TextMsgBody textMsgBody, ConvertContext context) {
        IMessageViewConfigService quoteExitService = context.getMessageViewConfigService();
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        try {
            return quoteExitService != null && quoteExitService.isEnableQuote(account, msg, textMsgBody, conversationIdentifier);
        } catch (Throwable throwable) {
            MessageLog.e("quote", throwable.toString());
        }
        return false;
    }
    /**
     * Same failure rule as isEnableQuote: a missing or throwing service means the message cannot
     * be quoted.
     */
    private boolean isCanQuote(Message msg, TextMsgBody textMsgBody, ConvertContext context) {
        IMessageViewConfigService quoteExitService = context.getMessageViewConfigService();
        IAccount account = context.getAccount();
        ConversationIdentifier conversationIdentifier = context.getConversationIdentifier();
        try {
            return quoteExitService != null && quoteExitService.isCanQuote(account, msg, textMsgBody, conversationIdentifier);
        } catch (Throwable throwable) {
            MessageLog.e("quote", throwable.toString());
        }
        return false;
    }
    @Override
    public boolean isSupport(int messageType) {
        // Only message type 101 is handled by this converter.
        return messageType == 101;
    }
}
