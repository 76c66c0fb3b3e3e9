/*
 * Serves the recommend-item service through Mtop requests made as the account named at
 * construction: one loads an item's detail and fills a GoodsItem from the response, two add the
 * item to or remove it from favourites. Each method builds a typed request, wraps it with
 * CMMtopBusiness using that account's user id, registers a listener and starts the request,
 * reporting to an optional DataCallback. The GoodsItem passed in is changed in place and handed
 * back through onData. The item page URL base comes from business config and is joined with the
 * item id while detail is parsed.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPRecommendItemService;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoDetailGetdetailRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryAddCollectRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryDelCollectsRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BcRecommendItemAdapter implements MPRecommendItemService {
    private static final String TAG = "BcRecommendItemAdapter";
    /**
     * Default base for item page URLs; the constructor replaces it with the business config value
     * under URL_KEY if one exists, and parseGoodsItemBean uses the result.
     */
    private String ITEM_URL_BASE = "http://item.taobao.com/item.htm?id=";
    private String URL_KEY = "bc_menu_goods_url";
    private final String mIdentifier;
    public BcRecommendItemAdapter(String identifier) {
        this.mIdentifier = identifier;
        // The current value is passed as the fallback, so the default above stays when the config
        // has no entry.
        ITEM_URL_BASE = ConfigCenterManager.getBusinessConfig(URL_KEY,ITEM_URL_BASE);
    }

    /**
     * 用于加载商品详情 标题，图片路径，价格等
     */
    @Override
    public void loadGoodsItemDetail(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        MtopTaobaoDetailGetdetailRequest request = new MtopTaobaoDetailGetdetailRequest();
        request.setItemNumId(String.valueOf(goodsItem.getGoodsItemId()));
        request.setDetail_v("2.0.2");
        // exParams is sent as a JSON string wrapping id, includeSku false and the ttid; if
        // building it throws, the request still goes out without exParams.
        try {
            JSONObject object = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", String.valueOf(goodsItem.getGoodsItemId()));
            jsonObject.put("includeSku", false);
            jsonObject.put("ttid", Env.getTTID());
            object.put("exParams", jsonObject);
            request.setExParams(object.toString());
        } catch (Exception ex){}
        // The request runs as the account for mIdentifier, its user id converted with
        // Long.valueOf.
        MtopBusiness business = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Parsing and the callbacks run as a task on the shared thread pool, not on the
                // listener's own thread. onComplete is called only on this success path; the error
                // paths call only onError.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        // With no callback the response is not parsed at all, so goodsItem keeps
                        // its old fields.
                        if(callback != null){
                            JSONObject jsonobj = mtopResponse.getDataJsonObject();
                            parseGoodsItemBean(goodsItem, jsonobj);
                            callback.onData(goodsItem);
                            callback.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Detail errors pass through the server's retCode and retMsg, unlike the
                // collection methods, which report fixed codes.
                if(callback != null){
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if(callback != null){
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }
        });
        business.startRequest();
    }

    @Override
    public void addCollection(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        MtopTaobaoMercuryAddCollectRequest request = new MtopTaobaoMercuryAddCollectRequest();
        request.setAppName("taobao_wx_android");
        request.setItemId(goodsItem.getGoodsItemId());
        CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId())).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject dataJsonO = mtopResponse.getDataJsonObject();
                try {
                    // Success needs a "result" field whose string value is "true"; a missing
                    // field, another value or a JSONException all end in error code -1. The
                    // collection methods report -1 for bad data, -2 for a business error and -3
                    // for a system error.
                    if (dataJsonO.has("result") && "true".equals(dataJsonO.getString("result"))) {
                        goodsItem.setCollected(true);
                        if(callback != null){
                            callback.onData(goodsItem);
                        }
                        return;
                    }
                } catch (JSONException ex) {
                   MessageLog.e(TAG, "addCollection error data error", ex);
                }
                if(callback != null) {
                    callback.onError("-1","addCollection error data error", null);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "addCollection error");
                // An ALREADY_COLLECT retCode counts as success: the item is marked collected and
                // delivered through onData, not onError.
                if("ALREADY_COLLECT".equals(mtopResponse.getRetCode())){
                    goodsItem.setCollected(true);
                    if(callback != null) {
                        callback.onData(goodsItem);
                    }
                } else {
                    if(callback != null) {
                        callback.onError("-2","addCollection error", null);
                    }
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "addCollection onSystemError error");
                if(callback != null) {
                    callback.onError("-3","addCollection onSystemError error", null);
                }
            }
        }).startRequest();
    }

    @Override
    public void cancelCollection(final GoodsItem goodsItem, final DataCallback<GoodsItem> callback) {
        MtopTaobaoMercuryDelCollectsRequest request = new MtopTaobaoMercuryDelCollectsRequest();
        request.setAppName("taobao_wx_android");
        // Ids go as a JSON array string, so item id 123 is sent as [123], with favType 1.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(goodsItem.getGoodsItemId());
        request.setItemIds(jsonArray.toString());
        request.setFavType(1L);
        CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId())).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject dataJsonO = mtopResponse.getDataJsonObject();
                try {
                    // Same success test as addCollection; on success the item is marked not
                    // collected.
                    if (dataJsonO.has("result") && "true".equals(dataJsonO.getString("result"))) {
                        goodsItem.setCollected(false);
                        if(callback != null){
                            callback.onData(goodsItem);
                        }
                        return;
                    }
                } catch (JSONException ex) {
                   MessageLog.e(TAG, "cancelCollection error data error", ex);
                }
                if(callback != null) {
                    callback.onError("-1","cancelCollection error data error", null);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "cancelCollection error");
                // Same retCode mapping as addCollection: ALREADY_COLLECT marks the item collected
                // and delivers it through onData, and any other error gives -2.
                if("ALREADY_COLLECT".equals(mtopResponse.getRetCode())){
                    goodsItem.setCollected(true);
                    if(callback != null) {
                        callback.onData(goodsItem);
                    }
                } else {
                    if(callback != null) {
                        callback.onError("-2","cancelCollection error", null);
                    }
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MessageLog.e(TAG, "cancelCollection onSystemError error");
                if(callback != null) {
                    callback.onError("-3","cancelCollection onSystemError error", null);
                }
            }
        }).startRequest();
    }


    /**
     * Prices come from apiStack[0].value, which is itself a JSON string and is parsed a second
     * time. price.price.priceText becomes the current price and extraPrices[0].priceText the
     * original price. A range is cut at its first '-': "12.50-30.00" gives "12.50", while text
     * with no '-' (index -1) or a leading '-' (index 0) is kept whole.
     */
    private void parseGoodsItemBean(GoodsItem goodsItem, JSONObject jsonObject){
        try{
            if(jsonObject.has("apiStack")){
                JSONArray jsonArray =  jsonObject.getJSONArray("apiStack");
                if(jsonArray.length()>0){
                    JSONObject obj = jsonArray.getJSONObject(0);
                    if(obj.has("value")){
                        JSONObject value = new JSONObject(obj.getString("value"));
                        if(value.has("price")){
                            JSONObject price = value.getJSONObject("price");
                            if(price.has("price")){
                                JSONObject price2 = price.getJSONObject("price");
                                if(price2.has("priceText")){
                                    String priceText = price2.getString("priceText");
                                    int index = priceText.indexOf("-");
                                    goodsItem.setNowPrice(index > 0 ? priceText.substring(0,index): priceText);
                                }
                            }
                            if(price.has("extraPrices")){
                                JSONArray jsonArray2 =  price.getJSONArray("extraPrices");
                                if(jsonArray2.length()>0) {
                                    JSONObject obj2 = jsonArray2.getJSONObject(0);
                                    if (obj2.has("priceText")) {
                                        String priceText = obj2.getString("priceText");
                                        int index = priceText.indexOf("-");
                                        goodsItem.setOriginPrice(index > 0 ? priceText.substring(0, index) : priceText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Title and the first image URL come from the item object; an empty images array
            // leaves the main image unchanged.
            if(jsonObject.has("item")){
                JSONObject jsonObject2 = jsonObject.getJSONObject("item");
                if(jsonObject2.has("title")){
                    goodsItem.setGoodsItemTitle(jsonObject2.getString("title"));
                }
                if(jsonObject2.has("images")){
                    JSONArray jsonArray =  jsonObject2.getJSONArray("images");
                    if(jsonArray.length()>0) {
                        goodsItem.setMainImageUrl(jsonArray.getString(0));
                    }
                }
            }
            // Reached only if nothing above threw; a JSONException partway through skips the URL
            // and any later fields, but fields already set stay on the item.
            goodsItem.setGoodsItemUrl(ITEM_URL_BASE+goodsItem.getGoodsItemId());
        }catch (JSONException ex){
            MessageLog.e(TAG, "loadItemDetail error data error");
        }
    }
}
