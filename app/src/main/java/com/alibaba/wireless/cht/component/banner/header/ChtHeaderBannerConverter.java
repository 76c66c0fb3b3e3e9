/*
 * Specialises ChtBannerConverter for ChtHeaderBannerVM by supplying which view-model type it
 * creates.
 */
package com.alibaba.wireless.cht.component.banner.header;

import com.alibaba.wireless.cht.component.banner.ChtBannerConverter;

public class ChtHeaderBannerConverter extends ChtBannerConverter<ChtHeaderBannerVM> {
    @Override
    protected ChtHeaderBannerVM createVM() {
        return new ChtHeaderBannerVM();
    }
}
