package com.alibaba.wireless.v5.widget.dropdownlist;

/**
 * 下拉列表数据对象
 *
 */
public class DropdownListData {
	/**
	 * Pairs the label shown in the list with an arbitrary payload; neither field is checked for
	 * null, and the label feeds the list adapter.
	 */
	private String txt = null;
	private Object data = null;
	
	/**
	 * 数据构造函数
	 * @param txt 显示的文字
	 * @param data 数据体
	 */
	public DropdownListData(String txt,Object data){
		this.txt = txt;
		this.data = data;
	}
	
	/**
	 * 取得显示的文字
	 * @return
	 */
	public String getTxt() {
		return txt;
	}
	/**
	 * 设置显示的文字
	 * @param txt
	 */
	public void setTxt(String txt) {
		this.txt = txt;
	}
	/**
	 * 取得数据对象
	 * @return
	 */
	public Object getData() {
		return data;
	}
	/**
	 * 设置数据对象
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
}
