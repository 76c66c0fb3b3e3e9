/*
 * Name and code pair describing one property of a step.
 */
package com.alibaba.security.rp.scanface.beans;

/**
 * 交互步骤属性
 */
public class StepProperty {

	public String name;

	public String code;

}
