/*
 * Plain data holder that PricePromotionConverter fills and PricePromotionComponent reads. Its
 * public fields are set directly: countDownVM comes from the offer's activity model, and the rest
 * come from its price model.
 */
package com.alibaba.wireless.detail_v2.component.pricepromotion;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class PricePromotionVM implements ComponentData {
    /**
     * 限时购
     */
    public OfferAcInfoModel countDownVM;
    /**
     * 背景图
     */
    public String bannerImgUrl;
    public boolean hasPromPrice;
    public boolean memberPrice;
    public String begainUnit;
    public String priceType;
    public List<PriceModel> currentPricesVMS;
    public List<PriceModel> originalPricesVMS;
}
