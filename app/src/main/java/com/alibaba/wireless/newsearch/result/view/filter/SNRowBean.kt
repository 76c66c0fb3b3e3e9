/*
 * Holds one filter row as a value object; title, province and selected are mutable, so equality
 * changes when they change.
 */
package com.alibaba.wireless.newsearch.result.view.filter

/**
 * Because selected has a default but children does not, children must be passed by name to leave
 * selected false.
 */
data class SNRowBean(var title : SnTitleBean?,
                var province : ProvinceBean?,
                val type : String?,
                val snDisType : String?, // 控件类型
                val chooseType : String?, // 选择方式
                //是否选中
                var selected : Boolean = false,
                val children: List<SnChildBean?>?)
