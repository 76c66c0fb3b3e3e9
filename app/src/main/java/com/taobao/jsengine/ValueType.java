/*
 * Names the two binding maps by the type strings that scripts pass.
 */
package com.taobao.jsengine;

/**
 * 数据类型
 *
 */
public enum ValueType {

	STYLE_BINDING("styleBinding"), DATA_BINDING("dataBinding");

	private String type;

	private ValueType(String type) {
		this.type = type;
	}

	public String getValueType() {
		return type;
	}
}
