/*
 * Shared base for the buyer and seller strategies: holds the chat component group, input, sender
 * and text service passed in, and offers the two ways a checked message leaves the chat.
 * Subclasses decide in handlerAbuse whether to block with the intercept dialog or send. Sending
 * asks shouldImproveMessage whether to mask the text through the service first (this base answers
 * no), and attaches the unmasked text and the check result as ext.
 */
package com.alibaba.wireless.im.ui.improve.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStrategy implements IImproveStrategy {
    protected AbsComponentGroup mComponent;
    protected ChatComponent     mChatComponent;
    protected InputContract.IInput mInputComponent;
    protected MessageSender     mMessageSender;
    protected ImproveChatService mImproveChatService;

    public BaseStrategy(AbsComponentGroup component, ChatComponent chatComponent, InputContract.IInput inputComponent, MessageSender messageSender, ImproveChatService improveChatService) {
        this.mComponent         = component;
        this.mChatComponent     = chatComponent;
        this.mInputComponent    = inputComponent;
        this.mMessageSender     = messageSender;
        this.mImproveChatService = improveChatService;
    }

    /**
     * Blocks the send: nothing happens when mComponent is null, otherwise a dialog opens that back
     * or an outside tap can't close; its only button closes it and reopens the keyboard, and the
     * input is not cleared, so the user can edit the same text.
     */
    protected void showInterceptDialog() {
        if (mComponent != null) {
            TBMaterialDialog dialog = new TBMaterialDialog.Builder(mComponent.getRuntimeContext().getContext())
                .title("消息发送失败")
                .content("当前消息包含不文明用语，暂无法发送，请修改后重发。")
                .positiveText("立即修改").onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                        mInputComponent.showSoftInput();
                    }
                }).cancelable(false).build();

            dialog.show();
        }
    }



    /**
     * Requires a non-null result. A missing hit_position becomes the string "null", which the MNN
     * service's improve leaves unchanged because it holds no begin:end pair. ext keeps the
     * unmasked text, the whole result as JSON and isSellerHit as the integer 1 or 0, and the input
     * is cleared only after sendText has been called.
     */
    protected void sendMessageInner(String text, Map<String, Object> result) {
        String hitPosition = String.valueOf(result.get("hit_position"));
        String sendText = text;
        if(shouldImproveMessage(result)){
            sendText = mImproveChatService.improve(text, hitPosition);
        }
        TextParam param = new TextParam(sendText);
        Map<String, Object> ext = new HashMap<>();
        ext.put("originContext", text);
        ext.put("cbuViolateInfo", JSON.toJSONString(result));
        ext.put("isSellerHit", SharePreferenceHelper.isSeller(AliMemberHelper.getService().getUserId()) ? 1 : 0);
        param.setExt(ext);
        mMessageSender.sendText(param);
        mInputComponent.cleanInputText();
    }

    /**
     * Same steps as sendMessageInner, plus the quote on the param; quote can be null when the
     * event data held a non-Quote value under MPMDataQuote.
     */
    protected void sendMessageInnerWithQuote(String text, Quote quote, Map<String, Object> result) {
        String hitPosition = String.valueOf(result.get("hit_position"));
        String sendText = text;
        if(shouldImproveMessage(result)){
            sendText = mImproveChatService.improve(text, hitPosition);
        }
        TextParam param = new TextParam(sendText);
        Map<String, Object> ext = new HashMap<>();
        ext.put("originContext", text);
        ext.put("cbuViolateInfo", JSON.toJSONString(result));
        ext.put("isSellerHit", SharePreferenceHelper.isSeller(AliMemberHelper.getService().getUserId()) ? 1 : 0);
        param.setExt(ext);
        param.setQuote(quote);
        mMessageSender.sendText(param);
        mInputComponent.cleanInputText();
    }

    /**
     * Default keeps the text unmasked; subclasses override it with their own sentiment threshold.
     */
    @Override
    public boolean shouldImproveMessage(Map<String, Object> result) {
        return false;
    }
}
