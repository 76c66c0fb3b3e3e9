/*
 * Decoded package of sync items with start and end sequence numbers, a timestamp, the highest pts,
 * a flag for further data and the item list; decode assigns fields 1 to 6 by index.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class SyncPushPackageModel implements Marshal{
    @FieldId(1)
    public Long startSeq;
    @FieldId(2)
    public Long endSeq;
    @FieldId(3)
    public Long timestamp;
    @FieldId(4)
    public Long maxPts;
    @FieldId(5)
    public Boolean hasMore;
    @FieldId(6)
    public List<SyncDataModel> data;
    public SyncPushPackageModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.startSeq = (Long)value;
                break;
            case 2:
                this.endSeq = (Long)value;
                break;
            case 3:
                this.timestamp = (Long)value;
                break;
            case 4:
                this.maxPts = (Long)value;
                break;
            case 5:
                this.hasMore = (Boolean)value;
                break;
            case 6:
                this.data = (List<SyncDataModel>)value;
                break;
        }
    }
}
