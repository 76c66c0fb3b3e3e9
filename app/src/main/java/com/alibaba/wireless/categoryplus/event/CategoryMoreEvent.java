/*
 * Carries no fields, so receivers act on the event's type alone.
 */
package com.alibaba.wireless.categoryplus.event;

/**
 * 类目tab更多按钮的点击事件
 */
public class CategoryMoreEvent {

    public CategoryMoreEvent() { }
}
