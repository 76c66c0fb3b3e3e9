/*
 * Decoded form of one cloud setting record with seven numbered fields; decode casts each incoming
 * value to the type of the field whose @FieldId matches the index and ignores unknown indexes.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class CloudSettingModel implements Marshal{
    @FieldId(1)
    public String domainId;
    @FieldId(2)
    public Long openId;
    @FieldId(3)
    public String moduleName;
    @FieldId(4)
    public String key;
    @FieldId(5)
    public String settingValue;
    @FieldId(6)
    public Integer effectScope;
    @FieldId(7)
    public Long version;
    public CloudSettingModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.domainId = (String)value;
                break;
            case 2:
                this.openId = (Long)value;
                break;
            case 3:
                this.moduleName = (String)value;
                break;
            case 4:
                this.key = (String)value;
                break;
            case 5:
                this.settingValue = (String)value;
                break;
            case 6:
                this.effectScope = (Integer)value;
                break;
            case 7:
                this.version = (Long)value;
                break;
        }
    }
}
