/*
 * Records chat-page click and exposure tracking from state held in static fields: page name,
 * business type, target id and conversation code. The update methods set that state, and every
 * caller in the process shares it, so it should be set for the current chat before any event is
 * tracked; otherwise a null page name and business type 0 are used. The NotifyEvent and
 * BubbleEvent overloads turn event names into control names. Each one funnels into
 * ctrlClick(String), which adds the target fields through appendTargetId and records through
 * UTWrapper. An event name or code with no matching branch records nothing.
 */
package com.taobao.message.chat.track;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

public class ChatTBSUtil {
    private static String sCCode;
    private static int sBizType;
    private static String sTargetId;
    private static String sPageName;
    private static String sSPM;

    /**
     * Writes the target fields into the caller's map and returns that same map. A null map throws
     * NullPointerException. Group chats get "groupid", converted through AmpUtil, plus the raw id
     * under "tbmsg_groupId". Other chats get "userid". Both "biztype" and "bizType" are written.
     * Example: sBizType=10001 and sTargetId="u1" give utparam-cnt {"userid":"u1"}, biztype and
     * bizType "10001", and targetId "u1". conversationId is added only when sCCode is non-empty.
     */
    public static Map<String, String> appendTargetId(Map<String, String> map) {
        JSONObject cntJsonObject = new JSONObject();
        if (isGroup(sBizType)) {
            cntJsonObject.put("groupid", AmpUtil.getOldGroupCcodeFromGroupId(sTargetId));
            map.put("tbmsg_groupId", sTargetId);
        } else {
            cntJsonObject.put("userid", sTargetId);
        }
        map.put("utparam-cnt", cntJsonObject.toJSONString());
        map.put("biztype", getBizType());

        map.put("bizType", getBizType());
        if (!TextUtils.isEmpty(sTargetId)) {
            map.put("targetId", sTargetId);
        }
        if (!TextUtils.isEmpty(sCCode)) {
            map.put("conversationId", sCCode);
        }

        return map;
    }

    /**
     * The code argument matters only for the header right click: 12001, 11001 or 1 record
     * ChatWindow_GoToShop, and any other value records ChatWindow_ChatGoods. For example, code=2
     * gives ChatGoods. Comparing the String forms gives the same result as comparing the ints.
     */
    public static void ctrlClick(NotifyEvent event, int code) {
        switch (event.name) {
            case "event.header.more.click":
                ctrlClick("ChatWindow_Setting");
                break;
            case "event.header.subTitle.click":
                ctrlClick("ChatWindow_OperationArea_OpenOrClose");
                break;
            case "event.header.left.click":
                ctrlClick("ChatWindow_Back");
                break;
            case "event.header.right.click":
                String codeStr = String.valueOf(code);
                if ("12001".equals(codeStr) || "11001".equals(codeStr) || "1".equals(codeStr)) {
                    ctrlClick("ChatWindow_GoToShop");
                } else {
                    ctrlClick("ChatWindow_ChatGoods");
                }
                break;
            case "event.base.container.onActivityResult":
                // Only results with RESULT_OK are recorded. The request code is matched against
                // four independent ifs, and a code outside 2001, 2002, 2003 and 100 records
                // nothing.
                if (event.intArg1 == Activity.RESULT_OK) {
                    if (event.intArg0 == 2001) {
                        ctrlClick("Goods_Send");
                    }
                    if (event.intArg0 == 2002) {
                        ctrlClick("Shop_Send");
                    }
                    if (event.intArg0 == 2003) {
                        ctrlClick("NameCard_Send");
                    }
                    if (event.intArg0 == 100) {
                        ctrlClick("Location_Send");
                    }
                }
                break;
        }
    }

