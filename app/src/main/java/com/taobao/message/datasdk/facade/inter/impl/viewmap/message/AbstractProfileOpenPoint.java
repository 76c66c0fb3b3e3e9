/*
 * Abstract base for a message view-map step that loads user profiles for message senders and for
 * quoted receivers, then lets a subclass write them into the messages. handle resolves a
 * conversation identifier for each distinct conversation code and splits the messages into those
 * the subclass filter picks and the rest. The rest are delivered at once. The picked messages are
 * grouped by conversation, and each group runs through requestProfile, beforeListProfile and then
 * listProfile, which serves profiles from an LRU cache and fetches the misses from the profile
 * service. A shared AtomicInteger counts finished groups, and onComplete fires when it reaches the
 * number of groups. refreshProfile pushes a changed avatar or avatar decoration into cached
 * messages and posts an update event. Subclasses supply the services, the filter, the view-map
 * writer and the refresh rule.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.util.Log;
import android.util.LruCache;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.convert.FacadeProfileConvert;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.MessageNewCacheManager;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.AccountUtils;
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
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户信息
 */
public abstract class AbstractProfileOpenPoint implements IMessageViewMapOpenPoint {

    private static final String TAG = "im_chat_load_message";
    /**
     * identifier and type are the key for GlobalContainer lookups and for the per-identity caches;
     * userId and accountType are only stored.
     */
    protected String identifier;
    protected String type;
    protected String userId;
    protected String accountType;
    /**
     * Both services come from the abstract getters on the first handle call and are kept once they
     * are non-null.
     */
    private IProfileServiceFacade mProfileService;
    private IConversationServiceFacade mConversationService;

    /**
     * Holds up to 50 profiles keyed by ProfileTarget equality; a hit skips the profile service for
     * that target.
     */
    protected LruCache<ProfileTarget, Profile> profileLruCache = new LruCache<ProfileTarget, Profile>(50);

    /**
     * Leaves identifier and type null and registers no profile listener.
     */
    public AbstractProfileOpenPoint() {

    }

