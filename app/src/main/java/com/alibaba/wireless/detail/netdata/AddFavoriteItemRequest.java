/*
 * Request data for the favorite service's addFavoriteItem call at version 1.0, with both flags set
 * and the item parameters left empty for callers to fill.
 */
package com.alibaba.wireless.detail.netdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemRequest implements IMTOPDataObject {
    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.addFavoriteItem";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String client = null;
    public boolean needCollectedCount = false;
    public String contentType = null;
    public long contentId = 0;
}
