/*
 * Holds one content entry's values as OBField wrappers, so a view can bind its icon, title, type,
 * percentage and number color.
 */
package com.alibaba.wireless.workbench.component.industry;

import com.alibaba.wireless.mvvm.OBField;

public class TalvaTixContentPOJO {
    public OBField<Integer> informationIcon = new OBField<>();
    public OBField<String> informationTitle = new OBField<>();
    public OBField<String> type = new OBField<>();
    public OBField<Integer> percentageType = new OBField<>();
    /**
     * This is the only field created with an initial value, which is 0.
     */
    public OBField<Integer> percentageVisibility = new OBField<>(0);
    public OBField<String> percentage = new OBField<>();
    public OBField<Integer> numberColor = new OBField<>();
}
