package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the channel setting query: the settings of each channel asked for.
 */
public final class MsgChannelStatusSettingListEntity implements IMTOPDataObject, Serializable {
    public List<MsgChannelStatusSettingEntity> module;

    public List<MsgChannelStatusSettingEntity> getModule() {
        return module;
    }

    public void setModule(List<MsgChannelStatusSettingEntity> module) {
        this.module = module;
    }
}
