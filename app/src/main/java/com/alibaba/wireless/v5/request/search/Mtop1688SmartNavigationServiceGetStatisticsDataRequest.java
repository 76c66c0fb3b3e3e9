/*
 * Parameter set for the statistics call: keyword, category, filter and vertical flag, public and
 * assigned directly, plus the call name, version and two flags. categoryId starts at 0 and the
 * strings start null.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.smartNavigationService.getStatisticsData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 当前的查询的关键词
     */
    public String keywords = null;

    /**
     * 类目id
     */
    public long categoryId = 0;

    /**
     * 筛选属性
     */
    public String feature = null;

    /**
     * 垂直行业标识
     */
    public String verticalProductFlag = null;

}
