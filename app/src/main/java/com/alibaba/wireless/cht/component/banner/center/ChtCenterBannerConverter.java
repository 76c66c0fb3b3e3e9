/*
 * Builds the center banner view model with the shared banner mapping, then points its link at the
 * brand-hall channel URL instead of the banner button link.
 */
package com.alibaba.wireless.cht.component.banner.center;

import com.alibaba.wireless.cht.component.banner.ChtBannerConverter;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

/**
 *
 * 品牌馆-品牌center带链接的相关
 */
public class ChtCenterBannerConverter extends ChtBannerConverter<ChtCenterBannerVM> {
    @Override
    public ChtCenterBannerVM convert(OfferModel data) throws Exception {
        ChtCenterBannerVM vm =  super.convert(data);
        // getChtDetailInfoModel is non-null here because super.convert throws otherwise.
        vm.linkUrl = data.getChtDetailInfoModel().getChtChannelUrl();
        return vm;
    }

    @Override
    protected ChtCenterBannerVM createVM() {
        return new ChtCenterBannerVM();
    }
}
