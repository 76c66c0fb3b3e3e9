/*
 * Implements the search configuration for one account identity: which data sources are enabled,
 * the tag labels shown for groups and contacts, and the filling of message rows with sender
 * profiles. A data source counts as enabled by a customer hook registered in GlobalContainer for
 * the identity when there is one, otherwise by the stored source list. composeProfileData asks the
 * data SDK's profile service for profiles through listProfile. It then writes the display name and
 * avatar of each matching profile into the message ext values before handing the
 * conversation-to-messages map to the caller. init must run before SearchEngineAPI.getInstance for
 * the same identity, because that lookup expects this object in GlobalContainer.
 */
package com.alibaba.wireless.im.ui.search.engine;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.api.ISearchConfig;
import com.alibaba.wireless.im.ui.search.api.ISearchCustomerConfig;
import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.alibaba.wireless.im.ui.search.engine.module.ConversationViewMapFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchConfig implements ISearchConfig{

    private static final String TAG = "SearchConfig";
    private String identity ;
    /**
     * Copy of the enabled source list; it is replaced wholesale by setDataSourceList and read only
     * when no customer hook is registered.
     */
    private List<String> mSourceList = new ArrayList<>();

    /**
     * A null list leaves the source list empty, so without a hook every source reports disabled.
     */
    public SearchConfig(String identity, List<String> list){
        this.identity = identity;
        this.setDataSourceList(list);
    }

    @Override
    public void setDataSourceList(List<String> sourceList) {
        // Null is ignored and keeps the current list, while an empty list clears it.
        if(sourceList == null){
            return;
        }
        mSourceList.clear();
        mSourceList.addAll(sourceList);
    }


    @Override
    public boolean checkDataSourceStatus(String source) {
        // The hook is looked up on every call, so registering one changes the answer at once; when
        // it exists, the stored list is not consulted.
        ISearchCustomerConfig searchCustomerConfig = GlobalContainer.getInstance().get(ISearchCustomerConfig.class, identity, "");
        if(searchCustomerConfig != null){
            return searchCustomerConfig.isNeedSearch(source);
        }

        return mSourceList.contains(source);
    }

    @Override
    public Map<String, String> getDataSourceMap() {
        // Builds a new map on each call, from the source abbreviations to identifier types.
        // SearchEngineInit passes the values, such as "im_bc", to checkDataSourceStatus.
        Map<String, String> dataSourceMap = new HashMap<>();
        dataSourceMap.put(SOURCE_BC, "im_bc");
        dataSourceMap.put(SOURCE_CC, "im_cc");
        dataSourceMap.put(SOURCE_IMBA, "imba");
        return dataSourceMap;
    }


    @Override
    public String getGroupTag(String targetId, String bizType, Map<String, String> extMap) {

        // An amp_tag entry holding JSON with a non-empty name wins over bizType, so {"name":"X"}
        // yields "X". A parse error is printed and falls through to the bizType table.
        String ampTags = ValueUtil.getString(extMap, "amp_tag");
        if (!TextUtils.isEmpty(ampTags)) {
            try {
                JSONObject amp_jsonObject = new JSONObject(ampTags);
                String name = amp_jsonObject.optString("name");
                if(!TextUtils.isEmpty(name)){
                    return name;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Each listed bizType maps to a fixed label; any other value, including null, gives an
        // empty string, so "12" gets its label while "13" gives "".
        if(TextUtils.equals(bizType, "12")){
            return "小区群";
        }else if(TextUtils.equals(bizType,"14")){
            return "小黑群";
        }else if(TextUtils.equals(bizType,"17")){
            return "家乡群";
        }else if(TextUtils.equals(bizType,"18")){
            return "双十一战队";
        }else if(TextUtils.equals(bizType,"19")){
            return "亲情家园群";
        }else{
            return "";
        }


    }

    @Override
    public String getContactTag(String targetId, String relationType) {
        // Several relation codes share the last label; any other code, including null, yields an
        // empty string.
        if(TextUtils.equals(relationType,"11001")){
            return "店铺";
        }else if(TextUtils.equals(relationType,"10001")){
            return "好友";
        }else if(TextUtils.equals(relationType,"10007")){
            return "轻店铺";
        }else if(TextUtils.equals(relationType,"10003")|| TextUtils.equals(relationType,"10005")
                || TextUtils.equals(relationType,"10004") || TextUtils.equals(relationType,"10009")
                || TextUtils.equals(relationType,"100010")){
             return "陌生人";
        }else{
            return "";
        }
    }


    @Override
    public void composeProfileData(final ConversationViewMapFts conversationViewMapFts, final List<MessageFts> messageFtses, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {

        final List<ProfileTarget> profileParam = new ArrayList<>();
        getProfileParam(conversationViewMapFts, messageFtses,profileParam);
        // This callback collects every profile batch and does the matching only in onComplete, so
        // each message is compared with the full profile list.
        listProfile(new DataCallback<List<Profile>>() {

            private List<Profile> mProfileList = new ArrayList<>();

            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size() > 0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    // Each message is checked against every profile; if several profiles match,
                    // the data of the last one stays in the ext values.
                    for (MessageFts msg : messageFtses) {
                        for (Profile profile : mProfileList) {
                            checkAndSetMessageProfileData(conversationViewMapFts, msg, profile);
                        }
                    }

                    // The result holds one entry: the conversation mapped to the same message list
                    // that was just updated in place.
                    Map<ConversationViewMapFts, List<MessageFts>> profileMap = new HashMap<>();
                    profileMap.put(conversationViewMapFts, messageFtses);

                    callback.onData(profileMap);
                    callback.onComplete();

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorData) {
                // An error still completes, so the caller receives the messages, with whatever
                // profiles had arrived, instead of an error.
                onComplete();
            }

        }, profileParam, this.identity, conversationViewMapFts.getIdentifierType());
    }

    /**
     * The matching rule depends on the conversation's identifier type. For "im_bc" the sender id
     * is reduced to its main account id and the target type must match too. For "imba" only the id
     * is compared. For all others, both id and target type must equal the profile target's.
     */
    private void checkAndSetMessageProfileData(ConversationViewMapFts conversationViewMapFts, MessageFts msg, Profile profile) {
        if (TextUtils.equals("im_bc", conversationViewMapFts.getIdentifierType())) {
            if (TextUtils.equals(AccountUtils.getMainAccountId(msg.getSenderId()), profile.getTarget().getTargetId())
                    && TextUtils.equals(msg.getSenderTargetType(), profile.getTarget().getTargetType())) {
                setMessageProfileData(msg, profile);
            }
        } else if (TextUtils.equals("imba", conversationViewMapFts.getIdentifierType())) {
            if (TextUtils.equals(msg.getSenderId(), profile.getTarget().getTargetId())) {
                setMessageProfileData(msg, profile);
            }
        } else {
            if (TextUtils.equals(msg.getSenderId(), profile.getTarget().getTargetId())
                    && TextUtils.equals(msg.getSenderTargetType(), profile.getTarget().getTargetType())) {
                setMessageProfileData(msg, profile);
            }
        }
    }

    /**
     * 组装联系人查询参数
     * @param conversationViewMapFts ;
     * @param profileParam ;
     */
    private void getProfileParam(ConversationViewMapFts conversationViewMapFts, List<MessageFts> messageFtses, List<ProfileTarget> profileParam) {

    }

    @Override
    public void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> convIdMap, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {
    }


    @Override
    public void composeGroupMemberData(ConversationViewMapFts groupTarget, final List<MessageFts> messageFtses, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {
    }

    @Override
    public void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> convIdMap, final DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback) {

    }

    /**
     * Writes the profile's display name under both the display-name and nick keys, and its avatar
     * URL under the avatar key, of the message's ext values.
     */
    private void setMessageProfileData(MessageFts msg, Profile profile) {
        msg.putExtValue(SearchConstant.ViewMapConstant.DISPLAYNAME, profile.getDisplayName());
        msg.putExtValue(SearchConstant.ViewMapConstant.NICK, profile.getDisplayName());
        msg.putExtValue(SearchConstant.ViewMapConstant.AVATORURL, profile.getAvatarURL());
    }

    /**
     * Plain holder pairing a group target with its member targets.
     */
    public static final class GroupWap {
        public Target groupTarget;

        public List<Target> groupMemberList;

        public GroupWap(Target groupTarget, List<Target> groupMemberList) {
            this.groupTarget = groupTarget;
            this.groupMemberList = groupMemberList;
        }
    }

    /**
     * Registers this config under the identity with an empty sub key, the exact pair the
     * SearchEngineAPI constructor looks up; call it before the first getInstance for that
     * identity.
     */
    public void init(){
        GlobalContainer.getInstance().register(ISearchConfig.class , identity, "", this);
    }

    /**
     * Needs an IDataSDKServiceFacade registered for both the identity and the identifier type.
     * Profiles may arrive in several onData batches; they are merged and passed on as one list on
     * completion, while errors are logged and forwarded unchanged.
     */
    private void listProfile(final DataCallback<List<Profile>> callback, List<ProfileTarget> target, String identify, String identifierType) {
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                identify, identifierType);
        dataSDKServiceFacade.getProfileService().listProfile(target, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {

            private List<Profile> mProfileList = new ArrayList<>();

            @Override
            public void onData(List<Profile> data) {
                if(data != null && data.size() > 0){
                    mProfileList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                callback.onData(mProfileList);
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorData) {
                MessageLog.e(TAG, "composeProfileData is error " + errorCode + " " + errorMessage+" "+errorData);
                callback.onError(errorCode, errorMessage, errorData);
            }
        });


    }

}
