/*
 * Turns UserTrack records from the message-center list into tracking events sent through
 * TraceUtils.traceWithoutActivity, choosing the page name, event code and event id from each
 * record's name and actionName. Conversation events share one property map that
 * getConversationArgs builds from the record's args, spmB and indexs. Home-page events forward all
 * args as strings through getUtArgs. Records whose name matches no branch go to the
 * UserTrackServiceImpl parent one at a time. Clicks and actions use code 2101 and exposures use
 * 2201, and the activity is kept only to record the next page's source on a contacts click.
 */
package com.taobao.message.chat.compat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.track.SpmTraceConstants;
import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.support.ut.UserTrack;
import com.taobao.message.lab.comfrm.support.ut.UserTrackServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryTrackServiceImpl extends UserTrackServiceImpl {

    private String mIdentifier;

    /**
     * Page name for the home-page and search events. The add-entry branch and the record4NextPage
     * call use the same text as a literal.
     */
    public static final String UT_PAGE = "Page_MsgCenter";

    /**
     * Read only by the contacts-click branch, which passes it to UTWrapper.record4NextPage.
     */
    private Activity mActivity;

    public CategoryTrackServiceImpl(Activity activity, String identifier) {
        super(activity, identifier);
        mIdentifier = identifier;
        mActivity = activity;
    }

    /**
     * Returns an empty map when args is null, so the event still goes out but with no properties.
     * A missing key becomes "" in the map.
     */
    private Map<String,String> getConversationArgs(UserTrack userTrack){
        Map<String, String> properties = new HashMap<>();
        if (userTrack.args != null) {
            String conversationId = ValueUtil.getString(userTrack.args, "originalObjectId", "");
            String targetId = ValueUtil.getString(userTrack.args, "targetId", "");
            String bizType = ValueUtil.getString(userTrack.args, "bizType", "");
            int remindType = ValueUtil.getInteger(userTrack.args, "remindType");
            String conversationTime = ValueUtil.getString(userTrack.args, "conversationTime", "");
            String unreadNum = ValueUtil.getString(userTrack.args, "tipNumber", "");
            String msgid_show = ValueUtil.getString(userTrack.args, "lastMessageId", "");
            String messageType_show = ValueUtil.getString(userTrack.args, "lastMessageType", "");
            // The spm is built from the fixed A section, the record's spmB, and "0" for the last
            // two parts.
            properties.put("spm", TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, userTrack.spmB, "0", "0"));
            properties.put("conversationId", conversationId);
            properties.put("targetId", targetId);
            properties.put("bizType", bizType);
            // Only the lowest bit of remindType counts. For example, 3 (binary 11) gives "true"
            // and 2 (binary 10) gives "false".
            properties.put("ifMute", ((remindType & 1) == 1) ? "true" : "false");
            properties.put("conversationTime", conversationTime);
            properties.put("unreadNum", unreadNum);
            properties.put("msgid_show", msgid_show);
            properties.put("messageType_show", messageType_show);
            // Uses the last index. For example, indexs {1, 4} gives "4", while null or empty gives
            // "0".
            int[] indexs = userTrack.indexs;
            if (indexs != null && indexs.length > 0) {
                properties.put("locationNum", String.valueOf(indexs[indexs.length - 1]));
            } else {
                properties.put("locationNum", "0");
            }
            String entityType = ValueUtil.getString(userTrack.args, "entityType");
            // Only entities of type "G" get tbmsg_groupId, which copies targetId.
            if ("G".equals(entityType)) {
                properties.put("tbmsg_groupId", targetId);
            }

            String customIndividuation = ValueUtil.getString(userTrack.args, "customIndividuation");
            // customIndividuation holds a JSON string. If parsing fails, the error is logged and
            // pvid and scm are left out of the map. If it parses, a missing field becomes "".
            if(!TextUtils.isEmpty(customIndividuation)){
                JSONObject customIndividuationJson = null;
                try {
                    customIndividuationJson = JSON.parseObject(customIndividuation);
                } catch (Throwable throwable) {
                    MessageLog.e("UserTrackServiceImpl", Log.getStackTraceString(throwable));
                }
                if(customIndividuationJson != null){
                    properties.put("pvid", ValueUtil.getString(customIndividuationJson, "pvid", ""));
                    properties.put("scm", ValueUtil.getString(customIndividuationJson, "scm", ""));
                }
            }

            String summaryType = ValueUtil.getString(userTrack.args, "contentTip", "");
            properties.put("summaryType", summaryType);
        }
        return properties;
    }

    /**
     * Copies every arg key with its value read as a string, using "" for a missing value. Null
     * args gives an empty map.
     */
    private Map<String,String> getUtArgs(UserTrack userTrack){
        Map<String, String> properties = new HashMap<>();
        if (userTrack.args != null) {
            Iterator<String> it = userTrack.args.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                properties.put(key, ValueUtil.getString(userTrack.args, key, ""));
            }
        }
        return properties;
    }

    @Override
    public void userTrack(List<UserTrack> trackModels) {

        // The list itself must be non-null for the loop, but null entries are skipped. Each record
        // is handled on its own, in list order.
        for (UserTrack userTrack : trackModels) {
            if(userTrack == null){
                continue;
            }
            // Only "click" and "onExposed" are handled here. Any other action under this name
            // sends nothing and is not passed to the parent.
            if ("TBMSGConversation".equals(userTrack.name)) {
                if("click".equals(userTrack.actionName)){
                    Map<String, String> properties = getConversationArgs(userTrack);
                    // The event id is the page name plus a fixed suffix. For example, pageName
                    // "Page_MsgCenter" gives "Page_MsgCenter_TBMSGConversation_Click".
                    String eventId2101 = userTrack.pageName + "_" + "TBMSGConversation_Click";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                    // When contentTip yields a non-null value, a second click event with the same
                    // properties map is sent under the AIMSG suffix.
                    String contentTip = ValueUtil.getString(userTrack.args, "contentTip");
                    if (contentTip != null) {
                        String aimsg_eventId2101 = userTrack.pageName + "_" + "AIMSG_NewSmallTrumpet_Click";
                        TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, aimsg_eventId2101,
                                null, null, properties);
                    }
                }else if("onExposed".equals(userTrack.actionName)){
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2201 = userTrack.pageName + "_" + "TBMSGConversation_Show";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2201, eventId2201,
                            null, null, properties);
                    String contentTip = ValueUtil.getString(userTrack.args, "contentTip");
                    // Same rule as the click branch, but with code 2201 and the Show suffix.
                    if (contentTip != null) {
                        String aimsg_eventId2201 = userTrack.pageName + "_" + "AIMSG_NewSmallTrumpet_Show";
                        TraceUtils.traceWithoutActivity(userTrack.pageName, 2201, aimsg_eventId2201,
                                null, null, properties);
                    }
                }
            } else if ("Conversation".equals(userTrack.name)) {
                // Swipe and the five menu actions (typeClick0 to typeClick4) all send the same
                // conversation properties, each under its own event suffix. Any other action is
                // dropped.
                if ("swipeLeft".equals(userTrack.actionName)) {
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_SwiftToLeft";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("typeClick0".equals(userTrack.actionName)) { //delete
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_Delete";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("typeClick1".equals(userTrack.actionName)) { //keeptop
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_KeepTop";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("typeClick2".equals(userTrack.actionName)) { //groupsetting
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_GroupSetting";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("typeClick3".equals(userTrack.actionName)) { //quitgroup
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_QuitGroup";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("typeClick4".equals(userTrack.actionName)) { //unfollow
                    Map<String, String> properties = getConversationArgs(userTrack);
                    String eventId2101 = userTrack.pageName + "_" + "Conversation_AccountUnfollow";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                }
            } else if ("VVipMessage".equals(userTrack.name)) {
                // Matches any action containing "typeClick", such as "typeClick0" or
                // "typeClick12". The properties are only VVipStatus (default "0") and targetId
                // (default "").
                if (userTrack.actionName != null && userTrack.actionName.contains("typeClick")) {
                    Map<String,String> properties = new HashMap<>();
                    String VVipStatus = ValueUtil.getString(userTrack.args, "VVipStatus", "0");
                    properties.put("VVipStatus", VVipStatus);
                    String targetId = ValueUtil.getString(userTrack.args, "targetId", "");
                    properties.put("targetId", targetId);
                    String eventId2101 = userTrack.pageName + "_" + "Button-VVipMessage_Click";
                    TraceUtils.traceWithoutActivity(userTrack.pageName, 2101, eventId2101,
                            null, null, properties);
                } else if ("onExposed".equals(userTrack.actionName) && userTrack.args != null) {
                    //Group the exposed args by the last character of their key, one exposure event per group
                    HashMap<String, HashMap<String,String>> typeInfoMap = new HashMap<>();
                    Iterator<String> it = userTrack.args.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key.length() > 0) {
                            // Keys are grouped by their last character. For example,
                            // "VVipStatus1", "targetId1" and "VVipStatus2" give group "1" with
                            // both fields and group "2" with VVipStatus only, which makes two
                            // events.
                            String groupKey = key.substring(key.length() - 1);
                            HashMap<String, String> pointMap = typeInfoMap.get(groupKey);
                            // A key matching neither field still creates its group. That group
                            // then sends an event with an empty property map.
                            if (pointMap == null) {
                                pointMap = new HashMap<>();
                                typeInfoMap.put(groupKey, pointMap);
                            }
                            // If two keys in one group match the same field, whichever comes later
                            // in the keySet iteration overwrites the earlier value.
                            if (key.contains("VVipStatus")) {
                                pointMap.put("VVipStatus", ValueUtil.getString(userTrack.args, key, "0"));
                            } else if(key.contains("targetId")){
                                pointMap.put("targetId", ValueUtil.getString(userTrack.args, key, ""));
                            }
                        }
                    }

                    // One 2201 event is sent per group. The order follows HashMap iteration, not
                    // the key suffix.
                    for (Map.Entry<String, HashMap<String, String>> entry : typeInfoMap.entrySet()) {
                        String eventId2201 = userTrack.pageName + "_" + "VVipMessage_Show";
                        Map<String, String> properties = entry.getValue();
                        TraceUtils.traceWithoutActivity(userTrack.pageName, 2201, eventId2201,
                                null, null, properties);
                    }
                }
            } else if ("MsgHomePage".equals(userTrack.name)) {
                if("contactClick".equals(userTrack.actionName)){
                    String eventId = "Page_MsgCenter_MsgHomePage_Contacts";
                    TraceUtils.traceWithoutActivity(UT_PAGE, 2101, eventId,
                            null, null, getUtArgs(userTrack));
                    // Besides the click event, this records the message-center page with "Head"
                    // and "Contact" as the source for the next page the activity opens.
                    UTWrapper.record4NextPage(mActivity, UT_PAGE,
                            "Page_MsgCenter", "Head", "Contact");
                }else if("optionClick".equals(userTrack.actionName)){
                    String eventId = "Page_MsgCenter_MsgHomePage_AddMore";
                    TraceUtils.traceWithoutActivity(UT_PAGE, 2101, eventId,
                            null, null, getUtArgs(userTrack));
                } else if("refresh".equals(userTrack.actionName)){
                    // Unlike the other two home-page actions, refresh uses "MsgHomePage" as the
                    // page name, and its event id has no page prefix.
                    String eventId = "MsgHomePage_Refresh";
                    TraceUtils.traceWithoutActivity("MsgHomePage", 2101, eventId,
                            null, null, getUtArgs(userTrack));
                }
            }else if ("Button-AllMessagesSearch".equals(userTrack.name)) {
                // Sent for any actionName, with an empty property map.
                String eventId = "Page_MsgCenter_Button-AllMessagesSearch_Click";
                TraceUtils.traceWithoutActivity(UT_PAGE, 2101, eventId,
                        null, null, new HashMap<String,String>());
            } else if (TextUtils.equals("MsgHomePageAddEntry",userTrack.name)) {
                String pageName = "Page_MsgCenter";
                int eventId = 2101;
                String param = "";
                // A null actionName becomes "", because switching on a null String would throw. ""
                // then falls to the default branch and sends nothing.
                if(userTrack.actionName != null) {
                    param = userTrack.actionName;
                }
                String arg1 = null;
                String arg2 = null;
                Map<String,String> args = new HashMap<>();
                // Each of typeClick0 to typeClick3 sends one 2101 event with null arg1 and arg2
                // and an empty map. Any other value sends nothing.
                switch (param){
                    case "typeClick0":
                        String eventIdMore = pageName + "_" + "MsgHomePage_AddMore_StartChat";
                        TraceUtils.traceWithoutActivity(pageName, eventId, eventIdMore, arg1, arg2, args);
                        break;
                    case "typeClick1":
                        String eventIdAddFriends = pageName + "_" + "MsgHomePage_AddMore_AddFriends";
                        TraceUtils.traceWithoutActivity(pageName, eventId, eventIdAddFriends, arg1, arg2, args);
                        break;
                    case "typeClick2":
                        String eventIdScan = pageName + "_" + "MsgHomePage_AddMore_Scan";
                        TraceUtils.traceWithoutActivity(pageName, eventId, eventIdScan, arg1, arg2, args);
                        break;
                    case "typeClick3":
                        String eventIdMsgLab = pageName + "_" + "MsgHomePage_AddMore_MsgLab";
                        TraceUtils.traceWithoutActivity(pageName, eventId, eventIdMsgLab, arg1, arg2, args);
                        break;
                    default:
                        break;
                }

            } else {
                // Unhandled names are wrapped in a one-item list, so the parent receives a
                // separate call for each record.
                super.userTrack(Collections.singletonList(userTrack));
            }
        }
    }
}
