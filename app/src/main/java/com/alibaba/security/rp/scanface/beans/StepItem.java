/*
 * One step of the start reply, parsed by fastjson from the steps array.
 */
package com.alibaba.security.rp.scanface.beans;

import java.util.List;

/**
 * 交互步骤项
 */
public class StepItem {

	public List<Property> properties;

	public StepType stepType;

	public String jsonAssist;
}
