// Stand-in for the IM SDK class Box (com.taobao.wangxin.inflater.data.bean.Box): one node of a card's flex-grid layout:
// its kind ("fix" or "flex"), place and span in grid units, paddings, colours, the actions of a click and its child nodes.
// Numbers are kept as the template's strings; the values set are kept and handed back.
package com.taobao.wangxin.inflater.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Box implements Serializable {
    private String type = "";
    private String style = "";
    private String xLocation = "0";
    private String yLocation = "0";
    private String xSpan = "0";
    private String ySpan = "0";
    private String flexDirection = "column";
    private String justifyContent = "fs";
    private String alignItems = "";
    private String paddingTop = "";
    private String paddingLeft = "";
    private String paddingDown = "";
    private String paddingRight = "";
    private String bgColor = "";
    private String radius = "";
    private String align = "";
    private String[] action;
    private boolean isRoot;
    private ArrayList<Box> childrenItem = new ArrayList<Box>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getxLocation() {
        return xLocation;
    }

    public void setxLocation(String xLocation) {
        this.xLocation = xLocation;
    }

    public String getyLocation() {
        return yLocation;
    }

    public void setyLocation(String yLocation) {
        this.yLocation = yLocation;
    }

    public String getxSpan() {
        return xSpan;
    }

    public void setxSpan(String xSpan) {
        this.xSpan = xSpan;
    }

    public String getySpan() {
        return ySpan;
    }

    public void setySpan(String ySpan) {
        this.ySpan = ySpan;
    }

    public String getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(String flexDirection) {
        this.flexDirection = flexDirection;
    }

    public String getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(String justifyContent) {
        this.justifyContent = justifyContent;
    }

    public String getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public String getPaddingDown() {
        return paddingDown;
    }

    public void setPaddingDown(String paddingDown) {
        this.paddingDown = paddingDown;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String[] getAction() {
        return action;
    }

    public void setAction(String[] action) {
        this.action = action;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public ArrayList<Box> getChildrenItem() {
        return childrenItem;
    }

    public void addItem(Box item) {
        childrenItem.add(item);
    }
}
