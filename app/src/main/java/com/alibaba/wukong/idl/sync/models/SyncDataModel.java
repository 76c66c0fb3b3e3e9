/*
 * Decoded sync item pairing an integer object type with its raw data bytes; decode assigns field 1
 * to objectType and field 2 to data, and drops other indexes.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SyncDataModel implements Marshal{
    @FieldId(1)
    public Integer objectType;
    @FieldId(2)
    public byte[] data;
    public SyncDataModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.objectType = (Integer)value;
                break;
            case 2:
                this.data = (byte[])value;
                break;
        }
    }
}
