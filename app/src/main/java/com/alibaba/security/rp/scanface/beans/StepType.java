/*
 * Name, description and code of a step; shouldShowOtherButton matches on name.
 */
package com.alibaba.security.rp.scanface.beans;

/**
 * 交互步骤类型
 */
public class StepType {

	public String name;

	public String desc;

	public String code;

}
