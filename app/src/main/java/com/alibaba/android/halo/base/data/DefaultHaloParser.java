/*
 * Filters components for the Ultron parser: parse answers false for a component whose type starts
 * with "popup" and whose fields hold a non-null "popupType" string, and true for every other
 * component.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DefaultHaloParser extends UltronParser.Parser {

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    @Override
    public boolean parse(IDMComponent component) {
        return !isOldPopupWindow(component);
    }

    private boolean isOldPopupWindow(IDMComponent component) {
        return component.getType().startsWith("popup")
            && component.getFields().getString("popupType") != null;
    }
}
