/*
 * Serializable layout node for a template message. Each box keeps its style, type, position and
 * span percentages, direction and alignment codes, padding, background, corner radius and actions,
 * all as strings. Boxes nest child boxes to form a tree. Callers fill it through setters and
 * addItem, and nothing here parses or validates the values.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class Box  implements Serializable{
	private static final long serialVersionUID = 6560514362251398388L;
	private String style = ""; // "{ top_Padding_Left_Right_Down :8,8,8,8 ; align : center}"
	private String type = ""; //"text"
	private String xLocation = "0"; // 首个元素距离左边距离 单位（百分比）
	private String yLocation = "0"; // 首个元素距离上边距离 单位（百分比）
	private String xSpan = "0";// 容器占用宽度(百分比)，开发者无需处理
	private String ySpan = "0";// 容器占用高度(百分比)，开发者无需处理
	/**
	 * Defaults to column, so children stack vertically unless this is set to row.
	 */
	private String flexDirection = "column";// column 竖排 ；row 横排
	private String justifyContent = "fs"; //fs 左对齐  ，fe  右对齐 ， fc 居中
	private String alignItems = "";
    /**
     * Kept as text like the other numeric fields, so any ordering by layer means parsing it first.
     */
    private String zIndex = "0"; //层级
    private boolean isRoot  = false ; // 是否是根
    /**
     * The padding values are strings that default to "0"; this class never converts or checks
     * them.
     */
    private String paddingTop = "0" ;//上补丁
    private String paddingLeft = "0";//左补丁
    private String paddingDown = "0";//下补丁
    private String paddingRight = "0"; //右补丁
    private String bgColor = "";
    private String radius = ""; //圆角
    private String align = "";
    /**
     * Stays null until setAction receives a non-empty array, so getAction can return null.
     */
    private String[] action = null ;
    
	/**
	 * Child boxes are kept in insertion order. The list starts empty, so addItem works on a new
	 * box.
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
	/**
	 * Appends without null or duplicate checks, so the same box added twice appears twice.
	 */
	public void addItem( Box  item){
		this.childrenItem.add(item);
	}
	/**
	 * Returns the live list, so changes made by the caller alter this box's children.
	 */
	public ArrayList<Box> getChildrenItem() {
		return childrenItem;
	}
	
	/**
	 * Stores the reference as given. Passing null makes a later addItem throw a
	 * NullPointerException.
	 */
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
	/**
	 * Mirrors BaseTemplateMsg.setAction: each entry becomes a string through optString, so
	 * ["open", 3] becomes {"open", "3"}. A null or empty array keeps the old actions.
	 */
	public void setAction(JSONArray  action){
		if(action != null && action.length() > 0){
			String[] tmp = new String[ action.length() ];
			for(int i = 0;i < action.length() ; i++){
				tmp[i] = action.optString(i);
			}
			this.action = tmp;
		}
	}
	
	
}
