/*
 * Lets a user repeat a text message in a chat. When a quick-follow click bubbles up carrying a
 * MessageVO, the feature reads that message's text and the conversation_code runtime param, then
 * sends the same text as a new message through the data SDK's message service. A successful send
 * is only logged. A failed send is logged and reported as a runtime error with the serialized send
 * model, inside a background task. On mount it also waits for the DefaultMessageFlowComponent and
 * attaches a list-change callback to it.
 */
package com.taobao.message.groupchat.facade;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickFollowFeature extends ChatBizFeature {



    /**
     * Feature key returned by getName.
     */
    public static final String NAME = "extension.message.chat.quickFollow";

    private static final String TAG = "QuickFollowFeature";

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription goes into mDisposables so it is released along with the feature's other
        // subscriptions. The error consumer only logs, so a failed component lookup ends in a log
        // line rather than a crash.
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class)
                    .subscribe(component -> {
                        component.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
                            @Override
                            public void onChanged(List<MessageVO> sender) {
                            }

                            @Override
                            public void onItemRangeChanged(List<MessageVO> sender, int positionStart, int itemCount) {
                            }

                            @Override
                            public void onItemRangeInserted(List<MessageVO> sender, int positionStart, int itemCount) {
                            }

                            @Override
                            public void onItemRangeMoved(List<MessageVO> sender, int fromPosition, int toPosition) {
                            }

                            @Override
                            public void onItemRangeRemoved(List<MessageVO> sender, int positionStart, int itemCount) {
                            }

                            @Override
                            public void onItemLoad(int position) {
                            }
                        });
                    },e->MessageLog.e(TAG,e.toString())));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
            // The event is never consumed here: after quickFollow it still falls through to
            // super.handleEvent, so other handlers see the click too.
            if("event.message.msgflow.quickFollowClick".equals(event.name)){
                // This cast assumes the event object is a MessageVO, and any other type throws
                // ClassCastException. A null object is allowed, because quickFollow checks vo for
                // null.
                MessageVO vo = (MessageVO) event.object;
                quickFollow(vo);

            }
            return super.handleEvent(event);
    }

    /**
     * Sends only when all four preconditions hold: the content is a Text, its text is non-empty,
     * conversation_code is non-empty, and both the data service and its message service exist. For
     * example, an image message leaves msg null, the emptiness check fails and nothing is sent.
     */
    private void quickFollow(MessageVO vo){
        String conversationCode = mComponent.getRuntimeContext().getParam().getString("conversation_code");
        String msg = null;
        if(vo!= null && vo.content instanceof Text)
        msg = ((Text)vo.content).text;
        // The data service is looked up by the runtime identifier and a data source type derived
        // from the same runtime params.
        IDataSDKServiceFacade iDataSDKServiceFacade = MsgSdkAPI.getInstance().getDataService(mComponent.getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(mComponent.getRuntimeContext().getParam()));
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getMessageService() != null && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(conversationCode)) {
            final SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(new TextParam(msg), conversationCode);
            // sendMessages takes a list, so the single model is wrapped with singletonList.
            iDataSDKServiceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel),
                    null, new DataCallback<List<Message>>() {
                        @Override
                        public void onData(List<Message> messages) {
                        }

                        @Override
                        public void onComplete() {
                            MessageLog.d(TAG, "send quick follow success");
                        }

                        @Override
                        public void onError(String errorCode, String error, Object data) {
                            // The logging and the error report run as a background task, so the
                            // JSON serialization of the send model happens off the callback's
                            // thread.
                            Coordinator.doBackGroundTask(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    MessageLog.e(">>>>>>>>sendMsg>>>>>BaseRunnable", errorCode + error);
                                    Map<String, String> extraParam = new HashMap<>();
                                    extraParam.put("err", errorCode + error);
                                    // The report carries the failed model as a one-element JSON
                                    // array, next to the error code and text joined under "err".
                                    extraParam.put("message", JSON.toJSONString(Collections.singletonList(sendMessageModel)));
                                    MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, extraParam, "bc");
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
