// Stand-in for the IM SDK class Box (com.taobao.wangxin.inflater.data.bean.Box): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.data.bean;

@SuppressWarnings("unchecked")
public class Box {
    private String type;
    private Object paddingTop;
    private Object paddingLeft;
    private Object paddingDown;
    private Object paddingRight;
    private String flexDirection;
    private int justifyContent;
    private int alignItems;
    private Object bgColor;
    private Object radius;
    private String align;
    private java.util.List childrenItem;
    private java.util.List action;

    public String getType() {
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

    public String getFlexDirection() {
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

    public String getAlign() {
        return align;
    }

    public String getySpan() {
        return null;
    }

    public String getxSpan() {
        return null;
    }

    public <T> T getyLocation() {
        return null;
    }

    public <T> T getxLocation() {
        return null;
    }

    public java.util.List getChildrenItem() {
        return childrenItem;
    }

    public java.util.List getAction() {
        return action;
    }
}
