/*
 * Component data wrapper whose result field carries the list of first-level category entries.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class TpRecommendL1CategoryServiceDto implements ComponentData {

    public List<Cate> result;
}
