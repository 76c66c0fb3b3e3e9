/*
 * Holds a component's data as one mutable string; toString returns that string itself, so it can
 * be null.
 */
package com.alibaba.wireless.roc.data;

/**
 * 字符窜的组件数据对象。
 *
 *
 */
public class StringComponentData implements ComponentData {
	private String data;

	public StringComponentData(String json) {
		this.data = json;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return this.data;
	}
}
