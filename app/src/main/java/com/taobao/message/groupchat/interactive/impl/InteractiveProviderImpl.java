/*
 * Handles likes and like/comment counts for chat messages: sending a like through a remote MTOP
 * request, loading messages by code from the local data SDK, clearing a conversation's stored like
 * marker, and pulling remote like/comment data. The pull path runs in two async hops: the public
 * pull method hands off to a private helper, which resolves the conversation through the "im_cc"
 * data SDK facade and then sends one remote request per conversation found. Every public method
 * reports through the caller's DataCallback; like, list and clearConversationLikeMessage
 * null-check that callback, while the pull path calls it directly. No state is kept between calls.
 */
package com.taobao.message.groupchat.interactive.impl;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.interactive.InteractiveProvider;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.groupchat.interactive.impl.like.MtopTaobaoWirelessAmp2ImMessageLikeRequest;
import com.taobao.message.groupchat.interactive.impl.like.MtopTaobaoWirelessAmp2ImMessageLikeResponse;
import com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsRequest;
import com.taobao.message.groupchat.interactive.impl.pull.MtopWirelessAmpInteractGetInteractItemsResponse;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class InteractiveProviderImpl implements InteractiveProvider {

    private static final String TAG = ">>>>>>InteractiveProviderImpl";

    @Override
    public void pullRemoteLikesAndComms(Map<String, Object> param, ConversationIdentifier conversationIdentifier, List<Message> messages, DataCallback<Map<String, Map<String,String>>> dataCallback) {
        // Only reorders the arguments. When messages is null or empty the helper returns at once
        // and no callback method is ever invoked.
        pullAndUpdateLikesAndComms(messages, conversationIdentifier, param, dataCallback);
    }

    @Override
    public void like(MsgCode msgCode, String forkMsg, String sessionId, String entityType, String groupId, String bizType, DataCallback dataCallback) {
        // The access key and secret both come from Env for the "im_cc" data source; groupId may be
        // null, as handleSendLiked passes it.
        MtopTaobaoWirelessAmp2ImMessageLikeRequest request = new MtopTaobaoWirelessAmp2ImMessageLikeRequest();
        request.setAccessKey(Env.getMtopAccessKey("im_cc"));
        request.setAccessSecret(Env.getMtopAccessToken("im_cc"));
        request.setSdkVersion("1.0");
        request.setBizType(bizType);
        request.setEntityType(entityType);
        request.setSessionViewId(sessionId);
        request.setForkMsg(forkMsg);
        request.setGroupId(groupId);
        // The server identifies the liked message by the message id inside the MsgCode, so msgCode
        // must be non-null.
        request.setMsgId(msgCode.getMessageId());
        // The listener has to be registered before startRequest below, otherwise the response
        // would reach no handler.
        RemoteBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID());
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                if(dataCallback != null) {
                    dataCallback.onError("SystemError", JSON.toJSONString(mtopResponse), mtopResponse);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if(dataCallback != null) {
                    dataCallback.onData(baseOutDo);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                if(dataCallback != null) {
                    dataCallback.onError("MTOPERR", JSON.toJSONString(mtopResponse), mtopResponse);
                }
            }
        });
        business.startRequest(MtopTaobaoWirelessAmp2ImMessageLikeResponse.class);
    }

    @Override
    public void list(List<MsgCode> msgCodes, String sessionId, Map<String, Object> context, final DataCallback<List<Message>> dataCallback) {
        if(msgCodes == null || msgCodes.isEmpty()) {
            MessageLog.e(TAG, "msgCodes err");
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(),"im_cc");
        if(dataSDKServiceFacade != null) {
            IMessageServiceFacade messageService = dataSDKServiceFacade.getMessageService();
            if(messageService != null) {
                // Each code becomes one MsgLocate in the same session; for example, three codes in
                // session S give three locates, all with cid S.
                List<MsgLocate> locates = new ArrayList<>();
                for(MsgCode msgCode : msgCodes) {
                    MsgLocate locate = new MsgLocate();
                    locate.setCode(msgCode);
                    locate.setCid(sessionId);
                    locates.add(locate);
                }
                // This changes the caller's own context map, which then carries
                // needComposeData=true into the lookup.
                context.put("needComposeData", true);
                // Data, error and completion are each forwarded unchanged to the caller's
                // callback.
                messageService.listMessageByMessageCode(locates, context, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        if (dataCallback != null) {
                            dataCallback.onData(data);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object object) {
                        if(dataCallback != null) {
                            dataCallback.onError(errorCode, errorMsg, object);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (dataCallback != null) {
                            dataCallback.onComplete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void clearConversationLikeMessage(String sessionId, String bizType, String code,Map<String, Object> context, final DataCallback<Boolean> dataCallback) {
        IConversationServiceFacade conversationService = MsgSdkAPI.getInstance().getDataService(sessionId,bizType).getConversationService();
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(code);
        Map<String,Object> ext = new HashMap<>();
        // The like marker is cleared by writing an empty likeMessageId into the conversation's
        // localExt.
        ext.put("likeMessageId", "");
        conversationUpdateWithCCode.setDataValue("localExt",ext);
        conversationService.updateConversationByCcodes(Collections.singletonList(conversationUpdateWithCCode),context,new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> data) {
                if (dataCallback != null) {
                    // Reports true whenever the update returns data, without looking at the
                    // returned list.
                    dataCallback.onData(true);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object o) {
                if(dataCallback != null) {
                    dataCallback.onError(errorCode, errorMsg, o);
                }
            }
        });
    }


    /**
     * Collects one message id per message in input order; every message must have a non-null code.
     */
    private void pullAndUpdateLikesAndComms(List<Message> messages, ConversationIdentifier identifier, Map<String, Object> context, final DataCallback<Map<String, Map<String, String>>> callback) {
        if(messages == null || messages.isEmpty()) {
            return;
        }
        final List<String> msgIds = new ArrayList<>(messages.size());
        for (Message message : messages) {
            msgIds.add(message.getCode().getMessageId());
        }
        /**
         * 拉取喜欢的列表
         */
        final MtopWirelessAmpInteractGetInteractItemsRequest request = new MtopWirelessAmpInteractGetInteractItemsRequest();
        // The ids are sent as one JSON array string, for example ["m1","m2"]. The conversation
        // lookup below must finish before the remote request can run, because the request needs
        // the conversation code.
        request.setMsgId(JSON.toJSONString(msgIds));
        // Unlike list(), the facade is not null-checked here, and an empty lookup result
        // is silently dropped.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(),"im_cc")
                .getConversationService().listConversationByIdentifiers(Collections.singletonList(identifier), null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {//目前只拉取一条会话
                if(data != null) {
                    for (Conversation conversation : data) {
                        final String sessionId = conversation.getConversationCode();
                        request.setSessionViewId(sessionId);
                        RemoteBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID());
                        business.registerListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                                callback.onError("SystemError", JSON.toJSONString(mtopResponse), mtopResponse);
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                if(mtopResponse != null && "SUCCESS".equalsIgnoreCase(mtopResponse.getRetCode())) {
                                    if(mtopResponse.getResponseCode() == 200) {
                                        MtopWirelessAmpInteractGetInteractItemsResponse response = (MtopWirelessAmpInteractGetInteractItemsResponse)baseOutDo;
                                        callback.onData(response.getData());
                                        callback.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                callback.onError("MTOPERR", JSON.toJSONString(mtopResponse), mtopResponse);
                            }
                        });
                        business.startRequest(MtopWirelessAmpInteractGetInteractItemsResponse.class);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                callback.onError(errorCode, errorMsg, errorData);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
