/*
 * Collects offer-level models in public fields and assembles them into a SkuOfferModel in
 * getSkuOfferModel. That method converts the bookable amount from orderParamModel with
 * SaleInfoConverter. It feeds the result, together with the SKU props and SKU info map from
 * offerSkuModel, into SkuOrderCalc.buildSkuBoList. It then copies ids, texts, prices and buttons
 * and runs OrderParamConverter and ReserveConverter. getBusinessKey supplies the key stored on the
 * result, and both methods first offer the call to the $surgeonFlag hook.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail_dx.model.CouponInfo;
import com.alibaba.wireless.detail_dx.model.LiveOfferModel;
import com.alibaba.wireless.detail_dx.model.PromotionItem;
import com.alibaba.wireless.detail_dx.model.TrackInfo;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.sellevio.SkuOrderCalc;

import detail.convert.ReserveConverter;
import detail.convert.SaleInfoConverter;
import detail.convert.OrderParamConverter;

public class OfferSkuInfoData implements IMTOPDataObject, Serializable {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    public BaseDataModel baseDataModel;
    public BigPromModel bigPromModel;
    public CouponInfo couponInfo;
    public LiveOfferModel liveOfferModel;
    public String mOfferId;
    public String mOfferScene;
    public OfferSkuModel offerSkuModel;
    public OfferTitleModel offerTitleModel;
    public OrderParamModel orderParamModel;
    public List<PromotionItem> promotionItems;
    public ReservePeriodModel reservePeriodModel;
    public ReserveScaleModel reserveScaleModel;
    public String spm;
    public TrackInfo trackInfo;

    public String getBusinessKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[] {this});
        }
        // The key is the offer id followed directly by hashCode(), with no separator: offer id 123
        // and hash 45 give "12345". This class does not override hashCode, so the key is tied to
        // this instance and not to the offer alone.
        if (this.baseDataModel != null) {
            return "" + this.baseDataModel.getOfferId() + hashCode();
        }
        // Without baseDataModel the key is the hash code alone, for example "45".
        return "" + hashCode();
    }

    public SkuOfferModel getSkuOfferModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SkuOfferModel) surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        SaleInfoConverter saleInfoConverter = new SaleInfoConverter();
        // All three inputs are required; if any of them is null, no conversion runs and the caller
        // gets null.
        if (this.baseDataModel == null || this.orderParamModel == null || this.offerSkuModel == null) {
            return null;
        }
        // orderParamModel and offerSkuModel are dereferenced here and just below, after being
        // checked for null above.
        OfferSaleInfoModel offerSaleInfoModel = saleInfoConverter.toSaleInfoModel(this.orderParamModel.getCanBookedAmount());
        skuOfferModel.setOfferSaleInfoModel(offerSaleInfoModel);
        List<SkuModel> skuProps = this.offerSkuModel.getSkuProps();
        Map<String, SkuInfoModel> skuInfoMap = this.offerSkuModel.getSkuInfoMap();
        // The bookable amount is read back from the converted OfferSaleInfoModel, not from
        // orderParamModel, so the SKU list is built from what SaleInfoConverter produced.
        skuOfferModel.setSkuBOModels(SkuOrderCalc.buildSkuBoList(offerSaleInfoModel.getCanBookedAmount(), skuProps, skuInfoMap));
        skuOfferModel.setOfferId(this.baseDataModel.getOfferId());
        skuOfferModel.setOfferUnit(this.baseDataModel.getOfferUnit());
        skuOfferModel.setPromotionItems(this.promotionItems);
        // A missing title also gives null, and the partly filled skuOfferModel is dropped.
        if (this.offerTitleModel == null) {
            return null;
        }
        skuOfferModel.setSubject(this.offerTitleModel.getSubject());
        if (this.orderParamModel == null) {
            return null;
        }
        // The range price stays unset when getSkuParam() returns null.
        if (this.orderParamModel.getSkuParam() != null) {
            skuOfferModel.setSkuRangePrice(this.orderParamModel.getSkuParam().getSkuRangePrices());
        }
        // The order parameters go through OrderParamConverter and are not stored as the
        // OrderParamModel itself.
        skuOfferModel.setOrderParamModel(new OrderParamConverter().toOrderParamModel(this.orderParamModel));
        if (this.offerSkuModel == null) {
            return null;
        }
        skuOfferModel.setSkuPriceScale(this.offerSkuModel.getSkuPriceScale());
        skuOfferModel.setSkuButtonList(this.offerSkuModel.getSkuButtonList());
        // Called through the method, so a hook that handles getBusinessKey's id 2 also decides the
        // key stored here.
        skuOfferModel.setBusinessKey(getBusinessKey());
        skuOfferModel.setLiveOfferModel(this.liveOfferModel);
        // Both reserve models are passed to ReserveConverter as they are, null included; no null
        // check is made on them here.
        skuOfferModel.setBookPeriodModel(new ReserveConverter().toBookPeriodModel(this.reserveScaleModel, this.reservePeriodModel));
        skuOfferModel.setSpmInfo(this.spm);
        skuOfferModel.setCouponInfo(this.couponInfo);
        return skuOfferModel;
    }
}
