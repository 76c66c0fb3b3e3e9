/*
 * Keeps a per-identity cache of conversation view maps and keeps it in step with conversation
 * lists and with profile and relation updates. Each entry is keyed by target id, target type and
 * biz type. handle merges each incoming conversation's view map with its cached entry, or seeds a
 * new entry from that conversation. The profile and relation listeners change the cached display
 * name, avatar and extension data and collect the identifiers of the entries that changed. They
 * pass those identifiers to postConversationUpdateEvent, which reloads the conversations, copies
 * the cached data onto them and posts one conversation update event. Listener registration starts
 * in the constructor through the abstract hook.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.convert.FacadeProfileConvert;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractIConversationViewMapDataCache extends AbstractIConversationViewMapImpl {

    protected static String TAG = "viewMap:cache";
    /**
     * 映射缓存
     */
    protected Map<String, ConversationViewMapData> mConversationViewMapCache = new HashMap<>(50);
    /**
     * Identity and identity type choose which registered services GlobalContainer returns. Both
     * are set in the constructor before the listener hook runs.
     */
    protected String mIdentity;
    protected String mIdentityType;

    /**
     * Java initialises this class's fields, including the cache map, before the hook call. A
     * subclass's own field initialisers have not run yet when its override of
     * addConversationViewMapDataChangeListener executes.
     */
    public AbstractIConversationViewMapDataCache(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
        //初始化 映射抽象功能
        addConversationViewMapDataChangeListener();
    }

    /**
     * Subclasses register here whichever profile, relation or conversation listeners they need.
     */
    public abstract void addConversationViewMapDataChangeListener();


    /**
     * Empty by default, so no conversation listener exists unless a subclass overrides this
     * method.
     */
    public void addConversationDataChangeListener() {
    }

    /**
     * Registers a profile listener on the data SDK facade for this identity. If the facade lookup
     * returns null, no listener is registered: when Env.isDebug() is true the method throws, and
     * otherwise it only logs.
     */
    public void addProfileDataChangeListener() {

        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance()
          .get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
        if (dataSDKServiceFacade != null) {
            dataSDKServiceFacade.getProfileService().addEventListener(new ProfileService.EventListener() {
                @Override
                public void onProfileUpdate(List<NtfProfileUpdateData> ntfProfileUpdateDataList) {
                    if (ntfProfileUpdateDataList == null) {
                        return;
                    }
                    // An empty conversion result ends the update with no conversation event and no
                    // refreshViewMapByProfile call.
                    List<Profile> profileList = FacadeProfileConvert.getWapProfileList(ntfProfileUpdateDataList);
                    if (profileList == null || profileList.size() <= 0) {
                        return;
                    }
                    MessageLog.e("conListener", "receive ProfileDataChange " + profileList.size());
                    ArrayList<ConversationIdentifier> refreshListener = new ArrayList<ConversationIdentifier>();
                    for (Profile profile : profileList) {
                        // A null profile is skipped; the profiles after it are still applied.
                        if (profile == null) {
                            continue;
                        }
                        // Profile updates only look up the entry with biz type "-1". For example,
                        // target id "123" and type "3" give the key "1233-1".
                        ConversationViewMapData conversationViewMapData = findConversationViewMap(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1");
                        if (conversationViewMapData == null) {
                            // When no entry is cached, the conversation is read from the
                            // conversation cache, which is looked up with an empty identity type.
                            // A new entry is seeded from that conversation's view map. It is
                            // marked with profile_data_load_flag so that
                            // postConversationUpdateEvent will include it later.
                            IConversationCache cache = GlobalContainer.getInstance().get(IConversationCache.class, mIdentity, "");
                            if (null != cache) {
                                Conversation conversation = cache.getConversation(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1");
                                if (null != conversation) {
                                    //insert cache
                                    conversationViewMapData = new ConversationViewMapData();
                                    conversationViewMapData.setConversationIdentifier(conversation.getConversationIdentifier());
                                    conversationViewMapData.getViewMap().putAll(conversation.getViewMap());
                                    conversationViewMapData.getViewMap().put("profile_data_load_flag", true);
                                    //放入缓存
                                    mConversationViewMapCache.put(getConversationKey(profile.getTarget().getTargetId(), profile.getTarget().getTargetType(), "-1"), conversationViewMapData);
                                }
                            }
                        }
                        // updateViewMapData adds the identifier to refreshListener only when the
                        // display name, avatar or profileExt actually differ from the cached
                        // values.
                        if (conversationViewMapData != null) {
                           //更新viewMap中的profile信息
                           updateViewMapData(refreshListener,
                             conversationViewMapData, "profileExt",
                             profile.getDisplayName(), profile.getAvatarURL(), profile.getExtInfo());
                       }
                    }
                    // Extra identifiers from the subclass are appended to this same list, so one
                    // event covers both sets.
                    if (refreshListener.size() > 0) {
                        //查询 提供子模块自己处理  viewMap只需提供会话属性
                        List<ConversationIdentifier> findRes = addConversationIdentifierList(refreshListener);
                        if (findRes != null && findRes.size() > 0) {
                            refreshListener.addAll(findRes);
                        }
                        //发送会话级更新
                        postConversationUpdateEvent(refreshListener);
                    }
                    //通知IConversationViewMapServiceFacde刷新数据
                    refreshViewMapByProfile(profileList, mIdentity, mIdentityType);

                }
            });
        } else {
            // In debug mode a missing facade fails at once. Otherwise the failure is only logged,
            // and profile changes will not reach this cache.
            if (Env.isDebug()) {
                throw new RuntimeException("addProfileDataChangeListener  is NullPointException " + mIdentity);
            } else {
                MessageLog.e(TAG, "addProfileDataChangeListener  is NullPointException ");
            }

        }


    }

    /**
     * 供子类补充需要一同刷新的会话身份，默认返回null
     */
    public List<ConversationIdentifier> addConversationIdentifierList(List<ConversationIdentifier> identifierList) {
        return null;
    }


    /**
     * Registers a relation listener in which only onRelationUpdate does any work. For each
     * relation, the cached entry for the target login id and domain with biz type "-1" takes the
     * remark name as its displayName when the two differ. Relations with no cached entry are
     * skipped, because this method creates no entries. It also sets no load flag.
     */
    public void addRelationDataChangeListener() {

        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance()
          .get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
        dataSDKServiceFacade.getRelationService().addEventListener(new RelationBizEvent() {
            @Override
            public void onRelationUpdate(ArrayList<NtyRelationJVData> list) {
                MessageLog.e(TAG, "receive RelationDataChange");

                if (list == null || list.size() == 0) return;
                ConversationViewMapData conversationViewMapData;
                ArrayList<ConversationIdentifier> identifierArrayList = new ArrayList<ConversationIdentifier>();
                for (NtyRelationJVData jvData : list) {
                    if (jvData == null || jvData.relation == null) continue;

                    conversationViewMapData = findConversationViewMap(jvData.relation.relationParam.getTargetLoginId(), jvData.relation.relationParam.getTargetDomain(), "-1");
                    boolean isModify = false;
                    if (conversationViewMapData != null) {
                        String oldDisplayName = (String) conversationViewMapData.getViewMap().get("displayName");
                        MessageLog.e(TAG, "receive RelationDataChange getTargetRemarkName is " + jvData.relation.getTargetRemarkName());
                        //对比，不相同再更新
                        if (!TextUtils.equals(oldDisplayName, jvData.relation.getTargetRemarkName())) {
                            conversationViewMapData.getViewMap().put("displayName", jvData.relation.getTargetRemarkName());
                            isModify = true;
                        }
                    }
                    // isModify can only be true when an entry was found, so the identifier is
                    // never read from a null entry.
                    if (isModify) identifierArrayList.add(conversationViewMapData.getConversationIdentifier());
                }
                if (identifierArrayList.size() > 0) {
                    //发送会话级更新
                    postConversationUpdateEvent(identifierArrayList);
                }
            }

            @Override
            public void onRelationAdd(ArrayList<Relation> list) {

            }

            @Override
            public void onRelationDel(ArrayList<ProfileTarget> list) {

            }

            @Override
            public void onBlacklistAdd(ArrayList<BlackMember> list) {

            }

            @Override
            public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> list) {

            }

            @Override
            public void onBlacklistDel(ArrayList<ProfileTarget> list) {

            }
        });
    }

    /**
     * Returns false without calling the callback for a null or empty list, and true otherwise. The
     * key uses each conversation's own biz type. An entry that is missing, has an empty view map
     * or has deleteStatus 1 is replaced by one built from the conversation's identifier, status
     * and view map. Otherwise the cached values are copied over the conversation's view map, so
     * cached keys win on conflict, and the entry is then set to the map returned by the
     * conversation.
     */
    @Override
    public boolean handle(List<Conversation> conversationList, DataCallback<List<Conversation>> dataCallback) {
        if (conversationList == null || conversationList.size() == 0) return false;

        for (Conversation conversation : conversationList) {
            if (isConversationFilter(conversation)) continue;
            ConversationIdentifier identifier = conversation.getConversationIdentifier();
            String key = getConversationKey(identifier.getTarget().getTargetId(), identifier.getTarget().getTargetType(), identifier.getBizType() + "");
            ConversationViewMapData conversationViewMapData = mConversationViewMapCache.get(key);
            if (conversationViewMapData == null || conversationViewMapData.getViewMap() == null
                    || conversationViewMapData.getViewMap().size() <= 0 || conversationViewMapData.getDeleteStatus() == 1) {
                //初次进入或缓存无数据， 新建缓存，为map赋值
                conversationViewMapData = new ConversationViewMapData();
                conversationViewMapData.setConversationIdentifier(conversation.getConversationIdentifier());
                conversationViewMapData.setDeleteStatus(conversation.getStatus());
                conversationViewMapData.setViewMap(conversation.getViewMap());
                //放入缓存
                mConversationViewMapCache.put(key, conversationViewMapData);
                // A newly seeded entry adds nothing to its conversation, so the merge step is
                // skipped for it.
                continue;
            }
            //挂载数据
            conversation.getViewMap().putAll(conversationViewMapData.getViewMap());
            //同步缓存
            conversationViewMapData.setViewMap(conversation.getViewMap());

        }

        //返回处理结果
        if (dataCallback != null) {
            // The callback receives the same list it was given, with view maps changed in place.
            dataCallback.onData(conversationList);
            dataCallback.onComplete();
        }
        return true;
    }


    /**
     * The default filter keeps every conversation. Subclasses override it to exclude conversations
     * from caching.
     */
    @Override
    public boolean isConversationFilter(Conversation conversation) {
        return false;
    }

    /**
     * Builds the same concatenated key as getConversationKey, so lookups here match entries stored
     * under that key.
     */
    public ConversationViewMapData findConversationViewMap(String targetId,
                                                           String targetType, String bizType) {
        return mConversationViewMapCache.get(targetId + targetType + bizType);
    }

    /**
     * Reloads the given conversations from the conversation service and posts one
     * CONVERSATION_UPDATE_EVENT_TYPE event. The event holds only conversations whose cached entry
     * carries at least one of the three load flags. Results arrive in onData, and onComplete and
     * onError are empty, so a failed query posts nothing.
     */
    public void postConversationUpdateEvent(List<ConversationIdentifier> identifierList) {

        if (identifierList == null || identifierList.size() == 0) return;
        MessageLog.e("conListener", "start--postConversationUpdateEvent");
        //根据会话身份 查询会话
        IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(
          IDataSDKServiceFacade.class, mIdentity, mIdentityType).getConversationService();
        HashMap<String, Object> option = new HashMap<>();
        // Both options are passed as false for this query.
        option.put("run_in_current_thread", false);
        option.put("needComposeData", false);
        conversationService.listConversationByIdentifiers(identifierList, option,
                new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                if (data == null || data.size() == 0) return;
                //处理会话挂载viewMap数据
                ConversationViewMapData conversationViewMapData;
                ArrayList<Conversation> conversationArrayList = new ArrayList<Conversation>();
                for (Conversation conversation : data) {
                    //缓存挂载
                    conversationViewMapData = findConversationViewMap(conversation.getConversationIdentifier().getTarget().getTargetId(),
                            conversation.getConversationIdentifier().getTarget().getTargetType(),
                            conversation.getConversationIdentifier().getBizType() + "");
                    // The key here uses the reloaded conversation's own biz type, so entries
                    // stored by the listeners under "-1" match only conversations whose biz type
                    // gives "-1" as text.
                    if (conversationViewMapData == null) continue;
                    // An entry with none of the profile, group or relation flags is skipped. An
                    // entry seeded in handle passes only if the conversation's own view map
                    // already carried one of these flags.
                    if (!ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "profile_data_load_flag")
                            && !ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "group_data_load_flag")
                            && !ValueUtil.getBoolean(conversationViewMapData.getViewMap(), "relation_data_load_flag"))
                        continue;
                    //将缓存里的数据挂载到viewMap
                    conversation.getViewMap().putAll(conversationViewMapData.getViewMap());
                    // Only merged conversations go into the event, and if none qualify, no event
                    // is posted.
                    conversationArrayList.add(conversation);
                }
                if (conversationArrayList.size() > 0) {
                    Event event = Event.obtain(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, null, conversationArrayList);
                    conversationService.postEvent(event);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {

            }
        });
    }


    /**
     * Compares the new displayName and avatarURL with the cached strings, and extMap with the
     * value stored under the key type, writing each value that differs. Example: cached
     * displayName "A" and new "B", with avatar and ext unchanged, so displayName becomes "B" and
     * the identifier is added once. A null entry returns without touching the list.
     */
    public void updateViewMapData(List<ConversationIdentifier> refreshListener,
                                  ConversationViewMapData mConversationViewMapData, String type,
                                  String displayName, String avatarURL, Map<String, Object> extMap) {
        boolean modify = false;
        if (mConversationViewMapData == null) return;

        //昵称对比
        if (!TextUtils.equals(displayName, ValueUtil.getString(
                mConversationViewMapData.getViewMap(), "displayName"))) {
            mConversationViewMapData.getViewMap().put(
                    "displayName", displayName);
            modify = true;
        }
        //头像对比
        if (!TextUtils.equals(avatarURL, ValueUtil.getString(
                mConversationViewMapData.getViewMap(), "avatarURL"))) {
            mConversationViewMapData.getViewMap().put(
                    "avatarURL", avatarURL);
            modify = true;
        }
        //扩展字段map对比
        if (diff((Map<Object, Object>) mConversationViewMapData.getViewMap().get(type), extMap)) {
            if ("profileExt".equals(type)) {
                mConversationViewMapData.getViewMap().put(
                        "profileExt", extMap);
            } else if ("groupExt".equals(type)) {
                mConversationViewMapData.getViewMap().put(
                        "groupExt", extMap);
            }
            modify = true;
        }

        //发感知会话回调
        if (modify) refreshListener.add(mConversationViewMapData.getConversationIdentifier());
    }

    /**
     * Two nulls count as equal, and a null against a value counts as different. Otherwise equals()
     * decides, so an empty map compared with null counts as a change.
     */
    private boolean diff(Object obj1, Object obj2) {

        if (obj1 == null && obj2 == null) return false;
        if (obj1 != null && obj2 != null) return !obj1.equals(obj2);

        return true;
    }

}
