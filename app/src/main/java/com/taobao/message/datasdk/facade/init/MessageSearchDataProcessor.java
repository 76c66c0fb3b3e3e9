/*
 * Builds a search index entry for each message and stores it in a caller-supplied map keyed by
 * conversation code and message code. process walks the list in order, filling that map, and
 * returns the same list unchanged. For each message, opt-out flags are checked first. Next, a
 * provider registered in GlobalContainer under the identifier may supply the entry. Only when it
 * yields nothing does the message type decide which text is indexed and under which category.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;

import java.util.List;
import java.util.Map;

public class MessageSearchDataProcessor {
    private static final String TAG = "NewMessageSearchDataProcessor";
    private String identifier;
    private String type;

    public MessageSearchDataProcessor(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * keyList is the output: entries are put into it, so an existing entry with the same key is
     * overwritten.
     */
    public List<Message> process(List<Message> data, Map<SearchMessageKey, SearchMessageInfo> keyList) {
        for (int i = 0; i < data.size(); i++) {
            processSearchInfo(data.get(i), keyList);
        }

        return data;
    }

    private void processSearchInfo(Message message, Map<SearchMessageKey, SearchMessageInfo> keyList) {
        // A "searchTag" key in local ext, or "nSearch" equal to "1" in ext, keeps the message out
        // of the index: no entry is added.
        if (message.getLocalExt() != null && message.getLocalExt().containsKey("searchTag")) {
            return;
        }
        if (message.getExt() != null && "1".equals(ValueUtil.getString(message.getExt(), "nSearch"))) {
            return;
        }
        SearchMessageKey searchMessageKey = new SearchMessageKey(message.getConversationCode(),message.getCode());
        SearchMessageInfo searchMessageInfo;
        // A custom provider takes priority; if it returns null, the built-in per-type rules below
        // are used instead.
        ISearchInfoCustomerProvider iSearchInfoCustomerProvider = GlobalContainer.getInstance().get(ISearchInfoCustomerProvider.class, identifier, "");
        if (iSearchInfoCustomerProvider != null) {
            searchMessageInfo = iSearchInfoCustomerProvider.getSearchInfo(message);
            if (searchMessageInfo != null) {
                keyList.put(searchMessageKey, searchMessageInfo);
                return;
            }
        }
        try {
            switch (message.getMsgType()) {
                case 101:
                    if (message.getLocalExt() != null && message.getLocalExt().containsKey("goodsExt")) {
                        // A precomputed "searchText" wins over the goods list; either way the
                        // entry gets the "Goods" category.
                        if (message.getLocalExt() != null && message.getLocalExt().containsKey("searchText")) {
                            searchMessageInfo = new SearchMessageInfo(ValueUtil.getString(message.getLocalExt(),"searchText"),"Goods");
                            keyList.put(searchMessageKey, searchMessageInfo);
                        } else {
                            // Titles are joined with "|" and no trailing separator, e.g. titles
                            // "A" and "B" give "A|B"; a null goodsExt value adds no entry.
                            List<Map<String, String>> goodsExt = (List) message.getLocalExt().get("goodsExt");
                            if (goodsExt != null) {
                                StringBuilder stringBuffer = new StringBuilder();
                                for (int j = 0; j < goodsExt.size(); j++) {
                                    Map<String, String> goodsextMap = goodsExt.get(j);
                                    stringBuffer.append(goodsextMap.get("title"));
                                    if (j < goodsExt.size() - 1) {
                                        stringBuffer.append("|");
                                    }
                                }
                                searchMessageInfo = new SearchMessageInfo(stringBuffer.toString(),"Goods");
                                keyList.put(searchMessageKey, searchMessageInfo);
                            }
                        }
                        break;
                    }
                    // no goods data: index as plain text
                default :
                    // Any type not listed is indexed by its text body with an empty category.
                    String content = new TextMsgBody(message.getOriginalData(), message.getExt()).getText();
                    searchMessageInfo = new SearchMessageInfo(content,"");
                    keyList.put(searchMessageKey, searchMessageInfo);
                    break;
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 116:
                case 56001:
                case 98001:
                case 99001:
                    // These types get no entry at all.
                    break;
                case 114:
                    // Link and goods-card types index the "title" field of the original data,
                    // concatenated with "" to make it a string.
                    searchMessageInfo = new SearchMessageInfo(message.getOriginalData().get("title")+"","Link");
                    keyList.put(searchMessageKey, searchMessageInfo);
                    break;
                case 111:
                    searchMessageInfo = new SearchMessageInfo(message.getOriginalData().get("title")+"","Goods");
                    keyList.put(searchMessageKey, searchMessageInfo);
                    break;
            }
        } catch (Exception e){
            // In debug builds any failure, such as a goodsExt value of the wrong shape, is
            // rethrown. Otherwise it is logged, the message gets no entry because each put is the
            // branch's last step, and the loop in process continues.
            if (Env.isDebug()){
                throw new RuntimeException(e);
            }else {
                MessageLog.e(TAG,e);
            }
        }
    }
}
