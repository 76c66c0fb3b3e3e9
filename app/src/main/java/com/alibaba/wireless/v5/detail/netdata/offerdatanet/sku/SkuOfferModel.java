/*
 * Holds the data for an offer's SKU selector: SKU groups, price ranges, action buttons, offer
 * title, image and id, property list, sample data, and order and sale info. Most members are plain
 * getters and setters. The one derived value is the SKU dimension count. getSkuVectorCount
 * computes it from skuBOModels through getSkuVectorCountInternal and caches it in mSkuVector, and
 * setSkuBOModels resets that cache to -1 so the next read computes it again. A list changed in
 * place after the first read keeps the old count.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 规格数据
 */
public class SkuOfferModel implements Serializable {
    /**
     * Groups read by getSkuVectorCount. The result is cached on the first call; setting this
     * list clears the cache, so the count is computed again for the new list.
     */
    private List<SkuBOModel> skuBOModels;
    private List<PriceModel> skuRangePrice;
    private String skuPriceScale;
    private String businessKey;
    private boolean cardStatus;
    private String cardMessage;
    private String relationMessage;
    private List<SkuButtonInfo> skuButtonList;

    private String subject;
    private String offerImg;
    private long offerId;

    private List<SkuModel> skuProps;

    private TaoSampleModel taoSampleModel;
    private Map<String, SkuInfoModel> sampleSkuMap;

    private OrderParamModel orderParamModel;
    private OfferSaleInfoModel offerSaleInfoModel;

    private String offerUnit;

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public String getRelationMessage() {
        return relationMessage;
    }

    public void setRelationMessage(String relationMessage) {
        this.relationMessage = relationMessage;
    }

    public boolean isCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(boolean cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardMessage() {
        return cardMessage;
    }

    public void setCardMessage(String cardMessage) {
        this.cardMessage = cardMessage;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public List<PriceModel> getSkuRangePrice() {
        return skuRangePrice;
    }

    public void setSkuRangePrice(List<PriceModel> skuRangePrice) {
        this.skuRangePrice = skuRangePrice;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public List<SkuBOModel> getSkuBOModels() {
        return skuBOModels;
    }

    public void setSkuBOModels(List<SkuBOModel> skuBOModels) {
        this.skuBOModels = skuBOModels;
        // Without this reset, getSkuVectorCount would keep returning the count for the previous
        // list.
        mSkuVector = -1;
    }

    public OfferSaleInfoModel getOfferSaleInfoModel() {
        return offerSaleInfoModel;
    }

    public void setOfferSaleInfoModel(OfferSaleInfoModel offerSaleInfoModel) {
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    public OrderParamModel getOrderParamModel() {
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public void setOfferImg(String offerImg) {
        this.offerImg = offerImg;
    }

    public String getOfferUnit() {
        // Returns "" when unset, so callers can append the unit to a quantity without a null
        // check.
        return offerUnit == null ? "" : offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    //缓存的sku维度数，-1表示尚未计算
    private int mSkuVector = -1;

    public int getSkuVectorCount() {
        // -1 marks "not computed", but getSkuVectorCountInternal also returns -1 for a null or
        // empty list. For such an offer the result is never cached, so the scan runs on every call
        // and still yields -1.
        if (mSkuVector >= 0) {
            return mSkuVector;
        } else {
            // The result is stored before it is returned, so later calls skip the scan until
            // setSkuBOModels clears the cache.
            mSkuVector = getSkuVectorCountInternal();
            return mSkuVector;
        }
    }

    //-1: 没有skuBOModels；0: 只有"默认"一项；1/2: 单个sku组是否带二级属性；其余为sku组数
    public int getSkuVectorCountInternal() {
        // Called directly, this skips the cache. A null list and an empty list both give -1.
        if (skuBOModels != null && skuBOModels.size() > 0) {
            if (skuBOModels.size() == 1) {
                // Example: a single group named "默认" gives 0. getSkuName turns a null name into
                // "", so a single group with no name does not throw here and falls through to the
                // next test.
                if (skuBOModels.get(0).getSkuName().equals("默认")) {
                    return 0;
                } else if (skuBOModels.get(0).getSkuValueModel() == null) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // Two or more groups return their count, for example 3 for three groups. So a
                // result of 2 comes both from one group with a value model and from exactly two
                // groups.
                return skuBOModels.size();
            }
        } else {
            return -1;
        }
    }
}
