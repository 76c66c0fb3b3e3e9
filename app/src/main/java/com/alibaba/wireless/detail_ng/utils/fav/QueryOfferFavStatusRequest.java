/*
 * Describes a favorite-status query for one content id, fixed to the android client and the
 * OFFER_SALE content type. contentId stays 0 until a caller sets it.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferFavStatusRequest implements IMTOPDataObject {
    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String client = "android";
    public String contentType = "OFFER_SALE";
    public long contentId = 0L;
}
