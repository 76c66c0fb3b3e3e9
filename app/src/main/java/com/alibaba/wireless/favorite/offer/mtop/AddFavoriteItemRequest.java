/*
 * Request object for an mtop add-favorite call: it names the target API and version, sets its
 * ecode and session flags to true, and carries the item fields.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemRequest implements IMTOPDataObject{

    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.addFavoriteItem";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String client= null;

    public boolean needCollectedCount = false;

    public String contentType = null;
    /**
     * Together with contentType, this identifies the item to add; both start unset, as null and 0.
     */
    public long contentId = 0;
}
