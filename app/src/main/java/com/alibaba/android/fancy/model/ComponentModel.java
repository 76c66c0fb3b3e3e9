/*
 * Describes a component or card by type, name, version and unique id, in addition to diffing.
 */
package com.alibaba.android.fancy.model;

public interface ComponentModel extends DiffModel {

    //获取组件/卡片的类型
    String getComponentType();

    //获取组件/卡片的名字
    String getComponentName();

    //这个组件/卡片的版本信息
    String getComponentVersion();

    //组件/卡片的唯一标识
    String getComponentId();
}
