/*
 * Parameter set for the distance statistics call: keyword, category, region and center-point
 * fields, all public and assigned directly. count starts at -1 rather than 0, so a caller that
 * never sets it passes -1. categoryId defaults to 0 and every string to null.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.smartNavigationService.getDistanceStatisticsData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;

    /**
     * 当前登录用户
     */
    public String lastLoginMemberId = null;

    /**
     * 距离中心点距离
     */
    public String distance = null;

    /**
     * 当前的查询的关键词
     */
    public String keywords = null;

    /**
     * 统计数据个数
     */
    public long count = -1;

    /**
     * 类目id
     */
    public long categoryId = 0;

    /**
     * 省份code
     */
    public String province = null;

    /**
     * 中心点经度
     */
    public String centerLongi = null;

    /**
     * 中心点纬度
     */
    public String centerLati = null;

    /**
     * 城市code
     */
    public String city = null;

}
