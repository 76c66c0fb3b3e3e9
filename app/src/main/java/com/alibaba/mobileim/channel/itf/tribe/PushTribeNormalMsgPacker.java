/*
 * Turns one pushed tribe message JSON into a list of MessageItem objects, one per content segment,
 * kept in msgItems and read through getMsgItems after unpackData. unpackData clears the list and
 * reads the sender, send times, ids, @-mention data, tribe type and optional security info from
 * the top level. It then walks the msgContent segments and builds an item for each recognized tag,
 * using unpackSecurityInfo and parseSecurityTips for text segments. A location segment replaces
 * the whole result with a single item, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.util.StringUtils;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeNormalMsgPacker implements JsonPacker {

    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    static {
        ReportUtil.addClassCallTime(-1459098251);
        ReportUtil.addClassCallTime(1248776662);
    }

    @Override
    public int unpackData(String jsonString) {
        // Clearing first means a failed parse leaves only items built before the exception, never
        // leftovers from an earlier message.
        msgItems.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String fromId = Base64Util.fetchDecodeLongUserId(jsonObject.getString("fromId"));
            int time = jsonObject.getInt("msgSendTime");
            long msgSendTms = jsonObject.getLong("msgSendTms");
            long uuid = jsonObject.getLong("uuid");
            long msgId = 0;
            // A zero uuid gets a locally generated msgId, while realMsgId below keeps the raw
            // value, so with uuid 0 every item has realMsgId 0.
            if (uuid == 0) {
                msgId = WXUtil.getUUID();
            } else {
                msgId = uuid;
            }
            long realMsgId = uuid;

            int atFlag = 0;
            if (jsonObject.has("atflag")) {
                atFlag = jsonObject.getInt("atflag");
            }
            List<HashMap<String, String>> atMemberList = null;
            if (jsonObject.has("atmembers")) {
                JSONArray arrayAtMember = jsonObject.getJSONArray("atmembers");
                // Each entry keeps only uid and displayName when present; an entry with neither
                // still adds an empty map, so the list length matches the JSON array.
                atMemberList = new ArrayList<HashMap<String, String>>(arrayAtMember.length());
                for (int i = 0; i < arrayAtMember.length(); i++) {
                    HashMap<String, String> atMember = new HashMap<String, String>();
                    JSONObject jo = arrayAtMember.getJSONObject(i);
                    if (jo.has("uid")) {
                        atMember.put("uid", jo.getString("uid"));
                    }
                    if (jo.has("displayName")) {
                        atMember.put("displayName", jo.getString("displayName"));
                    }
                    atMemberList.add(atMember);
                }
            }
            int tribeType = jsonObject.optInt("tribeType");

            JSONArray jsonTextArray = new JSONArray();
            // msgContent may be an array of segments or a single object, which is wrapped as a
            // one-element array; if msgContent is absent the fallback throws and the outer catch
            // logs it.
            try {
                jsonTextArray = jsonObject.getJSONArray("msgContent");
            } catch (Exception e) {
                jsonTextArray.put(jsonObject.getJSONObject("msgContent"));
            }
            JSONObject securityInfo = null;
            if (jsonObject.has("securityInfo")) {
                securityInfo = jsonObject.getJSONObject("securityInfo");
            }
            int size = jsonTextArray.length();
            for (int i = 0; i < size; i++) {
                MessageItem msgItem = new MessageItem();
                msgItem.setAuthorId(Base64Util.fetchDecodeLongUserId(fromId));
                msgItem.setTime(time);
                msgItem.setMsgSendTimeMillis(msgSendTms);
                msgItem.setMsgId(msgId);
                msgItem.setRealMsgId(realMsgId);
                msgItem.setTribeType(tribeType);
                // Each segment is re-read from its string form as a pair such as ["T","hi"]; an
                // element that isn't array text throws, ending the loop but keeping items already
                // added. A segment whose length isn't 2 skips the tag checks and is added with
                // only the header fields.
                JSONArray jsonRealText = new JSONArray(jsonTextArray.optString(i));
                boolean atMsgType = true;
                if (jsonRealText.length() == 2) {
                    String msgContent = jsonRealText.optString(1);
                    if (StringUtils.isBlank(msgContent)) {
                        // 内容为空的段落忽略
                        continue;
                    }
                    if ("P".equals(jsonRealText.optString(0))) {// 图片类型消息
                        // Starts as subtype 6 with the raw content; a value beginning with "http"
                        // also gets a preview URL derived from it and switches to subtype 1.
                        msgItem.setSubType(6);
                        msgItem.setContent(msgContent);
                        if (!TextUtils.isEmpty(msgContent) && msgContent.startsWith("http")) {
                            msgItem.setPreviewUrl(OriginalImageRelatedBasicProcesser.reworkImageThumnailUrl(msgContent));
                            msgItem.setSubType(1);
                        }
                    } else if ("G".equals(jsonRealText.optString(0))) {// 位置类型消息
                        msgItem.setSubType(8);
                        // Uses the raw uuid even when it is 0, then clears the list and returns,
                        // so segments ["T","a"],["G",...] yield only the location item.
                        msgItem.setMsgId(uuid);
                        WXUtil.convertGeoMsg(msgContent, msgItem);
                        msgItems.clear();
                        msgItems.add(msgItem);
                        return 0;
                    } else if ("Z".equals(jsonRealText.optString(0))) {// 此类消息忽略
                        continue;
                    } else if ("T".equals(jsonRealText.optString(0))) {// 文字类型消息
                        if (securityInfo != null) {
                            unpackSecurityInfo(msgItem, securityInfo.toString());
                        }
                        msgItem.setSubType(0);
                        msgItem.setContent(msgContent);
                        msgItem.setAtMemberList(atMemberList);
                        msgItem.setAtFlag(atFlag);
                    } else if ("M".equals(jsonRealText.optString(0))) {// 短/小视频
                        // The processor receives both the shared list and this item; the item is
                        // still appended below because atMsgType stays true.
                        ShortVideoProtocalProcesser.unpackTribeShortVideoMessage(msgItems, msgItem, msgContent);
                    } else {
                        atMsgType = false;
                    }
                }

                // msgId advances only for kept items: uuid 100 with segments T, Z, P gives ids 100
                // and 101, both with realMsgId 100.
                if (atMsgType) {
                    msgItems.add(msgItem);
                    msgId++;
                }
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Reparses the security JSON from its text; security is set only when its key exists, while
     * tips are always set, possibly as an empty list.
     */
    private void unpackSecurityInfo(MessageItem msgItem, String securityInfoStr) {
        if (!TextUtils.isEmpty(securityInfoStr)) {
            try {
                JSONObject securityInfo = new JSONObject(securityInfoStr);
                if (securityInfo.has("security")) {
                    msgItem.setSecurity(securityInfo.optInt("security"));
                }
                msgItem.setSecurityTips(parseSecurityTips(securityInfo));
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * 获取安全信息中的提示语
     */
    private List<String> parseSecurityTips(JSONObject jo) {
        // Collects non-empty ntf_msg strings in order, skipping entries that aren't objects;
        // without a tips key the result is empty, not null.
        List<String> list = new ArrayList<String>();
        if (jo.has("tips")) {
            JSONArray jsArray = jo.optJSONArray("tips");
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject tipsJson = jsArray.optJSONObject(i);
                if (tipsJson != null && tipsJson.has("ntf_msg")) {
                    String value = tipsJson.optString("ntf_msg");
                    if (!WXUtil.isEmpty(value)) {
                        list.add(value);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the field itself, so the next unpackData call changes what an earlier caller holds.
     */
    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

    @Override
    public String packData() {
        return null;
    }
}
