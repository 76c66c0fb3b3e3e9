/*
 * Result of one network call: status code, header map, error code and descriptions, raw bytes,
 * parsed data, cache expiry, a timeout value and mtop statistics. Two kinds of success are kept
 * apart. isSuccess looks only at responseCode being 200, while isApiSuccess and the ErrorConstant
 * predicates look only at errCode. Most accessors first offer the call to the static $surgeonFlag
 * hook under their own key. The ErrorConstant predicates skip that check.
 */
package com.alibaba.wireless.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

public class NetResult implements Serializable {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Evaluates to 2,592,000. expireTime starts at this value unless setExpireTime changes it.
     */
    private static final int         DEFAULT_SERVER_EXPIRETIME = 60 * 60 * 24 * 30; //缓存时间默认一个月
    /**
     * isTimeout needs responseCode equal to this value and a positive timeoutTime.
     */
    private static final int 		 API_RESULT_NETWORK_ERROR = -4;                   //网络错误。

    /**
     * Most fields are public and expireTime is package-visible, so direct writes bypass the
     * setters and their hook dispatch.
     */
    public int                       responseCode              = 0;
    public Map<String, List<String>> headerFields;
    /**
     * Starts as "SUCCESS", so a new result reports isApiSuccess true until setErrCode says
     * otherwise, even when responseCode is still 0.
     */
    public String 					 errCode				   = "SUCCESS";
    public String    				 errDescription;
    /**
     * Starts as the empty string, while errDescription starts as null, so getDescription can
     * return either one.
     */
    public String                    description               = "";
    
    public int timeoutTime = 0;

    public Object                    data;
    public byte [] 					 bytedata				   = null;                   //保存返回的byte数组
    int                              expireTime                = DEFAULT_SERVER_EXPIRETIME;
    
    public MtopStatistics mtopStat;
    
    public boolean isApiSuccess() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
		}
		// TextUtils.equals is null-safe and case-sensitive, so a null or "success" errCode yields
		// false.
		return TextUtils.equals(errCode, "SUCCESS");
	}
    
	/**
	 * None of the constructors touch errCode, so every new result starts with errCode "SUCCESS".
	 */
	public NetResult() {
	}
	
	public NetResult(int responseCode, String description, byte[] bytedata) {
		this.responseCode = responseCode;
		this.description = description;
		this.bytedata = bytedata;
	}

	public NetResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public byte[] getBytedata() {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			return (byte[]) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
		}
		return bytedata;
	}

	public Object getData() {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			return $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
		}
		return data;
	}

	public String getDescription() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		// The choice depends on isSuccess, which itself may be dispatched. For example,
		// responseCode 200 with errDescription null returns null even if description is set, while
		// responseCode 500 returns description.
		if (isSuccess()) {
			return errDescription;
		} else {
			return description;
		}
	}

	public String getErrCode() {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
		}
		return errCode;
	}

	public String getErrDescription() {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
		}
		return errDescription;
	}

	
	public int getExpireTime() {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).intValue();
		}
		return expireTime;
	}

	public int getResponseCode() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
		}
		return responseCode;
	}
	
	public int getTimeoutTime() {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("12", new Object[]{this})).intValue();
		}
		return timeoutTime;
	}

	public boolean isSuccess() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
		}
		// Only exactly 200 counts as success; 0 from the no-arg constructor, 204 and -4 all give
		// false.
		return responseCode == 200;
	}

	/**
	 * Whether the API refused the call because the member's session expired or is not valid.
	 */
	public boolean isSessionInvalid() {
		return ErrorConstant.isSessionInvalid(errCode);
	}

	/**
	 * The other mtop error kinds of errCode, as ErrorConstant tells them.
	 */
	public boolean isSystemError() {
		return ErrorConstant.isSystemError(errCode);
	}

	/**
	 * Like the two predicates above, these pass errCode straight to ErrorConstant without
	 * consulting $surgeonFlag.
	 */
	public boolean isNetworkError() {
		return ErrorConstant.isNetworkError(errCode);
	}

	public boolean isExpiredRequest() {
		return ErrorConstant.isExpiredRequest(errCode);
	}

	public boolean is41XResult() {
		return ErrorConstant.is41XResult(errCode);
	}

	public boolean isApiLockedResult() {
		return ErrorConstant.isApiLockedResult(errCode);
	}

	public boolean isMtopSdkError() {
		return ErrorConstant.isMtopSdkError(errCode);
	}

	public boolean isTimeout() {
		if (InstrumentAPI.support($surgeonFlag, "19")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this})).booleanValue();
		}
		// Both parts must hold. Example: responseCode -4 with timeoutTime 0 gives false, and
		// responseCode -4 with timeoutTime 15000 gives true.
		return (responseCode == API_RESULT_NETWORK_ERROR && timeoutTime > 0);
	}

	public void setBytedata(byte[] bytedata) {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			$surgeonFlag.surgeon$dispatch("15", new Object[]{this, bytedata});
			return;
		}
		this.bytedata = bytedata;
	}

	public void setData(Object data) {
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			$surgeonFlag.surgeon$dispatch("17", new Object[]{this, data});
			return;
		}
		this.data = data;
	}

	public void setDescription(String description) {
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18", new Object[]{this, description});
			return;
		}
		this.description = description;
	}

	public void setErrCode(String error_code) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[]{this, error_code});
			return;
		}
		// Changing errCode changes isApiSuccess and every ErrorConstant predicate at once.
		this.errCode = error_code;
	}

	public void setErrDescription(String error_description) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[]{this, error_description});
			return;
		}
		this.errDescription = error_description;
	}

	public void setExpireTime(int expireTime) {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			$surgeonFlag.surgeon$dispatch("11", new Object[]{this, expireTime});
			return;
		}
		this.expireTime = expireTime;
	}

	public void setResponseCode(int responseCode) {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{this, responseCode});
			return;
		}
		this.responseCode = responseCode;
	}

	public void setTimeoutTime(int timeoutTime) {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			$surgeonFlag.surgeon$dispatch("13", new Object[]{this, timeoutTime});
			return;
		}
		this.timeoutTime = timeoutTime;
	}

	@NonNull
	@Override
	public String toString() {
		if (InstrumentAPI.support($surgeonFlag, "20")) {
			return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
		}
		// Arrays.toString lists every byte of bytedata, so a large body yields a very long string.
		// data is printed through its own toString.
		return "NetResult{" +
				"responseCode=" + responseCode +
				", description='" + description + '\'' +
				", errCode='" + errCode + '\'' +
				", errDescription='" + errDescription + '\'' +
				", expireTime=" + expireTime +
				", timeoutTime=" + timeoutTime +
				", bytedata=" + Arrays.toString(bytedata) +
				", data=" + data +
				", headerFields=" + headerFields +
				'}';
	}
}
