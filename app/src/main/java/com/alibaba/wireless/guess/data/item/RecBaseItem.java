/*
 * Base model for recommendation cards. It holds the card type and exposure-tracking fields, maps a
 * card type to the item class its data is read into, and returns a view creator for each layout
 * type through an overridable hook. updateSpm fills expoSpm once: it prefers a server value and
 * otherwise builds one from the page's spm. isAvailable and getScope both depend on cardType. Each
 * method first checks the static $surgeonFlag, and when InstrumentAPI.support accepts it for that
 * method's index, the method returns the dispatched result instead of running its own body.
 */
package com.alibaba.wireless.guess.data.item;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.spm.model.SpmModelFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 基类
 */
public abstract class RecBaseItem implements ComponentData, ICell{
    /**
     * Read at the top of each method here and passed to InstrumentAPI.support with that method's
     * index string.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Layout types passed to getViewCreator and on to creatViewCreator.
     */
    public static final int OLD_TYPE = 0;
    public static final int NEW_TYPE = 1;

    /**
     * Source-only marker for int parameters that take OLD_TYPE or NEW_TYPE; it adds no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE{}

    //默认场
    public static final String TYPE_OFFER_REC = "offerRec";
    //橱窗广告
    public static final String TYPE_OFFER_AD = "offerAd";
    //商品组
    public static final String TYPE_OFFER_LIST = "offerList";
    //服务窗
    public static final String TYPE_OFFER_SERVICE = "offerService";
    //商家会场
    public static final String TYPE_VENUE = "venue";
    //贪吃蛇
    public static final String TYPE_HOT_WORD = "hotWord";
    public static final String TYPE_HOT_WORD_LONG = "hotWordLong";
    //直播
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_BOARD = "board";

    /**
     * Compared against the TYPE_ constants in getRecItem; an empty value makes isAvailable false,
     * and getScope returns it as is.
     */
    public String cardType;

    /**
     * The item class that a card of this type is read into: offer cards as RecBaseOfferItem, hot
     * word cards as their hot word items; null for a type with no item here.
     */
    public static Class<? extends RecBaseItem> getRecItem(String cardType) {
        if (TYPE_OFFER_REC.equals(cardType) || TYPE_OFFER_AD.equals(cardType)) {
            return RecBaseOfferItem.class;
        }
        if (TYPE_HOT_WORD.equals(cardType)) {
            return RecHotWordItem.class;
        }
        if (TYPE_HOT_WORD_LONG.equals(cardType)) {
            return RecHotWordLongItem.class;
        }
        return null;
    }

    //上报spm
    public String expoSpm;
    //商品曝光实验ID
    public String expoData;
    public String spmd;
    public TrackInfoDo trackInfo;

    /**
     * An item is usable only when it carries a card type; subclasses add further conditions.
     */
    public boolean isAvailable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return !TextUtils.isEmpty(cardType);
    }

    // 更新商品曝光时所用的信息，优先使用接口返回，如果没有则使用内置的
    public void updateSpm(String expoSpm, String pageSpmB) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, expoSpm, pageSpmB});
            return;
        }
        // Once expoSpm is set, later calls leave it unchanged, so the first non-empty value wins.
        if (TextUtils.isEmpty(this.expoSpm)) {
            if (TextUtils.isEmpty(expoSpm)) {
                StringBuilder spmBuilder = new StringBuilder();
                // Example: a page spm B of "x.y.z" that has a site part gives "x.y.recommend.0";
                // otherwise spm A "a" and spm B "b" give "a.b.recommend.0".
                String spmB = SpmDataCenter.getInstance().getSpmB(pageSpmB);
                if (SpmModelFactory.hasSpmSite(spmB)) {
                    spmBuilder.append(getSiteAndPageSpm(spmB));
                } else {
                    spmBuilder.append(SpmDataCenter.getInstance().getSpmA())
                            .append(".").append(spmB);
                }
                spmBuilder.append(".recommend.0");
                this.expoSpm = spmBuilder.toString();
            } else {
                this.expoSpm = expoSpm;
            }
        }
    }

    private String getSiteAndPageSpm(String pageSpm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, pageSpm});
        }
        // Keeps the first two dot-separated segments, so "x.y.z" becomes "x.y"; the only caller
        // uses it after hasSpmSite accepts the value.
        String[] split = pageSpm.split("\\.");
        // 截取前两端
        return split[0] + "." + split[1];
    }

    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return cardType;
    }

    /**
     * The creator of this card's view for a layout type (OLD_TYPE or NEW_TYPE); null for a card
     * that brings none, which the component shows as a plain background.
     */
    public IRecBaseViewCreator getViewCreator(@TYPE int type) {
        // Delegates to the subclass hook; the base hook returns null.
        return creatViewCreator(type);
    }

    protected IRecBaseViewCreator creatViewCreator(int type) {
        return null;
    }
}
