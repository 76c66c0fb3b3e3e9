package com.alibaba.wireless.home.ui.component;

/**
 * 组件数据校验
 */
public interface ICompoentDataValidate<T> {

    /**
     * 校验组件或者itemdata是否符合要求，以下两种情况会返回false：
     * 1、组件返回对象有字段缺失或者空指针，对象与null具有相同的含义，容器不会做非空校验，由组件自己校验
     * 2、组件展示的元素个数小于或者大于组件的容器元素个数或者ItemData中必要字段缺失。
     */
    boolean validate(T t);

    /**
     * 对不合法的数据进行修正，如果不修正会影响容器中其他组件的展示
     */
    void correct(T t);
}
