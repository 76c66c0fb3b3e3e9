/*
 * Shared base for view-map open points. It builds cache keys, fills empty display names from the
 * conversation's own name, delivers results to callbacks and forwards refresh requests to the
 * conversation view-map service. That service is looked up lazily in GlobalContainer by identity
 * with an empty type and kept once found. A null lookup is retried on the next refresh call.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.all.ViewMapConfigUtil;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

/**
 * IConversationViewMapOpenPoint 的公共实现基类
 */
public abstract class AbstractIConversationViewMapImpl implements IConversationViewMapOpenPoint {

    //会话数据刷新类
    private IConversationViewMapServiceFacde mIConversationViewMapService;

    @Override
    public void onInitContext(UserContext context){

    }
    /**
     * Joins the three parts with no separator. For example, "123", "3" and "-1" give "1233-1".
     */
    public String getConversationKey(String targetId, String targetType, String bizType) {
        return targetId + targetType + bizType;
    }

    /**
     * 会话身份判断功能
     */
    public abstract boolean isConversationFilter(Conversation conversation);

    /**
     * Only a Boolean value counts. A missing key or a value of any other type reads as false, so
     * the String "true" is not treated as merged.
     */
    public boolean isConversationDataMerged(Conversation conversation, String key) {
        Object flag = conversation.getViewMap().get(key);
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        return false;
    }

    /**
     * Fills displayName from the conversation content's name only where the current value is
     * empty, leaving non-empty names alone.
     */
    public void mergeConversationsDisplayName(List<Conversation> conversationList) {

        for (Conversation conversation : conversationList) {

            if (TextUtils.isEmpty(ValueUtil.getString(
                    conversation.getViewMap(), "displayName"))) {
                //当前displayName为空 找会话自己的附加属性
                ValueUtil.putValue(conversation.getViewMap(), "displayName", conversation.getConversationContent().getConversationName());
            }
        }

    }

    /**
     * Uses the given name when it is non-empty and otherwise the conversation content's name.
     * Either way it overwrites any existing displayName.
     */
    public void mergeDisplayName(Conversation conversation, String displayName) {
        if (!TextUtils.isEmpty(displayName)) {
            conversation.setViewMapValue("displayName", displayName);
        } else {
            //当前displayName为空 找会话自己的附加属性
            conversation.setViewMapValue("displayName", conversation.getConversationContent().getConversationName());
        }
    }


    /**
     * Delivers the data and onComplete only on success. On failure the callback receives nothing.
     */
    public void postData(DataCallback<List<Conversation>> dataCallback, List<Conversation> conversationList, boolean success) {
        if (dataCallback != null && success) {
            dataCallback.onData(conversationList);
            dataCallback.onComplete();
        }
    }


    /**
     * Delivers the data even on failure, but calls onComplete only on success.
     */
    public void postDataOnError(DataCallback<List<Conversation>> dataCallback, List<Conversation> conversationList, boolean success) {
        if (dataCallback != null) {
            dataCallback.onData(conversationList);
            if (success) {
                dataCallback.onComplete();
            }
        }
    }

    /**
     * A null or empty list returns before any logging or service lookup.
     */
    public void refreshViewMap(List<Conversation> conversationList, String identity, String identityType) {
        if (conversationList == null || conversationList.size() == 0) return;
        MessageLog.e(ViewMapConfigUtil.TAG, identityType + " ---> refreshViewMap " + conversationList.size());
        if (mIConversationViewMapService == null)
            mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        if (mIConversationViewMapService != null) {
            mIConversationViewMapService.refreshViewMap(conversationList);
        }
    }

    /**
     * 供profileDataChanelListener调用  接收Profile数据变化
     */
    public void refreshViewMapByProfile(List<Profile> profileList, String identity, String identityType) {
        // An empty profile list returns before the service is resolved or anything is logged.
        if (profileList == null || profileList.size() == 0) return;
        if (mIConversationViewMapService == null)
            mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        MessageLog.e(ViewMapConfigUtil.TAG, identityType + " ---> refreshViewMapByProfile " + profileList.size());
        if (mIConversationViewMapService != null) {
            mIConversationViewMapService.refreshViewMapByProfile(profileList);
        }
    }


}
