/*
 * Result of callStartApi: parsed steps, return code and values read from extraInfo.
 */
package com.alibaba.security.rp.scanface.beans;

import java.util.List;

public class StartResponse {

	public List<StepItem> mStepItems;

	public String retCode;

	public String livenessConfig;

	public boolean localAccelerateOpen;

	public String extraInfo;
}
