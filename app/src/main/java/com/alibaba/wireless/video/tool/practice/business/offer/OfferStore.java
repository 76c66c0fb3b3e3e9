/*
 * Keeps one OfferInfoBean per process through a lazily created singleton. setOfferInfo replaces
 * the stored value and clear drops it; getOfferInfo returns null until something is set.
 */
package com.alibaba.wireless.video.tool.practice.business.offer;

import com.alibaba.wireless.video.tool.practice.business.base.data.OfferInfoBean;

/**
 * 选品库数据缓存
 */

public class OfferStore {

    private static OfferStore instance;

    private OfferInfoBean offerInfo;

    private OfferStore(){

    }

    public static OfferStore getInstance(){
        // The outer null check avoids taking the lock once the instance exists. The inner check
        // stops two threads that both saw null from creating two instances.
        if (instance == null){
            synchronized(OfferStore.class){
                if (instance == null){
                    instance = new OfferStore();
                }
            }
        }
        return instance;
    }

    public void setOfferInfo(OfferInfoBean offerInfo){
        this.offerInfo = offerInfo;
    }

    public OfferInfoBean getOfferInfo() {
        return offerInfo;
    }

    public void clear(){
        offerInfo = null;
    }

}
