/*
 * One tag in a block's tag grid, holding its name and URL.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import com.alibaba.wireless.mvvm.util.UIField;

public class TagPOJO {
    @UIField
    public String tagName;
    @UIField
    public String tagUrl;
}
