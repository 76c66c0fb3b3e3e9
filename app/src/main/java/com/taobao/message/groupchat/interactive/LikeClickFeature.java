/*
 * Handles the star-click bubble event on a chat message by sending a like and then recording the
 * result in that message's stored `ext`. A click first resolves the current account's display name
 * and avatar: the group-member path is taken when the inherited `mEntityType` equals "G" ignoring
 * case, the profile path otherwise. `doLike` builds the payload with `LikeAndCommMsgHelper`,
 * adding an image URL chosen from the message content, serializes it with fastjson and passes it
 * to `InteractiveService`. Both success and error lead to `updateMsgLiked`, which reads the
 * message again by code and writes `likeStatus`, plus an incremented `likeTotal` on success. Every
 * step is asynchronous, so each stage runs inside the previous stage's callback.
 */
package com.taobao.message.groupchat.interactive;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.video.Video;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.groupbiz.MemberMerge;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeClickFeature extends ChatBizFeature {

    /**
     * getName returns this id.
     */
    public static final String NAME = "extension.message.chat.LikeClickFeature";

    private static final String TAG = ">>>>LikeClickFeature";


    @Override
    public void componentWillMount(AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
    }


    /**
     * The star-click event is handled and then still passed to super, so other handlers further up
     * receive it as well; every other event goes straight to super.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "EVENT_MESSAGE_STAR_COMM_STAR_CLICK")) {
            MessageLog.d(TAG, ">>>>>>handleEvent " + "EVENT_MESSAGE_STAR_COMM_STAR_CLICK");
            // The event's object must be a MessageVO or the cast throws; a null object is
            // tolerated because handleClick checks for null.
            handleClick((MessageVO) event.object);
            return super.handleEvent(event);
        }
        return super.handleEvent(event);
    }

    /**
     * Picks an image URL for the like payload by message type and returns "" when nothing usable
     * is found or the type is not one of 111, 64001, 102 or 105.
     */
    private String getImgUrl(MessageVO messageVO) {
        switch (messageVO.msgType){
            case 111:
            case 64001:
                // For types 111 and 64001, a non-empty ShareGoodsMsgVO.picUrl wins; otherwise the
                // raw original data of the Message is consulted.
                if(messageVO.content instanceof ShareGoodsMsgVO){
                    ShareGoodsMsgVO shareGoodsMsgVO = (ShareGoodsMsgVO)messageVO.content;
                    if(!TextUtils.isEmpty(shareGoodsMsgVO.picUrl)){
                        return shareGoodsMsgVO.picUrl;
                    }
                }
                if(messageVO.originMessage instanceof Message){
                    Map jsonObject = ((Message) messageVO.originMessage).getOriginalData();
                    // If the key "pic" is present its value is returned even when empty, and
                    // "picUrl" is only read when "pic" is absent.
                    if(jsonObject.containsKey("pic") ){
                        return ValueUtil.getString(jsonObject,"pic");
                    }else{
                        return ValueUtil.getString(jsonObject,"picUrl");
                    }
                }
                break;
            case 102:
                // For type 102 the first non-empty of previewUrl, bigUrl and originalUrl is used,
                // in that order.
                if(messageVO.content instanceof Image){
                    Image image = (Image)messageVO.content;
                    if(!TextUtils.isEmpty(image.previewUrl)){
                        return image.previewUrl;
                    }
                    if(!TextUtils.isEmpty(image.bigUrl)){
                        return image.bigUrl;
                    }
                    if(!TextUtils.isEmpty(image.originalUrl)){
                        return image.originalUrl;
                    }
                }
                break;
            case 105:
                // For type 105 only the video's previewUrl is considered; with no preview the
                // method falls through to "".
                if(messageVO.content instanceof Video){
                    Video video = (Video)messageVO.content;
                    if(!TextUtils.isEmpty(video.previewUrl)){
                        return video.previewUrl;
                    }
                }
                break;
            default:
                break;
        }
        return "";
    }

    private void handleClick(MessageVO messageVO) {
        if (messageVO != null) {
            // mEntityType must be non-null here, because equalsIgnoreCase is called on it.
            if(mEntityType.equalsIgnoreCase("G")){
                iAmInGroupLike(messageVO);
            }else{
                iAmNotInGroupLike(messageVO);
            }
        }
    }

    /**
     * Loads the current account's profile and sends the like with that profile's display name and
     * avatar, with no membership check.
     */
    private void iAmNotInGroupLike(MessageVO messageVO) {
        // A one-element array is used so the anonymous callback can record the first liked user id
        // in a local variable it cannot reassign.
        String[] lastLikedUserId = new String[1];
        lastLikedUserId[0] = null;
        IProfileServiceFacade profileService= GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getProfileService();
        final String likeUserId = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
        ProfileParam userProfileParam = new ProfileParam(Target.obtain("3", likeUserId));
        List<ProfileParam> profileParams = Collections.singletonList(userProfileParam);
        profileService.listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback< List<Profile>>() {
            @Override
            public void onData(List<Profile> profileList) {
                if (profileList != null) {
                    for (Profile profile : profileList) {
                        // Only profiles whose target id equals the current account id, ignoring
                        // case, trigger a like.
                        if (profile.getTarget().getTargetId().equalsIgnoreCase(likeUserId)) {
                            final String userId = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
                            final String nickName = profile.getDisplayName();
                            final String headUrl = profile.getAvatarURL();
                            // The first matching profile records its user id and likes. A later
                            // match with the same non-empty id returns from onData, so at most one
                            // like is sent for it.
                            if (lastLikedUserId[0] == null) {
                                lastLikedUserId[0] = userId;
                                doLike(userId, nickName, headUrl, messageVO);
                            } else if(!TextUtils.isEmpty(userId) && userId.equals(lastLikedUserId[0])) {
                                // already liked by this user: stop processing
                                return;
                            }else{
                                doLike(userId, nickName, headUrl, messageVO);
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(String s, String s1, Object o) {
                // On a profile lookup error nothing is sent and the message's like state is left
                // unchanged.
                MessageLog.e(TAG,">>>>> Profile list errorCode"+s +  s1);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 发送消息
     */
    private void doLike(String userId, String nickName, String headUrl, MessageVO messageVO) {
        // The payload is built by the MessageVO overload of buildMsgLikeBody, with the message
        // type turned into a string and the image URL from getImgUrl, then serialized with
        // fastjson.
        String msgBody = JSON.toJSONString(LikeAndCommMsgHelper.buildMsgLikeBody(userId, nickName, headUrl, getImgUrl(messageVO), messageVO.msgType + "", messageVO));
        // finalMsgCode is null when originMessage is not a Message, and updateMsgLiked then
        // returns without touching storage.
        final MsgCode finalMsgCode = messageVO.originMessage instanceof Message ? ((Message) messageVO.originMessage).getCode() : null;
        // The send is scoped to the current conversation code, entity type and biz type, with
        // mBizType converted to a string.
        InteractiveService.getInstance().like(finalMsgCode, msgBody, mConversation.getConversationCode(), mEntityType, null, String.valueOf(mBizType), new DataCallback() {
            @Override
            public void onData(Object o) {
                // Success marks the message liked and increments its stored total.
                updateMsgLiked(true, finalMsgCode);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // A failed send marks the message not liked and leaves the stored total as it was.
                updateMsgLiked(false, finalMsgCode);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新消息 ext：likeStatus 设为 hasLiked，点赞成功时 likeTotal 加一
     */
    private void updateMsgLiked(boolean hasLiked, MsgCode msgCode) {
        // Works in two asynchronous steps: it fetches the stored message by code within
        // conversation mCCode, then writes a new ext map back through updateMessage.
        MessageLog.d(TAG, ">>>>>>>updateMsgLiked==" + hasLiked + JSON.toJSONString(msgCode));
        // A null code means there is no stored message to update, so nothing is fetched or
        // written.
        if (msgCode == null) {
            return;
        }
        IMessageServiceFacade messageServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getMessageService();
        MsgLocate msgLocate = new MsgLocate();
        msgLocate.setCode(msgCode);
        msgLocate.setCid(mCCode);
        messageServiceFacade.listMessageByMessageCode(Collections.singletonList(msgLocate), null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> messageList) {
                if (messageList != null && !messageList.isEmpty()) {
                    // Only the first returned message is updated; an empty or null result means
                    // nothing is written.
                    final Message message = messageList.get(0);
                    Map  map = new HashMap();
                    map.put("likeStatus", hasLiked);
                    if (hasLiked) {
                        // The new total is computed from the stored ext rather than the on-screen
                        // view; for example, a stored likeTotal of 4 becomes 5, and a missing
                        // total becomes 1.
                        map.put("likeTotal", ValueUtil.getInteger(message.getExt(),"likeTotal",0) + 1);
                    }
                    MessageUpdateData messageUpdateData = new MessageUpdateData();
                    messageUpdateData.setCode(message.getCode());
                    messageUpdateData.setConversationCode(message.getConversationCode());
                    // The map is sent under the "ext" key and holds likeStatus in every case and
                    // likeTotal only after a successful like.
                    messageUpdateData.setUpdateValue("ext", map);
                    messageServiceFacade.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
                        @Override
                        public void onData(List<MessageUpdateData> messageUpdateData) {
                            MessageLog.d(TAG, ">>>>LIKE KEY_EXT_HAS_LIKED is true update >>>>>>");
                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            MessageLog.e(TAG, ">>>>LIKE KEY_EXT_HAS_LIKED is true update >>>>>>"+s+s1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object o) {
            }

            @Override
            public void onComplete() {
            }
        });


    }


    /**
     * Looks up the current account as a member of mTarget and sends the like with the member's
     * nickname and avatar, but only when that member is still in the group.
     */
    private void iAmInGroupLike(final MessageVO messageVO) {
        String likeUserId = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
        // MemberMergeImpl is built from the feature's inherited identity and data source, and
        // getGroupMemberByTargetListMergeName is asked about just the current account.
        MemberMerge memberMerge = new MemberMergeImpl(mIdentity, mDataSource);
        final String[] lastLikedUserId = new String[1];
        lastLikedUserId[0] = null;
        final String finalLikeUserId =likeUserId;
        memberMerge.getGroupMemberByTargetListMergeName(mTarget, Collections.singletonList(Target.obtain("3",likeUserId)), null, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> groupMembers) {
                if(groupMembers != null && !groupMembers.isEmpty()){
                    for (GroupMember groupMember : groupMembers){
                        // Only entries whose target id equals the current account id, ignoring
                        // case, are acted on.
                        if(groupMember.getTargetId().equalsIgnoreCase(finalLikeUserId)){
                             if(groupMember.getIsInGroup()){
                                 // The first in-group match likes and records its id; later
                                 // matches like only when their id differs ignoring case, and
                                 // every match already equals the account id, so one like is sent
                                 // per lookup.
                                 if(lastLikedUserId[0] == null){
                                     lastLikedUserId[0] = groupMember.getTargetId();
                                     doLike(groupMember.getTargetId(),groupMember.getNickName(),groupMember.getAvatarURL(), messageVO);
                                 }else if(!lastLikedUserId[0].equalsIgnoreCase(groupMember.getTargetId())){
                                     doLike(groupMember.getTargetId(),groupMember.getNickName(),groupMember.getAvatarURL(), messageVO);
                                 }
                             }else{
                                 // A member who is no longer in the group gets a short toast and
                                 // has the message marked not liked, with no like sent.
                                 Toast.makeText(mContext,"亲,不在群里不能点赞哦~",Toast.LENGTH_SHORT).show();
                                 // originMessage is cast to Message without a check, so this path
                                 // requires the view object to wrap a Message.
                                 updateMsgLiked(false, ((Message)messageVO.originMessage).getCode());
                             }
                        }
                    }
                }else{
                    MessageLog.e(TAG,">>>>> GroupMember list null");
                    // An empty or null member result is treated like a refusal: it is logged and
                    // the message is marked not liked.
                    updateMsgLiked(false, ((Message)messageVO.originMessage).getCode());
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // On a lookup error only a log line is written, and the stored like state is not
                // changed.
                MessageLog.e(TAG,">>>>> GroupMember list errorCode"+s +  s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }
}
