package com.alibaba.wireless.detail_dx.bizserviceimp;

import com.alibaba.wireless.detail_dx.bizservice.IH5SkuService;

/**
 * The H5 SKU panel's service that the detail page's service locator creates once and keeps.
 */
public class H5SkuServiceManager implements IH5SkuService {
}
