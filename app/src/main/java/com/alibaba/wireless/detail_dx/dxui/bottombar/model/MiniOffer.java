/*
 * Plain holder grouping the order parameters, SKU model and bottom-bar model that
 * SkuDataAdapter.update reads to build one SKU offer.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;

public class MiniOffer {

    public DXOrderParamModel offerOrderParam;
    public OfferSkuModel skuModel;
    public BottomBarModel bottomBar;

}
