/*
 * Decoded push carrying a batch of cloud setting records and the latest version number; decode
 * maps field 1 to the list and field 2 to latestVersion, skipping other indexes.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class CloudSettingPushModel implements Marshal{
    @FieldId(1)
    public List<CloudSettingModel> cloudSettings;
    @FieldId(2)
    public Long latestVersion;
    public CloudSettingPushModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.cloudSettings = (List<CloudSettingModel>)value;
                break;
            case 2:
                this.latestVersion = (Long)value;
                break;
        }
    }
}
