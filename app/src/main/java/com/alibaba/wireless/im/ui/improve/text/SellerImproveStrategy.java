/*
 * Seller-side strategy: the same block, send or mask decision as the buyer one, but it masks from
 * a lower sentiment threshold. It also carries a warning dialog that lets the seller go back to
 * editing or send anyway.
 */
package com.alibaba.wireless.im.ui.improve.text;

import android.graphics.Color;

import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.util.Map;

public class SellerImproveStrategy extends BaseStrategy {
    public SellerImproveStrategy(AbsComponentGroup component, ChatComponent chatComponent, InputContract.IInput inputComponent, MessageSender messageSender, ImproveChatService improveChatService) {
        super(component, chatComponent, inputComponent, messageSender, improveChatService);
    }

    /**
     * A null or empty result returns without sending. Flags count as set when their String.valueOf
     * is "1". Both is_violate and is_perfect_hit set show the intercept dialog and send nothing.
     * Otherwise the text is sent, with the quote if the event data has MPMDataQuote; when that
     * value isn't a Quote, quote stays null.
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
     * True when is_violate is set and the label index is above 2, so "neg" (3) and "neg+" (4) are
     * masked for sellers, while the buyer rule masks only "neg+"; unknown labels give -1.
     */
    @Override
    public boolean shouldImproveMessage(Map<String, Object> result) {
        boolean isViolate = "1".equals(String.valueOf(result.get("is_violate")));
        String sentimentLabel = String.valueOf(result.get("sentiment_label"));
        int sentimentValue = CheckTextServiceByMNN.SENTIMENT_LABELS.indexOf(sentimentLabel);
        if (isViolate && sentimentValue > 2) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when mComponent is null, and the dialog closes only through its buttons. The
     * text and result are captured, so sending anyway sends the checked text, masked as
     * shouldImproveMessage decides.
     */
    private void showImproveDialog(String text, Map<String, Object> result) {
        if (mComponent != null) {
            TBMaterialDialog dialog = new TBMaterialDialog.Builder(mComponent.getRuntimeContext().getContext())
                .title("消息包含不文明用语")
                .content("当前消息疑似包含不文明用语，请立即修改！若您存在辱骂、嘲讽及蛮横等引起买家不满的服务态度问题，平台审核属实后，将对店铺进行全店商品下架处理。若买家言语恶劣，您可以拉黑且举报买家。")
                .negativeText("坚持发送").negativeColor(Color.parseColor("#FF3B30"))
                .positiveText("返回修改").onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction action) {
                        // Reopens the keyboard, then sends after a delay of 200 and scrolls the
                        // message list to the bottom so the sent message is in view; the send also
                        // clears the input.
                        mInputComponent.showSoftInput();
                        UIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendMessageInner(text, result);
                                mChatComponent.getMessageFlowInterface().scrollToBottom();
                            }
                        }, 200);
                    }
                }).onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction action) {
                        // Going back to edit only closes the dialog and reopens the keyboard,
                        // leaving the text in the input.
                        dialog.dismiss();
                        mInputComponent.showSoftInput();
                    }
                }).cancelable(false).build();

            dialog.show();
        }
    }
}
