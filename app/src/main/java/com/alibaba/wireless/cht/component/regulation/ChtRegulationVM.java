package com.alibaba.wireless.cht.component.regulation;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The collect-rule block: its title and image shown on the page, and the rule link a click opens.
 * ChtRegulationConverter fills it from the offer's collect info.
 */
public class ChtRegulationVM implements ComponentData {

    @UIField
    public String title;

    @UIField
    public String imageUrl;

    public String linkUrl;
}
