/*
 * Provides static helpers for the like feature: building the like-message payload model, reading
 * like counters from a message's `ext` map, writing `ext` updates through the message service, and
 * checking whether the current account belongs to a group. The synchronized helpers lock on the
 * class object, so concurrent calls to any of them run one at a time even though they share no
 * fields. The service-backed helpers look up the data SDK facade from `GlobalContainer` with the
 * current identifier and "im_cc", and report results only through asynchronous callbacks.
 */
package com.taobao.message.groupchat.interactive;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.like.Content;
import com.taobao.message.datasdk.ext.model.like.Ext;
import com.taobao.message.datasdk.ext.model.like.LikeAndComm;
import com.taobao.message.datasdk.ext.model.like.LikeSendMsgModel;
import com.taobao.message.datasdk.ext.model.like.LikeUser;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeAndCommMsgHelper {
    private static final String TAG = ">>>>>LikeAndCommMsgHelper ";

    public synchronized static LikeSendMsgModel buildMsgLikeBody(String userId, String nickName, String headUrl, String
        image, String srcMsgType, MessageVO messageVO){
        LikeSendMsgModel likeSendMsgModel = new LikeSendMsgModel();
        // summary, templateId, likeTotal, likeContent, srcMsgId, mergeDataObject and tarId are
        // always set to empty strings rather than left null, so the serialized body carries each
        // of them.
        likeSendMsgModel.summary = "";
        likeSendMsgModel.templateId = "";
        likeSendMsgModel.content = new Content();
        likeSendMsgModel.content.userList = new ArrayList<>();
        LikeUser likeUser = new LikeUser();
        likeUser.headUrl = headUrl;
        likeUser.nickName = nickName;
        likeUser.userId = userId;
        // The user list always holds exactly one entry, the user doing the like.
        likeSendMsgModel.content.userList.add(likeUser);
        likeSendMsgModel.content.likeTotal = "";
        likeSendMsgModel.content.image = image;
        likeSendMsgModel.content.likeContent = "";
        // content.type is the numeric code from getMsgType turned into a string by concatenation,
        // while ext.srcMsgType is separately converted by getVOType2MsgType, so the two fields can
        // differ for the same input.
        likeSendMsgModel.content.type = NewMessageExtUtil.getMsgType(srcMsgType) + "";
        likeSendMsgModel.ext = new Ext();
        likeSendMsgModel.ext.likeUserId = userId;
        likeSendMsgModel.ext.likeUserName = nickName;
        likeSendMsgModel.ext.srcMsgId = "";
        // messageVO.originMessage must be a Message with a sender, since it is cast and
        // dereferenced with no check.
        likeSendMsgModel.ext.srcMsgUserId = ((Message)messageVO.originMessage).getSender().getTargetId();
        likeSendMsgModel.ext.srcMsgUserName = messageVO.senderName;
        likeSendMsgModel.ext.tag = "MERGE";
        likeSendMsgModel.ext.mergeDataObject = "";
        likeSendMsgModel.ext.tarId = "";
        likeSendMsgModel.ext.srcMsgType = NewMessageExtUtil.getVOType2MsgType(srcMsgType);
        return likeSendMsgModel;
    }

    /**
     * Same payload as the MessageVO overload, but the caller supplies the source sender's name and
     * the raw Message directly.
     */
    public synchronized static LikeSendMsgModel buildMsgLikeBody(String userId, String nickName, String headUrl, String
        image, String srcMsgType, String srcMsgUserName, Message message){
        LikeSendMsgModel likeSendMsgModel = new LikeSendMsgModel();
        likeSendMsgModel.summary = "";
        likeSendMsgModel.templateId = "";
        likeSendMsgModel.content = new Content();
        likeSendMsgModel.content.userList = new ArrayList<>();
        LikeUser likeUser = new LikeUser();
        likeUser.headUrl = headUrl;
        likeUser.nickName = nickName;
        likeUser.userId = userId;
        likeSendMsgModel.content.userList.add(likeUser);
        likeSendMsgModel.content.likeTotal = "";
        likeSendMsgModel.content.image = image;
        likeSendMsgModel.content.likeContent = "";
        likeSendMsgModel.content.type = NewMessageExtUtil.getMsgType(srcMsgType) + "";
        likeSendMsgModel.ext = new Ext();
        likeSendMsgModel.ext.likeUserId = userId;
        likeSendMsgModel.ext.likeUserName = nickName;
        likeSendMsgModel.ext.srcMsgId = "";
        likeSendMsgModel.ext.srcMsgUserId = message.getSender().getTargetId();
        likeSendMsgModel.ext.srcMsgUserName = srcMsgUserName;
        likeSendMsgModel.ext.tag = "MERGE";
        likeSendMsgModel.ext.mergeDataObject = "";
        likeSendMsgModel.ext.tarId = "";
        // Unlike the MessageVO overload, srcMsgType is stored exactly as passed with no
        // getVOType2MsgType conversion.
        likeSendMsgModel.ext.srcMsgType = srcMsgType;
        return likeSendMsgModel;
    }

    /**
     * Returns null only for a null message; otherwise a new LikeAndComm whose fields stay at the
     * object's defaults when ext is null or empty.
     */
    public synchronized static LikeAndComm getLikeAndComm(Message message) {
        if(message == null){
            return null;
        }
        LikeAndComm likeAndComm = new LikeAndComm();
        Map ext = message.getExt();
        if(ext!=null && !ext.isEmpty()){
            // Missing or unreadable keys fall back to ValueUtil's defaults; for example, ext
            // {likeStatus:true} with no likeTotal yields total 0 and status true.
            likeAndComm.setLikeTotal( ValueUtil.getInteger(ext,"likeTotal",0) );
            likeAndComm.setLikeStatus(  ValueUtil.getBoolean(ext,"likeStatus",false) );
        }
        return likeAndComm;
    }

    /**
     * Returns null, not an empty map, when the list is null or empty, so callers must null-check;
     * every element must be non-null because getCode is called on it.
     */
    public synchronized static Map<MsgCode,LikeAndComm> getLikeAndCommMap(List<Message> messageList) {
        Map<MsgCode,LikeAndComm> result = null;
        if(messageList != null && !messageList.isEmpty()){
            // The map is sized to the list length and wrapped by Collections.synchronizedMap, so
            // each single get or put on it is synchronized on the wrapper.
            result = Collections.synchronizedMap(new HashMap<MsgCode,LikeAndComm>(messageList.size()));
            for (Message message : messageList){
                // Messages sharing a MsgCode overwrite each other, so the last one in list order
                // wins.
                result.put(message.getCode(),getLikeAndComm(message));
            }
        }
        return result;
    }

    /**
     * Returns 0 for a null message, an empty or null ext, or an absent likeTotal key; otherwise
     * returns ValueUtil's integer reading with a fallback of 0.
     */
    public synchronized static int getTotalLikeNum(Message message){
        if(message == null){
            return 0;
        }
        Map ext = message.getExt();
        if(ext!= null && !ext.isEmpty()&& ext.get("likeTotal")!=null){
            return ValueUtil.getInteger(ext,"likeTotal",0);
        }
        return 0;
    }

    /**
     * Does nothing but log when the message is null or the map is null or empty, and silently
     * skips the write when the message service facade is null.
     */
    public static void updateMsgByExt(Message message, Map map, DataCallback callback){
        if(message!=null &&map!=null && !map.isEmpty()){
            IMessageServiceFacade messageServiceFacade = GlobalContainer.getInstance().get(
                IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getMessageService();
            if(messageServiceFacade != null){
                MessageUpdateData messageUpdateData = new MessageUpdateData();
                messageUpdateData.setCode(message.getCode());
                messageUpdateData.setConversationCode(message.getConversationCode());
                // The MessageUpdateData targets the message by code plus conversation code and
                // carries the map under the "ext" update key.
                messageUpdateData.setUpdateValue("ext" , map);
                messageServiceFacade.updateMessage(Collections.singletonList(messageUpdateData), null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<MessageUpdateData>>() {
                    @Override
                    public void onData(List<MessageUpdateData> messageUpdateData) {
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }else{
            MessageLog.d(TAG,"prams err ");
        }

    }
    /**
     * Asks the group service for this one group and, for each returned group whose target id
     * equals the requested one ignoring case, reports through dataCallback.onData whether the
     * current account is in its member list.
     */
    public static void currentUserIsInGroup(final Target group,final DataCallback<Boolean> dataCallback){
        GlobalContainer.getInstance().get(
            IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getGroupService()
            .listGroupWithGroupIds(Collections.singletonList(group), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Group>>() {
            @Override
            public void onData(List<Group> groups) {
                // If groups is null or no id matches, dataCallback.onData is not called; only
                // onComplete is forwarded.
                if(groups != null){
                    for (Group group1 : groups){
                        if(group.getTargetId().equalsIgnoreCase(group1.getTargetId())){
                            String selfId = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
                            // Membership is decided by List.contains, so it depends on how Target
                            // compares a freshly obtained Target with the stored members.
                            if(group1.getMembers().contains(Target.obtain("3",selfId))){
                                dataCallback.onData(true);
                            }else{
                                dataCallback.onData(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Errors and completion are passed straight through to the caller's callback
                // unchanged.
                dataCallback.onError(s,s1,o);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }
        });

    }

}
