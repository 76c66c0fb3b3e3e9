/*
 * Process-wide holder for the current chat SKU context: offer detail data, an auto-show flag and a
 * bucket id. FlutterUtil writes all three at once through setData, and ChatSkuHandler reads them
 * back through the getters on each bridge call. The single instance is created lazily with
 * double-checked locking on the class. Before any setData call, the getters return null, false and
 * 0.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class ChatSkuInfoManager {

    private static transient ISurgeon $surgeonFlag;
    /**
     * volatile lets other threads see the fully built instance once it is assigned inside the
     * lock.
     */
    private static volatile ChatSkuInfoManager instance;
    private boolean mAutoShow;
    private int mBucketId;
    private DXOfferDetailData mOfferDetailData;

    public static ChatSkuInfoManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ChatSkuInfoManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ChatSkuInfoManager.class) {
                if (instance == null) {
                    instance = new ChatSkuInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all three values together; a null model makes later "skuData" calls in
     * ChatSkuHandler fail.
     */
    public void setData(DXOfferDetailData model, boolean autoShow, int bucketId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, model, Boolean.valueOf(autoShow), Integer.valueOf(bucketId)});
            return;
        }
        this.mOfferDetailData = model;
        this.mAutoShow = autoShow;
        this.mBucketId = bucketId;
    }

    public DXOfferDetailData getOfferDetailData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (DXOfferDetailData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mOfferDetailData;
    }

    public boolean isAutoShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return this.mAutoShow;
    }

    public int getBucketId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return this.mBucketId;
    }
}
