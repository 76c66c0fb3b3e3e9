/*
 * Holds yes/no flags describing one offer as an MTOP data object. They are written through the
 * setters and read through the is-getters. Each flag starts as false, so a flag that is never set
 * reads as false.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSign implements IMTOPDataObject {

    /**
     * The two has-flags keep the whole field name after the accessor prefix, as in
     * isHasSearchPicture and setHasSearchPicture.
     */
    private boolean hasSearchPicture;

    private boolean hasSendGoodsAddress;

    /**
     * From here on, each getter is the field name itself while its setter is set plus the full
     * field name, as in isAegisTrade and setIsAegisTrade. A rename has to change the field, getter
     * and setter together so the three stay matched.
     */
    private boolean isAegisTrade;

    private boolean isAlipaySupported;

    private boolean isEasyOffer;

    private boolean isMobileOffer;

    private boolean isSupportVideo;

    private boolean isWholesaleOffer;

    private boolean isZeroWholesaleOffer;

    public boolean isHasSearchPicture() {
        return hasSearchPicture;
    }

    public void setHasSearchPicture(boolean hasSearchPicture) {
        this.hasSearchPicture = hasSearchPicture;
    }

    public boolean isHasSendGoodsAddress() {
        return hasSendGoodsAddress;
    }

    public void setHasSendGoodsAddress(boolean hasSendGoodsAddress) {
        this.hasSendGoodsAddress = hasSendGoodsAddress;
    }

    public boolean isAegisTrade() {
        return isAegisTrade;
    }

    public void setIsAegisTrade(boolean isAegisTrade) {
        this.isAegisTrade = isAegisTrade;
    }

    public boolean isAlipaySupported() {
        return isAlipaySupported;
    }

    public void setIsAlipaySupported(boolean isAlipaySupported) {
        this.isAlipaySupported = isAlipaySupported;
    }

    public boolean isEasyOffer() {
        return isEasyOffer;
    }

    public void setIsEasyOffer(boolean isEasyOffer) {
        this.isEasyOffer = isEasyOffer;
    }

    public boolean isMobileOffer() {
        return isMobileOffer;
    }

    public void setIsMobileOffer(boolean isMobileOffer) {
        this.isMobileOffer = isMobileOffer;
    }

    public boolean isSupportVideo() {
        return isSupportVideo;
    }

    public void setIsSupportVideo(boolean isSupportVideo) {
        this.isSupportVideo = isSupportVideo;
    }

    public boolean isWholesaleOffer() {
        return isWholesaleOffer;
    }

    public void setIsWholesaleOffer(boolean isWholesaleOffer) {
        this.isWholesaleOffer = isWholesaleOffer;
    }

    public boolean isZeroWholesaleOffer() {
        return isZeroWholesaleOffer;
    }

    public void setIsZeroWholesaleOffer(boolean isZeroWholesaleOffer) {
        this.isZeroWholesaleOffer = isZeroWholesaleOffer;
    }
}
