/*
 * Selection rule for a filter or group; PropertyGroup defaults to multiple choice.
 */
package com.alibaba.wireless.search.refactor.filter

enum class SelectMode {
    /**
     * 单选：在一个filter/group下只能选一个，选中后其它项目自动deselect
     */
    SINGLE_CHOICE,

    /**
     * 多选：在一个filter/group下可以多个选中
     */
    MULTIPLE_CHOICE;

}
