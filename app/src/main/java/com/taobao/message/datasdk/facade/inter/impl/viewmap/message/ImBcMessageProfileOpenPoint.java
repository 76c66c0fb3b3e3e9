/*
 * Fills each chat message's view map with sender profile data (name, avatar, tag, quoted-sender
 * details), and filters on conversations whose entity type is "U". listProfile first serves
 * profiles from the inherited LRU cache. It then asks the profile service when any target is
 * missing or incomplete, writes the results into the messages through setMessageViewMap and stores
 * them back in the cache. Several calls share an AtomicInteger and a total size, and the outer
 * callback's onComplete runs when the shared count reaches that total. Services are looked up from
 * GlobalContainer by the identifier and type given to the constructor.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ImBcMessageProfileOpenPoint extends AbstractProfileOpenPoint {

    private final int TIME_SHOP_GUIDE_PROFILE = 1000*60*60*24;
    private static final String TAG = "im_chat_load_message";
    private Map<String,Boolean> requestMap;

    public ImBcMessageProfileOpenPoint(String identifier, String type) {
        super(identifier, type);
        requestMap = new ConcurrentHashMap<>();
    }

    @Override
    public boolean isMessageFilter(Message message,ConversationIdentifier conversationIdentifier){
        // Returns true only when the conversation's entity type is "U"; the message itself is not
        // inspected.
        return TextUtils.equals("U",conversationIdentifier.getEntityType());
    }

    @Override
    public boolean isRefresh(Message message,Profile profile){
         // Acts only when the profile's relationManagerNick equals the profile target id, so the
         // else branch is reached when the nick is empty yet still equals the target id.
         if(TextUtils.equals((String)profile.getExtInfo().get("relationManagerNick"),profile.getTarget().getTargetId())) {
             if (!TextUtils.isEmpty(ValueUtil.getString(profile.getExtInfo(), "relationManagerNick"))) {
                 String tagStr = ValueUtil.getString(message.getExt(), "tag");
                 if (TextUtils.isEmpty(tagStr)) {
                     // A non-empty manager nick and no tag in the message ext give the message a
                     // fixed exclusive-service label, and the method reports that the message
                     // needs refreshing.
                     message.getViewMap().put("tag", "专属客服");
                     return true;
                 }
             } else {
                 String tagStr = ValueUtil.getString(message.getExt(), "tag");
                 if (!TextUtils.isEmpty(tagStr)) {
                     // Clears a tag that the message ext carries when no manager nick is set; this
                     // path still returns false.
                     message.getViewMap().put("tag", "");
                 }
             }
         }
         return false;
    }

    @Override
    public void listProfile(final IProfileServiceFacade profileService, final List<com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget> profileTargets, final Conversation conversation, List<Message> messageList, final com.taobao.message.service.inter.tool.callback.DataCallback<List<Message>> dataCallback, final AtomicInteger atomicInteger, final int totalSize){
        // Splits the targets into cache hits and misses; a cached entry with an empty display name
        // or avatar URL counts as a miss, so it is fetched again.
        List<Profile> cacheProfileList = new ArrayList<>();
        List<com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget> missProfileTargets = new ArrayList<>();
        for (com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget target : profileTargets) {
            Profile profile = profileLruCache.get(target);
            if(profile == null || TextUtils.isEmpty(profile.getDisplayName())
                    || TextUtils.isEmpty(profile.getAvatarURL()) ){
                missProfileTargets.add(target);
            }else {
                cacheProfileList.add(profile);
            }
        }
        if(!CollectionUtil.isEmpty(cacheProfileList)){
            // Cache hits are written into the messages at once, before any remote call.
            setMessageViewMap(conversation,messageList,cacheProfileList);
        }
        if(!missProfileTargets.isEmpty()){
            MsgLog.d(TAG,"begin listProfile("+profileTargets+")");
            // The request passes the whole profileTargets list, not only the misses, and uses a
            // strategy that goes remote only when local data is invalid; the scheduler runs the
            // callbacks on the current thread.
            profileService.listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> profileList) {
                    MsgLog.d(TAG,"listProfile.onData("+profileList.size()+")");

                    if(!CollectionUtil.isEmpty(profileList)) {
                        setMessageViewMap(conversation, messageList, profileList);
                        for (Profile profile : profileList) {
                             // Each fetched profile is cached under a key of its target domain,
                             // its login id and an empty string, which later lookups in the loop
                             // above must match.
                             profileLruCache.put(new com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget(profile.getProfileTarget().getTargetDomain(),
                                    profile.getProfileTarget().targetLoginId, ""), profile);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    MsgLog.d(TAG,"listProfile.onComplete");
                    // Messages are delivered on completion even when onData brought no profiles,
                    // and only then does the shared counter advance.
                    dataCallback.onData(messageList);
                    process();
                }

                private void process() {
                    // With totalSize 3, the third batch to finish raises the count to 3, and only
                    // that batch calls onComplete.
                    if (atomicInteger.incrementAndGet() == totalSize) {
                        dataCallback.onComplete();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorData) {
                    MsgLog.e(TAG,"listProfile.onError("+errorCode+","+errorMsg+","+errorData+")");
                    dataCallback.onError(errorCode, errorMsg, errorData);
                }
            },new CurrentThreadScheduler());
        }else {
            // Every target was a complete cache hit, so the messages are delivered at once and the
            // counter advances as in the remote path.
            dataCallback.onData(messageList);
            if (atomicInteger.incrementAndGet() == totalSize) {
                dataCallback.onComplete();
            }
        }
    }

    @Override
    public void refreshProfile(Profile profile){
        List<Message> messageList = new ArrayList<>();
        List<Message> updateMessageList = new ArrayList<>();
        if(messageList.size()>0){
            for (Message message : messageList) {
                Map map = message.getViewMap();
                String avatarUrl = ValueUtil.getString(map, "avatarURL");
                String newAvatarUrl = profile.getAvatarURL();
                String avatarDecoration = ValueUtil.getString(map, "avatar_decoration", "");
                String newAvatarDecoration = ValueUtil.getString(profile.getExtInfo(), "avatar_decoration", "");

                // A message is updated when its avatar or decoration differs from the profile's,
                // or when isRefresh sets a tag; because of short-circuit evaluation, isRefresh
                // runs only when both avatar checks find no change.
                if(!TextUtils.equals(avatarUrl, newAvatarUrl) || !TextUtils.equals(avatarDecoration, newAvatarDecoration) || isRefresh(message,profile)) {
                    map.put("avatarURL", newAvatarUrl);
                    map.put("avatar_decoration", newAvatarDecoration);
                    updateMessageList.add(message);
                }
            }
        }
        if(updateMessageList.size()>0){
            // The facade is looked up by this point's identifier and type, and the update event is
            // posted only when the message service exists and at least one message changed.
            IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getMessageService();
            if(messageService!=null){
                MsgLog.e("refreshProfile","----refreshProfile----- "+updateMessageList.size());
                messageService.postEvent(Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE,"",updateMessageList));
            }
        }
    }

    @Override
    public void setMessageViewMap(Conversation conversation,List<Message> messageList, List<Profile> profileList) {
        // Every message is checked against every profile, so the cost is messages times profiles;
        // when several profiles match one message, the values from the last one remain.
        for (Message message : messageList) {
            for (Profile profile : profileList) {
                // A profile matches when the message's sender_nick ext equals the target domain
                // joined with the login id: domain "cntaobao" and login id "abc" give
                // "cntaobaoabc".
                if (TextUtils.equals(ValueUtil.getString(message.getExt(), "sender_nick"), profile.getProfileTarget().getTargetDomain()+profile.getProfileTarget().getTargetLoginId())) {
                    if(message.getViewMap()==null){
                        message.setViewMap(new HashMap());
                    }
                    // showName is true when the sender's target id differs from the inherited
                    // userId, so the current user's own messages hide the name.
                    message.getViewMap().put("showName",!userId.equals(message.getSender().getTargetId()));
                    if(!TextUtils.isEmpty(profile.getAvatarURL())) {
                        message.getViewMap().put("avatarURL", profile.getAvatarURL());
                    }
                    if(!TextUtils.isEmpty(profile.getDisplayName())) {
                        message.getViewMap().put("displayName", profile.getDisplayName());
                    }
                    // When the ext sets use_sub_account_avatar to the string "true" and gives a
                    // non-empty URL, the sub-account avatar replaces the one written just above.
                    if(profile.getExtInfo().containsKey("use_sub_account_avatar") && TextUtils.equals((String)profile.getExtInfo().get("use_sub_account_avatar"), "true" )){
                        String subAccountUrl = (String)profile.getExtInfo().get("sub_account_avatar_url");
                        if(!TextUtils.isEmpty(subAccountUrl)){
                            message.getViewMap().put("avatarURL",subAccountUrl);
                        }else {
                            MsgLog.d(TAG,"subAccountUrl is null");
                        }
                    }

                    message.getViewMap().put("profile_data_load_flag", true);
                    String chatShowName = ValueUtil.getString(profile.getExtInfo(),"chat_showName");
                    // A non-empty chat_showName replaces the display name written above; without
                    // it, the plain display name is written again.
                    if(TextUtils.isEmpty(chatShowName) && !TextUtils.isEmpty(profile.getDisplayName())){
                        message.getViewMap().put("displayName", profile.getDisplayName());
                    }else if(!TextUtils.isEmpty(chatShowName)){
                        message.getViewMap().put("displayName", chatShowName);
                    }
                    setTag(message, profile);
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannel(profile, message);
                }
                // For message type 101 the quoted message's sender is matched as well, and this
                // check runs for each profile whether or not the message sender matched.
                if(message.getMsgType() == 101) {
                    TextMsgBody body = new TextMsgBody(message.getOriginalData(), message.getExt());
                    if (body.getQt() != null && body.getQt().checkIsValid() && body.getQt().getExt().get("sender_nick") instanceof String) {
                        String targetId = (String) body.getQt().getExt().get("sender_nick");
                        // Everything from the first ':' on is cut, so "cntaobaoabc:sub" matches
                        // the profile "cntaobaoabc"; the untrimmed value is also compared below.
                        int index = targetId.indexOf(':');
                        if (index != -1) {
                            targetId = targetId.substring(0, index);
                        }
                        if (TextUtils.equals(targetId, profile.getProfileTarget().getTargetDomain() + profile.getProfileTarget().getTargetLoginId())
                                || TextUtils.equals((String) body.getQt().getExt().get("sender_nick"), profile.getProfileTarget().getTargetDomain()+profile.getProfileTarget().getTargetLoginId())) {
                            MsgLog.d("quote", "put displayQuoteName:" + profile.getDisplayName());
                            message.getViewMap().put("quoteDisplayName", profile.getDisplayName());
                            message.getViewMap().put("quoteHeadUrl", profile.getAvatarURL());
                            message.getViewMap().put("quoteLoginId",profile.getProfileTarget().getTargetLoginId());
                        }
                    }
                }
            }
        }
    }
    /**
     * Also passes a sub-business type and code to the parent; the request map is set up the same
     * way as in the two-argument constructor.
     */
    public ImBcMessageProfileOpenPoint(String identifier, String type, String subBizType,String subBizCode) {
        super(identifier, type, subBizType, subBizCode);
        requestMap = new ConcurrentHashMap<>();

    }

    /**
     * Nothing needs preparing before profiles are listed for this open point.
     */
    @Override
    public void beforeListProfile(final Conversation conversation, List<ProfileTarget> targets, List<Message> messageList){
    }

    @Override
    public IConversationServiceFacade getConversationService(){
        // Resolved from GlobalContainer on each call rather than kept in a field, like the profile
        // service below.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,type).getConversationService();
    }
    @Override
    public IProfileServiceFacade getProfileService(){
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,type).getProfileService();
    }

}
