/*
 * Holds the string keys that chat pages use to pass parameters in bundles and props, along with
 * component ids and keys for local extension data. A few static helpers read values from a Bundle
 * by these keys. Each helper returns null when the bundle is null. The item and order helpers try
 * a lowercase key and fall back to a camelCase one. getScene decodes a JSON string into SceneParam
 * with fastjson.
 */
package com.taobao.message.chat.component.chat;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

public class ChatConstants {

    public static final String CONVERSATION_SCENE = "conversation_scene";

    /**
     * ChatBizFeature reads this key, the conversation code, conversation and target nick keys from
     * the runtime context params when it mounts.
     */
    public static final String KEY_CCODE = "ccode";

    public static final String KEY_CONVERSATION_CODE = "conversation_code";

    public static final String KEY_CONVERSATION = "conversation";

    public static final String KEY_TARGET_NICK = "targetNick";

    public static final String KEY_SCROLL_TO_POSITION_ALIGNMENT = "scrollToPosition";

    public static final String KEY_PROFILE = "profile";

    public static final String KEY_TARGET_TYPE = "targetType";

    public static final String KEY_BIZ_CONFIG_CODE = "bizConfigCode";

    public static final String KEY_BIZ_TYPE = "bizType";

    public static final String KEY_TARGET_ID = "targetId";

    // 跳转Native Chat Page 时，来源 biz code
    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT = "KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT";

    // 跳转Native Chat Page 时，来源 category
    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT_CATEGORY = "chatNavFrom";

    // 跳转Native Chat Page 时，标示是否强制根据参数中biz code去创建chat page
    public static final String KEY_FORCE_CONFIG = "forceConfig";

    public static final String KEY_IS_LIGHT_CHAT = "isLightChat";

    public static final String KEY_INPUT_TEXT = "inputText";
    public static final String KEY_UPDATE_BIZ_TYPE = "updateBizType";
    public static final String KEY_HIDE_LITE_COMPLETE_CHAT = "hideCompleteChat";
    public static final String KEY_MONITOR_CONVERSATION_SIZE = "monitor_conversation_size";
    public static final String CONVERSATION_ONLINE_STATE = "conversation_online_state";
    public static final String KEY_LITE_CHAT_HEIGHT = "showHeight";
    public static final String KEY_LITE_CHAT_SHOW_TYPE = "showHeightType";
    public static final String KEY_SELLER_NICK ="sellerNick";
    public static final String KEY_EXPAND_LITE_CHAT ="inputShowMax";

    /* 新建消息参数 */
    public static final String KEY_CREATE_CONVERSATION_SCENE ="sceneParam";
    public static final String KEY_CREATE_CONVERSATION_ACCESS_KEY ="accessKey";
    public static final String KEY_CREATE_CONVERSATION_ACCESS_SECRET ="accessSecret";
    public static final String SCENE_SHARE = "scene_share";
    public static final String CONVERSATION_SHARE_ID="conversation_share_id";
    /* 新建消息参数 */

    public static final String KEY_PAGE_WIDTH = "pageWidth";
    public static final String KEY_PAGE_HEIGHT = "pageHeight";

    /**
     * component ids
     */
    public static final String ID_CHAT_INPUT_COMPONENT = "DefaultChatInputComponent";
    public static final String ID_CHAT_COMPONENT = "DefaultChatComponent";
    public static final String ID_MESSAGE_FLOW_COMPONENT = "DefaultMessageFlowComponent";
    public static final String ID_GROUP_CHAT_COMPONENT = "GroupChatComponent";
    public static final String ID_EXPRESSION_COMPONENT = "DefaultExpressionComponent";

    public static final String KEY_TARGET = "target";
    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_CVS_TYPE = "cvsType";
    public static final String KEY_CVS_UNREAD_COUNT = "cvsUnreadCount";
    public static final String KEY_ENTITY_TYPE = "entityType";


    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_ITEM_ID = "itemId";

    public static final String KEY_SOURCE = "source";
    public static final String KEY_RECEIVER_ID = "receiverId";
    public static final String KEY_SENDER_ID = "senderId";
    public static final String KEY_MSGTYPE_ID = "msgTypeId";
    public static final String KEY_DATASOURCE_TYPE = "datasourceType";
    /** 当前登录用户的userid */
    public static final String KEY_SELF_USERID = "userId";
    /** 当前目标用户的userid */
    public static final String KEY_TARGET_USER_ID = "targetUid";


