/*
 * Carries VIP rights display data: an icon and two texts, with visibility flags only for the icon
 * and the main text.
 */
package com.alibaba.wireless.detail_v2.component.viprights;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class VipRightsVM implements ComponentData {
    @UIField
    public String icon;
    @UIField
    public String mainText;
    @UIField
    public String subText;
    @UIField
    public boolean iconVisible;
    @UIField
    public boolean mainTextVisible;
}
