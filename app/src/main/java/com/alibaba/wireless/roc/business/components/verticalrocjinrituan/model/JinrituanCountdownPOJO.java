/*
 * Holds one countdown's start and end time as plain strings, one entry of the groupbuy list.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan.model;

import com.alibaba.wireless.roc.data.ComponentData;

public class JinrituanCountdownPOJO implements ComponentData {
    public String startTime;
    public String endTime;
}
