/*
 * Status-query request data object whose fields are mostly public with no accessors. contentType
 * defaults to OFFER_SALE and contentId to 0 until assigned.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 根据offerid查询收藏夹状态
 */
public class QueryOfferFavStatusRequest implements IMTOPDataObject {

    public  String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";

    public  String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public  String client = "android";

    public String contentType = "OFFER_SALE";
    public long contentId = 0;
}
