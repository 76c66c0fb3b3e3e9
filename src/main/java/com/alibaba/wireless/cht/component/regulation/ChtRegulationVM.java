package com.alibaba.wireless.cht.component.regulation;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * View data of the collect-rule block: its title and image, and the rule link it opens.
 */
public class ChtRegulationVM implements ComponentData {

    @UIField
    public String title;

    @UIField
    public String imageUrl;

    /**
     * Not bound to the view; the component opens it on a "$ruleClick" event.
     */
    public String linkUrl;
}
