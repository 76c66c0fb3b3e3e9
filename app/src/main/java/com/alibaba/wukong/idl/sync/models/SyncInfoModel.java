/*
 * Decoded sync position made of three Long values, pts, seq and timestamp, filled by decode from
 * fields 1 to 3; any field never passed to decode stays null.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SyncInfoModel implements Marshal{
    @FieldId(1)
    public Long pts;
    @FieldId(2)
    public Long seq;
    @FieldId(3)
    public Long timestamp;
    public SyncInfoModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.pts = (Long)value;
                break;
            case 2:
                this.seq = (Long)value;
                break;
            case 3:
                this.timestamp = (Long)value;
                break;
        }
    }
}
