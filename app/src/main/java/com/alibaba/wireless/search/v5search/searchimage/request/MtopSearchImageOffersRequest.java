package com.alibaba.wireless.search.v5search.searchimage.request;

/**
 * 搜索接口Request
 *
 */
public class MtopSearchImageOffersRequest {

    // 搜索接口API
    public String API_NAME = "mtop.1688.imageofferservice.getoffers";
    // 搜索接口API对应的版本
    public String VERSION = "1.0";
    // 是否需要ecode参数。如果需要修改为true，否则保持false。
    public boolean NEED_ECODE = false;
    /** 查询的页数, 类型: int, 位于 param */
    public int beginPage;
    /**
     * 搜索地址(非必选)
     */
    public String imageAddress;
    /**
     * 类目
     */
    public Long categoryId;
    /**
     * 区域Request(非必选)
     */
    public String region;
    /** 返回页面的数量(默认为20), 类型: int, 位于 param */
    public int pageSize = 20;
    /**
     * 最后登录者的memberId
     */
    public String lastLoginMemberId;
    // 设备id
    public String deviceId;
    /**
     * Sent on every request; the other strings stay null unless set.
     */
    public String appName = "android";
    // 设备型号
    public String userAgent;
    /** cookieID */
    public String cookieId;
    /** 分页标记 */
    public String pageId;

}
