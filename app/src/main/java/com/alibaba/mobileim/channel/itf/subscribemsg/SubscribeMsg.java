/*
 * Parses subscription-message JSON into NotifyPlugin, TAction and TButton objects, and renders a
 * tagged label string into a TextView. toNotifyPlugin reads the "BIZ" object through unpackBiz. It
 * then re-serializes the "TMP" object, with the business type added, as the plugin's detail string
 * and copies the Business fields onto a new plugin. unpackAction and unpackButton copy command
 * arrays into string lists. setText applies an optional color and strike-through to a label. The
 * id helpers use the same offset mapping as NotifyMsg.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅消息解析类
 */
public class SubscribeMsg {

    public static final int SUBMSG_TRIDE_ID = 4194322;
    /**
     * Equal to NotifyMsg's offset, so both classes give the same local id and conversation id for
     * the same server id.
     */
    private static final int SUBMSG_OFFSET = 0x400000;

    static {
        ReportUtil.addClassCallTime(1762231271);
    }

    /**
     * 解析action
     * 
     * @param json
     * @return
     */
    public static TAction unpackAction(JSONArray json) {
        if (json == null) {
            return null;
        }

        // Any JSONException while reading elements discards the partly filled action and returns
        // null.
        TAction result = new TAction();
        try {
            int size = json.length();
            for (int i = 0; i < size; ++i) {
                result.mCommands.add(json.getString(i));
            }

        }
        catch (JSONException je) {
            return null;
        }

        return result;
    }

    /**
     * 解析button
     * 
     * @param json
     * @return
     */
    public static TButton unpackButton(JSONObject json) {
        if (json == null) {
            return null;
        }

        // "L" holds the label and "A" the command array; both are optional. An "A" that is not an
        // array throws, is logged, and the whole button becomes null.
        TButton result = new TButton();
        try {
            if (json.has("L")) {
                result.mLable = json.getString("L");
            }
            if (json.has("A")) {
                JSONArray actions = json.getJSONArray("A");
                int size = actions.length();
                for (int i = 0; i < size; ++i) {
                    result.mAction.mCommands.add(actions.getString(i));
                }

            }
        }
        catch (JSONException je) {
        	WxLog.e("WxException", je.getMessage(), je);
            return null;
        }

        return result;
    }

    private static Business unpackBiz(JSONObject json) {
        // tmpId is the only required key: without it null is returned even if every other key is
        // present. The remaining keys are optional, but a wrongly typed one, such as a non-numeric
        // "bizMode", returns null.
        Business result = new Business();

        try {
            if (json.has("tmpId")) {
                result.mTmpId = json.getInt("tmpId");
            }
            else {
                return null;
            }
            if (json.has("title")) {
                result.mTitle = json.getString("title");
            }
            if (json.has("summary")) {
                result.mSummary = json.getString("summary");
            }
            if (json.has("bizType")) {
                result.mBizType = json.getString("bizType");
            }
            if (json.has("icon")) {
                result.mIcon = json.getString("icon");
            }
            if (json.has("bizMode")) {
            	result.mBizMode = json.getInt("bizMode");
            }
            if (json.has("action")) {
                // The action array is wrapped in a one-key object string, e.g. ["open","x"]
                // becomes {"action":["open","x"]}; toNotifyPlugin passes this on as the click
                // param.
                result.mActionJson = "{\"action\":" + json.getJSONArray("action").toString() + "}";
            }
            if (json.has("expTime")) {
            	result.mExpTime = json.getInt("expTime");
            }
            if (json.has("itemId")) {
                result.mItemId = json.getString("itemId");
            }
            if (json.has("body")) {
                result.mBody = json.getString("body");
            }
        }
        catch (JSONException je) {
        	WxLog.e("WxException", je.getMessage(), je);
            return null;
        }

        return result;
    }
    
