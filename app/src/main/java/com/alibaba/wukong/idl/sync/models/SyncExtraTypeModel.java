/*
 * Decoded holder for one optional integer sync command type; decode assigns field 1 and ignores
 * other indexes, so type stays null when it is never sent.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SyncExtraTypeModel implements Marshal{
    /**
	 * 同步命令类型，用于标示Sync Command之外的其他命令类型的同步，如果没有可不填
	 */

    @FieldId(1)
    public Integer type;

    public SyncExtraTypeModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.type = (Integer)value;
                break;
        }
    }
}
