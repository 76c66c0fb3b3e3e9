/*
 * Carries the parameters of the tag-edit call that FavBOV2.editTags sends: the API name, the
 * version, and the ecode and session flags, together with the offer id and the tag string. Each
 * value has its own getter and setter.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteEdittagRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.buyertoos.favorite.edittag"; // 接口名称
    private String VERSION = "1.0"; // 版本号
    private boolean NEED_ECODE = true; // 是否需要ecode
    private boolean NEED_SESSION = true; // 是否需要session

    /**
     * Defaults to 0 and null; editTags sets both before sending.
     */
    private long offerId = 0L;
    private String tags = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getTags() {
        return tags;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
