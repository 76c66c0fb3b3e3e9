/*
 * Bundles node properties such as weight, direction, enabled state, clipping, dark-mode options
 * and relayout flags; deepClone returns either this shared instance or a new one with every field
 * copied.
 */
package com.taobao.android.dinamicx.widget;

import java.util.HashMap;

public class DXNodeLowFrequencyProperty {

    double weight;
    /**
     * Direction starts at -1, unlike minWidth and minHeight, which keep the int default 0.
     */
    int direction = -1;
    boolean openNewFastReturnLogic = false; // 是否开启新的快速返回模式
    int enabled = 1;
    boolean clipChildren = true;
    int eventResponseMode = 0;

    boolean softwareRender = false;
    boolean disableDarkMode = false;
    boolean shouldUpdate = true;
    boolean needPostPrePareBindEvent = false;//默认false

    int minWidth;
    int minHeight;
    String ref;

    HashMap<String, Integer> darkModeColorMap;

    boolean isRelayoutBoundary = false;

    DXNodeLowFrequencyProperty deepClone(boolean isDeep) {
        // With isDeep false no copy is made; the caller gets this instance itself.
        if (!isDeep) {
            return this;
        }
        DXNodeLowFrequencyProperty newInstance = new DXNodeLowFrequencyProperty();
        newInstance.weight = this.weight;
        newInstance.direction = this.direction;
        newInstance.openNewFastReturnLogic = this.openNewFastReturnLogic;
        newInstance.enabled = this.enabled;
        newInstance.clipChildren = this.clipChildren;
        newInstance.minWidth = this.minWidth;
        newInstance.minHeight = this.minHeight;
        newInstance.eventResponseMode = this.eventResponseMode;
        newInstance.softwareRender = this.softwareRender;
        newInstance.ref = this.ref;
        // The map reference is shared, not copied, so adding entries through the clone also
        // changes the original's map.
        newInstance.darkModeColorMap = this.darkModeColorMap;
        newInstance.disableDarkMode = this.disableDarkMode;
        newInstance.isRelayoutBoundary = this.isRelayoutBoundary;
        newInstance.shouldUpdate = this.shouldUpdate;
        newInstance.needPostPrePareBindEvent = this.needPostPrePareBindEvent;
        return newInstance;
    }
}
