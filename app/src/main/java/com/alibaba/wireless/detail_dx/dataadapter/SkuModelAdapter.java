/*
 * Assembles the SkuOfferModel used by the SKU selection layer from a DXOfferDetailData detail-page
 * model. update chooses either the original or the current variant of the order parameters, the
 * SKU info map and the price scale. It then delegates the sub-objects to
 * OfferSaleInfoModelAdapter, OrderParamModelAdapter and BookPeriodModelAdapter. The parsed SKU
 * list is also written back into the detail model's selectedSku field, so later calls reuse it.
 */
package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

public class SkuModelAdapter {
    /**
     * The private constructor leaves the static update method as the only entry point.
     */
    private SkuModelAdapter() {
    }


    /**
     * Returns an empty SkuOfferModel when the order parameter model or the temp model is missing.
     * It returns one with no offer fields set when the SKU model is missing, so the result is
     * never null.
     */
    public static SkuOfferModel update(DXOfferDetailData model, boolean original) {
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        if (model.getOrderParamModel() != null && model.getTempModel() != null) {
            OrderParamModel orderParamModel;
            // original selects the original order parameters here and, further down, the original
            // SKU info map and price scale, so all three come from the same variant.
            if (original) {
                orderParamModel = model.getOrderParamModel().getOriginalOrderParam();
            } else {
                orderParamModel = model.getOrderParamModel().getOrderParam();
            }


            // The bookable amount is read from the chosen order parameters and is also handed to
            // SkuUtil.parseSku as its third argument.
            OfferSaleInfoModel offerSaleInfoModel = new OfferSaleInfoModelAdapter().
                    adapter(orderParamModel.getCanBookedAmount());

            if (model.getSkuModel() != null) {
                // Parsing runs only while selectedSku is null or empty; once it is filled, the
                // stored list is reused even when a later call asks for the other variant.
                if (model.selectedSku == null || model.selectedSku.size() == 0) {
                    if (original) {
                        model.selectedSku = SkuUtil.parseSku(model.getSkuModel().getSkuProps(),
                                model.getSkuModel().getSkuInfoMapOriginal(), offerSaleInfoModel.getCanBookedAmount());
                    } else {
                        model.selectedSku = SkuUtil.parseSku(model.getSkuModel().getSkuProps(),
                                model.getSkuModel().getSkuInfoMap(), offerSaleInfoModel.getCanBookedAmount());
                    }
                }
                skuOfferModel.setOfferId(Long.valueOf(model.getTempModel().getOfferId()));

                skuOfferModel.setOfferImg(model.getTempModel().getDefaultOfferImg());
                skuOfferModel.setSubject(model.getTempModel().getOfferTitle());
                if (orderParamModel.getSkuParam() != null) {
                    skuOfferModel.setSkuRangePrice(orderParamModel.getSkuParam().getSkuRangePrices());
                }

                skuOfferModel.setSkuPriceScale(original ? model.getSkuModel().getSkuPriceScaleOriginal() : model.getSkuModel().getSkuPriceScale());
                skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParamModel));

                skuOfferModel.setOfferSaleInfoModel(offerSaleInfoModel);
                skuOfferModel.setOfferUnit(model.getTempModel().getOfferUnit());

                skuOfferModel.setSkuBOModels(model.selectedSku);
                skuOfferModel.setSkuButtonList(model.getSkuModel().getSkuButtonList());
                skuOfferModel.setBusinessKey(model.getBusinessKey());

                skuOfferModel.setBookPeriodModel(new BookPeriodModelAdapter().adapter(model.getReserveScaleModel(), model.getReservePeriodModel()));
                skuOfferModel.setSellerUserId(model.getTempModel().getSellerUserId());
                skuOfferModel.setSellerLoginId(model.getTempModel().getSellerLoginId());
                skuOfferModel.setCategoryId(model.getTempModel().getTopCategoryId());

                if (model.getSelleVioParam() != null) {
                    skuOfferModel.setSelleVioParam(model.getSelleVioParam());
                }

                if (model.getTempModel() != null) {
                    skuOfferModel.setSkuPromotionText(model.getTempModel().getSkuPromotionText());
                }
                // Freight data is optional; without a freight model, the address codes and
                // free-shipping values stay unset.
                if (model.getFreightModel() != null) {
                    skuOfferModel.setReceiveAddressCode(model.getFreightModel().getRecieveAddressCode());
                    skuOfferModel.setSendAddressCode(model.getFreightModel().getLocationCode());
                    skuOfferModel.setPostFreeText(model.getFreightModel().getPostFreeText());
                    skuOfferModel.setFreeEndAmount(model.getFreightModel().getFreeEndAmount());
                }
            }
        }

        return skuOfferModel;
    }
}
