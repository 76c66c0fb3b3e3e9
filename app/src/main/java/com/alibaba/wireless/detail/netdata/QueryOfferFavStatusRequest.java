/*
 * Request object for an MTOP favorite-status query; its public fields hold the API name, version,
 * client and the content being checked.
 */
package com.alibaba.wireless.detail.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferFavStatusRequest implements IMTOPDataObject {
    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String client = "android";
    public String contentType = "OFFER_SALE";
    /**
     * Starts at 0, so it needs the offer's id before the request is sent.
     */
    public long contentId = 0;
}
