/*
 * Four public fields with no accessors: three strings and a highLight flag that is false unless
 * set; WapOfferResultOffers refers to one through wapShopDataVO.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WapShopDataVO {

    /**
     * 数据标
     */
    public String shopDataFlag;

    /**
     * 经营标
     */
    public String shopDataTag;

    /**
     * 数据值
     */
    public String shopDataValue;

    /**
     * 经营标标红
     */
    public boolean highLight;

    static {
        ReportUtil.addClassCallTime(-692643345);
    }
}
