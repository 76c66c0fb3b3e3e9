/*
 * Keeps the view maps of messages already loaded in a list provider in step with contact relation
 * and profile changes. On the "im_cc" channel, onStart registers two listeners on the data SDK's
 * relation and profile services, and onStop removes them. Each listener indexes the incoming
 * updates by target and walks the provider's current list. It rewrites display fields in the view
 * map of each matching message, then posts one message-update event carrying all the changed
 * messages. The data-handling hooks pass incoming lists through unchanged and return null after
 * handling.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageViewMapHook implements IDataProviderHook<Message> {

    private static final String TAG = "MessageViewMapHook";

    /**
     * Holds the provider whose current list both listeners scan. It is set from the
     * MessageDataProvider passed to the constructor.
     */
    private ListDataProvider mProvider;

    /**
     * Looked up once in the constructor. When it is null, onStart and onStop do nothing.
     */
    private IDataSDKServiceFacade mDataSDKServiceFacade;

    private Conversation mConversation;

    private String mIdentifier;

    private String mChannelType;

    /**
     * Set by the first onStart that finds a facade, even when the channel is not "im_cc". Later
     * onStart calls then register nothing.
     */
    private boolean isAddListener;

    public MessageViewMapHook(String identifier, String channelType, MessageDataProvider provider, Conversation conversation) {
        mIdentifier = identifier;
        mChannelType = channelType;
        mProvider = provider;
        mConversation = conversation;
        // The facade is fetched from the global container, keyed by identifier and channel type,
        // and may be null.
        mDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, mChannelType);
    }

    @Override
    public void onStart() {
        if(mDataSDKServiceFacade!=null && !isAddListener){
            // Only the "im_cc" channel subscribes to relation and profile events. Other channels
            // only set the flag.
            if(TextUtils.equals(mChannelType,"im_cc")){
                if(mDataSDKServiceFacade.getRelationService()!=null) {
                    // Each service is null-checked on its own, so one listener can be registered
                    // without the other.
                    mDataSDKServiceFacade.getRelationService().addEventListener(relationEventListener);
                }
                if(mDataSDKServiceFacade.getProfileService()!=null) {
                    mDataSDKServiceFacade.getProfileService().addEventListener(mProfileEventListener);
                }
            }
            isAddListener = true;
        }
    }

    @Override
    public void onStop() {
        if(mDataSDKServiceFacade!=null){
            // Removal repeats the channel and null checks from onStart, so it only targets
            // services that onStart could have used.
            if(TextUtils.equals(mChannelType,"im_cc")){
                if(mDataSDKServiceFacade.getRelationService()!=null) {
                    mDataSDKServiceFacade.getRelationService().removeEventListener(relationEventListener);
                }
                if(mDataSDKServiceFacade.getProfileService()!=null) {
                    mDataSDKServiceFacade.getProfileService().removeEventListener(mProfileEventListener);
                }
            }
        }
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> list, CallContext callContext) {
        // The list is returned as given, so this hook never changes incoming data.
        return list;
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
        return null;
    }

    /**
     * Only onRelationUpdate acts; the add, delete and blacklist callbacks are empty.
     */
    private RelationBizEvent relationEventListener = new RelationBizEvent(){

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> arrayList) {
            MessageLog.e(TAG, "onRelationUpdate " + arrayList);

            ArrayList<Message> messageList = new ArrayList<>();
            // Relations are keyed by target login id. When two updates share a login id, the later
            // one in the list overwrites the earlier.
            HashMap<String,Relation> tempRelations = new HashMap<>();
            for (NtyRelationJVData temp : arrayList) {
                // Null entries and entries without a relation are skipped.
                if(temp != null && temp.relation != null) {
                    tempRelations.put(temp.relation.relationParam.getTargetLoginId(), temp.relation);
                }
            }
            // Scans the provider's live list, so only messages loaded right now can be updated.
            List<Object> list = mProvider.getListData();
            for(int i=0;i < list.size();i++) {
                if(list.get(i) instanceof Message) {
                    Message message = (Message)list.get(i);
                    // A message matches when its ext "sender_nick" equals a relation's target
                    // login id.
                    Relation relation = tempRelations.get(message.getExt().get("sender_nick"));
                    if(null != relation){
                        // A non-empty remark becomes both remark_name and displayName. For
                        // example, remark "Bob" sets both keys to "Bob".
                        if(!TextUtils.isEmpty(relation.getTargetRemarkName())){
                            message.getViewMap().put("remark_name", relation.getTargetRemarkName());
                            message.getViewMap().put("displayName", relation.getTargetRemarkName());
                        }else{//删除备注
                            // An empty remark means the remark was deleted. remark_name is
                            // removed, and displayName falls back to group_nick only when
                            // group_nick is present; otherwise displayName keeps its old value.
                            message.getViewMap().remove("remark_name");
                            if(null != message.getViewMap().get("group_nick")){
                                message.getViewMap().put("displayName", message.getViewMap().get("group_nick"));
                            }
                        }
                        // Every matched message is collected, whether its remark was set or
                        // cleared.
                        messageList.add(message);
                    }
                }
            }
            //post event
            if(messageList.size()>0){
                // All changed messages go out in a single update event. Nothing is posted when no
                // message matched.
                Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, messageList);
                mDataSDKServiceFacade.getMessageService().postEvent(event);
            }
        }

        @Override
        public void onRelationAdd(ArrayList<Relation> arrayList) {

        }

        @Override
        public void onRelationDel(ArrayList<ProfileTarget> arrayList) {

        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {

        }

        @Override
        public void onBlacklistDel(ArrayList<ProfileTarget> arrayList) {

        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {

        }
    };

    /**
     * Updates avatar and display name in the view maps of loaded messages whose sender matches an
     * updated profile.
     */
    private ProfileService.EventListener mProfileEventListener = new ProfileService.EventListener(){

        @Override
        public void onProfileUpdate(List<NtfProfileUpdateData> list) {
            MessageLog.e(TAG, "onProfileUpdate " + list);
            ArrayList<Message> messageList = new ArrayList<>();
            HashMap<String,BaseProfile> tempProfileMap = new HashMap<>();
            for (NtfProfileUpdateData temp : list) {
                if(temp != null && temp.profile!=null) {
                    // Profiles are keyed by their target id and later matched against each message
                    // sender's target id. A later update for the same id overwrites an earlier
                    // one.
                    tempProfileMap.put(temp.profile.getTarget().getTargetId(),temp.profile);
                }
            }
            List<Object> listMessageData = mProvider.getListData();
            for (int index = 0; index < listMessageData.size(); index++) {
                if (listMessageData.get(index) instanceof Message) {
                    Message message = (Message) listMessageData.get(index);
                    // The map holds BaseProfile values; the cast to Profile gives access to the
                    // avatar and display-name getters.
                    Profile profile = (Profile) tempProfileMap.get(message.getSender().getTargetId());
                    if(null != profile){
                        // An empty avatar URL removes "avatarURL" from the view map instead of
                        // storing an empty value.
                        if(!TextUtils.isEmpty(profile.getAvatarURL())) {
                            //更新头像
                            message.getViewMap().put("avatarURL", profile.getAvatarURL());
                        }else{
                            message.getViewMap().remove("avatarURL");
                        }
                        // An empty display name leaves the existing displayName untouched, while
                        // the avatar is still updated or removed.
                        if(!TextUtils.isEmpty(profile.getDisplayName())) {
                            message.getViewMap().put("displayName", profile.getDisplayName());
                        }
                        messageList.add(message);
                    }

                }
            }
            //post event
            if(messageList.size()>0){
                // A single update event carries all matched messages. Nothing is posted when no
                // sender matched.
                Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, messageList);
                mDataSDKServiceFacade.getMessageService().postEvent(event);
            }
        }
    };
}
