/*
 * Turns a fastjson response into a list of GoodsItem and fills in each item's favourites state
 * with one blocking Mtop check request made as the account named at construction. Because
 * parseGoodsItemList calls getCollectedState, it does not return until that check request
 * finishes.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryCheckCollectRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class BcRecommendItemHelper {
    private static final String TAG = "BcRecommendItemHelper";
    private String mIdentifier;
    public BcRecommendItemHelper(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * Expects data.module, whose icon is shared by every item. Returns null when itemInfo is
     * missing or empty or when a JSONException is thrown; otherwise returns one item per itemInfo
     * entry.
     */
    public List<GoodsItem> parseGoodsItemList(JSONObject data){

        try{
            JSONObject module = data.getJSONObject("module");
            String iconUrl = "";
            if(module.containsKey("icon")){
                iconUrl = module.getString("icon");
            }
            if(module.containsKey("itemInfo")){
                JSONArray itemInfo = module.getJSONArray("itemInfo");
                if(itemInfo.size()>0){
                    List<GoodsItem> goodsItems = new ArrayList<GoodsItem>(itemInfo.size());
                    for(int i = 0; i < itemInfo.size(); i ++) {
                        GoodsItem goodsItem = new GoodsItem();
                        goodsItem.setIconImageUrl(iconUrl);
                        JSONObject object = itemInfo.getJSONObject(i);
                        // An entry without itemId keeps the GoodsItem default id, yet it is still
                        // added and still sent in the check request.
                        if (object.containsKey("itemId")) {
                            goodsItem.setGoodsItemId(object.getLong("itemId"));
                        }
                        if (object.containsKey("recommend")) {
                            goodsItem.setRecommendInfo(object.getString("recommend"));
                        }
                        goodsItems.add(goodsItem);
                    }
                    if(goodsItems.size() > 0){
                        getCollectedState(goodsItems);
                    }
                    return goodsItems;
                }
            }
        }catch (JSONException e){
            MessageLog.e(TAG, "parseGoodsItemList:", e);
        }
        return null;

    }


    /**
     * Sends all ids in one request of type 1 and reads "result" as a map from id string to a
     * value. For example, {"123":"true","456":"false"} marks item 123 collected and item 456 not.
     * Ids missing from the map keep their state, and on any exception items updated before it stay
     * changed.
     */
    private void getCollectedState(final List<GoodsItem> goodsItems){
        if(goodsItems == null || goodsItems.size() == 0){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for(GoodsItem goodsItem : goodsItems){
                jsonArray.add(goodsItem.getGoodsItemId());
            }
            MtopTaobaoMercuryCheckCollectRequest request = new MtopTaobaoMercuryCheckCollectRequest();
            request.setIds(jsonArray.toString());
            request.setType(1L);
            // syncRequest blocks the calling thread until the response arrives.
            MtopResponse response = CMMtopBusiness.build(Mtop.instance("INNER", Env.getApplication()), request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId())).syncRequest();
            if(response != null){
                // Re-parses the org.json data with fastjson through its string form so the map can
                // be read with fastjson's API.
                JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                if(jsonObject.containsKey("result")){
                    JSONObject object = jsonObject.getJSONObject("result");
                    for(GoodsItem goodsItem : goodsItems){
                        if(object.containsKey(String.valueOf(goodsItem.getGoodsItemId()))) {
                            goodsItem.setCollected("true".equals(object.getString(String.valueOf(goodsItem.getGoodsItemId()))));
                        }
                    }
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "getCollectedState data error!", e);
        }
    }


}
