/*
 * Static helpers that turn SDK message search results into MessageFts objects, fill them with
 * fields of their conversation, and order grouped results by time. convertMessageFtsList maps each
 * result item through convertMessageFts. That method copies ids, sender, conversation code, type,
 * time, highlight and search fields, then adds type-specific content and goods data to the ext
 * map. The addMessageFtsData overloads copy biz type, target, entity type and identity type from
 * ConversationViewMapFts records. They take either one record for all messages or records matched
 * by conversation code.
 */
package com.alibaba.wireless.im.ui.search.engine.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.ui.search.engine.module.ConversationViewMapFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageFtsConvertUtil {

    /**
     * Copies the fields of one conversation onto every message in the list, without checking
     * conversation codes. The biz type string is parsed as an int, so a non-numeric or null value
     * throws NumberFormatException.
     */
    public static void addMessageFtsData(List<MessageFts> messageFtsList, ConversationViewMapFts conversationViewMapFts) {
        for (MessageFts messageFts : messageFtsList) {
            messageFts.setConvBizType(Integer.parseInt(conversationViewMapFts.getBizType()));
            messageFts.setConvTargetType(conversationViewMapFts.getTargetType());
            messageFts.setConvEntityType(conversationViewMapFts.getEntityType());
            messageFts.setConvTargetId(conversationViewMapFts.getTargetId());
            messageFts.setIdentityType(conversationViewMapFts.getIdentifierType());
        }

    }


    public static MessageFts convertMessageFts(SearchResultItem<SearchMessage> searchMessageContentSearchResultItem, boolean isSearchGoods) {
        MessageFts messageFts = new MessageFts();
        messageFts.setMessageId(searchMessageContentSearchResultItem.getData().getCode().getMessageId());
        messageFts.setClientId(searchMessageContentSearchResultItem.getData().getCode().getClientId());
        messageFts.setSenderId(searchMessageContentSearchResultItem.getData().getSender().getTargetId());
        messageFts.setSenderTargetType(searchMessageContentSearchResultItem.getData().getSender().getTargetType());
        messageFts.setCcode(searchMessageContentSearchResultItem.getData().getConversationCode());
        messageFts.setMsgType(searchMessageContentSearchResultItem.getData().getMsgType());
        messageFts.setMessageTime(searchMessageContentSearchResultItem.getData().getSendTime());
        // SearchKeyHighLightUtil converts the item's highlight text to a map.
        messageFts.setHighLightMap(SearchKeyHighLightUtil.convertHeightMap(searchMessageContentSearchResultItem.getHighLightText()));
        messageFts.setSearchTag(searchMessageContentSearchResultItem.getData().getSearchTag());
        messageFts.setSearchText(searchMessageContentSearchResultItem.getData().getSearchText());

        // For type 114, the content is the original data serialized to a JSON string with
        // fastjson.
        if(messageFts.getMsgType() == 114){
            if(searchMessageContentSearchResultItem.getData()!= null){
                //只有 114 类型会用到
                messageFts.setContent(JSON.toJSONString(searchMessageContentSearchResultItem.getData().getOriginalData()));
            }else{
                if(Env.isDebug()){
                    new RuntimeException("hi brother,MessageFts getOriginalData() is null ");
                }else{
                    MessageLog.e("MessageFtsConvertUtil","hi brother,MessageFts getOriginalData() is null");
                }
            }

        }
        // Skipped when ext is null, like the goods check below.
        if(searchMessageContentSearchResultItem.getData().getExt() != null && searchMessageContentSearchResultItem.getData().getExt().containsKey("sender_nick")){
            // The sender nick value is copied unchanged into the ext map.
            messageFts.getExtMap().put("sender_nick", searchMessageContentSearchResultItem.getData().getExt().get("sender_nick"));
        }

        // For goods searches on types other than 111, a goodsExt entry in ext is converted with
        // fastjson's JSON.toJSON before it is stored. A conversion failure is logged and the entry
        // is left out.
        if(isSearchGoods&&searchMessageContentSearchResultItem.getData().getExt()!=null && searchMessageContentSearchResultItem.getData().getExt().containsKey("goodsExt")&&searchMessageContentSearchResultItem.getData().getMsgType()!=111){
            Object messageProperty = searchMessageContentSearchResultItem.getData().getExt().get("goodsExt");
            if(messageProperty != null){
                try {
                    messageFts.getExtMap().put("goodsExt", JSON.toJSON(messageProperty));
                }catch(Exception e){
                    MessageLog.e("searchAPI", "messageFts.getExtMap():" + messageProperty,e);
                }
            }
        }
        // Type 111 builds goodsExt itself from the original data, as a one-element list holding a
        // map with goodsId, title, picUrl and price. Any exception, such as original data that is
        // not a valid JSON object, is printed and leaves goodsExt unset.
        if(isSearchGoods && messageFts.getMsgType() == 111){
            try {
                if(searchMessageContentSearchResultItem.getData().getOriginalData() != null) {
                    JSONObject obj = new JSONObject(searchMessageContentSearchResultItem.getData().getOriginalData());
                    Map<String,String> map = new HashMap<>();
                    // optString yields an empty string for a missing key, so the item id is used
                    // whenever extShareId is missing or empty.
                    map.put("goodsId",obj.optString("extShareId")+"");
                    if(TextUtils.isEmpty(map.get("goodsId"))) {
                        map.put("goodsId", obj.optString("itemId"));
                    }
                    map.put("title",obj.optString("title")+"");
                    map.put("picUrl",obj.optString("picUrl")+"");
                    map.put("price",obj.optString("price")+"");
                    ArrayList<Map<String,String>> list = new ArrayList<>();
                    list.add(map);
                    messageFts.getExtMap().put("goodsExt",list);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return messageFts;
    }

    /**
     * Returns null for a null input. Otherwise it returns one result per item, in input order.
     */
    public static List<MessageFts> convertMessageFtsList(List<SearchResultItem<SearchMessage>> searchMessageContentSearchResultItemList,boolean isSearchGoods) {
        if (searchMessageContentSearchResultItemList == null) {
            return null;
        }
        List<MessageFts> messageFtsList = new ArrayList<>();
        for (SearchResultItem<SearchMessage> searchMessageContentSearchResultItem : searchMessageContentSearchResultItemList) {
            messageFtsList.add(convertMessageFts(searchMessageContentSearchResultItem,isSearchGoods));
        }
        return messageFtsList;
    }


    /**
     * For each message, the first conversation whose code equals the message's conversation code
     * supplies the fields. Messages with no match are left unchanged, and TextUtils.equals treats
     * two nulls as equal. The biz type is parsed as an int, so a non-numeric value throws. Cost
     * grows as messages times conversations.
     */
    public static void addMessageFtsData(List<MessageFts> messageFtsList,
                                         List<ConversationViewMapFts> conversationViewMapFtsList) {

        for (MessageFts messageFts : messageFtsList) {
            for (ConversationViewMapFts conversationViewMapFts : conversationViewMapFtsList) {
                if (TextUtils.equals(conversationViewMapFts.getConvCode(), messageFts.getCcode())) {
                    messageFts.setConvBizType(Integer.parseInt(conversationViewMapFts.getBizType()));
                    messageFts.setConvTargetType(conversationViewMapFts.getTargetType());
                    messageFts.setConvEntityType(conversationViewMapFts.getEntityType());
                    messageFts.setConvTargetId(conversationViewMapFts.getTargetId());
                    messageFts.setIdentityType(conversationViewMapFts.getIdentifierType());
                    break;
                }
            }
        }
    }


    /**
     * Sorts the list in place and returns the same list. Returns null when the list is null or
     * empty.
     */
    public static List<MessageSearchModelWap> sortMessages(List<MessageSearchModelWap> messages){
        if(messages == null || messages.size() ==0){
            return null;
        }else{
            Collections.sort(messages, new Comparator<MessageSearchModelWap>() {
                @Override
                public int compare(MessageSearchModelWap messageSearchModel, MessageSearchModelWap t1) {
                    // Compares the time of each group's first message, giving ascending order: a
                    // group whose first message is older comes first. Every group needs at least
                    // one message, or get(0) throws.
                    if(messageSearchModel.getMessageFtsList().get(0).getMessageTime() == t1.getMessageFtsList().get(0).getMessageTime()){
                        return 0;
                    }else if(messageSearchModel.getMessageFtsList().get(0).getMessageTime() > t1.getMessageFtsList().get(0).getMessageTime()){
                        return 1;
                    }else{
                        return -1;
                    }
                }
            });
            return messages;
        }
    }

}
