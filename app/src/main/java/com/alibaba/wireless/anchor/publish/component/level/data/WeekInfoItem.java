/*
 * Public-field record for one week entry: icon, index, title and status strings plus a selected
 * flag.
 */
package com.alibaba.wireless.anchor.publish.component.level.data;

import com.alibaba.wireless.belrevia.Dog;

public class WeekInfoItem {
    public String icon;
    public String index;
    public String indexTitle;
    public String status;
    public boolean selected;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
