/*
 * Category tab model: a CTTabDO with an added category page url.
 */
package com.alibaba.wireless.categoryplus.component;

import com.alibaba.wireless.cybertron.model.CTTabDO;

public class CTCategoryTabDO extends CTTabDO {
    public String cateUrl;
}