    public static void ctrlClick(BubbleEvent event) {
        switch (event.name) {
            case "voice":
                ctrlClick("Voice_Icon");
                break;
            case "plus":
                ctrlClick("Plugin_Add");
                break;
            case "takephoto":
                ctrlClick("Plugin_TakePhoto");
                break;
            case "album":
                ctrlClick("Plugin_Photo");
                break;
            case "emotion":
                ctrlClick("Expression_Icon");
                break;
            case "redpacket":
                ctrlClick("Plugin_Hongbao");
                break;
            case "shopItem":
                ctrlClick("Plugin_Shop");
                break;
            case "feedCards":
                ctrlClick("Plugin_NameCard");
                break;
            case "url":
                // The event object is cast to ChatInputItemVO, so any other object type throws
                // ClassCastException. Only an item whose title equals this fixed label is
                // recorded; every other "url" item records nothing.
                if ("宝贝".equals(((ChatInputItemVO) event.object).title)) {
                    ctrlClick("Plugin_Goods");
                }
                break;
            case "send":
                ctrlClick("Message_Send");
                break;
            case "shortvideo":
                ctrlClick("Plugin_ShortVideo");
                break;
            case "position":
                ctrlClick("Plugin_Location");
                break;
            case "goods":
                ctrlClick("Plugin_Goods");
                break;
            case "event.message.input.focus":
                ctrlClick("Message_Write");
                break;
            case "event.message.input.clipboard":
                ctrlClick("Message_Paste");
                break;
            case "click_expression_package_manager":
                ctrlClick("Expression_AddedExpression_Manage");
                break;
            case "click_expression_search":
                ctrlClick("Expression_GIF");
                break;
            case "event.message.msgflow.maskBottomClick":
                ctrlClick("ChatWindow_OperationArea_CloseFullState");
                break;
            case "voice_state_changed":
                // The recording state comes from intArg0. States 7 and 2 both record a cancel.
                // State 0 uses boolArg0 to choose between two names. States not listed, such as 1,
                // 3 or 4, record nothing.
                int state = event.intArg0;
                if (state == 6) {
                    ctrlClick("Voice_RecordChangeToTextSend");
                } else if (state == 7 || state == 2) {
                    ctrlClick("Voice_RecordCancel");
                } else if (state == 5) {
                    ctrlClick("Voice_RecordSendOriginalVoice");
                } else if (state == 8) {
                    ctrlClick("Voice_RecordChangeToText");
                } else if (state == 9) {
                    ctrlClick("Voice_Send");
                } else if (state == 0) {
                    ctrlClick(event.boolArg0 ? "Message_ChangeToText" : "ClickStartTakling");
                }
                break;
            case "event.message.msgflow.listPullDownToLoad":
                ctrlClick("ChatWindow_LoadMoreMessages");
                break;
            case "event.message.msgflow.headClick":
                ctrlClick("Head_Click");
                break;
            case "event.message.record.startReady":
                ctrlClick("Voice_Record");
                break;
            case "MPMMIEventBubbleClicked":
                // The message is read from event.data under "MPMMLMessageVO". Voice_Play is
                // recorded only when that value is a MessageVO whose content is Audio; a null
                // event.data throws NullPointerException.
                Object obj = event.data.get("MPMMLMessageVO");
                if (obj instanceof MessageVO) {
                    if (((MessageVO) obj).content instanceof Audio) {
                        ctrlClick("Voice_Play");
                    }
                }
                break;

        }
    }

    public static void ctrlClick(String name) {
        // A fresh map is made per click, so the target fields never leak between records; its
        // capacity of 1 simply grows as appendTargetId adds keys.
        HashMap<String, String> params = new HashMap<>(1);
        appendTargetId(params);
        UTWrapper.recordClick(sPageName, CT.Button, name, getBizType(), params);
    }

    public static void updateSPM(String spm) {
        sSPM = spm;
    }

    public static void updatePageName(String pageName) {
        sPageName = pageName;
    }

    public static void updateCCode(String ccode) {
        sCCode = ccode;
    }

    public static void updateBizType(int bizType) {
        sBizType = bizType;
    }

    /**
     * Sets business type and target together, so the group or single choice in appendTargetId
     * always matches the id it formats.
     */
    public static void updateTarget(int bizType, String targetId) {
        sBizType = bizType;
        sTargetId = targetId;
    }

    public static void expose(String name) {
        HashMap<String, String> params = new HashMap<>(1);
        appendTargetId(params);
        ExposeTraceUtils.traceExpose(sPageName, name, null, params);
    }

    /**
     * The caller's map is changed in place, so it must be mutable; an unmodifiable map throws
     * UnsupportedOperationException from appendTargetId.
     */
    public static void ctrlClick(String name, Map<String, String> params) {
        appendTargetId(params);
        UTWrapper.recordClick(sPageName, CT.Button, name, getBizType(), params);
    }

    public static String getBizType() {
        return String.valueOf(sBizType);
    }

    public static String getPageName() {
        return sPageName;
    }

    /**
     * Group range is 0 inclusive to 10000 exclusive. The default sBizType of 0 therefore counts as
     * a group until updateBizType or updateTarget sets another value.
     */
    private static boolean isGroup(int bizType) {
        return 0 <= bizType && bizType < 10000;
    }
}
