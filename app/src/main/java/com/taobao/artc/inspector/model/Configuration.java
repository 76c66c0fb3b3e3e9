/*
 * Root of the JSON configuration: a nullable catalog of chipset descriptions that fastjson fills
 * by field name.
 */
package com.taobao.artc.inspector.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

public class Configuration {
    @JSONField
    @Nullable
    public ChipsetDescription[] chipsetCatalog;

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
    }
}
