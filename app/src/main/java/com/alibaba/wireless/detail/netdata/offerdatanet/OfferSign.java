/*
 * Bundles boolean flags about an offer: easy, mobile, video support, search picture, send-goods
 * address, aegis trade, Alipay support, wholesale and zero wholesale, each with a getter and a
 * setter. Every accessor first asks InstrumentAPI whether the static $surgeonFlag handler supports
 * its key ("1" to "18"). If so, it forwards the call and its result; otherwise it uses the field.
 * All flags start false, so an object whose setters are never called answers false to every query.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSign implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fields sit apart from their accessors, and keys follow the accessors in source order rather
     * than the fields: isHasSearchPicture takes key "1" even though its field is declared further
     * down.
     */
    private boolean isEasyOffer;

    private boolean isMobileOffer;

    private boolean isSupportVideo;

    public  boolean isHasSearchPicture() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The handler's result is cast and unboxed; a null result throws NullPointerException
            // and a non-Boolean result throws ClassCastException.
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return hasSearchPicture;
    }

    public  void setHasSearchPicture(boolean hasSearchPicture) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, hasSearchPicture});
            return;
        }
        this.hasSearchPicture = hasSearchPicture;
    }

    private  boolean hasSearchPicture;

    public boolean isHasSendGoodsAddress() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return hasSendGoodsAddress;
    }

    public void setHasSendGoodsAddress(boolean hasSendGoodsAddress) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, hasSendGoodsAddress});
            return;
        }
        this.hasSendGoodsAddress = hasSendGoodsAddress;
    }

    private  boolean hasSendGoodsAddress;


    private boolean isAegisTrade;

    private boolean isAlipaySupported;

    private boolean isWholesaleOffer;

    /**
     * Setters for the is-prefixed flags keep the "Is" in their names (setIsAegisTrade pairs with
     * isAegisTrade), while the has-flags above use isHasX with setHasX. When renaming, keep each
     * getter, its setter and their keys together.
     */
    public boolean isAegisTrade() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return isAegisTrade;
    }

    public void setIsAegisTrade(boolean isAegisTrade) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, isAegisTrade});
            return;
        }
        this.isAegisTrade = isAegisTrade;
    }

    public boolean isAlipaySupported() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return isAlipaySupported;
    }

    public void setIsAlipaySupported(boolean isAlipaySupported) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, isAlipaySupported});
            return;
        }
        this.isAlipaySupported = isAlipaySupported;
    }

    public boolean isEasyOffer() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return isEasyOffer;
    }

    public void setIsEasyOffer(boolean isEasyOffer) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, isEasyOffer});
            return;
        }
        this.isEasyOffer = isEasyOffer;
    }

    public boolean isMobileOffer() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return isMobileOffer;
    }

    public void setIsMobileOffer(boolean isMobileOffer) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, isMobileOffer});
            return;
        }
        this.isMobileOffer = isMobileOffer;
    }

    public boolean isSupportVideo() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return isSupportVideo;
    }

    public void setIsSupportVideo(boolean isSupportVideo) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, isSupportVideo});
            return;
        }
        this.isSupportVideo = isSupportVideo;
    }

    public boolean isWholesaleOffer() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return isWholesaleOffer;
    }

    public void setIsWholesaleOffer(boolean isWholesaleOffer) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, isWholesaleOffer});
            return;
        }
        this.isWholesaleOffer = isWholesaleOffer;
    }

    /**
     * Its accessors use keys "17" and "18", the highest in this class, so any accessor added later
     * needs a key not already taken here.
     */
    private boolean isZeroWholesaleOffer;
    public boolean isZeroWholesaleOffer() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return isZeroWholesaleOffer;
    }

    public void setIsZeroWholesaleOffer(boolean isZeroWholesaleOffer) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, isZeroWholesaleOffer});
            return;
        }
        this.isZeroWholesaleOffer = isZeroWholesaleOffer;
    }

}
