/*
 * Small helpers: isEmptyString treats null and "" alike, and getLivenessInputParams returns a
 * fresh StepParams.
 */
package com.alibaba.security.rp.scanface.utils;

import com.alibaba.security.rp.scanface.beans.StepParams;

public class ParamUtils {

	public static StepParams getLivenessInputParams(String s) {
		return new StepParams();
	}

	public static boolean isEmptyString(String s) {
		return s == null || s.isEmpty();
	}
}
