/*
 * Holds one node of a layout tree: grid placement, flex settings, padding, colour, text alignment
 * and action strings, all kept as strings, plus a list of child nodes that forms the tree. Nodes
 * are filled through setters and addItem, and setAction copies a JSONArray into a plain String
 * array so the object stays Serializable.
 */
package com.alibaba.mobileim.extra.flexgrid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class Box implements Serializable{
	private static final long serialVersionUID = 6560514362251398388L;
	private String style = "";
    private String type="";
    /**
     * Grid position and span default to "0" and are stored unparsed, so any reader has to convert
     * them before doing arithmetic.
     */
    private String xLocation = "0";
    private String yLocation = "0";
    private String xSpan = "0";
    private String ySpan = "0";
    /**
     * Defaults used when no value is set: direction "column" and justifyContent "fs"; the other
     * style strings start empty.
     */
    private String flexDirection = "column";
    private String justifyContent = "fs";
    private String alignItems = "";
    private String zIndex = "0";
    private boolean isRoot = false; //是否为根节点 
    private String paddingTop = "";
    private String paddingLeft = "";
    private String paddingDown = "";
    private String paddingRight = "";
    /**
     * 背景色
     */
    private String bgColor = "";
    /**
     * text的对齐方式
     */
    private String align = "";
    /**
     * 行为
     */
    private String[] action = null;
    /**
     * Starts as an empty list so addItem works at once; getChildrenItem hands out this same list,
     * so edits to it change this node, and setChildrenItem swaps in the caller's list.
     */
    private ArrayList<Box> childrenItem = new ArrayList<Box>();
    
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
    public String getzIndex() {
        return zIndex;
    }
    public void setzIndex(String zIndex) {
        this.zIndex = zIndex;
    }
    public boolean isRoot() {
        return isRoot;
    }
    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
	public void addItem(Box item){
		childrenItem.add(item);
	}
	public ArrayList<Box> getChildrenItem() {
		return childrenItem;
	}
	public void setChildrenItem(ArrayList<Box> childrenItem) {
		this.childrenItem = childrenItem;
	}
	public String getFlexDirection() {
		return flexDirection;
	}
	public void setFlexDirection(String flexDirection) {
		this.flexDirection = flexDirection;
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
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	/**
	 * Stays null until setAction receives a non-empty array.
	 */
	public String[] getAction() {
		return action;
	}
	/**
	 * A null or empty array leaves the current actions untouched rather than clearing them;
	 * otherwise every element is converted with optString and the new array replaces the old one.
	 */
	public void setAction(JSONArray array) {
		if(array != null &&array.length()>0){
			String[] actions = new String[array.length()];
			for(int i=0;i<array.length();i++){
				actions[i] = array.optString(i);
			}
			this.action = actions;
		}
		
	}
	
}
