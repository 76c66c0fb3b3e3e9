/*
 * One seller's entry in the list: the seller info, its offers, and bound summary text.
 * setSkuPrices serialises the selected SKUs through addSKuData and starts a price query, passing
 * this object to the callback component. setPriceCheck takes a price reply and writes price,
 * promotion and maximum quantity into the matching SKUs, sums totalPriceList, then refreshes SKU
 * states, the summary and the shared data model. dataModel must be set through setDataModel before
 * setPriceCheck or getIsHasSame runs.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidCompany;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidOffer;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidRquestData;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidSpec;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.SkuPriceForMockData;
import com.alibaba.wireless.v5.repid.mtop.net.RepidComponentQuerySkuPriceForMock;
import com.alibaba.wireless.v5.repid.view.RepidUtil;
import com.alibaba.wireless.v5.request.V5RequestApi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidListViewModel implements IMTOPDataObject {
    /**
     * setPriceCheck resets this to 0 and re-sums it from each matched SKU's totalPrice; buildData
     * formats it for display.
     */
    public long totalPriceList = 0;
    public RepidMemberMode purchaseMemberModel;//customer info
    public List<RepidCargoListModel> cargoList;//wholesale info
    public Map<String, Map<String, String>> tagMap;//cacheData

    public RepidDataModel dataModel;//data model


    public String userId;

    public void setDataModel(RepidDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * These two bound fields are written only by buildData.
     */
    public OBField<String> repidlistshopnum = new OBField<>();
    public OBField<SpannableStringBuilder> repidlistshopprice = new OBField<>();

    /**
     * Counts SKUs whose isSelectSku is SELECT across all offers: each one adds one kind, plus its
     * historyQuantity in pieces. For example, selected quantities 3 and 5 give "共2种8件". cargoList
     * must be non-null.
     */
    public void buildData() {
        int speciesnums = 0;
        int piecenums = 0;
        for (RepidCargoListModel repidCargoListModel : cargoList) {
            for (RepidSkuModels repidSkuModels : repidCargoListModel.skuModels) {
                if (repidSkuModels.isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
                    speciesnums += 1;
                    piecenums += repidSkuModels.historyQuantity;
                }
            }
        }
        repidlistshopnum.set("共" + speciesnums + "种" + piecenums + "件");
        repidlistshopprice.set(RepidUtil.formatTotalPrice(totalPriceList));

    }

    /**
     * Builds the price-query payload. For each valid offer it adds a spec holding specId and
     * historyQuantity for every SKU with isSelectSkuModel set. Offers with no such SKU are
     * dropped, and the company is added only if it has offers. Returns null when nothing is
     * selected. Otherwise it returns the JSON of {"dataJson": ...}, where the array is already a
     * JSON string, so the array is serialised twice.
     */
    public String addSKuData() {

        RepidRquestData repidRquestData = new RepidRquestData();
        RepidCompany repidCompany = new RepidCompany();
        boolean isHasSku = false;
        for (RepidCargoListModel repidCargoListModel : cargoList) {
            if (!repidCargoListModel.inValid) {
                RepidOffer repidOffer = new RepidOffer();

                for (RepidSkuModels repidSkuModels : repidCargoListModel.skuModels) {
                    if (repidSkuModels.isSelectSkuModel) {
                        // The offerId is set inside the loop, but only offers with at least one
                        // selected SKU are kept, so each kept offer has it.
                        repidOffer.offerId = repidCargoListModel.offerId;
                        RepidSpec repidSpec = new RepidSpec();
                        isHasSku = true;
                        repidSpec.specId = repidSkuModels.specId;
                        repidSpec.amount = repidSkuModels.historyQuantity;
                        repidOffer.specIds.add(repidSpec);
                    }
                }
                if (repidOffer.specIds.size() > 0) {
                    repidCompany.offerArray.add(repidOffer);
                }
            }
        }

        if (repidCompany.offerArray.size() > 0) {
            repidRquestData.dataJson.add(repidCompany);
        }

        // Set after the company was added, but the same object is serialised below, so sellerId
        // still appears in the JSON.
        repidCompany.sellerId = purchaseMemberModel.userId;


        String stringValue = null;
        if (!isHasSku) {
            stringValue = null;
        } else {
            // The company list is turned into a string first and then wrapped as the single
            // "dataJson" value.
            String stringJson = JSON.toJSONString(repidRquestData.dataJson);

            Map<String, String> map = new HashMap<>();
            map.put("dataJson", stringJson);

            stringValue = JSON.toJSONString(map);
        }


        return stringValue;
    }

    /**
     * The reply maps seller userId to offerId, then to specId, then to a JSON string. Only the
     * entry for this seller's userId is read, and only SKUs whose offer and spec ids appear as
     * keys are updated. For example, two matched SKUs with totalPrice 1200 and 300 leave
     * totalPriceList at 1500. A null model changes nothing.
     */
    public void setPriceCheck(SkuPriceForMockData skuPriceForMockData) {
        Map<String, Map<String, Map<String, String>>> listmap = skuPriceForMockData.model;

        if (listmap != null) {
            Iterator<Map.Entry<String, Map<String, Map<String, String>>>> iterator = listmap.entrySet().iterator();
            // Reset before summing, so a repeated reply replaces the total instead of adding to
            // it.
            totalPriceList = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, Map<String, String>>> sellerMap = iterator.next();
                String key = sellerMap.getKey();
                if (purchaseMemberModel.userId.equals(key)) {
                    for (RepidCargoListModel cargoModel : cargoList) {

                        Map<String, Map<String, String>> offerMap = sellerMap.getValue();
                        Iterator<Map.Entry<String, Map<String, String>>> offerIterator = offerMap.entrySet().iterator();

                        while (offerIterator.hasNext()) {
                            Map.Entry<String, Map<String, String>> offerKey = offerIterator.next();
                            String key1 = offerKey.getKey();

                            if (cargoModel.offerId.equals(key1)) {
                                Map<String, String> objectMap = offerKey.getValue();
                                for (RepidSkuModels skuModels : cargoModel.skuModels) {

                                    Iterator<Map.Entry<String, String>> skuIterator = objectMap.entrySet().iterator();
                                    while (skuIterator.hasNext()) {

                                        Map.Entry<String, String> skuMap = skuIterator.next();
                                        String key2 = skuMap.getKey();
                                        if (skuModels.specId.equals(key2)) {
                                            String model = skuMap.getValue();

                                            JSONObject jsonObject = JSON.parseObject(model);
                                            // Defaults to empty, so a matched SKU with no
                                            // promotion has its earlier promotion text cleared.
                                            String promotionName = "";
                                            if (jsonObject.containsKey("currentPrice")) {
                                                Object object = jsonObject.get("currentPrice");
                                                // currentPrice, like totalPrice and maxQuantity, goes
                                                // through toString and accepts any JSON type.
                                                skuModels.currentPrice = Long.parseLong(object.toString());
                                            }

                                            if (jsonObject.containsKey("promotion")) {
                                                // Unchecked cast of the parsed promotion object; its
                                                // "name" value is read as the display name.
                                                Map<String, String> promotion = (Map<String, String>) jsonObject.get("promotion");
                                                promotionName = promotion.get("name");
                                            }

                                            if (jsonObject.containsKey("totalPrice")) {
                                                Object object = jsonObject.get("totalPrice");
                                                // Like currentPrice and maxQuantity, this must be an
                                                // integral number; text such as "12.5" makes the
                                                // parse throw NumberFormatException.
                                                totalPriceList += Long.parseLong(object.toString());
                                            }
                                            if (jsonObject.containsKey("maxQuantity")) {
                                                Object object = jsonObject.get("maxQuantity");
                                                skuModels.maxQuantity = Integer.valueOf(object.toString());
                                            }
                                            skuModels.repidSkuPromotion.set(promotionName);
                                            skuModels.repidskuPriceNow.set(RepidUtil.formatTotalPrice(skuModels.currentPrice));

                                        }

                                    }

                                }
                            }

                        }


                    }

                }

            }

            // Runs after every matched SKU has its prices: SKU selection states first, then the
            // summary text, then the shared data model is notified.
            setChageIsSku();
            buildData();
            dataModel.setRepidaddsingle();
        }

    }

    /**
     * Calls setSelectStatus on every SKU of every offer.
     */
    public void setChageIsSku() {
        for (RepidCargoListModel repidCargoListModel : cargoList) {
            for (RepidSkuModels repidSkuModels : repidCargoListModel.skuModels) {
                repidSkuModels.setSelectStatus();
            }
        }
    }

    /**
     * Returns false and sends nothing when no SKU is selected; true only means the query was
     * started.
     */
    public boolean setSkuPrices() {
        String skuString = addSKuData();
        if (skuString == null) {
            return false;
        } else {
            RepidComponentQuerySkuPriceForMock repidComponentQuerySkuPriceForMock = new RepidComponentQuerySkuPriceForMock(this);
            V5RequestApi.requestGetQuerySkuPriceForMockRequest(skuString, repidComponentQuerySkuPriceForMock);
            return true;
        }


    }

    /**
     * Delegates to dataModel.model, so both must be non-null.
     */
    public boolean getIsHasSame(String offerId) {
        return dataModel.model.getIsHasSame(offerId);
    }

    /**
     * Adds only Serializable to OBField; this type is separate from the mvvm OBListField used by
     * the member model.
     */
    public static class OBListField extends OBField implements Serializable {

    }


}
