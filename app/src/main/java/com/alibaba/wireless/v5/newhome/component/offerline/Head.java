/*
 * Header fields exposed to view binding through @UIField; the first entry's videoUrl drives the
 * video action.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import com.alibaba.wireless.mvvm.util.UIField;

public class Head {

    @UIField
    public String title;
    @UIField
    public String subTitle;
    @UIField
    public String detailUrl;

    @UIField
    public String videoUrl;

}
