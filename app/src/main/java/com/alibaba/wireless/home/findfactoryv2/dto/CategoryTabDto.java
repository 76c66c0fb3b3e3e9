/*
 * Component data carrying one first-level category entry for a tab.
 */
package com.alibaba.wireless.home.findfactoryv2.dto;

import com.alibaba.wireless.home.findfactory.dto.TpRecommendL1CategoryServiceDto;
import com.alibaba.wireless.roc.data.ComponentData;

public class CategoryTabDto implements ComponentData {
    // 分类
    public TpRecommendL1CategoryServiceDto tab;
}
