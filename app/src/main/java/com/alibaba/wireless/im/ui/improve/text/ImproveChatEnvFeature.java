/*
 * Chat feature that takes over the send event while the abuse AB switch is on. It runs the input
 * text through the text check service and lets a buyer or seller strategy block, send or mask it,
 * falling back to a plain send when the check fails. Each checked send is reported as a
 * checkChatContent custom event. componentWillMount must have received DefaultChatComponent before
 * a send arrives, since the input, chat component and strategy are set only then.
 */
package com.alibaba.wireless.im.ui.improve.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.alibaba.wireless.im.ui.improve.ImproveChatServiceFactory;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class ImproveChatEnvFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.improveChatEnv";
    private static final String TAG = "ImproveChatEnvFeature";
    private ChatComponent mChatComponent;
    private InputContract.IInput mInputComponent;
    private ImproveChatService mImproveChatService;
    private IImproveStrategy mImproveStrategy;
    private MessageSender mMessageSender;
    /**
     * Read once at mount; when false, every event goes straight to the parent class.
     */
    private boolean isOpenAbuse;//abtest

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        isOpenAbuse = KeepLiveABTestManager.getInstance().isOpenAbuse();
        mMessageSender = new MessageSender(mBizType, mConversation.getConversationCode(), mIdentity, mDataSource);
        mImproveChatService = ImproveChatServiceFactory.getService("text");
        // The strategy is picked when the chat component is delivered, from the current user's
        // seller flag at that moment.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe((chat) -> {
            mChatComponent = (ChatComponent) chat;
            mInputComponent = chat.getInputInterface();
            //按卖家/买家选择策略
            mImproveStrategy = SharePreferenceHelper.isSeller(AliMemberHelper.getService().getUserId()) ?
                    new SellerImproveStrategy(mComponent, mChatComponent, mInputComponent, mMessageSender, mImproveChatService)
                    : new BuyerImproveStrategy(mComponent, mChatComponent, mInputComponent, mMessageSender, mImproveChatService);
        }, e -> {
            // Errors are only logged, leaving input and strategy unset.
            MessageLog.e(TAG, e.toString());
        }));
    }

    /**
     * Returning true consumes send, so the default send does not also run; the message then leaves
     * only from a callback. The text is read before the async check, so the check and the sent
     * message both use the text as it was when send fired.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (isOpenAbuse) {
            if (equalsEvent(bubbleEvent, "send")) {
                String text = mInputComponent.getInputText().toString();
                mImproveChatService.process(text, new ImproveChatService.Callback() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        // A null or empty result makes the strategy drop the message, yet it is
                        // still reported.
                        mImproveStrategy.handlerAbuse(bubbleEvent, text, result);
                        utReport(text, result);
                    }

                    @Override
                    public void onFailed() {
                        boolean isQuoteMsg = bubbleEvent.data != null && bubbleEvent.data.containsKey("MPMDataQuote");
                        // A quoted message is sent directly as a bare TextParam without the check
                        // ext; otherwise the original event goes to the chat component for its
                        // normal send.
                        if (isQuoteMsg) {
                            Quote quote = null;
                            if (bubbleEvent.data != null && bubbleEvent.data.containsKey("MPMDataQuote") &&
                                    bubbleEvent.data.get("MPMDataQuote") instanceof Quote) {
                                quote =  (Quote)bubbleEvent.data.get("MPMDataQuote");
                            }
                            TextParam param = new TextParam(text);
                            param.setQuote(quote);
                            mMessageSender.sendText(param);
                        } else {
                            mChatComponent.handleEvent(bubbleEvent);
                        }
                        // fastjson serializes the null result as null, so the report marks a
                        // failed check.
                        utReport(text, null);
                        if (Global.isDebug()) {
                            ToastUtil.showToast("辱骂模型跑失败了");
                        }
                    }
                });
                return true;
            }
        }
        return super.handleEvent(bubbleEvent);
    }

    private void utReport(String text, Map<String, Object> result) {
        // isSellerHit is the string "1" or "0" here, while the message ext from BaseStrategy
        // stores the integer 1 or 0.
        HashMap map = new HashMap();
        map.put("cbuViolateInfo", JSON.toJSONString(result));
        map.put("originContext", text);
        map.put("senderUserId", "" + mIAccount.getUserId());
        map.put("receiverUserId", mTarget.getTargetId());
        map.put("isSellerHit", SharePreferenceHelper.isSeller(AliMemberHelper.getService().getUserId()) ? "1" : "0");
        UTLog.customEvent("checkChatContent", map);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mImproveChatService != null) {
            mImproveChatService.destroy();
        }
    }


    @Override
    public String getName() {
        return NAME;
    }
}
