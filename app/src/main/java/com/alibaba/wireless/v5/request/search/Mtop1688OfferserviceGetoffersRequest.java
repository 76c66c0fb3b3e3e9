/*
 * Parameter set for the offer search call, with keyword, category, price, quantity, region,
 * location, filter, paging, device and tracking fields, all public and assigned directly.
 * Primitive fields always hold a value, so creditFlag, descendOrder and onlyAlipay read false when
 * unset, and priceStart, priceEnd and quantityBegin read 0. Prices are doubles, so a range of 9.9
 * to 20 is assigned as 9.9 and 20.0. Even the timestamp field is a string, so a caller converts it
 * first, for example with String.valueOf(System.currentTimeMillis()).
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688OfferserviceGetoffersRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.offerService.getOffers";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * 是否信保
     */
    public boolean creditFlag = false;

    /**
     * 是否递增
     */
    public boolean descendOrder = false;

    /**
     * 在线状态
     */
    public String onlineStatus = null;

    /**
     * 品牌ID
     */
    public String brandId = null;

    /**
     * 城市
     */
    public String city = null;

    /**
     * 最低价(元)
     */
    public double priceStart = 0;

    /**
     * 距离
     */
    public String distance = null;

    /**
     * 最小订购量
     */
    public long quantityBegin = 0;

    /**
     * 省份
     */
    public String province = null;

    /**
     * 营销气泡标签(扫货,精批,限量等)
     */
    public String tags = null;

    /**
     * 上次登陆memberId
     */
    public String lastLoginMemberId = null;

    /**
     * 关键字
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
     * 是否支持支付宝
     */
    public boolean onlyAlipay = false;

    /**
     * 排序
     */
    public String sortType = null;

    /**
     * 供应商类型
     */
    public long bizType = 0;

    /**
     * 经度
     */
    public String centerLongi = null;

    /**
     * 供应商id
     */
    public String memberId = null;

    /**
     * 纬度
     */
    public String centerLati = null;

    /**
     * 最高价(元)
     */
    public double priceEnd = 0;

    /**
     * Free-form text, null unless set; nothing here validates it.
     */
    public String activityType = null;

    public String uniqfield = null;

    /**
     * 起始页
     */
    public long beginPage = 0;

    /**
     * 设备类型(iphone,ipad,adr,wp)
     */
    public String userAgent = null;

    /**
     * 页面ID
     */
    public String pageId = null;

    /**
     * 设备ID
     */
    public String deviceId = null;

    /**
     * 来源应用名
     */
    public String appName = null;

    /**
     * Like the other optional strings here, null until assigned, with no check on its content.
     */
    public String verticalProductFlag = null;

    public String originalCountry = null;

    /**
     * 用户唯一ID
     */
    public String utdid = null;

    /**
     * 毫秒级时间戳
     */
    public String millionSecondRealtime = null;

    public String bucketIds = null;

    /**
     * 筛选属性
     */
    public String filtId = null;

    /**
     * 搜索词标识
     */
    public String featurePair = null;

}
