/*
 * Carries a status reply as two strings whose names match the keys of the sample JSON below.
 */
package com.taobao.video.vcp.impl.snapshot;

/**
 * 
 * {"result_code":"success","is_success":"true"}
 *
 */
public class SnapShotResult {

	public String result_code;
	
	/**
	 * A string rather than a boolean; the sample holds it as "true".
	 */
	public String is_success;

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getIs_success() {
		return is_success;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	
}
