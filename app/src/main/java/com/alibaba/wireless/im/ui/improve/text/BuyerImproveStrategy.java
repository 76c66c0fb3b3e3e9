/*
 * Buyer-side strategy: maps a text check result to one of three outcomes (block with the intercept
 * dialog, send as typed, or send with masked spans) and masks only at the most negative sentiment.
 */
package com.alibaba.wireless.im.ui.improve.text;

import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

import java.util.Map;

public class BuyerImproveStrategy extends BaseStrategy {
    public BuyerImproveStrategy(AbsComponentGroup component, ChatComponent chatComponent, InputContract.IInput inputComponent, MessageSender messageSender, ImproveChatService improveChatService) {
        super(component, chatComponent, inputComponent, messageSender, improveChatService);
    }

    /**
     * A null or empty result returns without sending or showing anything, so the message is
     * dropped. Flags go through String.valueOf, so both the number 1 and the string "1" count as
     * set. Only is_violate and is_perfect_hit both set block the send; every other case sends,
     * with the quote when the event data has the MPMDataQuote key.
     */
    @Override
    public void handlerAbuse(BubbleEvent<?> event, String text, Map<String, Object> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        boolean isPerfectHit = "1".equals(String.valueOf(result.get("is_perfect_hit")));
        boolean isViolate = "1".equals(String.valueOf(result.get("is_violate")));
        String sentimentLabel = String.valueOf(result.get("sentiment_label"));
        int sentimentValue = CheckTextServiceByMNN.SENTIMENT_LABELS.indexOf(sentimentLabel);
        boolean isQuoteMsg = event.data != null && event.data.containsKey("MPMDataQuote");
        Quote quote = null;
        if (event.data != null && event.data.containsKey("MPMDataQuote") &&
                event.data.get("MPMDataQuote") instanceof Quote) {
            quote = (Quote) event.data.get("MPMDataQuote");
        }
        if (isViolate) {
            if (isPerfectHit) {
                showInterceptDialog();//辱骂类
            } else {
                if (isQuoteMsg) {
                    sendMessageInnerWithQuote(text, quote, result);
                } else {
                    sendMessageInner(text, result);//消极类娇气类
                }
            }
        } else {
            if (isQuoteMsg) {
                sendMessageInnerWithQuote(text, quote, result);  //非违禁
            } else {
                sendMessageInner(text, result); //非违禁
            }
        }
    }

    /**
     * True only when is_violate is set and the label's index in SENTIMENT_LABELS exceeds 3, that
     * is only "neg+" at index 4; "neg" gives 3 and a missing or unknown label gives -1, both
     * false.
     */
    @Override
    public boolean shouldImproveMessage(Map<String, Object> result) {
        boolean isViolate = "1".equals(String.valueOf(result.get("is_violate")));
        String sentimentLabel = String.valueOf(result.get("sentiment_label"));
        int sentimentValue = CheckTextServiceByMNN.SENTIMENT_LABELS.indexOf(sentimentLabel);
        if (isViolate && sentimentValue > 3) {
            return true;
        }
        return false;
    }
}
