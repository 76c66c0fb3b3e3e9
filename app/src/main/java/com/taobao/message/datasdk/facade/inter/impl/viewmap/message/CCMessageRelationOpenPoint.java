/*
 * Adds a sender's remark name and bizType to the view maps of group messages. handle resolves each
 * message's conversation code to a ConversationIdentifier through the cache for this identifier
 * and channel type, then collects the messages whose entity type is "G". It then lists relations
 * for the senders and copies the fields onto the matching group messages. On every path (success,
 * no group messages, no relations, or an error at either step) dataCallback gets the full messages
 * list once through onData, followed by onComplete. Messages are changed in place, and the same
 * list object is delivered.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：主要向群消息里添加备注姓名
 */
public class CCMessageRelationOpenPoint implements IMessageViewMapOpenPoint {
    private static final String TAG = "CCMessageRelationOpenPoint";
    private String identifier;
    private String channelType;
    /**
     * Stays null when GlobalContainer has no facade for identifier and channel type; handle then
     * returns false.
     */
    private IRelationServiceFacade mIRelationServiceFacade;

    public CCMessageRelationOpenPoint(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
            identifier, channelType);
        if (dataSDKServiceFacade != null) {
            mIRelationServiceFacade = dataSDKServiceFacade.getRelationService();
        }
    }

    @Override
    public boolean handle(final List<Message> messages, final Map<String, Object> context,
        final DataCallback<List<Message>> dataCallback) {
        // Without a relation service nothing is queried and dataCallback is never called; only the
        // false return reports this.
        if (mIRelationServiceFacade != null) {
            // Codes are added in message order, repeats included.
            List<String> conversationCodeList = new ArrayList<>();
            for (Message message : messages) {
                conversationCodeList.add(message.getConversationCode());
            }
            ConversationIdentifierCcodeMemCache.getInstance(identifier, channelType).
                getConversationIdentifiers(conversationCodeList,
                    new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, ConversationIdentifier>>() {

                        // Lives in the callback object, so matches found across onData calls are
                        // still there when onComplete runs.
                        List<Message> groupMessages = new ArrayList<>();

                        @Override public void onData(Map<String, ConversationIdentifier> data) {
                            for (Message message : messages) {
                                // A code the cache could not resolve gives null and is skipped,
                                // like any non-group type.
                                ConversationIdentifier conversationIdentifier = data.get(message.getConversationCode());
                                if (conversationIdentifier == null || !TextUtils.equals("G",
                                    conversationIdentifier.getEntityType())) {
                                    continue;
                                }
                                groupMessages.add(message);
                            }
                        }

                        @Override public void onComplete() {
                            // With no group messages there is nothing to enrich, so messages pass
                            // through unchanged and no relation query is made.
                            if (CollectionUtil.isEmpty(groupMessages)) {
                                dataCallback.onData(messages);
                                dataCallback.onComplete();
                            } else {
                                MessageLog.e(TAG, "start load relation");
                                List<RelationParam> relationParamList = new ArrayList<>();
                                // Params come from the sender of every message in messages, with
                                // the other two constructor arguments null. contains skips a param
                                // that RelationParam's equals finds already in the list.
                                for (Message message : messages) {
                                    RelationParam relationParam = new RelationParam(message.getSender(),null,null);
                                    if(!relationParamList.contains(relationParam)) {
                                        relationParamList.add(relationParam);
                                    }
                                }
                                // Queried with FetchStrategy.FORCE_LOCAL. The callback collects
                                // every non-empty batch into mRelationList and acts only in
                                // onComplete.
                                mIRelationServiceFacade.listRelationsByRelationParams(relationParamList,
                                    FetchStrategy.FORCE_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {
                                        private List<Relation> mRelationList = new ArrayList<>();
                                        @Override public void onData(List<Relation> data) {
                                            if (data != null && data.size() > 0) {
                                                mRelationList.addAll(data);
                                            }
                                        }

                                        @Override public void onComplete() {
                                            MessageLog.e(TAG, "end load relation");
                                            if (mRelationList.size() > 0) {
                                                // Keyed by the relation's target id, so a later
                                                // relation with the same id replaces an earlier one.
                                                // Messages are then matched by sender target id;
                                                // e.g. a relation for id "42" fills every group
                                                // message whose sender id is "42".
                                                Map<String, Relation> relationMap = new HashMap<>();
                                                for(Relation relation : mRelationList){
                                                    relationMap.put(relation.relationParam.getTarget().getTargetId(), relation);
                                                }
                                                // Only group messages are written; messages from
                                                // other conversations are delivered unchanged.
                                                for (Message message : groupMessages) {
                                                    Relation relation = relationMap.get(message.getSender().getTargetId());
                                                    if(relation != null) {
                                                        // An empty bizType or remark name leaves the map's
                                                        // existing value in place.
                                                        if(!TextUtils.isEmpty(relation.relationParam.getBizType())) message.getViewMap().put("bizType", relation.relationParam.getBizType());
                                                        if(!TextUtils.isEmpty(relation.getTargetRemarkName())) message.getViewMap().put("remark_name", relation.getTargetRemarkName());
                                                    }
                                                }
                                                dataCallback.onData(messages);
                                                dataCallback.onComplete();
                                            } else {
                                                // With no relation found, the messages are delivered
                                                // unchanged, in the same way as on the path with
                                                // relations.
                                                dataCallback.onData(messages);
                                                dataCallback.onComplete();
                                            }
                                        }

                                        @Override public void onError(String errorCode,
                                            String errorMessage, Object data) {
                                            // On a relation error the messages still go out,
                                            // unenriched, so dataCallback always completes.
                                            MessageLog.e(TAG, "load relation error " + errorCode + " " + errorMessage);
                                            dataCallback.onData(messages);
                                            dataCallback.onComplete();
                                        }
                                    });
                            }
                        }

                        @Override public void onError(String errorCode, String errorMessage,
                            Object data) {
                            // A failure resolving conversation codes skips the relation step and
                            // delivers the messages as received.
                            MessageLog.e(TAG, "load conv error " + errorCode + " " + errorMessage);
                            dataCallback.onData(messages);
                            dataCallback.onComplete();
                        }
                    });
            // True means the result is delivered through dataCallback once the lookups finish.
            return true;
        }
        return false;
    }

    /**
     * Keeps no user context; all state comes from the constructor.
     */
    @Override public void onInitContext(UserContext userContext) {

    }
}
