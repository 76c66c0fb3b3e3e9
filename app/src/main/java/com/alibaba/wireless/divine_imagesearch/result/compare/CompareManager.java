/*
 * Keeps the state of the compare feature: an on/off flag and the offers picked for comparison, in
 * the order they were added. It also sends tracking events for that feature. Turning the feature
 * off empties the selection. The selection is read either as a list copy or as a comma-joined id
 * string, and that string goes into the cancel-click event.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 比比购管理
 */
public class CompareManager {
    /**
     * Each public method checks its own key, "1" to "14", and hands the call to the surgeon object
     * when that key is supported.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 标记开启比比购标志
     */
    private boolean isCompareEnable = false;
    /**
     * 按照添加顺序将进入比比购的商品存入集合
     */
    private final Map<String, OfferPOJO> offerMap = new LinkedHashMap<String, OfferPOJO>();

    /**
     * 是否开启比比购
     */
    public boolean isCompareEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return isCompareEnable;
    }

    /**
     * 设置开启比比购
     */
    public void setCompareEnable(boolean isCompareEnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isCompareEnable});
            return;
        }
        // Enabling keeps any current picks. Only disabling clears them.
        this.isCompareEnable = isCompareEnable;
        if (!isCompareEnable) {
            clearOffers();
        }
    }

    /**
     * 添加offer
     */
    public void addOffer(OfferPOJO offerPOJO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, offerPOJO});
            return;
        }
        // offerPOJO must not be null, because its offerId is read directly. There is no size cap
        // here: callers must check isEnough themselves.
        offerMap.put(offerPOJO.offerId, offerPOJO);
    }

    /**
     * 从进入比比购的集合列表中移除offerId
     */
    public void removeOffer(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, offerId});
            return;
        }
        // Removing an id that is not present does nothing.
        offerMap.remove(offerId);
    }

    /***
     * 清除所有的进入比比购的商品
     */
    public void clearOffers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        offerMap.clear();
    }

    /**
     * 获取进入比比购的offer列表
     */
    public List<OfferPOJO> getOfferList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns a new list each call, so callers can change it without touching the stored
        // selection. Order matches insertion order.
        List<OfferPOJO> result = new ArrayList<OfferPOJO>(offerMap.size());
        result.addAll(offerMap.values());
        return result;
    }

    /**
     * 是否包含offerId
     */
    public boolean containsOffer(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, offerId});
        }
        return offerMap.containsKey(offerId);
    }

    /**
     * 获取进入比比购的商品数量
     */
    public int getOfferListSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return offerMap.size();
    }

    /**
     * 商品集合是否已经足够
     */
    public boolean isEnough() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The selection counts as full at 8 or more offers. Since addOffer does not check this,
        // the count can go past 8.
        return getOfferListSize() >= 8;
    }

    /**
     * 获取所有商品Id，以,分割
     */
    public String getOfferIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Joins ids in insertion order with no trailing comma: ids a, b, c give "a,b,c". An empty
        // selection gives "".
        StringBuilder sb = new StringBuilder();
        List<OfferPOJO> offerList = new ArrayList<OfferPOJO>(offerMap.values());
        for (int i = 0; i < offerList.size(); i ++) {
            // The first id gets no leading comma, and each later id is preceded by one.
            sb.append(i == 0 ? "" : ",");
            sb.append(offerList.get(i).offerId);
        }
        return sb.toString();
    }

    /**
     * 比比购曝光跟踪
     */
    public void trackCompareExpose(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Uses the same page name as the click events below, with "compare_icon" as the control.
        DataTrack.getInstance().viewExpose("Page_Page_Image_Search", "compare_icon");
    }

    /**
     * 比比购点击开始跟踪
     */
    public void trackCompareStartClick(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The start click is sent with an empty argument map, so no offer ids go with it.
        Map<String, String> args = new HashMap<String, String>(1);
        DataTrack.getInstance().viewClick("Page_Page_Image_Search", "compare_icon", args);
    }

    /**
     * 比比购点击取消，关闭界面跟踪
     */
    public void trackCompareCancelClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        Map<String, String> args = new HashMap<String, String>(1);
        // The ids are read at call time, so this must run before the selection is cleared or they
        // are lost.
        args.put("offer_ids", getOfferIds());
        DataTrack.getInstance().viewClick("Page_Page_Image_Search", "compare_cancel", args);
    }

    /**
     * 获取商品并进入比比购点击跟踪
     */
    public void trackCompareClick(String offerIds){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, offerIds});
            return;
        }
        Map<String, String> args = new HashMap<String, String>(1);
        // Unlike the cancel event, the ids come from the caller, not from the stored selection.
        args.put("offer_ids", offerIds);
        DataTrack.getInstance().viewClick("Page_Page_Image_Search", "compare_start", args);
    }
}
