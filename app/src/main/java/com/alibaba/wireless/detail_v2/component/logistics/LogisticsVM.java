/*
 * Holds the logistics row's display texts, filled by LogisticsConverter; the two int fields hold
 * View visibility constants for location and delivery.
 */
package com.alibaba.wireless.detail_v2.component.logistics;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class LogisticsVM implements ComponentData {
    @UIField
    public String location;
    @UIField
    public String fareDesc;
    @UIField
    public String deliveryDesc;
    @UIField
    public int locationVisiable;
    @UIField
    public int deliveryVisibility;
}
