/*
 * Decoded sync push that nests two other decoded models: field 1 must already be a
 * SyncPushPackageModel and field 2 a SyncExtraTypeModel when decode receives them, or the cast
 * fails.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * 同步推送消息对象
 */
public final class SyncPushModel implements Marshal{
    @FieldId(1)
    public SyncPushPackageModel syncPushPackage;
    @FieldId(2)
    public SyncExtraTypeModel syncExtraType;
    public SyncPushModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.syncPushPackage = (SyncPushPackageModel)value;
                break;
            case 2:
                this.syncExtraType = (SyncExtraTypeModel)value;
                break;
        }
    }
}
