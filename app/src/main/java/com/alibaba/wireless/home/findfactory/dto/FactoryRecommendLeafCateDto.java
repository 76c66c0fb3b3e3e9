/*
 * Component data carrying a list of leaf categories as Cate items. It is a plain public field with
 * no logic and stays null until assigned.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class FactoryRecommendLeafCateDto implements ComponentData{

    public List<Cate> leafCateList;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }

}
