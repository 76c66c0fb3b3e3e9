/*
 * Decorates a batch of messages with data about their senders in group conversations. handle
 * resolves each message's conversation code to a ConversationIdentifier through a shared cache,
 * passes non-group messages straight to the callback, and groups the group messages by
 * conversation, collecting sender targets and quoted senders. listGroupMembers fetches those
 * members for each conversation, and setMessageViewMap writes the display name, avatar, showName
 * flag, role tag and quote info into each message's view map. A shared AtomicInteger counts
 * finished conversations so that callback.onComplete fires after the last one. Role tag config and
 * show-name config load lazily on first use.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.datasdk.facade.util.DecorateHeadViewMapUtil;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupMemberOpenPoint implements IMessageViewMapOpenPoint {
    private static final String TAG = "GroupMemberOpenPoint";
    private IGroupServiceFacade groupService;
    private IGroupMemberServiceFacade groupMemberService;

    /**
     * identifier and type select the IDataSDKServiceFacade from GlobalContainer; userId and
     * accountType identify the current user, so setMessageViewMap can pick out that user's own
     * messages.
     */
    private String identifier;
    private String type;
    private String userId;

    private String accountType;

    public GroupMemberOpenPoint(String identifier,String type,String userId,String accountType) {
        this.identifier = identifier;
        this.type = type;
        this.userId = userId;
        this.accountType = accountType;
    }

    @Override
    public void onInitContext(UserContext userContext) {
    }

    @Override
    public boolean handle(final List<Message> messages, Map<String, Object> map, final DataCallback<List<Message>> callback) {
        // Both services are looked up on the first call and then cached on this instance.
        if (groupService == null) {
            groupService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getGroupService();
            if (groupService == null) {
                return false;
            }
        }
        if (groupMemberService == null) {
            groupMemberService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getGroupMemberService();
            if (groupService == null) {
                return false;
            }
        }
        // Conversation codes are collected in message order, and duplicates are passed to the
        // cache lookup as they are.
        List<String> ccodes = new ArrayList<>();
        for(Message message:messages){
            ccodes.add(message.getConversationCode());
        }
        ConversationIdentifierCcodeMemCache.getInstance(identifier,type).getConversationIdentifiers(ccodes, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String,ConversationIdentifier>>() {
            @Override
            public void onData(Map<String, ConversationIdentifier> map) {
                List<Message> groupMessages = new ArrayList<Message>();
                List<Message> otherMessages = new ArrayList<Message>();
                for(Message message:messages){
                    // A message whose code the cache cannot resolve goes into neither list, so it
                    // is delivered only on the path below where there are no group messages.
                    ConversationIdentifier identifier = map.get(message.getConversationCode());
                    if(identifier == null) {
                       continue;
                    }
                    // An entity type of "G" marks a group conversation.
                    if(TextUtils.equals("G",identifier.getEntityType())){
                        groupMessages.add(message);
                    }else{
                        otherMessages.add(message);
                    }
                }
                // With no group messages, the whole original list is delivered and the request
                // completes here; otherwise non-group messages go out first in their own onData,
                // and group messages follow one conversation at a time.
                if(CollectionUtil.isEmpty(groupMessages)){
                    callback.onData(messages);
                    callback.onComplete();
                    return;
                }else if(!CollectionUtil.isEmpty(otherMessages)){
                    callback.onData(otherMessages);
                }
                // Both maps are keyed by conversation code. Example: messages from x, x and y in
                // conversation A give A the targets [x, x, y] and all three messages.
                Map<String,List<Target>> mapSender = new HashMap<String,List<Target>>();
                Map<String,List<Message>> mapMessages = new HashMap<String,List<Message>>();
                for (Message message:groupMessages) {
                    List<Target> cmpTargetList = mapSender.get(message.getConversationCode());
                    List<Message> subMessages = mapMessages.get(message.getConversationCode());
                    if(cmpTargetList == null){
                        cmpTargetList = new ArrayList<Target>();
                        mapSender.put(message.getConversationCode(),cmpTargetList);
                    }
                    if(subMessages == null){
                        subMessages = new ArrayList<Message>();
                        mapMessages.put(message.getConversationCode(),subMessages);
                    }
                    cmpTargetList.add(message.getSender());
                    // A type 101 text message with a valid quote also adds the quoted sender as a
                    // target of type "3", so the quote can be decorated too.
                    if(message.getMsgType() == 101 && message.getOriginalData() != null){
                        TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(),message.getExt());
                        if(textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid()){
                            cmpTargetList.add(Target.obtain("3",textMsgBody.getQt().getSender()));
                        }
                    }
                    subMessages.add(message);
                }
                // loopSize is the number of distinct group conversations. Example: with
                // conversations A and B, loopSize is 2, and whichever fetch finishes second calls
                // onComplete.
                final AtomicInteger atomicInteger = new AtomicInteger(0);
                final int loopSize = mapSender.size();
                for (Map.Entry<String,List<Target>> entry:mapSender.entrySet()){
                    // The HashSet removes repeated targets by Target equality, so [x, x, y]
                    // becomes {x, y} before the fetch.
                    Set<Target> tempSet = new HashSet<>(entry.getValue());
                    // This lookup finds an entry, because every conversation code in mapSender
                    // came from a message that resolved in the cache.
                    ConversationIdentifier conversationIdentifier = map.get(entry.getKey());
                    listGroupMembers(conversationIdentifier.getTarget(),new ArrayList<Target>(tempSet),mapMessages.get(entry.getKey()),callback,atomicInteger,loopSize);
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callback.onError(s,s1,o);
            }

            @Override
            public void onComplete() {

            }
        });

        return true;
    }


    /**
     * Fetches the given members of one group, decorates that conversation's messages in place,
     * delivers them, and counts the conversation toward loopSize.
     */
    private void listGroupMembers(Target groupTarget,List<Target> groupMembers, final List<Message> messages, final DataCallback<List<Message>> callback, final AtomicInteger atomicInteger, final int loopSize){
        List<Target> groupTargetList = new ArrayList<Target>();
        groupTargetList.addAll(groupMembers);
        // An empty target list still delivers the messages undecorated and increments the counter,
        // so the batch-wide onComplete still fires.
        if(CollectionUtil.isEmpty(groupTargetList)){
            callback.onData(messages);
            if (atomicInteger.incrementAndGet() == loopSize) {
                callback.onComplete();
            }
            return;
        }
        groupMemberService.listGroupMembersWithMemberIds(groupTarget, new ArrayList<Target>(groupMembers), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> groupMembers) {
                // Decoration happens only when members came back, but the messages are delivered
                // in onComplete either way.
                if(groupMembers != null && !CollectionUtil.isEmpty(groupMembers)){
                    setMessageViewMap(messages,groupMembers);
                }

            }

            @Override
            public void onComplete() {
                // The same Message objects were changed in place in onData, so they are delivered
                // already decorated.
                callback.onData(messages);
                process();

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // The error path forwards the error without incrementing the counter, so this
                // conversation never counts toward loopSize.
                callback.onError(errorCode,errorMsg,errorObj);
            }

            private void process() {
                if (atomicInteger.incrementAndGet() == loopSize) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * isInitConfig guards the one-time filling of roleTagConfigMap, which maps a role string to
     * its tag mapping.
     */
    private boolean isInitConfig = false;
    private Map<String, RoleTagMapping> roleTagConfigMap = new HashMap<>();
    /**
     * Fallback JSON array of role-to-tag mappings, used when the config key is absent; each entry
     * has a role, a name and three colour fields.
     */
    private static final String DEFAULT_ROLE_TAG_CONFIG = "[{\"role\": \"1\", \"name\": \"管理员\", \"tagcr\": \"#666666\", \"taglcr\": \"#F5F5F5\", \"tagrcr\": \"#F5F5F5\"}, {\"role\": \"4\", \"name\": \"超级管理员\", \"tagcr\": \"#666666\", \"taglcr\": \"#F5F5F5\", \"tagrcr\": \"#F5F5F5\"}, {\"role\": \"2\", \"name\": \"群主\", \"tagcr\": \"#666666\", \"taglcr\": \"#F5F5F5\", \"tagrcr\": \"#F5F5F5\"}]";


    /**
     * Parses the config into RoleTagMapping entries keyed by role; a later entry with the same
     * role overwrites an earlier one. A parse failure is logged and leaves whatever entries were
     * added before it.
     */
    public void initRoleTagConfig() {
        try {
            String groupRoleTagConfig = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "group_role_tag_config", DEFAULT_ROLE_TAG_CONFIG);
            List<RoleTagMapping> roleTagMappings = JSON.parseArray(groupRoleTagConfig, RoleTagMapping.class);
            for (RoleTagMapping roleTagMapping : roleTagMappings) {
                roleTagConfigMap.put(roleTagMapping.role, roleTagMapping);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "initRoleTagConfig exception " + e);
        }
    }

    /**
     * The field names match the JSON keys that fastjson reads and writes; the JSON form of this
     * class is what goes into the view map "tag" entry.
     */
    private static class RoleTagMapping implements Serializable {
        public String role, name, tagcr, taglcr, tagrcr;
    }

    /**
     * 给群聊消息增加viewMap信息，设置displayName和头像
     *
     * @param groupMembers
     */
    private void setMessageViewMap(List<Message> messages, List<GroupMember> groupMembers) {
        // The config loads only on the first call, and isInitConfig is set even when loading
        // failed, so a failure is never retried.
        if (!isInitConfig) {
            initRoleTagConfig();
            isInitConfig = true;
        }
        for (Message item : messages) {
            // Every message is checked against every member, so the cost is messages times
            // members.
            for (GroupMember entry : groupMembers) {
                // A member matches when the sender's id and type equal the member's target id and
                // account type.
                if (TextUtils.equals(item.getSender().getTargetId(), entry.getTargetId()) && TextUtils.equals(item.getSender().getTargetType(), entry.getAccountType())) {
                    if (item.getViewMap() == null) {
                        item.setViewMap(new HashMap<String, Object>());
                    }
                    String sendName = getGroupMemberName(entry);
                    if (!TextUtils.isEmpty(sendName)) {
                        // group_nick takes the member's nick name, but only when the display name
                        // is not empty.
                        item.getViewMap().put("group_nick", entry.getNickName());
                    }
                    // displayName is written unless the map already has both bizType and
                    // displayName, so an existing displayName is kept only when bizType is also
                    // present.
                    if ((!item.getViewMap().containsKey("bizType") || !item.getViewMap().containsKey("displayName")) && !TextUtils.isEmpty(sendName)) {
                        item.getViewMap().put("displayName", sendName);
                    }
                    item.getViewMap().put("profile_data_load_flag", true);
                    // avatarURL is filled only when absent, so an avatar already in the map is
                    // kept.
                    if (!item.getViewMap().containsKey("avatarURL") && !TextUtils.isEmpty(entry.getAvatarURL())) {
                        item.getViewMap().put("avatarURL", entry.getAvatarURL());
                    }
                    boolean showName = false;
                    // The current user's own messages show a name only when the conversation's biz
                    // type from putBizMap is in the configured show-name list; messages from other
                    // senders always show it.
                    if (TextUtils.equals(item.getSender().getTargetId(), userId) && TextUtils.equals(item.getSender().getTargetType(), accountType)) {
                        if (checkSupportShowNameBizTypeGroup(groupBizMap.get(item.getConversationCode()))) {
                            item.getViewMap().put("showName", true);
                            showName = true;
                        } else {
                            item.getViewMap().put("showName", false);
                        }
                    } else {
                        item.getViewMap().put("showName", true);
                        showName = true;
                    }
                    if (showName) {
                        //富文本信息添加
                        String ampTag = ValueUtil.getString(entry.getExtInfo(), "amp_tag", null);
                        // Role "2" and members without amp_tag get the configured default tag for
                        // their role, if there is one. Other members get their amp_tag JSON with
                        // the three colours forced to fixed values. A malformed amp_tag is ignored
                        // and leaves no tag.
                        if (TextUtils.isEmpty(ampTag) || "2".equals(entry.getGroupRole())) {
                            //默认
                            RoleTagMapping roleTagMapping = roleTagConfigMap.get(entry.getGroupRole());
                            if (roleTagMapping != null) {
                                item.getViewMap().put("tag", JSON.toJSONString(roleTagMapping));
                                item.getViewMap().put("tag_type", "default_tag");
                            }
                        } else {
                            try {
                                RoleTagMapping roleTagMapping = JSON.parseObject(ampTag, RoleTagMapping.class);
                                roleTagMapping.tagcr = "#666666";
                                roleTagMapping.taglcr = "#F5F5F5";
                                roleTagMapping.tagrcr = "#F5F5F5";
                                item.getViewMap().put("tag", JSON.toJSONString(roleTagMapping));
                                item.getViewMap().put("tag_type", "amp_tag");
                            } catch (Throwable e) {

                            }
                        }

                    }
                    DecorateHeadViewMapUtil.setMessageViewMapDecroateHeadUrl4NewChannelFromGroupMember(entry, item);
                }
                // The quote check runs for every member, whether or not it matched the sender, and
                // parses the text body again each time. The quoted sender is matched by target id
                // only.
                if (item.getMsgType() == 101) {
                    TextMsgBody body = new TextMsgBody(item.getOriginalData(), item.getExt());
                    if (body.getQt() != null && body.getQt().checkIsValid()) {
                        if (TextUtils.equals(body.getQt().getSender(), entry.getTargetId())) {
                            if (MessageLog.isDebug()) {
                                MessageLog.d("quote", "put displayQuoteName:" + entry.getNickName());
                            }

                            if (!TextUtils.isEmpty(entry.getNickName())) {
                                item.getViewMap().put("quoteDisplayName", entry.getNickName());
                            }
                            if (!TextUtils.isEmpty(entry.getAvatarURL())) {
                                item.getViewMap().put("quoteHeadUrl", entry.getAvatarURL());
                            }
                        }
                    }
                }
            }
        }
    }

    private String getGroupMemberName(GroupMember groupMember) {
        return groupMember.getDisplayName();
    }

    private List<String> supportShowNameGroupBizTypeList;
    /**
     * Reads the supportShowNameGroup config as a JSON object whose bizTypes key holds a list, and
     * appends that list. The list is created before parsing, so a missing or malformed config
     * still leaves an empty, non-null list, and checkSupportShowNameBizTypeGroup then does not
     * read the config again.
     */
    public void getSupportShowNameBizTypeGroup(){
        String bizcodes = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "supportShowNameGroup", "");
        MessageLog.e(TAG,"getSupportShowNameBiztTypeGroup " + bizcodes);
        if(supportShowNameGroupBizTypeList == null){
            supportShowNameGroupBizTypeList = new ArrayList<String>();
        }
        if(!com.taobao.message.kit.util.TextUtils.isEmpty(bizcodes)){
            try {
                Map<String,List<String>> map = JSON.parseObject(bizcodes, new TypeReference<Map<String,List<String>>>(){});
                if(map != null && map.size() > 0){
                    List<String> mapTemt = map.get("bizTypes");
                    if(mapTemt != null && mapTemt.size() > 0){
                        supportShowNameGroupBizTypeList.addAll(mapTemt);
                    }
                }
            }catch(Exception e){
                MessageLog.e(TAG,"getSupportShowNameBiztTypeGroup " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the list on first use, then reports whether bizType is in it.
     */
    public boolean checkSupportShowNameBizTypeGroup(String bizType){
        if(supportShowNameGroupBizTypeList == null){
            getSupportShowNameBizTypeGroup();
        }
        if(supportShowNameGroupBizTypeList == null){
            return false;
        }
        return supportShowNameGroupBizTypeList.contains(bizType);
    }

    /**
     * Maps a conversation code to its biz type. Callers fill it through putBizMap, and a second
     * put for the same code replaces the first; the own-message showName check reads it.
     */
    private Map<String,String> groupBizMap = new HashMap<String,String>();
    public void putBizMap(String conversationCode,String bizType){
        groupBizMap.put(conversationCode,bizType);
    }

    public String getBizType(String conversationCode){
        return groupBizMap.get(conversationCode);
    }
}
