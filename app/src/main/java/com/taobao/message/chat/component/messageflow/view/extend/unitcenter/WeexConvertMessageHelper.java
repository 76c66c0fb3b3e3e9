/*
 * Rewrites chat messages of type 110 whose body carries a template URL, so that they point at a
 * replacement template chosen from a lookup table. compatConvert parses the body and reduces its
 * template URL to host plus path. It then looks that string up in a JSON map read through
 * ConfigCenterManager under ORANGE_KEY_CARD_MAP, passing one of the two embedded tables alongside.
 * When an entry matches, the body receives: a JSON snapshot of itself tagged with the matched key;
 * the key as identity; the message summary as display name; the entry's weexUrl as the new
 * template URL; and the whole entry as options. The class holds no mutable state, and all work
 * goes through the one static method.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.newmsgbody.WeexCardMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Static-only helper that caches nothing between calls, so the config string is fetched and parsed
 * again on every conversion.
 */
public class WeexConvertMessageHelper {

    /**
     * Config key for the replacement table; the embedded table for the current environment is
     * passed with it in compatConvert.
     */
    private static final String ORANGE_KEY_CARD_MAP = "noticeCardMapTable";

    /**
     * Field added to the JSON snapshot stored in wxData, holding the lookup key that matched, for
     * example the shared red-packet-rain prefix rather than the full host and path.
     */
    private static final String KEY_CARD_TAG = "cardTagKey";

    /**
     * Table passed to the config lookup when Env.getType() returns 0. Keys are host plus path
     * without scheme or query, matched exactly except for the red-packet-rain prefix. Each value
     * gives weexUrl, width and height, and the whole value object is stored as the body's wxOpt.
     * Several keys share one target template and size.
     */
    public static final String DEFAULT_CONFIG = "{\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/weitao\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 280\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/interactchat/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"h5.m.taobao.com/js/chatting/redPacketRain_\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/ssr\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/tmall_card\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/packet\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/add-group-card/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-2.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/alipayredcard/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/chatting-guide/pages/huixue-xiaoxi\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/snapup\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/inadvance\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/chatting/group-purchase.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/heigtcard2\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_f_2_1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"g.alicdn.com/tmall-wireless/txb-exchange/0.0.3/guide-binding/native.js\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-h-1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 280\n" +
            "    }\n" +
            "}";

    /**
     * Table passed for any Env.getType() value other than 0. It has the same keys, widths and
     * heights as DEFAULT_CONFIG and differs only in the host of each weexUrl, so a key added to
     * one table must be added to the other to behave the same in both environments.
     */
    public static final String MOCK_CONFIG = "{\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/weitao\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 280\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/interactchat/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"h5.m.taobao.com/js/chatting/redPacketRain_\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/ssr\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/tmall_card\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-a-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 170\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/packet\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/add-group-card/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-2.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/alipayredcard/index.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/chatting-guide/pages/huixue-xiaoxi\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-b-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 190\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/snapup\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/feed-cards/inadvance\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/chatting/group-purchase.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-c-1.html?wh_ttid=native\",\n" +
            "        \"width\": 480,\n" +
            "        \"height\": 230\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n" +
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/heigtcard2\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_f_2_1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"g.alicdn.com/tmall-wireless/txb-exchange/0.0.3/guide-binding/native.js\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-h-1.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 290\n" +
            "    },\n" +
            "    \"market.m.taobao.com/apps/market/msgrax/card_group_notice.html\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card_group_notice_new.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 280\n" +
            "    }\n" +
            "}";

    /**
     * Returns the argument instance on every path; the conversion happens only through setters on
     * a WeexCardMsgBody built from message.getOriginalData(). A null message throws at the first
     * call.
     */
    public static Message compatConvert(Message message) {
        // Only type 110 is handled; any other type returns before the body is parsed.
        if (message.getMsgType() != 110) {
            return message;
        }
        WeexCardMsgBody weexCardMsgBody = new WeexCardMsgBody(message.getOriginalData());
        // A body without a template URL has nothing to map, so the method returns without reading
        // the config.
        if (TextUtils.isEmpty(weexCardMsgBody.getWxTplUrl())) {
            return message;
        }
        // Starts as the shared prefix key and is kept only when hostPath contains it; otherwise it
        // is replaced by hostPath itself.
        String urlKey = "h5.m.taobao.com/js/chatting/redPacketRain_";
        Uri uri = Uri.parse(weexCardMsgBody.getWxTplUrl());
        String hostPath = uri.getHost() + uri.getPath();
        // Which embedded table is passed depends on Env.getType(); the string returned here is
        // parsed inside the try below.
        String cardMapConfig = ConfigCenterManager.getBusinessConfig(ORANGE_KEY_CARD_MAP, Env.getType() == 0 ? DEFAULT_CONFIG : MOCK_CONFIG);
        // Stays null if the lookup finds nothing or throws, and a null value skips the rewrite.
        String opt = null;
        try {
            // red packet rain urls carry a variable suffix, so they all share one entry
            if (TextUtils.isEmpty(hostPath) || !hostPath.contains(urlKey)) {
                urlKey = hostPath;
            }
            // getString returns the matched entry's object as JSON text, or null when the key is
            // absent. A config that fails to parse, or parses to null, throws and lands in the
            // catch with opt still null.
            opt = JSON.parseObject(cardMapConfig).getString(urlKey);
        } catch (Exception e) {
            // Errors are only printed, and the message is then returned without conversion.
            e.printStackTrace();
        }
        // An empty or missing entry leaves the body untouched.
        if (!TextUtils.isEmpty(opt)) {
            // The snapshot is taken before the setters below run, so wxData keeps the body's
            // earlier values, including the original template URL, plus the matched key.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(weexCardMsgBody));
            jsonObject.put(KEY_CARD_TAG, urlKey);
            weexCardMsgBody.setWxData(jsonObject.toJSONString());
            // Identity is the lookup key, so every red-packet-rain URL gets the same identity
            // whatever its suffix.
            weexCardMsgBody.setWxIdentity(urlKey);
            // The display name comes from the message summary, not from the config entry.
            weexCardMsgBody.setWxDisplayName(message.getSummary());
            // The entry is parsed again from its text, and a missing weexUrl yields null. This
            // parse sits outside the try, so an entry that is not a JSON object lets the exception
            // leave compatConvert.
            weexCardMsgBody.setWxTplUrl(JSON.parseObject(opt).getString("weexUrl"));
            // The full entry text, including width and height, is kept as the options.
            weexCardMsgBody.setWxOpt(opt);
        }
        return message;
    }

}
