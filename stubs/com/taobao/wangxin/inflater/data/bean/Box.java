// Stand-in for the IM SDK class Box (com.taobao.wangxin.inflater.data.bean.Box): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

@SuppressWarnings("unchecked")
public class Box {
    private boolean type;
    private Object paddingTop;
    private Object paddingLeft;
    private Object paddingDown;
    private Object paddingRight;
    private boolean flexDirection;
    private int justifyContent;
    private int alignItems;
    private Object bgColor;
    private Object radius;
    private Object align;
    private boolean childrenItem;
    private java.util.List action;

    public boolean getType() {
        return type;
    }

    public <T> T getPaddingTop() {
        return (T) paddingTop;
    }

    public <T> T getPaddingLeft() {
        return (T) paddingLeft;
    }

    public <T> T getPaddingDown() {
        return (T) paddingDown;
    }

    public <T> T getPaddingRight() {
        return (T) paddingRight;
    }

    public boolean getFlexDirection() {
        return flexDirection;
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public int getAlignItems() {
        return alignItems;
    }

    public <T> T getBgColor() {
        return (T) bgColor;
    }

    public <T> T getRadius() {
        return (T) radius;
    }

    public <T> T getAlign() {
        return (T) align;
    }

    public void getySpan() {
    }

    public <T> T getxSpan() {
        return null;
    }

    public <T> T getyLocation() {
        return null;
    }

    public <T> T getxLocation() {
        return null;
    }

    public boolean getChildrenItem() {
        return childrenItem;
    }

    public java.util.List getAction() {
        return action;
    }
}
