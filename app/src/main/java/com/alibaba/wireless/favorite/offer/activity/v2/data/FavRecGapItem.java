/*
 * Holds the display state of a GAP row: whether a bottom banner image and an empty-state text are
 * shown, plus the banner URL, the text and an image resource id. The visibility fields store View
 * visibility constants and start as View.GONE. Each accessor first asks InstrumentAPI.support
 * whether the class-wide $surgeonFlag handles that accessor's key, "1" through "10". If it does,
 * the call goes to surgeon$dispatch and the field is neither read nor written. Otherwise the
 * accessor simply returns or assigns its field.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FavRecGapItem extends FavBaseItem {

    /**
     * Shared by all instances; every accessor reads it into a local once, then checks and
     * dispatches on that local.
     */
    private static transient ISurgeon $surgeonFlag;

    {
        // Runs for every instance, so each FavRecGapItem reports GAP without any constructor code.
        type = GAP;
    }

    /**
     * Uses View visibility constants; the banner stays hidden until a caller sets VISIBLE.
     */
    private int showBottomBannerImg = View.GONE;
    private String bottomBannerImg;

    private int showEmptyTxt = View.GONE;
    private String emptyTxt;
    /**
     * Left at 0 until setEmptyImgResId is called.
     */
    private int emptyImgResId;

    public int getShowBottomBannerImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched Object is cast and unboxed, so the dispatch target must return an
            // Integer for key "1".
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return showBottomBannerImg;
    }

    public void setShowBottomBannerImg(int showBottomBannerImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, showBottomBannerImg});
            // The early return skips the assignment, so the field keeps its previous value when
            // the call is dispatched.
            return;
        }
        this.showBottomBannerImg = showBottomBannerImg;
    }

    public String getBottomBannerImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return bottomBannerImg;
    }

    public void setBottomBannerImg(String bottomBannerImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bottomBannerImg});
            return;
        }
        this.bottomBannerImg = bottomBannerImg;
    }

    public int getShowEmptyTxt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return showEmptyTxt;
    }

    public void setShowEmptyTxt(int showEmptyTxt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, showEmptyTxt});
            return;
        }
        this.showEmptyTxt = showEmptyTxt;
    }

    public String getEmptyTxt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return emptyTxt;
    }

    public void setEmptyTxt(String emptyTxt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, emptyTxt});
            return;
        }
        this.emptyTxt = emptyTxt;
    }

    public int getEmptyImgResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return emptyImgResId;
    }

    public void setEmptyImgResId(int emptyImgResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, emptyImgResId});
            return;
        }
        this.emptyImgResId = emptyImgResId;
    }
}
