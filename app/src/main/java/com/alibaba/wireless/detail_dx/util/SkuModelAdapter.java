/*
 * Builds a SkuOfferModel from DXOfferDetailData. One flag chooses between the original-order and
 * the regular order parameters, and it also picks the matching SKU info map and price scale.
 * update also fills data.selectedSku and caches it on the passed data object.
 */
package com.alibaba.wireless.detail_dx.util;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.dataadapter.BookPeriodModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OfferSaleInfoModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OrderParamModelAdapter;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

public class SkuModelAdapter {
    private SkuModelAdapter() {
    }

    /**
     * Returns an empty model when the order param model or the temp model is missing. It also
     * returns one when the SKU model is missing, but by then the sale info has already been built.
     */
    public static SkuOfferModel update(DXOfferDetailData data, boolean originalOrder) {
        SkuOfferModel model = new SkuOfferModel();
        if (data.getOrderParamModel() == null ||
                data.getTempModel() == null) {
            return model;
        }

        OrderParamModel orderParam = null;
        if (originalOrder) {
            orderParam = data.getOrderParamModel().getOriginalOrderParam();
        } else {
            orderParam = data.getOrderParamModel().getOrderParam();
        }
        // The sale info is built from the chosen order param's bookable amount. That amount is
        // passed to parseSku below as well.
        OfferSaleInfoModel saleInfo = new OfferSaleInfoModelAdapter().adapter(orderParam.getCanBookedAmount());
        if (data.getSkuModel() == null) {
            return model;
        }

        // The parsed SKU list is written back to data and computed only when it is absent or
        // empty. A later call with the other originalOrder value therefore reuses the list from
        // the first call.
        if (data.selectedSku == null || data.selectedSku.size() == 0) {
            if (originalOrder) {
                data.selectedSku = SkuUtil.parseSku(data.getSkuModel().getSkuProps(), data.getSkuModel().getSkuInfoMapOriginal(), saleInfo.getCanBookedAmount());
            } else {
                data.selectedSku = SkuUtil.parseSku(data.getSkuModel().getSkuProps(), data.getSkuModel().getSkuInfoMap(), saleInfo.getCanBookedAmount());
            }
        }

        model.setOfferId(Long.valueOf(data.getTempModel().getOfferId()));
        model.setOfferImg(data.getTempModel().getDefaultOfferImg());
        model.setSubject(data.getTempModel().getOfferTitle());
        // Range prices are set only when the order param carries SKU params; otherwise the model
        // keeps its default.
        if (orderParam.getSkuParam() != null) {
            model.setSkuRangePrice(orderParam.getSkuParam().getSkuRangePrices());
        }
        // The price scale follows the same originalOrder switch as the order params and the SKU
        // info map.
        model.setSkuPriceScale(originalOrder ? data.getSkuModel().getSkuPriceScaleOriginal() : data.getSkuModel().getSkuPriceScale());
        model.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParam));
        model.setOfferSaleInfoModel(saleInfo);
        model.setOfferUnit(data.getTempModel().getOfferUnit());
        model.setSkuBOModels(data.selectedSku);
        model.setSkuButtonList(data.getSkuModel().getSkuButtonList());
        model.setBusinessKey(data.getBusinessKey());
        model.setBookPeriodModel(new BookPeriodModelAdapter().adapter(data.getReserveScaleModel(),data.getReservePeriodModel()));
        model.setSellerUserId(data.getTempModel().getOfferUnit());
        model.setCategoryId(data.getTempModel().getTopCategoryId());
        return model;
    }
}
