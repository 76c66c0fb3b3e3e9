/*
 * Plain holder of step options; ParamUtils.getLivenessInputParams returns one with every field at
 * its Java default.
 */
package com.alibaba.security.rp.scanface.beans;

public class StepParams {

	public boolean lessImageMode;

	public String actionCount;

	public String waitingDialog;

	public boolean showNav;

	public String detectWrongAction;

	public String adjustStep;

	public String strategy;

	public String recognizeEnableRetry;

	public int[] bioSteps;

	public int[] bioStepsEx;
}
