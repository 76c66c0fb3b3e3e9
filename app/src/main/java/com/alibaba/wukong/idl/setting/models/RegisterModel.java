/*
 * Decoded registration payload holding one field, the raw cloud setting bytes, which decode fills
 * from field 1.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * 注册
 */
public final class RegisterModel implements Marshal{
    @FieldId(1)
    public byte[] cloudSettingBytes;
    public RegisterModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.cloudSettingBytes = (byte[])value;
                break;
        }
    }
}
