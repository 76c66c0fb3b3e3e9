/*
 * Copies an avatar decoration value from the extInfo of a profile or group member into the
 * message's view map, using the key "avatar_decoration" on both sides. Each method leaves the
 * message unchanged when an argument or extInfo is null, when extInfo is empty, or when the value
 * is empty. Null arguments are also logged as errors.
 */
package com.taobao.message.datasdk.facade.util;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Map;

/**
 * 从profile扩展信息extinfo中拿出头像挂件url信息。
 */
public class DecorateHeadViewMapUtil {

    private static final String TAG = ">>>>>setViewMapDecroateHeadUrl";

    /**
     * Profile中有挂件头像id信息,decorateHeadId,需要设置该信息在message.viewmap中。
     * @param profile
     * @param message
     */
    public static void setMessageViewMapDecroateHeadUrl4NewChannel(Profile profile, Message message) {
        if(profile == null || message == null || profile.getExtInfo() == null) {
            MessageLog.e(TAG, "profile or message null!!!");
            return;
        }

        Map<String, Object> extInfo = profile.getExtInfo();

        if(extInfo == null || extInfo.isEmpty()) {
            return;
        }

        //从profile中读取对应的decorateHeadId
        String decorateUrl = ValueUtil.getString(extInfo, "avatar_decoration");
        if(!TextUtils.isEmpty(decorateUrl)) {
            // Overwrites any value already in the view map under this key, so the last profile or
            // member applied wins.
            message.getViewMap().put("avatar_decoration", decorateUrl);
            MessageLog.d(TAG, ">>>>>>>>setMessageViewMapDecroateHeadUrl4NewChannel decorateUrl===!!!" + decorateUrl);
        }
    }

    /**
     * The same for a group member: its extInfo may carry the pendant url under the same key.
     */
    public static void setMessageViewMapDecroateHeadUrl4NewChannelFromGroupMember(GroupMember groupMember, Message message) {
        if(groupMember == null || message == null || groupMember.getExtInfo() == null) {
            MessageLog.e(TAG, "groupMember or message null!!!");
            return;
        }

        Map<String, Object> extInfo = groupMember.getExtInfo();

        if(extInfo.isEmpty()) {
            return;
        }

        String decorateUrl = ValueUtil.getString(extInfo, "avatar_decoration");
        if(!TextUtils.isEmpty(decorateUrl)) {
            message.getViewMap().put("avatar_decoration", decorateUrl);
        }
    }
}
