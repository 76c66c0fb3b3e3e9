/*
 * Holds the data for a title section: the title and offer id strings, colour strings, a brand
 * name, tag and tracking string lists, a TagDetailModel list, a ranking model and an untyped JSON
 * array. Like the other beans, each accessor checks the static $surgeonFlag hook through
 * InstrumentAPI.support with its own id and forwards the call when the hook accepts it, otherwise
 * reading or writing the field directly. Ids "1" to "22" are each used once, but they do not
 * follow the order the accessors are declared in. Nothing is copied, parsed or validated, so every
 * field holds exactly what was last set.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 * 详情页 标题部分
 */

public class OfferTitleModel implements Serializable {
    // hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Java serialization of this object also writes the objects held in these fields, so each held
     * object's runtime class must itself be Serializable or writing fails with
     * NotSerializableException.
     */
    private IndustryBeltRankingModel industryBeltRanking;
    private List<TagDetailModel> tagDetail;
    private List<String> trackInfoList;
    private List<String> tagList;
    /**
     * Unlike the typed lists above, this fastjson JSONArray carries untyped elements, so readers
     * must cast or convert each entry themselves.
     */
    private JSONArray scrollList;
    private String title;
    private String offerId;
    private String textColor;
    private String bgColor;
    /**
     * The alpha is kept as a plain string beside bgColor and is never parsed or combined with it
     * here.
     */
    private String bgColorAlpha;
    private String supplyChainBrandName;

    public IndustryBeltRankingModel getIndustryBeltRanking() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IndustryBeltRankingModel) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return industryBeltRanking;
    }

    public void setIndustryBeltRanking(IndustryBeltRankingModel industryBeltRanking) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, industryBeltRanking});
            return;
        }
        this.industryBeltRanking = industryBeltRanking;
    }

    public List<TagDetailModel> getTagDetail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return tagDetail;
    }

    public void setTagDetail(List<TagDetailModel> tagDetail) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tagDetail});
            return;
        }
        this.tagDetail = tagDetail;
    }

    public List<String> getTrackInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        // This getter uses id "6" even though it is declared before getTagList, which uses "5", so
        // ids must be matched by their string and not inferred from position.
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return trackInfoList;
    }

    public void setTrackInfoList(List<String> trackInfoList) {
        ISurgeon surgeon = $surgeonFlag;
        // setTrackInfoList is "7" and setTagList is "8", so the getter and setter ids of these two
        // fields are not adjacent pairs as they are elsewhere.
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, trackInfoList});
            return;
        }
        this.trackInfoList = trackInfoList;
    }

    public List<String> getTagList() {
        ISurgeon surgeon = $surgeonFlag;
        // Id "5" belongs to getTagList, not to getTrackInfoList.
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tagList});
            return;
        }
        // The caller's list is stored by reference, so later changes to it are visible through
        // getTagList.
        this.tagList = tagList;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public JSONArray getScrollList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The cast assumes the hook returns a JSONArray or null; any other type throws
            // ClassCastException.
            return (JSONArray) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return scrollList;
    }

    public void setScrollList(JSONArray scrollList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, scrollList});
            return;
        }
        // No copy is made, so this instance and the caller share one JSONArray.
        this.scrollList = scrollList;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public String getTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return textColor;
    }

    public void setTextColor(String textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    public String getBgColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, bgColor});
            return;
        }
        this.bgColor = bgColor;
    }

    public String getBgColorAlpha() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return bgColorAlpha;
    }

    public void setBgColorAlpha(String bgColorAlpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, bgColorAlpha});
            return;
        }
        this.bgColorAlpha = bgColorAlpha;
    }

    public String getSupplyChainBrandName() {
        ISurgeon surgeon = $surgeonFlag;
        // This pair uses "21" and "22", the highest ids in the class, so a new accessor needs "23"
        // or above to avoid reusing an id.
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return supplyChainBrandName;
    }

    public void setSupplyChainBrandName(String supplyChainBrandName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, supplyChainBrandName});
            return;
        }
        // Without a dispatch the brand name is stored as given, including null or an empty string.
        this.supplyChainBrandName = supplyChainBrandName;
    }
}