    /**
     * When no data SDK facade exists for identifier and type, it logs with a stack trace and
     * registers nothing.
     */
    private void addProfileListener() {
        if (GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type) == null) {
            MsgLog.e(TAG,Log.getStackTraceString(new Throwable(identifier + type+" get ServiceFacade. is null ")));
            return;
        }
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getProfileService()
                .addEventListener(new ProfileService.EventListener() {
            @Override
            public void onProfileUpdate(List<NtfProfileUpdateData> list) {
                if (list != null && list.size() != 0) {
                    List<Profile> profiles = FacadeProfileConvert.getWapProfileList(list);
                    if (profiles!=null&&profiles.size()>0){
                        for (Profile profile : profiles) {
                            profile.getTarget();
                        }
                    }
                }
            }
        });
    }

    /**
     * The delegated constructor calls addProfileListener.
     */
    public AbstractProfileOpenPoint(String identity, String identityType) {
        this(identity, identityType, null, null);
    }

    /**
     * The fields are assigned before addProfileListener because that method reads identifier and
     * type.
     */
    public AbstractProfileOpenPoint(String identity, String identityType,
                                    String userId, String accountType) {
        this.identifier = identity;
        this.type = identityType;
        this.userId = userId;
        this.accountType = accountType;
        addProfileListener();
    }

    /**
     * Returns false, without calling the callback, for an empty list or when either service is
     * unavailable. Otherwise it returns true, and the results arrive later, possibly as several
     * onData batches followed by a single onComplete.
     */
    @Override
    public boolean handle(final List<Message> messages, final Map<String, Object> context,
                          final DataCallback<List<Message>> callback) {
        if (messages == null || messages.size() == 0) {
            return false;
        }
        MsgLog.d(TAG, "AbstractProfileOpenPoint start message viewMap ");

        if (mProfileService == null) {
            mProfileService = getProfileService();
        }
        if (mConversationService == null) {
            mConversationService = getConversationService();
        }
        if (mConversationService == null
                || mProfileService == null) {
            return false;
        }
        // Each conversation is resolved once; for example, 5 messages from 2 conversations give 2
        // codes.
        Set<String> ccodes = new HashSet<>(); // 去重
        for (Message message : messages) {
            ccodes.add(message.getConversationCode());
        }
        List<String> ccodeList = new ArrayList<>(ccodes);
        ConversationIdentifierCcodeMemCache.getInstance(identifier,type)
                .getConversationIdentifiers(ccodeList,new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, ConversationIdentifier>>() {
                    @Override
                    public void onData(Map<String, ConversationIdentifier> map) {
                        List<Message> filterMessageList = new ArrayList<>();
                        List<Message> otherMessageList = new ArrayList<>();
                        for (Message message : messages) {
                            // A message whose conversation identifier can't be resolved is passed
                            // through without profiles.
                            ConversationIdentifier conversationIdentifier = map.get(message.getConversationCode());
                            if (conversationIdentifier == null){
                                otherMessageList.add(message);
                                continue;
                            }
                            if (isMessageFilter(message,conversationIdentifier)){
                                // 过滤
                                filterMessageList.add(message);
                            }else {
                                otherMessageList.add(message);
                            }
                        }
                        // When the subclass picks nothing, the original list goes back whole and
                        // the call completes at once.
                        if (CollectionUtil.isEmpty(filterMessageList)){
                            callback.onData(messages);
                            callback.onComplete();
                            return;
                        }
                        // The non-picked messages form their own onData batch ahead of the
                        // profile-loaded groups.
                        if (!CollectionUtil.isEmpty(otherMessageList)){
                            callback.onData(otherMessageList);
                        }

                        // Only when the context flag "loadMessageReport" is true and the context
                        // carries a "conversation" are all picked messages treated as one group of
                        // that conversation; otherwise they are grouped by conversation code.
                        if (ValueUtil.getBoolean(context, "loadMessageReport")){
                            Conversation conversation = (Conversation) context.get("conversation");
                            if (conversation!=null){
                                dealHasConversationMessages(filterMessageList,conversation, callback);
                            }else {
                                dealNoConversationMessages(filterMessageList, callback);
                            }
                        }else {
                            dealNoConversationMessages(filterMessageList, callback);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        // A failed identifier lookup is passed through without any onData.
                        callback.onError(s,s1,o);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return true;
    }

    /**
     * Splits messages into temps, for conversations found in ConversationCacheManager, and temps2,
     * for conversations not found there. count is the total number of groups. For example,
     * messages in cached A and B and uncached C give count 3: A and B are requested now, and C is
     * requested after listConversationByCCodes returns.
     */
    private void dealNoConversationMessages(List<Message> messages, final DataCallback<List<Message>> callback) {
        final Map<String,List<Message>> temps = new HashMap<>();
        final Map<String,  List<Message>> temps2 = new HashMap<>();
        for (Message message:messages){
            final Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(message.getConversationCode());
            if (conversation==null){
                List<Message> messageList = temps2.get(message.getConversationCode());
                if (messageList == null){
                    messageList = new ArrayList<>();
                }
                messageList.add(message);
                temps2.put(message.getConversationCode(), messageList);
            }else {
                List<Message> messageList = temps.get(conversation.getConversationCode());
                if (messageList == null){
                    messageList = new ArrayList<>();
                    // The group is stored under the message's conversation code.
                    temps.put(message.getConversationCode(), messageList);
                }
                messageList.add(message);
            }
        }
        final int count = temps.size()+temps2.size();
        // Shared by every group of this call; each finished group increments it, and only the
        // group that brings it to count calls onComplete.
        final AtomicInteger integer = new AtomicInteger(0);
        for (Map.Entry<String,List<Message>> entry:temps.entrySet()){
            String conversationCode =  entry.getKey();
            Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(conversationCode);
            requestProfile(conversation,entry.getValue(),integer,count,callback);
        }
        // When every conversation is already cached, no fetch is needed; completion then comes
        // from the requestProfile calls above.
        if (temps2.isEmpty()){
            return;
        }
        Map<String,Object> config = new HashMap<>();
        config.put("needComposeData",true);
        mConversationService.listConversationByCCodes(new ArrayList<>(temps2.keySet()), config,new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
            @Override
            public void onError(String s, String s1, Object o) {
                // A failed fetch delivers each temps2 group without profiles and counts it as finished.
                for (List<Message> group : temps2.values()) {
                    callback.onData(group);
                    if (integer.incrementAndGet()==count){
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onData(List<Conversation> list) {
                MsgLog.d(TAG, "load conversation ondata");
                // An empty result delivers each temps2 group without profiles and counts it as finished.
                if (list == null || CollectionUtil.isEmpty(list)){
                    for (List<Message> group : temps2.values()) {
                        callback.onData(group);
                        if (integer.incrementAndGet()==count){
                            callback.onComplete();
                        }
                    }
                }else {
                    // The fetched conversations are cached first so the lookups by code just below
                    // can find them; the conversation handed to requestProfile is whatever the
                    // cache then yields.
                    ConversationCacheManager.getInstance(identifier).putConversations(list);
                    for (Map.Entry<String,List<Message>> entry:temps2.entrySet()){
                        String conversationCode =  entry.getKey();
                        Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(conversationCode);
                        requestProfile(conversation,entry.getValue(),integer,count,callback);
                    }
                }
            }
            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * The whole batch is one group, so a loop size of 1 makes the first listProfile completion end
     * the call.
     */
    private void dealHasConversationMessages(List<Message> messages, Conversation conversation,
                                             final DataCallback<List<Message>> callback) {
        AtomicInteger integer = new AtomicInteger(0);
        requestProfile(conversation,messages,integer,1,callback);

    }

    /**
     * Gathers distinct profile targets from each message's sender_nick and, for messages with a
     * quote, from receiver_nick. Targets lacking a login id or a domain are dropped. The subclass
     * hook runs before listProfile fetches them.
     */
    private void requestProfile(Conversation conversation, List<Message> messages, final AtomicInteger integer,
                         final int count,
                         final DataCallback<List<Message>> callback) {
        Set<ProfileTarget> tempSet = new HashSet<>();
        for (Message message : messages) {
            ProfileTarget target = generateSenderProfileParam(message);
            if (target != null
                    && target.getTargetLoginId() != null
                    && target.getTargetDomain() != null) {
                tempSet.add(target);
            }
            if (checkHasQuote(message)){ // 如果存在引用消息
                target = generateReceiverProfileParam(message);
                if (target != null
                        && target.getTargetLoginId() != null
                        && target.getTargetDomain() != null) {
                    tempSet.add(target);
                }
            }
        }
        List<ProfileTarget> list = new ArrayList<>(tempSet);
        beforeListProfile(conversation, list, messages);
        listProfile(mProfileService, list, conversation, messages,callback, integer,count);
    }
    /**
     * True only for messages of type 101 whose TextMsgBody has a quote that passes checkIsValid.
     */
    public boolean checkHasQuote(Message message){

        if (message.getMsgType() == 101){ // 文本消息
            TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(),message.getExt());
            if (textMsgBody.getQt()!=null&&textMsgBody.getQt().checkIsValid()){// 有引用信息
                return true;
            }
        }
        return false;
    }

    /**
     * 引用消息中头像获取
     */
    public ProfileTarget generateReceiverProfileParam(Message message) {
        // The nick's prefix becomes the target domain and its short form the login id, with an
        // empty third field; an empty or missing nick yields null, and requestProfile skips that
        // target.
        String userId = ValueUtil.getString(message.getExt(), "receiver_nick");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(userId),
                AccountUtils.getShortNick(userId), "");
    }

    public ProfileTarget generateSenderProfileParam(Message message) {
        String userId = ValueUtil.getString(message.getExt(), "sender_nick");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(userId),
                AccountUtils.getShortNick(userId), "");
    }

    /**
     * Called with the deduplicated targets of one group just before they are looked up.
     */
    public abstract void beforeListProfile(Conversation conversation, List<ProfileTarget> listNoDuplicate,
                                           List<Message> messages);

    public abstract IProfileServiceFacade getProfileService();

    public abstract IConversationServiceFacade getConversationService();

    /**
     * May run twice for one group: once with cached profiles and again with fetched ones.
     */
    public abstract void setMessageViewMap(Conversation conversation, List<Message> messages, List<Profile> profile);

    /**
     * Decides which messages go through profile loading; the rest are delivered untouched.
     */
    public abstract boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier);

    /**
     * Applies cache hits at once, then fetches the misses with REMOTE_WHILE_INVALID_LOCAL. The
     * group is delivered in onComplete or onError, and then count is incremented; reaching
     * loopSize completes the whole request.
     */
    public void listProfile(final IProfileServiceFacade profileService, List<ProfileTarget> targetList,
                            final Conversation conversation,
                            final List<Message> conMessageList, final DataCallback<List<Message>> dataCallback,
                            final AtomicInteger count, final int loopSize) {
        List<Profile> profiles = new ArrayList<>();
        List<ProfileTarget> noCacheProfileTarget = new ArrayList<>();
        for (ProfileTarget profileTarget: targetList){
            Profile profile = profileLruCache.get(profileTarget);
            if (profile != null){
                profiles.add(profile);
            }else {
                noCacheProfileTarget.add(profileTarget);
            }
        }
        if (!CollectionUtil.isEmpty(profiles)){
            setMessageViewMap(conversation, conMessageList, profiles);
        }
        if (!noCacheProfileTarget.isEmpty()) {
            profileService.listProfile(noCacheProfileTarget, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                    new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> profiles) {
                    MsgLog.d(TAG, "listProfile.onData:" + profiles.size());
                    if (!CollectionUtil.isEmpty(profiles)){
                        setMessageViewMap(conversation, conMessageList, profiles);
                        for (Profile profile : profiles) {
                            // The key is rebuilt with an empty third field, matching how targets
                            // are built on the request side, so a later request for the same user
                            // hits the cache.
                            profileLruCache.put(new ProfileTarget(profile.getProfileTarget().getTargetDomain(),profile.getProfileTarget().targetLoginId,""),profile);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    MsgLog.d(TAG, "listProfile.onComplete");
                    // Delivered after onData has written the profiles, so the caller sees filled
                    // view maps.
                    dataCallback.onData(conMessageList);
                    process();
                }


                @Override
                public void onError(String error, String msg, Object extras) {
                    MsgLog.e(TAG, "listProfile.onError(" + error + "," + msg + "," + extras + ")");
                    dataCallback.onData(conMessageList);
                    process();
                }

                private void process() {
                    // The equality test means only the group that brings the counter to loopSize
                    // fires onComplete.
                    if (count.incrementAndGet()==loopSize){
                        dataCallback.onComplete();
                    }
                }
            }, new CurrentThreadScheduler());
        } else {
            // Every target was a cache hit, so the group is delivered at once.
            dataCallback.onData(conMessageList);
            if (count.incrementAndGet()==loopSize){
                dataCallback.onComplete();
            }
        }
    }

    /**
     * Takes the cached messages tied to the profile and skips any whose avatarURL and
     * avatar_decoration already match and for which isRefresh is false. It updates the rest and
     * posts one MESSAGE_UPDATE event carrying them. For example, same URL, both decorations empty
     * and isRefresh false means the message is skipped.
     */
    public void refreshProfile(Profile profile) {
        List<Message> messages = MessageNewCacheManager.getInstance(identifier, type)
                .getMessage(profile);
        List<Message> newMessages = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                Map<String, Object> viewMap = message.getViewMap();
                // Both sides default to an empty string, so a decoration missing from both counts
                // as equal.
                String nowAvatarFrame = ValueUtil.getString(viewMap, "avatar_decoration", "");
                String newAvatarFrame = ValueUtil.getString(profile.getExtInfo(), "avatar_decoration", "");
                if (TextUtils.equals(profile.getAvatarURL(), ValueUtil.getString(viewMap, "avatarURL"))
                        && TextUtils.equals(nowAvatarFrame, newAvatarFrame)
                        && !isRefresh(message, profile)) {
                    continue;
                }

                viewMap.put("avatarURL", profile.getAvatarURL());
                viewMap.put("avatar_decoration", newAvatarFrame);
                newMessages.add(message);
            }
        }
        if (newMessages.size() > 0) {
            IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getMessageService();
            if (messageService != null) {
                messageService.postEvent(Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, "",
                        newMessages));
            }
        }
    }

    public abstract boolean isRefresh(Message message, Profile profile);

    @Override
    public void onInitContext(UserContext userContext) {

    }



    /**
     * Writes tag and tag_type only when the switch is on and the profile's ext info has a
     * non-empty "amp_tag".
     */
    public void setTag(Message message, Profile profile) {
        boolean switchOn = getTagSwitch();
        String tag = ValueUtil.getString(profile.getExtInfo(), "amp_tag", "");
        if (switchOn && !android.text.TextUtils.isEmpty(tag)) {
            message.getViewMap().put("tag", tag);
            message.getViewMap().put("tag_type", "amp_tag");
        }
    }

    /**
     * Treated as on when "showTagSwitch" in "mpm_data_switch" is "0", the default, so the tag is
     * shown when no config is set.
     */
    private boolean getTagSwitch() {
        return TextUtils.equals("0",
                ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch",
                        "showTagSwitch", "0"));
    }

}
