/*
 * Subclass of ChtBannerVM that adds no fields or behaviour of its own.
 */
package com.alibaba.wireless.cht.component.banner.center;

import com.alibaba.wireless.cht.component.banner.ChtBannerVM;

public class ChtCenterBannerVM extends ChtBannerVM {
}
