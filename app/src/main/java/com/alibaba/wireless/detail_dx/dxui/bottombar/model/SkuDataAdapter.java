/*
 * Converts a MiniOfferDataModel into a SkuOfferModel. It copies bottom-bar fields, adapts the
 * order parameters and sale info, and parses the SKU properties through SkuUtil. The single static
 * update method returns null when there is no MiniOffer. It returns an empty SkuOfferModel when
 * the order parameters, bottom bar or SKU model is missing, so callers must handle a model with no
 * offer id set.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.OfferSaleInfoModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OrderParamModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;

import java.util.List;

public class SkuDataAdapter {
    // Hotfix dispatch hook
    private static transient ISurgeon $surgeonFlag;

    /**
     * Order matters here: sale info is adapted from the bookable amount before the SKU model null
     * check, and that same amount then feeds SkuUtil.parseSku.
     */
    public static SkuOfferModel update(MiniOfferDataModel dataModel) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (SkuOfferModel) $surgeonFlag.surgeon$dispatch("1",new Object[]{dataModel});
        }
        MiniOffer model = dataModel.offerModel;
        if (model == null) {
            return null;
        }

        SkuOfferModel skuOfferModel = new SkuOfferModel();

        if (model.offerOrderParam == null || model.bottomBar == null) {
            return skuOfferModel;
        }
        DXOrderParamModel paramModel = model.offerOrderParam;
        // Assumes getOrderParam() is non-null, because only offerOrderParam itself is checked
        // above.
        OfferSaleInfoModel infoModel = new OfferSaleInfoModelAdapter().adapter(paramModel.getOrderParam().getCanBookedAmount());
        if (model.skuModel == null) {
            return skuOfferModel;
        }
        List<SkuBOModel> boModels = SkuUtil.parseSku(
                model.skuModel.getSkuProps(),
                model.skuModel.getSkuInfoMap(),
                infoModel.getCanBookedAmount());
        BottomBarModel bottomBarModel = model.bottomBar;
        // Long.parseLong throws NumberFormatException if offerId is null or not a decimal number;
        // for example, "123" becomes 123L.
        skuOfferModel.setOfferId(Long.parseLong(bottomBarModel.offerId));
        skuOfferModel.setOfferImg(bottomBarModel.defaultOfferImg);
        skuOfferModel.setSubject(bottomBarModel.offerTitle);
        // Range prices are copied only when the order parameters carry a SKU parameter; otherwise
        // the field keeps its default.
        if (paramModel.getOrderParam().getSkuParam() != null) {
            skuOfferModel.setSkuRangePrice(paramModel.getOrderParam().getSkuParam().getSkuRangePrices());
        }
        skuOfferModel.setSkuPriceScale(model.skuModel.getSkuPriceScale());
        // The order parameters go through their own adapter, separately from the sale info built
        // above.
        skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(paramModel.getOrderParam()));
        skuOfferModel.setOfferSaleInfoModel(infoModel);
        skuOfferModel.setOfferUnit(bottomBarModel.offerUnit);
        skuOfferModel.setSkuBOModels(boModels);
        skuOfferModel.setSkuButtonList(model.skuModel.getSkuButtonList());
        // The key comes from the data model, so it is "miniOffer" unless the dispatcher overrides
        // it.
        skuOfferModel.setBusinessKey(dataModel.getBusinessKey());
        skuOfferModel.setSellerUserId(bottomBarModel.userId);
        skuOfferModel.setSellerLoginId(bottomBarModel.loginId);
        skuOfferModel.setCategoryId(bottomBarModel.postCategoryId);
        return skuOfferModel;
    }

}
