/*
 * Parameter set for the company search call: keyword, category, region, coordinate, paging and
 * device fields, all public and assigned directly. creditFlag is a boxed Boolean, so it can stay
 * null as well as hold true or false. The primitive longs always hold a value and read 0 when
 * unset.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688CompanyServiceGetCompanysRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.companyService.getCompanys";

    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 是否信保
     */
    public Boolean creditFlag = null;

    /**
     * 搜索关键字
     */
    public String keywords = null;

    /**
     * 类目ID
     */
    public long categoryId = 0;

    /**
     * 每页数目
     */
    public long pageSize = 0;

    /**
     * 在线状态
     */
    public String onlineStatus = null;

    /**
     * 城市
     */
    public String city = null;

    /**
     * 距离
     */
    public String distance = null;

    /**
     * 排序
     */
    public String sortType = null;

    /**
     * 省份
     */
    public String province = null;

    /**
     * 供应商类型
     */
    public long bizType = 0;

    /**
     * Coordinates are kept as strings, so a caller formats the number first; for example, 120.15
     * becomes "120.15".
     */
    public String centerLongi = null;

    /**
     * 筛选属性
     */
    public String feature = null;
    public String longitude = null;
    public String centerLati = null;
    public String latitude = null;
    public long beginPage = 0;
    public String lastLoginMemberId = null;
    public String userAgent = null;
    public String pageId = null;
    public String deviceId = null;

}
