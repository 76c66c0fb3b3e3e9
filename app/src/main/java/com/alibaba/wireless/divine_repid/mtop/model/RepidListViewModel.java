/*
 * Holds one member's replenishment list, made of offers with their SKUs, and turns it into a price
 * request and back into displayed prices. setSkuPrices calls addSKuData to serialize the selected
 * SKUs of valid offers, then submits the result with a ResultCallback bound to this model.
 * setPriceCheck walks a nested response keyed by user id, then offer id, then spec id. For each
 * matching SKU it writes the price, promotion and max quantity, and it sums totalPriceList. It
 * then refreshes the selection state, the summary text and dataModel. cargoList,
 * purchaseMemberModel.userId and totalPriceList are the state these steps share.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_repid.mtop.model.Requests.SkuPriceForMockData;
import com.alibaba.wireless.mvvm.OBField;

import app.tasks.CartSkuItem;
import app.tasks.TaskBuffer;
import app.tasks.TaskQueue;
import request.RepidJoinHelper;
import callback.ResultCallback;
import price.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidListViewModel implements IMTOPDataObject {
    public RepidDataModel dataModel;
    /**
     * Sum of every matched SKU's totalPrice from the latest setPriceCheck. A response with a
     * non-null model resets it to 0 first, and buildData formats it as is.
     */
    public long totalPriceList = 0;
    //用户id
    public String userId;
    public RepidMemberMode purchaseMemberModel;
    public List<RepidCargoListModel> cargoList;
    public Map<String, Map<String, String>> tagMap;
    /**
     * Observable summary texts, written only by buildData.
     */
    public OBField<String> repidlistshopnum = new OBField<>();
    public OBField<SpannableStringBuilder> repidlistshopprice = new OBField<>();

    public void setDataModel(RepidDataModel dataModel)
    {
        this.dataModel = dataModel;
    }



    /**
     * Counts the SKUs whose isSelectSku is SELECT across all cargo and adds up their
     * historyQuantity. For example, two selected SKUs with historyQuantity 3 and 5 give "共2种8件".
     * The price shown is whatever totalPriceList holds, so call this after setPriceCheck.
     * cargoList and each skuModels list must be non-null.
     */
    public void buildData()
    {
      int totalQuantity = 0;
      int totalSku = 0;
        for (RepidCargoListModel cargoListModel:cargoList) {
        for (RepidSkuModels skuModels : cargoListModel.skuModels) {
            if (skuModels.isSelectSku.get()== RepidSkuCheckEnum.SELECT)
            {
                totalSku =totalSku +1;
                totalQuantity += skuModels.historyQuantity;
            }
        }
    }
        repidlistshopnum.set("共"+totalSku+"种"+totalQuantity+"件");
        repidlistshopprice.set(PriceFormatter.format(totalPriceList));
    }



    /**
     * Delegates to dataModel.model, so setDataModel must have been called first.
     */
    public boolean getIsHasSame(String offerId)
    {
        return dataModel.model.getIsHasSame(offerId);
    }
    /*** 请求过价格后，设置商品选中状态 */
    public void setChageIsSku()
    {
        for (RepidCargoListModel cargoListModel:cargoList) {
            for (RepidSkuModels skuModels : cargoListModel.skuModels) {
                skuModels.setSelectStatus();
            }
        }
    }
    /**
     * A null model returns before any reset, which leaves totalPriceList and every SKU as they
     * were.
     */
    public void setPriceCheck(SkuPriceForMockData priceForMockData) {
        Map<String, Map<String, Map<String, String>>> model = priceForMockData.model;
        if(model == null) {
            return;
        }
        Iterator<Map.Entry<String, Map<String, Map<String, String>>>> iterator = model.entrySet().iterator();
        // Reset so that each response replaces the old total instead of adding to it.
        totalPriceList = 0;
        while(iterator.hasNext()) {//这个是拿ID的
            Map.Entry<String, Map<String, Map<String, String>>> firstIterator = iterator.next();
            String userNum = firstIterator.getKey();
            // Only the entry keyed by the purchase member's userId is applied, and every other
            // user's prices are skipped. purchaseMemberModel and its userId must be non-null.
            if(!purchaseMemberModel.userId.equals(userNum)) {
                continue;
            }
            //这个拿商品的
            for (RepidCargoListModel cargoListModel : cargoList) {
                // A fresh iterator is needed for each cargo, because every cargo must scan the
                // whole offer map.
                Iterator<Map.Entry<String, Map<String, String>>> secondIterator = firstIterator.getValue().entrySet().iterator();
                while(secondIterator.hasNext())
                {
                    Map.Entry<String, Map<String, String>> secondIteratorNext = secondIterator.next();
                    String offerId = secondIteratorNext.getKey();
                    if(cargoListModel.offerId.equals(offerId)) {
                        Map<String, String> thirdIteratorNext = secondIteratorNext.getValue();
                        //拿SKU的
                        for (RepidSkuModels skuModels : cargoListModel.skuModels) {
                            //这里可以拿取促销数量和金额等
                            Iterator<Map.Entry<String, String>> thirdIterator = thirdIteratorNext.entrySet().iterator();
                            while(thirdIterator.hasNext())
                            {
                                Map.Entry<String, String> thirdIteratorSKu = thirdIterator.next();
                                String SkuOfferReturnID = thirdIteratorSKu.getKey();
                                if(skuModels.specId.equals(SkuOfferReturnID)){
                                    //这里已经严格的匹配了商品信息
                                    //这里有总价和单价  注意 他们不是同一个样式 间接转换后应该是一类的
                                    JSONObject returnObject = JSON.parseObject(thirdIteratorSKu.getValue());
                                    if(returnObject.containsKey("currentPrice")) {
                                        // currentPrice, like totalPrice below, goes through
                                        // toString and accepts a string or a number.
                                        skuModels.currentPrice = Long.parseLong(returnObject.get("currentPrice").toString());
                                    }
                                    // The empty default clears an earlier promotion label when the
                                    // response carries no promotion.
                                    String SkuPromotionString = "";
                                    if(returnObject.containsKey("promotion")) {
                                        Map<String, String> returnPromotion = (Map<String, String>) returnObject.get("promotion");
                                        SkuPromotionString = returnPromotion.get("name");
                                    }
                                    if(returnObject.containsKey("totalPrice")) {
                                        Object totalPriceObject = returnObject.get("totalPrice");
                                        // Totals add up across all matched SKUs; for example, 1200
                                        // and 800 give 2000. SKUs missing from the response add
                                        // nothing.
                                        totalPriceList = totalPriceList + Long.parseLong(totalPriceObject.toString());
                                    }
                                    if(returnObject.containsKey("maxQuantity")) {
                                        Object maxQuantity = returnObject.get("maxQuantity");
                                        // Integer.valueOf throws NumberFormatException if the
                                        // value is not an integer.
                                        skuModels.maxQuantity = Integer.valueOf(maxQuantity.toString());
                                    }
                                    skuModels.repidSkuPromotion.set(SkuPromotionString);
                                    // If the response has no currentPrice, the label shows the
                                    // SKU's previous currentPrice.
                                    skuModels.repidskuPriceNow.set(PriceFormatter.format(skuModels.currentPrice));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Selection state is updated first so that buildData counts the current SELECT states, and
        // only then is the data model refreshed.
        setChageIsSku();
        buildData();
        dataModel.setRepidaddsingle();
    }

    /**
     * Returns false, without sending a request, when addSKuData finds nothing selected.
     */
    public boolean setSkuPrices()
    {
        String sendPriodSkuIds = addSKuData();
        if (sendPriodSkuIds==null)
        {
            return false;
        }
        RepidJoinHelper.submit(sendPriodSkuIds, new ResultCallback(this));
        return true;
    }


    /**
     * Builds one TaskBuffer for each valid cargo that has SKUs flagged isSelectSkuModel, adding an
     * entry per selected SKU. All buffers go into a single TaskQueue inside a list. For example,
     * valid cargo with 2 and 0 selected SKUs give one queue holding one buffer of 2 entries. The
     * selection flag here is isSelectSkuModel, not the isSelectSku that buildData counts. Returns
     * null when nothing is selected.
     */
    public String addSKuData()
    {
        Boolean canSend = false;
        //拿到商品列表
        TaskQueue pinkuQueue = new TaskQueue();
        for (RepidCargoListModel cargoList: this.cargoList) {
            // Invalid cargo is skipped whole, so its selections cannot set canSend.
            if(cargoList.inValid) {
                continue;
            }
            TaskBuffer taskBuffer = new TaskBuffer();
            for (RepidSkuModels skuModels: cargoList.skuModels) {
                if(skuModels.isSelectSkuModel) {
                    canSend = true;
                    CartSkuItem cartSkuItem = new CartSkuItem();
                    taskBuffer.entries.add(cartSkuItem);
                }
            }
            // Buffers with no entries are left out, so the queue has only cargo that has something
            // selected.
            if(taskBuffer.entries.size() > 0) {
                pinkuQueue.items.add(taskBuffer);
            }
        }
        List<TaskQueue> PinkuList = new ArrayList<TaskQueue>();
        if(pinkuQueue.items.size() > 0) {
            PinkuList.add(pinkuQueue);
        }
        RepidMemberMode repidMemberMode = this.purchaseMemberModel;
        String preloadId = repidMemberMode.userId;
        if (canSend) {
            String resultJson= JSON.toJSONString(PinkuList);
            HashMap<String,String> requestHashMap = new HashMap<String,String>();
            // The list JSON is stored as a string value, so the outer JSON carries it escaped as
            // {"dataJson":"..."}.
            requestHashMap.put("dataJson",resultJson);
            return JSON.toJSONString(requestHashMap);
        };
        return null;
    }

    /**
     * Serializable subclass of OBField with no members of its own.
     */
    public static class OBListField extends OBField implements Serializable {

    }

}
