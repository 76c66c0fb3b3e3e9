package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A display mark on an offer. FavoriteOffer reads only the first mark's text and color.
 */
public class FavoriteOfferMarks implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;

    private String markContent;
    /**
     * styleColor is passed through as an int to the displayTagBgColor binding. It defaults to 0
     * when absent.
     */
    private int styleColor;

    public String getMarkContent() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return markContent;
        }
    }

    public void setMarkContent(String markContent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, markContent});
        } else {
            this.markContent = markContent;
        }
    }

    public int getStyleColor() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The cast to int unboxes the handler result. A null return throws
            // NullPointerException.
            return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            return styleColor;
        }
    }

    public void setStyleColor(int styleColor) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // styleColor is autoboxed for dispatch, and the field is left untouched when a handler
            // runs.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, styleColor});
        } else {
            this.styleColor = styleColor;
        }
    }
}
