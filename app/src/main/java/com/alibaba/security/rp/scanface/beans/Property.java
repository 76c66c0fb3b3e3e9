/*
 * Pairs a StepProperty with a flag marking it optional; held in StepItem.properties.
 */
package com.alibaba.security.rp.scanface.beans;

public class Property {

	public boolean optional;

	public StepProperty property;

}
