/*
 * Maps business type codes and business-domain names to message channel names, and groups lists of
 * mixed model objects by that channel. bizType reads the type string from a supported model class,
 * convertChannelType maps that numeric string to a channel by range, and convertChannelTypeList
 * chains the two to build the groups. mapChannelType groups domain objects the same way through
 * the name-based getChannelType. All methods are static and keep no state.
 */
package com.taobao.message.datasdk.utils;

import android.util.Log;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.facade.model.MessageKeyInfo;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizTypeMapping {

    /**
     * convertChannelType returns this for any unparsable or out-of-range code, so it can also
     * become a group key in convertChannelTypeList.
     */
    public static final String NOT_SUPPORT_TYPE = "not-support-type";

    private static final String TAG = "BizTypeMapping";

    /**
     * Keeps input order within each group; an item of a class that bizType does not handle throws
     * out of the loop, and no map is returned.
     */
    public static <T> Map<String, List<T>> convertChannelTypeList(List<T> list) {
        Map<String, List<T>> result = new HashMap<>();
        for (T conversationIdentifier : list) {
            String channelType = convertChannelType(bizType(conversationIdentifier));
            List<T> data = result.get(channelType);
            if (data == null) {
                data = new ArrayList<>();
                result.put(channelType, data);
            }
            data.add(conversationIdentifier);
        }

        return result;

    }

    public static String convertChannelType(String bizType) {
        try {
            // Parsing throws for null or non-numeric text such as "abc"; the catch below logs it
            // and falls through to the unsupported result.
            int intBizType = Integer.valueOf(bizType);
            // Ranges are checked in order: "11500" gives im_bc, "25000" gives imba, and "300" and
            // "-1" both give im_cc, while "12000" or "-5" match nothing and yield
            // not-support-type.
            if (intBizType >= 11000 && intBizType < 12000) {
                return "im_bc";
            } else if (intBizType >= 20000 && intBizType < 30000) {
                return "imba";
            } else if (intBizType >= 0 && intBizType < 11000) {
                return "im_cc";
            } else if (intBizType == -1) {
                return "im_cc";
            }

        } catch (Throwable throwable) {
            MessageLog.e(TAG, " getChannelType error " + Log.getStackTraceString(throwable));
        }
        MessageLog.e(TAG, " not support bizType " + bizType);
        return NOT_SUPPORT_TYPE;
    }


    /**
     * True only for a parsed code from 0 to 10999; -1, other codes and unparsable text all give
     * false.
     */
    public static boolean isCCChannelType(String bizType) {
        try {

            int intBizType = Integer.valueOf(bizType);
            if (intBizType >= 0 && intBizType < 11000) {
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Supports five model classes, and a Conversation is read through its identifier; any other
     * class raises a RuntimeException that names the class.
     */
    public static String bizType(Object object) {
        String bizType = null;
        if (object instanceof ConversationIdentifier) {
            bizType = ((ConversationIdentifier) object).getBizType();
        } else if (object instanceof Conversation) {
            bizType = ((Conversation) object).getConversationIdentifier().getBizType();
        } else if (object instanceof MessageKeyInfo) {
            bizType = ((MessageKeyInfo) object).getBizType();
        } else if (object instanceof TargetAndBizType) {
            bizType = ((TargetAndBizType) object).getBizType();
        } else if (object instanceof RelationParam) {
            bizType = ((RelationParam) object).getBizType();
        } else {
            throw new RuntimeException("is not support " + object.getClass());
        }
        return bizType;
    }


    /**
     * Matches exact names only; any other name, such as "im_cc" itself, is returned unchanged and
     * so serves as its own group key in mapChannelType.
     */
    public static String getChannelType(String businessType) {
        if (TextUtils.equals(businessType, "bc_contact") || TextUtils.equals(businessType, "bc_chat")) {
            return "im_bc";
        } else if (TextUtils.equals(businessType, "tao_friends")) {
            return "im_cc";
        } else if (TextUtils.equals(businessType, "imba")) {
            return "imba";
        }
        return businessType;
    }

    public static Map<String, List<BusinessDomainAndTarget>> mapChannelType(List<BusinessDomainAndTarget> list) {
        Map<String, List<BusinessDomainAndTarget>> map = new HashMap<>();
        for (BusinessDomainAndTarget target : list) {
            String type = getChannelType(target.getBusinessDomain());
            List<BusinessDomainAndTarget> result = map.get(type);
            if (result == null) {
                result = new ArrayList<>();
                map.put(type, result);
            }
            result.add(target);
        }
        return map;
    }
}
