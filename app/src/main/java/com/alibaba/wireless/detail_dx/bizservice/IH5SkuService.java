package com.alibaba.wireless.detail_dx.bizservice;

/**
 * The H5 SKU panel's service, as the detail page's service locator hands it out; the page calls
 * none of its members yet.
 */
public interface IH5SkuService {
}