    public static NotifyPlugin toNotifyPlugin(String biz) {
        Business bizObj = null;
        String detailUrl = null;
        if (biz != null) {
            try {
                JSONObject jobj = new JSONObject(biz);
                // getJSONObject throws when "BIZ" is missing or not an object, which lands in the
                // catch with bizObj still null, so the method returns null.
                JSONObject bizjobj = jobj.getJSONObject("BIZ");
                if (bizjobj == null)
                    return null;
                bizObj = unpackBiz(bizjobj);
                // "TMP" is read after unpackBiz has run, so if "TMP" is missing the exception
                // comes after bizObj is set. The plugin is still built, with a null detail URL.
                Object obj = jobj.get("TMP");
                if (obj instanceof JSONObject) {
                    JSONObject tmp = ((JSONObject) obj);
                    if (bizObj != null) {
                        // The business type is written into the template before it is serialized,
                        // e.g. TMP {"a":1} with bizType "x" becomes {"a":1,"bizType":"x"}.
                        tmp.put("bizType", bizObj.mBizType);
                    }
                    detailUrl = tmp.toString();
                }
            }
            catch (JSONException je) {
            	WxLog.e("WxException", je.getMessage(), je);
            }
        }
        // A null bizObj covers null input, malformed JSON, a missing "BIZ" object and a missing
        // tmpId.
        if (bizObj == null) {
            return null;
        }
        else {
            NotifyPlugin notifyPlugin = new NotifyPlugin();
            notifyPlugin.setItemid(bizObj.mItemId);
            notifyPlugin.setExpireTime(bizObj.mExpTime);
            notifyPlugin.setNotifyType(bizObj.mTmpId);
            notifyPlugin.setTitle(bizObj.mTitle);
            notifyPlugin.setImageurl(bizObj.mIcon);
            notifyPlugin.setMsgbody(bizObj.mSummary);
            notifyPlugin.setDetailurl(detailUrl);
            notifyPlugin.setClickParam(bizObj.mActionJson);
            // Every subscribe plugin gets the same click type; the click param built in unpackBiz
            // carries the actual action commands.
            notifyPlugin.setClickType(16);
            notifyPlugin.setExtraFlag(bizObj.mBizMode);

            return notifyPlugin;
        }
    }

    /**
     * 获取消息插件会话Id
     * 
     * @param submsgId 消息插件号（服务器端插件号，本地编号加了0x400000）
     * @return 消息插件的会话Id
     * {@hide}
     */
    public static String getConversationId(int submsgId) {
        return "sysplugin" + getLocalSubmsgId(submsgId);
    }

    /**
     * Leaves the view unchanged for a null view, an empty tag, or a JSON tag without "L". A tag
     * that isn't JSON is shown as plain text. Otherwise the label text is shown with whole-length
     * spans.
     */
    public static void setText(TextView view, String textTag) {

        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(textTag)) {
            return;
        }
        WxLog.d("moshan", "textTag:" + textTag);
        JSONObject tag = null;
        try {
            tag = new JSONObject(textTag);
        }
        catch (JSONException je) {
            // Plain-text fallback: a tag such as "hello" fails JSON parsing and is displayed as
            // is.
            view.setText(textTag);
            return;
        }
        if (tag.has("L")) {
            String text = null;
            try {
                text = tag.getString("L");
            }
            catch (JSONException je) {
                view.setText(textTag);
                return;
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            try {
                if (tag.has("C")) {
                    // The color is a string whose first character is skipped and the rest read as
                    // hex. Casting through long lets values with the top bit set, such as
                    // "#FF112233", become a negative ARGB int. A non-hex or empty value leaves
                    // the label uncolored.
                    int color = (int) Long.parseLong(tag.getString("C").substring(1), 16);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    // The span covers the whole label from the first character to the last.
                    sb.setSpan(colorSpan, 0, text.length(), 33);
                }
            }
            catch (JSONException e) {
            }
            catch (NumberFormatException e) {
            }
            catch (IndexOutOfBoundsException e) {
            }
            // "A" is searched for the letter S anywhere in it, so both "S" and "BS" strike the
            // label through. A bad "A" value is ignored and the label is still shown.
            try {
                if (tag.has("A")) {
                    String action = tag.getString("A");
                    if (action.contains("S")) {
                        //删除划线
                        StrikethroughSpan ss = new StrikethroughSpan();
                        sb.setSpan(ss, 0, text.length(), 33);
                    }
                }
            }
            catch (JSONException e) {
            }
            // Reached even when the color or strike-through step failed, so the text always
            // appears once "L" was read.
            view.setText(sb);
        }
        return;
    }

    /**
     * 获取本地的子消息Id
     * 
     * @param serverId - 服务器端的子消息Id
     * @return 本地的子消息Id
     */
    public static int getLocalSubmsgId(int serverId) {
        // Example: server id 5 becomes 4194309.
        return serverId + SUBMSG_OFFSET;
    }

    /**
     * 获取服务器端子消息Id
     * 
     * @param localSubMsgId - 本地的子消息Id
     * @return 服务器端子消息Id
     */
    public static int getServerSubMsgId(int localSubMsgId) {
        // Reverses getLocalSubmsgId, e.g. 4194309 becomes 5.
        return localSubMsgId - SUBMSG_OFFSET;
    }

    public static boolean isSubmsgType(int serverId) {
        // True for any value at or above 0x400000.
        return serverId >= SUBMSG_OFFSET;
    }

}
