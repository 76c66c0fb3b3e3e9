/*
 * Rewrites chat messages in place so that marketing cards can be drawn from a config-driven
 * template. Card messages of type 110 have their template URL reduced to a host-plus-path key,
 * which is looked up in a JSON table. On a match, the body is pointed at the table's template and
 * given the entry as options. Type 114 messages get a converted JSON copy stored in their local
 * extension map. The table comes from a business config key, falling back to one of two built-in
 * JSON strings chosen by environment type.
 */
package com.taobao.message.ui.launcher.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareExtraMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.WeexCardMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Stateless helper with only static members; nothing is cached between calls, so each call rereads
 * the config.
 */
public class CompatConvertMessageHelper {

    /**
     * 为营销消息做的数据转换。
     */
    public static List<Message> compatConvert(List<Message> messageList){
        // A null list throws, and an empty list is returned at once. Messages whose type is
        // neither 110 nor 114 pass through untouched.
        for (Message message:messageList) {
            if(message.getMsgType() == 110){
                // The setters further down act on this body object built from the message's
                // original data.
                WeexCardMsgBody weexCardMsgBody = new WeexCardMsgBody(message.getOriginalData());
                // A card with no template URL cannot be keyed, so it is skipped and left exactly
                // as received.
                if(TextUtils.isEmpty(weexCardMsgBody.getWxTplUrl())){
                    continue;
                }
                Uri wxTplUri = Uri.parse(weexCardMsgBody.getWxTplUrl());
                String wxCardKey = wxTplUri.getHost() + wxTplUri.getPath();
                // The table is fetched once per type-110 message. The built-in default is also
                // rebuilt each time, even when the business config supplies a value.
                String mapTable = ConfigCenterManager.getBusinessConfig("noticeCardMapTable",getDefaultConfig());
                String mapConfig = null;
                // Only key normalization and the table lookup are guarded. Any exception thrown
                // while parsing the table or reading the key is printed and leaves mapConfig null,
                // so the message keeps its original body.
                try{
                    // The test is "contains", not "starts with". Any key holding this prefix, such
                    // as the prefix followed by a file name, collapses to the bare prefix, so all
                    // such cards share one table entry. The rewritten key is also what later goes
                    // into cardTagKey and the identity.
                    if(!TextUtils.isEmpty(wxCardKey) && wxCardKey.contains("h5.m.taobao.com/js/chatting/redPacketRain_")){
                        // 红包雨卡片统一使用同一个配置键
                        wxCardKey = "h5.m.taobao.com/js/chatting/redPacketRain_";
                    }
                    JSONObject mapJson = JSON.parseObject(mapTable);
                    mapConfig = mapJson.getString(wxCardKey);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The body is rewritten only when the table has a non-empty entry for the key. A
                // miss leaves the card as it arrived.
                if(!TextUtils.isEmpty(mapConfig)){
                    // Serializing the body and parsing it back gives a mutable JSON copy of its
                    // properties. Because this happens before setWxTplUrl below, the stored wxData
                    // still carries the original template URL, so the steps must stay in this
                    // order.
                    JSONObject dataJson = JSON.parseObject(JSON.toJSONString(weexCardMsgBody));
                    // The normalized key is added so the template can tell which source card the
                    // data came from.
                    dataJson.put("cardTagKey",wxCardKey);
                    weexCardMsgBody.setWxData(dataJson.toJSONString());
                    // Identity uses the same normalized key, so all redPacketRain variants share
                    // one identity.
                    weexCardMsgBody.setWxIdentity(wxCardKey);
                    // The message summary becomes the card's display name.
                    weexCardMsgBody.setWxDisplayName(message.getSummary());
                    // This second parse sits outside the try block. An entry that is not valid
                    // JSON object text throws out of compatConvert instead of being skipped.
                    JSONObject config = JSON.parseObject(mapConfig);
                    // An entry without a weexUrl field yields null here, which then replaces the
                    // template URL.
                    String weexUrl = config.getString("weexUrl");
                    weexCardMsgBody.setWxTplUrl(weexUrl);
                    // The whole entry text, including width and height, is passed through as the
                    // option string for the template to read.
                    weexCardMsgBody.setWxOpt(mapConfig);
                }
            }else if(message.getMsgType() == 114){
                // 把引用条目消息转为dinamicx卡片消息
                new ShareExtraMsgBody(message.getOriginalData());
                // Round-tripping the original data through JSON gives a separate JSONObject, so
                // the puts below change only this copy, not the original data object.
                JSONObject messageJson = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
                // Every converted type-114 message gets this same fixed card tag, unlike type 110,
                // whose tag comes from the URL.
                messageJson.put("cardTagKey", "A1Default");
                // A non-empty subDesc overwrites any existing subTitle. An empty or missing
                // subDesc leaves subTitle as it was.
                if (!TextUtils.isEmpty(messageJson.getString("subDesc"))) {
                    messageJson.put("subTitle", messageJson.getString("subDesc"));
                }
                // The grey default is applied only when no non-empty color is present, so a
                // supplied color always wins.
                if (TextUtils.isEmpty(messageJson.getString("subTitleColor"))) {
                    messageJson.put("subTitleColor", "#999999");
                }
                // The converted copy is stored under the local extension map rather than replacing
                // the original data. getLocalExt must therefore return a non-null map here.
                message.getLocalExt().put("pelritoConvertData", messageJson);
                // The marker records the source of the conversion alongside the converted data.
                message.getLocalExt().put("convertFrom", "bc");
            }
        }
        // The same list instance is returned after in-place edits, so callers may use either the
        // argument or the result.
        return messageList;
    }

    /**
     * Fallback table used when the environment type is not 0. Keys are host-plus-path strings in
     * the form built in compatConvert, and each value holds weexUrl, width and height. It has the
     * same keys and sizes as DEFAULT_CONFIG; only the template host in weexUrl differs.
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
     * Fallback table used when the environment type is 0. It is parsed with JSON.parseObject, so
     * it must stay valid JSON text, and its keys must match the host-plus-path form, including the
     * shortened redPacketRain prefix.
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

    // 环境类型为0时使用线上配置，否则使用预发配置
    private static String getDefaultConfig(){
        // Only two outcomes exist: 0 selects DEFAULT_CONFIG, and every other value selects
        // MOCK_CONFIG.
        String mapTable = null;
        // The environment type is read on every call, so a change in its value takes effect on the
        // next message converted.
        if(Env.getType() == 0){
            mapTable = DEFAULT_CONFIG;
        }else{
            mapTable = MOCK_CONFIG;
        }
        // The method never returns null, since both branches assign a non-null constant;
        // ConfigCenterManager receives a usable default either way.
        return mapTable;
    }
}
