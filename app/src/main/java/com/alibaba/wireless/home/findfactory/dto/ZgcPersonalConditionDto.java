/*
 * MTOP data object holding two filter lists, topFilter and filter, as DtoModel items. The fields
 * are public with no logic and stay null until assigned.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZgcPersonalConditionDto implements IMTOPDataObject {
    /**
     * 头部筛选
     */
    public List<DtoModel> topFilter;

    /**
     * 其他筛选
     */
    public List<DtoModel> filter;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

}
