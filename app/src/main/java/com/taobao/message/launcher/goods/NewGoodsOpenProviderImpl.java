/*
 * Enriches stored chat messages with item details. saveMessageGoodsInfo picks text messages that
 * start with "http", keeps the URLs that TaobaoItemUrlMatch recognizes as item links, and requests
 * each item through IGoodService. Each message has its own counter. Once successes, errors and
 * skipped duplicates reach that message's item-URL count, updateMessageGoodsInfo writes the
 * collected goods and rewritten text back through the message service. Two config switches gate
 * the work: one turns the pass off, the other adds a refresh of share-goods messages from cached
 * goods. goodIdMap is shared by all calls on an instance and stops one item from being requested
 * twice for the same message.
 */
package com.taobao.message.launcher.goods;

import android.taobao.windvane.file.a_2;
import android.taobao.windvane.util.c_2;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NewGoodsOpenProviderImpl implements NewMessageSaveGoodsOpenPoint {

    /**
     * Read from the ORANGE_CONFIG_DATA namespace with default "0"; a value of "1" makes
     * saveMessageGoodsInfo return before doing anything.
     */
    private static final String ORANGE_CONFIG_KEY_REQUEST_GOODS="mpm_request_goods";
    /**
     * A value of "1" adds the share-goods refresh before the text-message pass; any other value,
     * including the default "0", skips it.
     */
    private static final String ORANGE_CONFIG_KEY_REQUEST_SHAREGOODS="mpm_request_sharegoods";


    private static final String TAG = "GoodsOpenProviderImpl";
    private String mIdentity;
    private String mIdentityType;
    private IMessageServiceFacade mMessageService;
    private IGoodService mGoodsService;
    /**
     * Config namespace from which both keys above are read.
     */
    private final String ORANGE_CONFIG_DATA="mpm_data_switch";
    /**
     * Keys are the item id concatenated with the message id, so the same item appearing in two
     * messages is requested once per message; an entry is set to true just before its request is
     * sent and this class never removes it.
     */
    private Map<String,Boolean> goodIdMap = new ConcurrentHashMap<>();
    /**
     * The goods service comes from the global container and may be null, which the request loops
     * check; the message service comes from the facade registered for this identity and identity
     * type, and that facade must exist because getMessageService is called on it directly.
     */
    public NewGoodsOpenProviderImpl(String identity, String identityType){
        mGoodsService = GlobalContainer.getInstance().get(IGoodService.class);
        mIdentity = identity;
        mIdentityType = identityType;
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identity,identityType);
        mMessageService = iDataSDKServiceFacade.getMessageService();
    }

    /**
     * 用缓存中的商品信息刷新分享商品消息体
     *
     * @param messageList
     */
    @Deprecated
    private void updateShareGoodsMsgBody(final List<Message> messageList){
        final Map msgCodeMapMap=new HashMap();
        ArrayList<String> asList = new ArrayList<>();
        // Collects the item id of every type-111 message; duplicates are kept, so an item shared
        // by two messages is requested twice.
        for(Message msg:messageList){
            // 111: 分享商品消息
            if(msg.getMsgType()!= 111){
                continue;
            }
            ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(msg.getOriginalData());
            String itemId = shareGoodsMsgBody.getItemId();
            asList.add(itemId);
        }
        if(asList.size()>0){
            // Countdown shared by all requests: each success or error decrements it, and only the
            // reply that brings it to zero runs updateMessage. For example, with 3 ids the third
            // reply triggers it, whatever order the replies arrive in.
            final AtomicInteger goodsCount=new AtomicInteger(asList.size());
            RequestCallback requestCallback=new RequestCallback(){

                @Override public void onProgress(int progress) {

                }

                @Override public void onSuccess(Object... result) {
                    if (goodsCount.decrementAndGet() == 0) {
                        updateMessage();
                    }
                }

                @Override public void onError(int code, String info) {
                    if (goodsCount.decrementAndGet() == 0) {
                        updateMessage();
                    }
                }

                private void updateMessage() {
                    List<MessageUpdateData> updateDataList = new ArrayList<>();
                    for (Message message : messageList) {
                        if (message.getMsgType() != 111) {
                            continue;
                        }
                        // Each body is rebuilt from the message's original data, so the
                        // comparisons below see the stored values.
                        ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(message.getOriginalData());
                        Goods goods = null;
                        IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
                        if (goodService != null) {
                            goods = goodService.listGoodsFromCache(shareGoodsMsgBody.getItemId());
                        }
                        String title = shareGoodsMsgBody.getTitle();
                        String newPrice = shareGoodsMsgBody.getPrice();
                        String picUrl = shareGoodsMsgBody.getPicUrl();
                        if (goods != null) {
                            // Non-empty cached values override the stored ones; an empty cached
                            // field keeps the message's own value.
                            title = !TextUtils.isEmpty(goods.title) ? goods.title : title;
                            newPrice = !TextUtils.isEmpty(goods.price) ? goods.price : newPrice;
                            picUrl = !TextUtils.isEmpty(goods.pic_url) ? goods.pic_url : picUrl;
                            // The footer is set from sellCount but is not part of the change test,
                            // so a message whose only difference is its sell count produces no
                            // update entry.
                            if(!TextUtils.isEmpty(goods.sellCount)){
                                shareGoodsMsgBody.setFooterRightText("月销 "+goods.sellCount);
                            }
                        }
                        // Compared against the body before any setter runs, so a differing title,
                        // price or picture URL marks the message changed.
                        boolean changed = !TextUtils.equals(title, shareGoodsMsgBody.getTitle())
                            || !TextUtils.equals(newPrice, shareGoodsMsgBody.getPrice()) ||
                            !TextUtils.equals(picUrl, shareGoodsMsgBody.getPicUrl());
                        if (changed) {
                            shareGoodsMsgBody.setTitle(title);
                            shareGoodsMsgBody.setPrice(newPrice);
                            shareGoodsMsgBody.setPicUrl(picUrl);
                            Map<String, Object> update = new HashMap<>();
                            // The whole modified body is serialized to JSON as the new msgData.
                            update.put("msgData", JSON.toJSONString(shareGoodsMsgBody));

                            MessageUpdateData msgData = new MessageUpdateData();
                            msgData.setUpdate(update);
                            msgData.setConversationCode(message.getConversationCode());
                            msgData.setCode(message.getCode());
                            updateDataList.add(msgData);
                        }
                    }
                    if (msgCodeMapMap.size() > 0) {
                        mMessageService.updateMessage(updateDataList, null, new DataCallback<List<MessageUpdateData>>() {
                            @Override public void onData(List<MessageUpdateData> iMessages) {

                            }

                            @Override public void onError(String s, String s1, Object o) {
                                MessageLog.e(TAG, c_2.c("updateMessage error ", s, " ", s1, " ").append(o).toString());

                            }

                            @Override public void onComplete() {

                            }
                        });
                    }
                }
            };
            // One request per collected id, all sharing the countdown callback.
            for(String itemId:asList){
                if(mGoodsService!=null){
                    mGoodsService.listGoods(itemId,requestCallback);
                }
            }

        }
    }

    /**
     * 处理消息里面链接相关的数据
     *
     * @param messageList
     */
    @Override public void saveMessageGoodsInfo(final List<Message> messageList) {
        // Checked first, so "1" stops the whole call, including the share-goods refresh.
        String goodsConfig=OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DATA, ORANGE_CONFIG_KEY_REQUEST_GOODS, "0");
        if(TextUtils.equals(goodsConfig,"1")){
            return;
        }
        // The share-goods refresh starts before the text loop, runs on its own callbacks and does
        // not touch the text messages handled below.
        String shareGoodsConfig=OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DATA, ORANGE_CONFIG_KEY_REQUEST_SHAREGOODS, "0");
        if (TextUtils.equals(shareGoodsConfig,"1")){
            updateShareGoodsMsgBody(messageList);
        }
        for (final Message message : messageList) {
            // 101: 文本消息
            if (message.getMsgType() != 101) {
                continue;
            }
            TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
            String content = textMsgBody.getText();
            // Only text that starts with "http" qualifies, so a link placed after other words is
            // not examined.
            if (TextUtils.isEmpty(content) || !content.startsWith("http")) {
                continue;
            }
            Map localExt = message.getLocalExt();
            // A message whose localExt already holds goodsExt has been enriched and is not
            // requested again.
            if (ValueUtil.getString(localExt, "goodsExt") != null) {
                continue;
            }
            // URLs are parsed into the message before getUrlsInExt reads its URL list, so these
            // two calls must stay in this order.
            List<Message> list = Arrays.asList(message);
            // 获取消息中的url内容
            NewMessageExtUtil.parseTextMessageUrlContent(list);
            // 获取消息url内容的集合
            List<String> urlInExt = NewMessageExtUtil.getUrlsInExt(message);
            if (urlInExt == null) {
                // Skips only this message; the remaining messages in the list are still processed.
                continue;
            }
            // Keeps only the URLs recognized as item links, checked with the application context.
            List<String> goodsUrlList = new ArrayList<>();
            for (String url : urlInExt) {
                // 筛选出淘宝链接
                boolean isTaobaoItemUrl = TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication());
                if (isTaobaoItemUrl) {
                    goodsUrlList.add(url);
                }
            }
            // Target for this message's counter: successes, errors and skipped duplicates each add
            // one, so two item URLs need two of these before the update runs.
            final int goodsUrlSize = goodsUrlList.size();
            RequestCallback requestCallback = null;
            if (goodsUrlSize <= 0) {
                // Likewise skips only a message with no item URL.
                continue;
            }
            // The counter and goods list belong to this message alone and are captured by its
            // callback.
            final AtomicInteger mAtomicInteger = new AtomicInteger(0);
            final List<Goods> goodsList = new ArrayList<>();
            requestCallback = new RequestCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(Object... result) {
                    // Counted before the null check, so a null result still moves the counter
                    // toward goodsUrlSize.
                    mAtomicInteger.addAndGet(1);
                    if(result!=null){
                        // Only the first result element is used, cast to Goods.
                        Goods goods = (Goods) result[0];
                        goodsList.add(goods);
                        // Entry stored in localExt; isUndetermined is saved as "1" or "0".
                        Map map = new HashMap();
                        map.put("goodsId", goods.id);
                        map.put("title", goods.title);
                        map.put("picUrl", goods.pic_url);
                        map.put("price", goods.price);
                        map.put("isUndetermined", goods.isUndetermined ? "1" : "0");
                        map.put("sellCount", goods.sellCount);
                        map.put("shopName", goods.shopName);
                        // Uses the existing goodsExt entries, or a new list when there are none.
                        List<Map<String, String>> goodsExts = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
                        if (goodsExts == null) {
                            goodsExts = new ArrayList<>();
                        }
                        // Existing entries are matched on their "goodId" value against goods.id;
                        // on a match the new map is not added.
                        boolean needAdd = true;
                        if (goodsExts.size() > 0) {
                            for (int i = 0; i < goodsExts.size(); i++) {
                                Map ext = goodsExts.get(i);
                                if (TextUtils.equals((CharSequence) ext.get("goodId"), goods.id)) {
                                    needAdd = false;
                                    break;
                                }
                            }
                        }
                        if (needAdd) {
                            goodsExts.add(map);
                            // The list is written back into localExt, which updateMessageGoodsInfo
                            // later saves with the message.
                            message.getLocalExt().put("goodsExt", goodsExts);
                        }
                    }
                    // When the count reaches the URL total, the update runs with whatever goods
                    // were collected, even if some requests failed.
                    if (mAtomicInteger.get() >= goodsUrlSize) {
                        updateMessageGoodsInfo(message, goodsList, goodsUrlList);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    MessageLog.e(TAG, "RequestCallback is error  code " + code + " info " + info);
                    // Errors count as replies too, but the update is written only for a message
                    // with more than one item URL; a single-URL message whose request fails is
                    // left unchanged.
                    mAtomicInteger.addAndGet(1);
                    if (mAtomicInteger.get() >= goodsUrlSize) {
                        if (goodsUrlList.size() > 1) {
                            updateMessageGoodsInfo(message, goodsList, goodsUrlList);
                        }
                    }
                }
            };

            for (String url:goodsUrlList) {
                // The item id plus the message id forms the goodIdMap key.
                String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                // A duplicate item id is skipped but still counted, so the counter can reach
                // goodsUrlSize.
                if(ValueUtil.getBoolean(goodIdMap,itemId + message.getCode().getMessageId())){
                    // An already-requested pair counts as a reply. It triggers the update only
                    // when it completes the count and at least one goods record has arrived.
                    if (mAtomicInteger.incrementAndGet() >= goodsUrlSize && !goodsList.isEmpty()) {
                        updateMessageGoodsInfo(message, goodsList, goodsUrlList);
                    }
                    continue;
                }
                // Marked before the request, so a repeat of the same item later in this list takes
                // the skip branch.
                goodIdMap.put(itemId + message.getCode().getMessageId(),true);
                if (mGoodsService != null) {
                    mGoodsService.listGoods(itemId,requestCallback);
                }
            }

        }
    }

    @Override
    public void updateMessageGoodsInfo(Message msg, List<Goods> goodsList, List<String> urlList) {
        // Each URL that contains a goods id is replaced in the text by that goods' title. For
        // example, "see <url>" where the url contains id "123" and the title is "Shoes" becomes
        // "see Shoes". Empty text is left as it is.
        String content = new TextMsgBody(msg.getOriginalData(), msg.getExt()).getText();
        if (!TextUtils.isEmpty(content)) {
            for (String short_url : urlList) {
                for (Goods goods : goodsList) {
                    // This is a substring match, so a short id that appears inside another URL
                    // also causes that URL to be replaced.
                    if(short_url != null && goods != null && short_url.contains(goods.id)){
                        content = content.replace(short_url, goods.title);
                    }
                }
            }
        }
        Map<String, Object> update = a_2.c("searchTag", "Goods", "searchText", content);
        // 更新消息localExt
        update.put("localExt", msg.getLocalExt());
        MessageUpdateData messageUpdateData = new MessageUpdateData();
        messageUpdateData.setUpdate(update);
        messageUpdateData.setCode(msg.getCode());
        messageUpdateData.setConversationCode(msg.getConversationCode());
        // Single-message update; the result and any error are only logged.
        mMessageService.updateMessage(Arrays.asList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
            @Override
            public void onData(List<MessageUpdateData> iMessages) {
                MessageLog.e(TAG, " update message  ondata " + iMessages);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, c_2.c(" update message error ", s, " ", s1, " ").append(o).toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
