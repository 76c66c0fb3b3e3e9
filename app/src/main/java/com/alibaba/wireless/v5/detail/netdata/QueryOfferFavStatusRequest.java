/*
 * MTOP request data object for the favorite-status query that FavBO sends; the public fields give
 * the API name, version and parameters, and contentId stays 0 until the caller sets it.
 */
package com.alibaba.wireless.v5.detail.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferFavStatusRequest implements IMTOPDataObject{
    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String client = "android";
    public String contentType = "OFFER_SALE";
    public long contentId = 0;
    public QueryOfferFavStatusRequest(){

    }
}
