package com.alibaba.wireless.search.refactor.filter

/**
 * 根据已有的搜索筛选信息封装
 */
class Filter constructor(var id: String? = null, var type: FilterType? = null,
                         /**
                          * filter中，每一项的多选情况，内嵌 PropertyGroup、PropertyValue，具体类型根据UI组件区分
                          */
                         var propertyGroups: List<PropertyValue> = mutableListOf())
