/*
 * Extends IGroupD with a fixed MODULE key and one isEnable boolean query.
 */
package com.alibaba.wireless.detail_ng.abtest.h5sku;

import com.alibaba.wireless.valve.IGroupD;

public interface H5SkuOptABTest extends IGroupD {

    String MODULE = "202502211607_525";
    boolean isEnable();
}
