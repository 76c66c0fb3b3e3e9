/*
 * Packs a list of chat messages into one merged-forward message and unpacks such a message back
 * into ordinary messages. Packing filters each input with isMessageCanBeForwarded and isValidMsg,
 * turns it into a flat JSON object, and nests the resulting array as a string inside an "internal"
 * JSON string within the message content, next to a summary header. Unpacking parses that nesting,
 * or an older "customize" key, rebuilds each entry with convertJsonToMessage, sorts by time and
 * assigns time indexes. getContentSummaryFromForwardMsg builds a multi-line text preview from the
 * unpacked list, and both sides share the JSON key constants.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMMergedForwardMsgUtil {
    private static final String TAG = "IMMergedForwardMsgUtil";

    /**
     * These keys are the field names inside each forwarded-message entry; writer and reader must
     * use the same ones or entries fail to parse.
     */
    private static final String MSG_ID = "msgid";
    private static final String MSG_TIME = "msgtime";
    private static final String FROM = "from";
    private static final String CONTENT = "content";
    private static final String URL = "url";
    private static final String PLAY_TIME = "playTime";
    private static final String FILE_SIZE = "fileSize";
    private static final String SUB_TYPE = "subType";
    private static final String DISPLAY_NANE = "displayName";

    static {
        ReportUtil.addClassCallTime(505805785);
    }

    /**
     * 创建合并转发消息
     *
     * @param msgs      想要合并转发的消息列表
     * @param summary   转发消息列表的摘要
     * @param isP2PChat 是否为单聊
     * @return
     * @note 该接口废弃
     */
    @Deprecated
    public static YWMessage createMergedForwardMsg(List<YWMessage> msgs, String summary, boolean isP2PChat) {
        // With a null core no profile lookup happens, so entries carry no displayName and readers
        // fall back to the author id.
        return createMergedForwardMsg(null, msgs, summary, isP2PChat);
    }

    /**
     * 创建合并转发消息
     *
     * @param imCore    IM核心
     * @param msgs      想要合并转发的消息列表
     * @param summary   转发消息列表的摘要
     * @param isP2PChat 是否为单聊
     * @return
     * @throws WXRuntimeException: msg illegal info=
     */
    public static YWMessage createMergedForwardMsg(YWIMCore imCore, List<YWMessage> msgs, String summary, boolean isP2PChat) {
        // A null or empty list throws, but a list whose members are all filtered out returns null
        // instead.
        if (msgs == null || msgs.isEmpty()) {
            throw new WXRuntimeException("illegal argument msgs=" + msgs);
        }
        JSONArray msgArray = new JSONArray();
        for (YWMessage message : msgs) {
            // checkSub is true, so merged-forward messages cannot be nested and only subtypes 0,
            // 1, 4 and 8 pass; the cast assumes every YWMessage here is a Message.
            if (!isMessageCanBeForwarded(message, true)) {
                continue;
            }
            JSONObject jsonObject = convertMessageToJson(imCore, (Message) message);
            if (jsonObject == null) {
                continue;
            }
            msgArray.put(jsonObject);
        }
        if (msgArray.length() <= 0) {
            WxLog.e(TAG, "msgArray length is 0");
            return null;
        }

        Message forwardMessage = new Message();
        long uuid = WXUtil.getUUID();
        forwardMessage.setMsgId(uuid);
        // Subtype 17 marks a single-chat merge and 66 a group merge; isMessageCanBeForwarded
        // recognises both.
        if (isP2PChat) {
            forwardMessage.setSubType(17);
        } else {
            forwardMessage.setSubType(66);
        }
        // The content ends up as
        // {"header":{"summary":…,"degrade":{"alternative":…,"strategy":{"default":0}}},"internal":"{\"customType\":40001,\"data\":\"[…]\"}"};
        // internal and data are strings holding JSON, so a reader must parse twice, as
        // createNormalMsgFromForwardMsg does.
        try {
            JSONObject headerObj = new JSONObject();
            headerObj.put("summary", summary);
            JSONObject degradeObj = new JSONObject();
            // The alternative text comes from a resource and is stored beside the real data.
            degradeObj.put("alternative", SysUtil.getApplication().getString(R.string.merge_msg_degrade_info));

            JSONObject strategyObj = new JSONObject();
            strategyObj.put("default", 0);
            degradeObj.put("strategy", strategyObj);
            headerObj.put("degrade", degradeObj);
            JSONObject internalObj = new JSONObject();
            internalObj.put("customType", 40001).put("data", msgArray.toString());
            JSONObject contentObj = new JSONObject();
            contentObj.put("header", headerObj).put("internal", internalObj.toString());
            forwardMessage.setContent(contentObj.toString());
            return forwardMessage;
        } catch (JSONException e) {
            // A JSON failure returns null even though the message object and its UUID were already
            // created.
            return null;
        }
    }

    /**
     * Invalid input throws in debug builds so a bad caller is found quickly; in release builds it
     * is logged and the entry is dropped by returning null.
     */
    private static JSONObject convertMessageToJson(YWIMCore imCore, Message message) {
        String msgValidInfo = isValidMsg(message);
        if (!TextUtils.isEmpty(msgValidInfo)) {
            //保存转发消息时，一般是界面上数据，让调用者传入有效数据
            if (IMChannel.DEBUG) {
                throw new WXRuntimeException("convertMessageToJson msg illegal info=" + msgValidInfo);
            } else {
                WxLog.e(TAG, "invalid msg, info=" + msgValidInfo);
                return null;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FROM, message.getAuthorId());
            jsonObject.put(MSG_TIME, message.getTime());
            jsonObject.put(MSG_ID, message.getMsgId());
            jsonObject.put(SUB_TYPE, message.getSubType());
            //图片消息的预览url
            jsonObject.put(URL, message.getImagePreUrl());
            // displayName is written only when a core is given and the profile has a non-empty
            // show name; the reader uses optString, so a missing key is tolerated.
            if (imCore != null) {
                IYWContact contact = IMBaseProfileUtil.getCustomProfileInfo(imCore.getUserContext(), message, YWProfileCallbackParam.ProfileType.P2pChat);
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    jsonObject.put(DISPLAY_NANE, contact.getShowName());
                }
            }

            // Location coordinates are folded into the content, for example longitude 120.1,
            // latitude 30.2 and text "Park" give "120.1,30.2,Park"; convertGeoMsg splits it back.
            if (message.getSubType() == 8) {
                //内容格式为"经度,纬度,内容"
                jsonObject.put(CONTENT, message.getLongitude() + "" + "," + message.getLatitude() + "" + "," + message.getContent());

            } else {
                jsonObject.put(CONTENT, message.getContent());
            }
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * from, msgtime, msgid, subType and content are required, since the get methods throw when a
     * key is missing; any exception drops the entry by returning null. Subtypes 1 and 4 also need
     * url, and 2 needs playTime and fileSize.
     */
    private static Message convertJsonToMessage(JSONObject jsonObject, String buddyId) {
        Message message = new Message();
        try {
            message.setAuthorId(jsonObject.getString(FROM));
            message.setTime(jsonObject.getLong(MSG_TIME));
            message.setMsgId(jsonObject.getLong(MSG_ID));
            message.setSubType(jsonObject.getInt(SUB_TYPE));
            message.setContent(jsonObject.getString(CONTENT));
            message.setConversationId(buddyId);
            message.setAuthorName(jsonObject.optString(DISPLAY_NANE));

            if (message.getSubType() == 1
                    || message.getSubType() == 4) {
                //图片消息的预览url
                message.setPreviewUrl(jsonObject.getString(URL));
            } else if (message.getSubType() == 2) {
                message.setPlayTime(jsonObject.getInt(PLAY_TIME));
                message.setFileSize(jsonObject.getInt(FILE_SIZE));

            } else if (message.getSubType() == 8) {

                convertGeoMsg(message.getContent(), message);
            }
            return message;

        } catch (Exception e) {
            WxLog.e(TAG, "converJsonToMessage e=" + e.getMessage());
            return null;
        }

    }

    /**
     * 将"经度,纬度,内容"格式的地址字符串转化为消息类的相关字段
     */
    private static void convertGeoMsg(String geoJson, Message targetMsg) {
        //"content":"longitude,latitude,content"

        int longEndIndex = geoJson.indexOf(",");
        // Only the first two commas split, so the text may contain commas: "120.1,30.2,a,b" gives
        // longitude 120.1, latitude 30.2 and content "a,b". With fewer than two commas the message
        // is left unchanged.
        if (longEndIndex != -1) {
            int latitudeEndIndex = geoJson.indexOf(",", longEndIndex + 1);
            if (latitudeEndIndex != -1) {
                try {
                    // Content is replaced before the numbers are parsed, so a bad longitude leaves
                    // the stripped text with no coordinates set.
                    targetMsg.setContent(geoJson.substring(latitudeEndIndex + 1));
                    targetMsg.setLongitude(Double.parseDouble(geoJson.substring(0, longEndIndex)));
                    targetMsg.setLatitude(Double.parseDouble(geoJson.substring(longEndIndex + 1, latitudeEndIndex)));
                } catch (NumberFormatException e) {
                    WxLog.w(TAG, "convertGeoMsg", e);
                }
            }
        }
    }

    /**
     * Returns an empty string for a usable message, otherwise the reason for the first check that
     * fails, tried in this order.
     */
    private static String isValidMsg(Message message) {
        if (message == null) {
            return "msg is null";
        } else if (TextUtils.isEmpty(message.getAuthorId())) {
            return " from id is empty";
        } else if (message.getSubType() == 255) {
            return "sub type is error";
        } else if (message.getTime() == 0) {
            return "msg time is 0";
        }
        if (message.getMsgId() == 0) {
            return "msg id is 0";
        }
        return "";

    }


    /**
     * 针对合并转发消息，将其中的消息转换成普通的聊天消息
     *
     * @param fwdMessage
     * @param buddyId    该消息属于的聊天id，单聊就是好友id，群聊就是tribeId
     * @return
     */
    public static List<YWMessage> createNormalMsgFromForwardMsg(YWMessage fwdMessage, String buddyId) {
        // Never returns null: a null message, bad JSON or a failing entry all yield an empty or
        // shorter list.
        List<YWMessage> retMsgs = new ArrayList<YWMessage>();
        if (fwdMessage == null) {
            WxLog.e(TAG, "createNormalMsgFromForwardMsg msg is null");
            return retMsgs;
        }
        try {
            //{"customize":"{\"data\":\"\",\"customType\":40001}","header":"{\"summary\":\"\",\"degrade\":{\"strategy\":{\"default\":0},\"alternative\":\"手机版本过旧....\"}}"}
            JSONObject jsonContentObject = new JSONObject(fwdMessage.getContent());
            JSONArray jsonArray;
            // "internal" is the key createMergedForwardMsg writes; without it the older
            // "customize" layout shown above is read the same way.
            if (jsonContentObject.has("internal")) {
                String data = jsonContentObject.getString("internal");
                JSONObject dataJsonObj = new JSONObject(data);
                String dataContent = dataJsonObj.getString("data");
                jsonArray = new JSONArray(dataContent);
            } else {
                String data = jsonContentObject.getString("customize");
                JSONObject customObject = new JSONObject(data);
                String dataContent = customObject.getString("data");
                jsonArray = new JSONArray(dataContent);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Message convertMessage = convertJsonToMessage(jsonArray.getJSONObject(i), buddyId);
                if (convertMessage != null) {
                    // Unpacked messages are marked sent, so isMessageCanBeForwarded does not
                    // reject them on send state.
                    convertMessage.setHasSend(YWMessageType.SendState.sended);
                    retMsgs.add(convertMessage);
                }
            }
        } catch (JSONException e) {
            WxLog.e(TAG, "createNormalMsgFromForwardMsg json e=" + e.getMessage());
            // This early return skips the sorting and time indexing below, so entries converted
            // before the error come back in stored order.
            return retMsgs;
        }
        // Sorts ascending by time; Collections.sort is stable, so messages with equal times keep
        // their stored order.
        Collections.sort(retMsgs,new Comparator<YWMessage>() {
            @Override
            public int compare(YWMessage lhs, YWMessage rhs) {
                if(lhs.getTime()>rhs.getTime()){
                    return 1;
                }else if(lhs.getTime()==rhs.getTime()){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        // Each call's returned timestamp becomes the next call's input, starting from 0, so each
        // message's indexing depends on the one before it in sorted order.
        long lastTimeStamp = 0;
        for(YWMessage msg:retMsgs){
            lastTimeStamp=  IMMessageUtil.setMsgTimeIndexerImpl((Message) msg, lastTimeStamp, System.currentTimeMillis());
        }
        return retMsgs;
    }


    /**
     * Lets the caller turn the plain summary text into styled text such as emoticon spans; without
     * one, plain text is returned.
     */
    public interface SmilyCache {
        CharSequence getSmilySpan(String str);
    }


    /**
     * 获得合并转发消息的摘要
     *
     * @param message
     * @param maxGetMsgCount 最大获取的消息条数
     * @param smilyCache
     * @return
     */
    public static CharSequence getContentSummaryFromForwardMsg(YWMessage message, int maxGetMsgCount, SmilyCache smilyCache) {
        // The conversation id is irrelevant for a text preview, so an empty one is passed.
        List<YWMessage> msgList = createNormalMsgFromForwardMsg(message, "");
        StringBuilder mergedMsg = new StringBuilder();
        // At most maxGetMsgCount lines joined with "\r\n"; a count of 0 or less gives an empty
        // summary. For example, A sending "hi" then B sending an image gives "A:hi\r\nB:" followed
        // by the image label.
        for (int i = 0; i < msgList.size() && i < maxGetMsgCount; i++) {
            if (i > 0) {
                mergedMsg.append("\r\n");
            }
            //消息的发言人名称
            YWMessage curMsg = msgList.get(i);
            if (!TextUtils.isEmpty(curMsg.getAuthorUserName())) {
                mergedMsg.append(curMsg.getAuthorUserName() + ":");
            } else {
                // Falls back to the author id when no display name was stored.
                mergedMsg.append(curMsg.getAuthorUserId() + ":");
            }
            if (curMsg.getSubType() == 1 || curMsg.getSubType() == 4) {

                mergedMsg.append(SysUtil.getApplication().getString(R.string.image_msg));

            } else if (curMsg.getSubType() == 8) {
                mergedMsg.append(SysUtil.getApplication().getString(R.string.geo_msg));

            } else {

                mergedMsg.append(curMsg.getContent());


            }
        }
        if (smilyCache != null) {
            return smilyCache.getSmilySpan(mergedMsg.toString());
        }
        return mergedMsg.toString();
    }

    /**
     * 判断一个消息是否可以被转发
     *
     * @param message  要转发的消息
     * @param checkSub 为true时合并转发消息不能被转发
     * @return
     */
    public static boolean isMessageCanBeForwarded(YWMessage message, boolean checkSub) {
        // The message must not be null; failed or still-sending messages are refused before the
        // subtype is checked.
        if (message.getHasSend() == YWMessageType.SendState.failed ||
                message.getHasSend() == YWMessageType.SendState.sending) {
            return false;
        }
        int subType = message.getSubType();
        // Subtypes 0, 1, 4 and 8 are always forwardable; any subtype not listed is refused.
        if (subType == 0 || subType == 1
                || subType == 4
                || subType == 8) {
            return true;
        } else if (subType == 17 || subType == 66) {
            //合并转发消息仅在不检测时可以转发
            if (!checkSub && message.getMessageBody().isMergedForwardMsg()) {
                return true;
            }
            return false;
        }
        return false;
    }

}
