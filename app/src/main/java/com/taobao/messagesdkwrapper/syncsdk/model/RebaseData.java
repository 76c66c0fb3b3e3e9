/*
 * Plain holder for a rebase result. The public fields can be set directly or through the setters.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.util.Map;

public class RebaseData {

    /**
     * Null until set; no map is created by the constructor.
     */
    public Map<SyncTypeID,SyncTypeIDInfo> mapRebaseSyncID;
    /**
     * The no-argument constructor starts this at 0.
     */
    public long expireTimestamp;

    public RebaseData() {
        expireTimestamp = 0;
    }

    public Map<SyncTypeID, SyncTypeIDInfo> getMapRebaseSyncID() {
        return mapRebaseSyncID;
    }

    public void setMapRebaseSyncID(Map<SyncTypeID, SyncTypeIDInfo> mapRebaseSyncID) {
        this.mapRebaseSyncID = mapRebaseSyncID;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    @Override
    public String toString() {
        // A null map prints as "mapRebaseSyncID=null".
        return "RebaseData{" +
                "mapRebaseSyncID=" + mapRebaseSyncID +
                ", expireTimestamp=" + expireTimestamp +
                '}';
    }
}
