/*
 * Keeps a message's bubble style (DEFAULT or WITHOUT_BUBBLE) in step with a showType marker. The
 * marker can sit in three places: the message's own showType field, a showType query parameter in
 * network-URL content, and a "showType" key in JSON ext data. Outgoing paths write the marker into
 * JSON or the URL, and incoming paths read it back into the field. In both JSON and URL form, 1
 * stands for WITHOUT_BUBBLE and 0 for DEFAULT. Every method is static and no state is kept between
 * calls.
 */
package com.alibaba.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理消息自定义ShowType逻辑
 *
 */
public class MessageShowTypeProtocolProcesser {
    private final static String TAG = "MessageShowTypeProtocolProcesser";

    static {
        ReportUtil.addClassCallTime(1758880338);
    }

    /**
     * Only WITHOUT_BUBBLE writes a key, so a DEFAULT message is carried by the key's absence.
     */
    public static void  generateExtDataToTagShowTypeForMessage(IMsg message, JSONObject extjon) throws JSONException {
        if (message.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
            extjon.put("showType", 1);
        }
    }


    // 根据已经设置好的showType以及URL来重新确定showType
    public static void  reworkMessageToSetShowTypeByURL(IMsg message){
        // The content string is tested as the URL. This can only switch a message to
        // WITHOUT_BUBBLE and never back to DEFAULT.
        if (isWithOutBubbleShowTypeJudgeByURLAndShowType(message.getContent(), message)) {
            message.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
            WxLog.d(TAG, "set image ShowType to WITHOUT_BUBBLE, msgId= " + message.getMsgId());
        }

    }

    // 互转目标消息的showType，以及更新url中对应showType参数
    public static void  reworkMessageShowType(WXMsgSendHandler.ISendImageMsg oriMessage, WXMsgSendHandler.ISendImageMsg targetMessage){
        // The original's style decides the target's style. The target's URL and showType change
        // only when its content holds no "showType" text at all. Any other style leaves the target
        // untouched.
        if (oriMessage.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE) {

            if (!targetMessage.getContent().contains("showType")) { // 如果已经有showType参数，则sdk无需重设
                targetMessage.setContent(reworkURLBasedOnShowType(targetMessage, YWEnum.MessageShowType.WITHOUT_BUBBLE));
                targetMessage.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
            }
        } else if (oriMessage.getShowType() == YWEnum.MessageShowType.DEFAULT) {
            if (!targetMessage.getContent().contains("showType")) { // 如果已经有showType参数，则sdk无需重设
                targetMessage.setContent(reworkURLBasedOnShowType(targetMessage, YWEnum.MessageShowType.DEFAULT));
                targetMessage.setShowType(YWEnum.MessageShowType.DEFAULT);
            }
        }

        // Runs after every branch, so the original always ends up with the target's content,
        // whether or not it was rewritten.
        oriMessage.setContent(targetMessage.getContent());
    }


    // 根据showType以及URL来重新确定showType参数
    public static String reworkURLBasedOnShowType(WXMsgSendHandler.ISendImageMsg message, YWEnum.MessageShowType showType) {
        // Subtype 0 content comes back as is, whatever style is asked for.
        if (message.getSubType() == 0)
            return message.getContent();


        // Only http/https content is rewritten; empty or other content comes back unchanged. For
        // WITHOUT_BUBBLE, any old marker is stripped and "showType=1" is appended through
        // WXUtil.appendParam. For DEFAULT, the marker is only stripped.
        if (!TextUtils.isEmpty(message.getContent()) &&URLUtil.isNetworkUrl(message.getContent()) ) {

            if (showType == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
                return WXUtil.appendParam(clearShowTypeParam(message),"showType=1").toString();
            } else if (showType == YWEnum.MessageShowType.DEFAULT)  {
                return  clearShowTypeParam(message);
            }else {
                return message.getContent();
            }

        } else {
            return message.getContent();
        }

    }

    private static String clearShowTypeParam(WXMsgSendHandler.ISendImageMsg message) {
        String messageContent = message.getContent();

        // The ampersand forms go first so a pair like "&showType=1" is removed whole, and the bare
        // forms then catch a parameter right after "?". For example, "a=2&showType=1" becomes
        // "a=2".
        return WXUtil.removeLastQuestionMark(WXUtil.clearUrl(messageContent).replaceAll("&showType=0", "")
                .replaceAll("&showType=1", "").replaceAll("showType=0", "").replaceAll("showType=1", ""));
    }

