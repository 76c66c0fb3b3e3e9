/*
 * Chipset record that fastjson fills from configuration JSON and that the device inspector builds
 * from system properties and CPU data; platform and hardware hold lists of names and either may be
 * null.
 */
package com.taobao.artc.inspector.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.common.inspector.model.CPUDescription;

public class ChipsetDescription {

    @JSONField
    public String id;

    @JSONField
    @Nullable
    public String[] platform;

    @JSONField
    @Nullable
    public String[] hardware;

    @JSONField
    @Nullable
    public CPUDescription cpu;

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
    }
}
