/*
 * Carries the root Box that parseFlexGridMsg builds from a template.
 */
package com.alibaba.mobileim.extra.flexgrid;

/**
 * 自渲染消息实体类
 */
public class FlexGridTemplateMsg {

    private Box view = null;

    public Box getView() {
        return view;
    }

    public void setView(Box view) {
        this.view = view;
    }

}
