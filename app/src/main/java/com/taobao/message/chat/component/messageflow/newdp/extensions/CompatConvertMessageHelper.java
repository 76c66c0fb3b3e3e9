/*
 * Rewrites chat messages in place before they are added to memory, so that older card formats
 * render through configured card templates. For type 110 it turns the card's template URL into a
 * host-plus-path key and looks that key up in a JSON table from the config center, with one of the
 * two embedded tables as the default value. On a match it stores the old card data, the key and
 * the matched entry on the card body and swaps in the new template URL. For type 114 it copies the
 * raw data into a JSON object, adds display defaults and puts it in the message's local extension
 * map.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions;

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
 * Has no instance state: it holds the two embedded card tables and the static conversion routine
 * that the feature extension calls for each batch.
 */
public class CompatConvertMessageHelper {

    /**
     * Default value passed to ConfigCenterManager.getBusinessConfig for "noticeCardMapTable" when
     * Env.getType() returns 0. Each key is a template host plus path, with no scheme or query, so
     * it matches the key built in compatConvert. Each value holds the replacement template URL in
     * "weexUrl" plus a width and a height. The whole entry text later becomes the card's options,
     * so every entry must stay valid JSON.
     */
    public static final String DEFAULT_CONFIG="{\n" +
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
            "    },\n"+
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.m.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n"+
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
     * Same keys, sizes and order as DEFAULT_CONFIG, but every weexUrl points at a different host.
     * It is the default value used when Env.getType() returns anything other than 0. If the two
     * tables are kept key for key, a lookup matches the same cards whichever default is chosen.
     */
    public static final String MOCK_CONFIG="{\n" +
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
            "    },\n"+
            "    \"market.m.taobao.com/app/tb-chatting/fenduichattingcard-guild1/pages/index\": {\n" +
            "        \"weexUrl\": \"https://market.wapa.taobao.com/apps/market/msgrax/card-f-2.html?wh_ttid=native\",\n" +
            "        \"width\": 488,\n" +
            "        \"height\": 450\n" +
            "    },\n"+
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
     * Mutates messages in the given list and returns that same list. The list and its elements
     * must be non-null, because the loop and getMsgType() dereference them. Message types other
     * than 110 and 114 pass through untouched.
     */
    public static List<Message> compatConvert(List<Message> messageList) {
        for (Message message : messageList) {
            // weex card message: map its template url onto a configured card
            if (message.getMsgType() == 110){
                WeexCardMsgBody weexCardMsgBody = new WeexCardMsgBody(message.getOriginalData());
                // A card with no template URL has nothing to build a key from, so it is left as it
                // is and the loop moves on to the next message.
                if (TextUtils.isEmpty(weexCardMsgBody.getWxTplUrl())) {
                    continue;
                }
                Uri uri = Uri.parse(weexCardMsgBody.getWxTplUrl());
                // The key drops scheme, query and fragment. For example, a URL with host H, path
                // /p/card.html and query ?v=2 gives "H/p/card.html", the form the table keys use.
                // A null host or path is concatenated as the text "null", and that key finds no
                // entry.
                String uriKey = uri.getHost() + uri.getPath();
                // The table is fetched inside the loop, so each type-110 message uses the config
                // value current at that moment. DEFAULT_CONFIG is the default when Env.getType()
                // is 0 and MOCK_CONFIG otherwise.
                String cardConfig = ConfigCenterManager.getBusinessConfig("noticeCardMapTable", Env.getType()==0?DEFAULT_CONFIG:MOCK_CONFIG);
                // Stays null when the key is absent or parsing throws. The check after the try
                // block treats null as no match.
                String cardinfoConfigStr = null;
                try {
                    // Any key that contains this prefix, whatever comes before or after it, is
                    // collapsed to the single table key of that name. The collapsed value is also
                    // the one written to cardTagKey and the identity below.
                    if(!TextUtils.isEmpty(uriKey) && uriKey.contains("h5.m.taobao.com/js/chatting/redPacketRain_")){
                        uriKey = "h5.m.taobao.com/js/chatting/redPacketRain_";
                    }
                    // A malformed config string throws here and is caught below, so only this
                    // message stays unconverted and the rest of the batch still runs. In fastjson,
                    // getString on a nested object returns that object serialized as JSON text,
                    // which is why the entry is parsed again further down.
                    JSONObject cardConfigObject = JSON.parseObject(cardConfig);
                    cardinfoConfigStr = cardConfigObject.getString(uriKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(cardinfoConfigStr)) {
                    // The card body is serialized before any setter below runs. The stored wxData
                    // therefore holds the original fields, including the old template URL, plus
                    // the cardTagKey added next.
                    JSONObject weexCardObject = JSON.parseObject(JSON.toJSONString(weexCardMsgBody));
                    weexCardObject.put("cardTagKey",uriKey);
                    weexCardMsgBody.setWxData(weexCardObject.toJSONString());
                    // After conversion, the card is identified by the matched table key and its
                    // display name is the message summary.
                    weexCardMsgBody.setWxIdentity(uriKey);
                    weexCardMsgBody.setWxDisplayName(message.getSummary());
                    JSONObject cardinfoConfigObject = JSON.parseObject(cardinfoConfigStr);
                    // The template URL is replaced only after it has served as the lookup key and
                    // been captured in wxData. If the entry has no "weexUrl", getString returns
                    // null and the template URL is set to null.
                    weexCardMsgBody.setWxTplUrl(cardinfoConfigObject.getString("weexUrl"));
                    // The full matched entry text, including width and height, is stored as the
                    // card's options.
                    weexCardMsgBody.setWxOpt(cardinfoConfigStr);
                }
            } else if (message.getMsgType() == 114){
                // share extra message: attach data for the pelrito card
                ShareExtraMsgBody shareExtraMsgBody = new ShareExtraMsgBody(message.getOriginalData());
                // Round-tripping the raw data through a JSON string yields a new JSONObject. The
                // puts below therefore change that copy and not the message's original data.
                JSONObject dataObject = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
                // Every type-114 message gets this same fixed card key, with no table lookup.
                dataObject.put("cardTagKey", "A1Default");
                // A non-empty subDesc overwrites any existing subTitle. An empty or missing
                // subDesc leaves subTitle as it was.
                if(!TextUtils.isEmpty(dataObject.getString("subDesc"))){
                    dataObject.put("subTitle", dataObject.getString("subDesc"));
                }
                // A missing or empty subtitle colour gets a grey default; a colour already present
                // is kept.
                if(TextUtils.isEmpty(dataObject.getString("subTitleColor"))){
                    dataObject.put("subTitleColor", "#999999");
                }
                // The converted copy goes into the local extension map under "pelritoConvertData",
                // alongside "convertFrom" set to "bc".
                message.getLocalExt().put("pelritoConvertData", dataObject);
                message.getLocalExt().put("convertFrom", "bc");
            }
        }
        // Nothing is added, removed or reordered, so the returned list holds the same messages in
        // the same order as the input.
        return messageList;
    }

}