    public static final String LOCAL_CUSTOM_TYPE = "customType";
    public static final String LOCAL_CUSTOM_TIME = "customModifyTime";
    public static final String LOCAL_INDIVIDUATION_KEY = "customIndividuation";

    public static final String LOCAL_CONVSATION_EXT_ENTER_TIME_IN_2DAYS = "convEnterTime2days";
    public static final String LOCAL_CONVSATION_EXT_LAST_ENTER_TIME_IN_2DAYS = "convEnterLastTime2days";

    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_PAGE_NAME = "mpm_page_name";
    public static final String KEY_SPM = "mpm_page_spm";
    public static final String KEY_START_TIMESTAMP = "mpm_pageStart";

    /**
     * The lowercase itemid and orderid keys below are read first by getItemId and getOrderId; the
     * camelCase KEY_ITEM_ID and KEY_ORDER_ID keys are read only as a fallback.
     */
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_BUNDLE_USERID = "amp_uid";

    public static final String KEY_ITEMID = "itemid";
    public static final String KEY_ORDERID = "orderid";

    public static final String LOCAL_GBC_SHOW_TIMESTAMP = "gbcShowTime";

    //给端上发消息的SDK Message type
    public static final String KEY_MESSAGE_NOTIFY_SHOW_COMING_TIPS = "message_notify_show_coming_tips";

    /**
     * Compares the decimal string of bizType with "401", which is the same as bizType == 401. For
     * example, 401 gives true, while 4010 and -401 give false.
     */
    public static boolean isChattingRoom(int bizType){
        if(TextUtils.equals(String.valueOf(bizType),"401")){
            return true;
        }
        return false;
    }

    /**
     * Returns "itemid" unless it is null or empty, and then returns "itemId". For example,
     * itemid="" with itemId="42" gives "42". When both keys are absent the result is null, so
     * callers must handle null.
     */
    public static String getItemId(Bundle bundle) {
        String itemId = null;
        if (bundle == null) {
          return itemId;
        }
        itemId = bundle.getString(KEY_ITEMID);
        if (TextUtils.isEmpty(itemId)) {
          itemId = bundle.getString(KEY_ITEM_ID);
        }
        return itemId;
    }

    /**
     * Uses the same order as getItemId: "orderid" first, then "orderId" when the first is null or
     * empty. With both keys absent the result is null.
     */
    public static String getOrderId(Bundle bundle) {
        String orderId = null;
        if (bundle == null) {
          return orderId;
        }
        orderId = bundle.getString(KEY_ORDERID);
        if (TextUtils.isEmpty(orderId)) {
          orderId = bundle.getString(KEY_ORDER_ID);
        }
        return orderId;
    }

    /**
     * Parses the JSON string stored under "sceneParam" into SceneParam and returns only its scene
     * field. For example, {"scene":"scene_share"} gives "scene_share". A null bundle, a parse
     * result of null or any exception during parsing gives null, and the exception's stack trace
     * is logged rather than thrown.
     */
    public static String getScene(Bundle bundle) {
        String scene = null;
        if (bundle != null) {
            try {
                SceneParam param = JSON.parseObject(bundle.getString(KEY_CREATE_CONVERSATION_SCENE), SceneParam.class);
                if (param != null) {
                    scene = param.scene;
                }
            } catch (Exception e) {
                MessageLog.e(Log.getStackTraceString(e));
            }
        }
        return scene;
    }

    /**
     * Reads the "datasourceType" key directly with no fallback. A null bundle or a missing key
     * gives null.
     */
    public static String getDataSourceType(Bundle bundle) {
        String dataSourceType = null;
        if (bundle != null) {
            dataSourceType = bundle.getString(KEY_DATASOURCE_TYPE);
        }
        return dataSourceType;
    }

    /**
     * fastjson fills these public fields by matching JSON property names. Of these fields,
     * getScene reads only scene; the others stay at their defaults when absent from the JSON.
     */
    public static class SceneParam {
        public String scene;
        public String source;
        public boolean client;
        public String toRole;
    }

}