    public static void  useExtDataToProcessShowTypeOfCloudSyncMessage(MessageItem msgItem, JSONObject jsMsg) throws JSONException {
        try {
            // extData may arrive as a nested object or as a JSON string. When it is neither, the
            // message is left unchanged.
            if (!jsMsg.has("extData"))
                return;

            JSONObject extDataJs = null;
            try {
                extDataJs = jsMsg.getJSONObject("extData");
            } catch (JSONException e) {
                try {
                    extDataJs = new JSONObject(jsMsg.getString("extData"));
                } catch (Exception e1) {
                    return;
                }

            }
            if (extDataJs.has("showType")) {

                // getInt throws on a non-numeric value; like any other exception here, it is
                // caught below and only logged, so nothing leaves this method.
                int showType = extDataJs.getInt("showType");
                if (msgItem != null) {

                    // Values other than 0 and 1 change nothing. Content is rewritten only when
                    // present, and reworkURLBasedOnShowType itself skips subtype 0 and non-URL
                    // content.
                    if (showType == 0) {
                        msgItem.setShowType(YWEnum.MessageShowType.DEFAULT);
                        if (msgItem.getContent() != null) {
                            msgItem.setContent(reworkURLBasedOnShowType(msgItem, YWEnum.MessageShowType.DEFAULT));
                        }
                    } else if (showType == 1) {
                        msgItem.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                        if (msgItem.getContent() != null) {
                            msgItem.setContent(reworkURLBasedOnShowType(msgItem, YWEnum.MessageShowType.WITHOUT_BUBBLE));
                        }
                    }
                }

            }
        } catch (Exception e) {
            // extData处理异常时只记录日志
            WxLog.e("WxException", e.getMessage(), e);

        }

    }




    /**
     * Returns true whenever body has "showType", and otherwise the flag passed in. The assignment
     * below changes only the local copy, so callers must use the return value. optInt yields 0 for
     * a non-numeric value, which maps to DEFAULT; a value other than 0 or 1 still returns true
     * without changing the item.
     */
    public static boolean isReworkedShowTypeMessageByExtData(MessageItem msgItem ,boolean hasReworkUrl,JSONObject body) {
        if (body.has("showType")) {
            int showType = body.optInt("showType");
            if (showType == 0)
                msgItem.setShowType(YWEnum.MessageShowType.DEFAULT);
            else if (showType == 1)
                msgItem.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
            hasReworkUrl=true;
        }
        return hasReworkUrl;
    }

    public static void reworkShowTypeOfMessageItem(MessageItem msgItem) {
        generateShowType(msgItem);
    }

    public static void  generateShowType(MessageItem msgItem) {
        //兼容处理showtype=1不传的情况
        if (msgItem != null && !TextUtils.isEmpty(msgItem.getContent()) && msgItem.getContent().contains("showType=1")) {
            msgItem.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
        } else if (msgItem != null && !TextUtils.isEmpty(msgItem.getContent()) && (msgItem.getContent().contains("showType=0") || !msgItem.getContent().contains("showType"))) {
            msgItem.setShowType(YWEnum.MessageShowType.DEFAULT);
        }
    }

     // 是否是带有气泡样式的消息类型
    public static boolean isExpressionBubbleRelatedType(IMsg message){
        // Subtypes 1, 4, 6 and 7 count; every other subtype gives false.
        return (message.getSubType() == 1) || (message.getSubType() == 6)
        || (message.getSubType() == 7 || (message.getSubType() == 4));
    }


    //判断一条消息是否是无气泡消息

    public static boolean isWithOutBubbleShowTypeJudgeByURLAndShowType(String url, IMsg message){

        // Either test alone is enough: an http-prefixed URL carrying showType=1, or a message
        // already marked WITHOUT_BUBBLE. A null url or null message just skips its own test.
        if (url!=null && url!=null && url.startsWith("http") && url.contains("showType=1"))
            return true;
        if (message!=null && message.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE)
            return true;

        return false;

    }


    public static void putShowTypeIntoJSONObj(IMsg message, JSONObject jsonObject) throws JSONException {
        if (message.getShowType() == YWEnum.MessageShowType.WITHOUT_BUBBLE) {
            jsonObject.put("showType", 1);
        }

    }


    public static void  setShowTypeFromJSONObj(MessageItem item, JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when the key is missing or non-numeric. Only 1 sets
        // WITHOUT_BUBBLE; any other value leaves the item's style unchanged.
        int showType = jsonObject.getInt("showType");
        if (showType == 1) {
            item.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
        }

    }


}
