/*
 * Tab model that carries the base tab fields plus a category URL string.
 */
package com.alibaba.wireless.categoryplus.component;

import com.alibaba.wireless.cybertron.model.CTTabDO;

public final class CategoryTabItem extends CTTabDO {
    public String cateUrl;
}
