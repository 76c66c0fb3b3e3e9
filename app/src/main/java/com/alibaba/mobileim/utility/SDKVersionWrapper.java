/*
 * Static getters that return the SDKVersion build constants as method results, so callers do not
 * compile the string values into their own code.
 */
package com.alibaba.mobileim.utility;

public class SDKVersionWrapper {
	
	public static String getCommintInfo() {
		return SDKVersion.GIT_COMMIT;
	}

	public static String getBranchInfo() {
		return SDKVersion.GIT_BRANCH;
	}

	public static String getVersion() {
		return SDKVersion.VERSION;
	}

}
