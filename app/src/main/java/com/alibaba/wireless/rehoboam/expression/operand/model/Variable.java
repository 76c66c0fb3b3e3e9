/*
 * Pairs a variable name with a value; the constructor sets only the name, so getValue returns null
 * until setValue is called.
 */
package com.alibaba.wireless.rehoboam.expression.operand.model;

/**
 * 变量
 */
public class Variable {
	private String name;
	private Object value;
	
	public Variable(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	
	
}
