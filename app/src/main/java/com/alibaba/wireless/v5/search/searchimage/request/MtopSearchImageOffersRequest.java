/*
 * Parameters for the image-offers MTOP call, kept as public mutable fields. pageSize defaults to
 * 20 and appName to android, while API_NAME, VERSION and NEED_ECODE describe the call itself.
 */
package com.alibaba.wireless.v5.search.searchimage.request;

/**
 * 图片搜索的 mtop
 */

public class MtopSearchImageOffersRequest {

    public int beginPage;
    public int pageSize = 20;
    public String imageAddress;
    public Long categoryId;
    public String region;
    public String deviceId;
    public String appName = "android";
    public String pageId;
    public String lastLoginMemberId;
    public String cookieId;
    public String userAgent;
    public String API_NAME = "mtop.1688.imageofferservice.getoffers";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;

}
