/*
 * Subclass of ChtBannerVM that adds no fields or behaviour of its own.
 */
package com.alibaba.wireless.cht.component.banner.header;

import com.alibaba.wireless.cht.component.banner.ChtBannerVM;

public class ChtHeaderBannerVM extends ChtBannerVM {
}
