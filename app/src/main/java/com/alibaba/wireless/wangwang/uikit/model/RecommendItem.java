/*
 * Holds a name and value pair. isValid reports true only when both are non-null and non-empty,
 * since TextUtils.isEmpty treats null and "" alike, unless the ISurgeon hook answers instead.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RecommendItem {
    private static transient ISurgeon $surgeonFlag;
    public String name;
    public String value;

    public boolean isValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.value)) ? false : true;
    }
}
