/*
 * Component data that carries a single ItemModel as its content, for components that show one item
 * alongside fields of their own; it adds nothing beyond the content accessors.
 */
package com.alibaba.wireless.home.component.common;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * @description: 内容基类，有些组件只有一个item同时有自己的一些属性不适合放在item的场景
 */
public class BaseContentModelPOJO implements ComponentData {
    private ItemModel content;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }

    public ItemModel getContent() {
        return content;
    }

    public void setContent(ItemModel content) {
        this.content = content;
    }
}
