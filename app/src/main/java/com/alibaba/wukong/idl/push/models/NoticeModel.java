/*
 * Decoded notice entry: decode receives a field number and a value, stores field 1 as the integer
 * type and field 2 as raw content bytes, and ignores other numbers.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class NoticeModel implements Marshal{
    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public byte[] content;
    public NoticeModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.type = (Integer)value;
                break;
            case 2:
                this.content = (byte[])value;
                break;
        }
    }
}
