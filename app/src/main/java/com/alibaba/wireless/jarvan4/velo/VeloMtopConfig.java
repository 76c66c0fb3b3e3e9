/*
 * Carries the settings that describe one request, each kept in a private field behind a getter and
 * setter pair with no validation or derived values. Every accessor first checks the shared
 * $surgeonFlag for its own fixed index string and, when supported, returns or applies the
 * dispatched value instead. Indexes run from 1 to 14 in field order, then method takes 15 and 16
 * and httpQueryType takes 17 and 18, so an index belongs to its accessor rather than to its
 * position in the file.
 */
package com.alibaba.wireless.jarvan4.velo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class VeloMtopConfig {
	private static transient ISurgeon $surgeonFlag;

	private String api;

	private String version;

	/**
	 * Defaults to false, like needSession, until its setter runs.
	 */
	private boolean needEcode;

	private boolean needSession;

	/**
	 * Stored and returned by reference, so changes made through the getter's result show up in
	 * this config.
	 */
	private JSONObject apiParams;

	/**
	 * Held by reference like apiParams and null until set.
	 */
	private List<String> whiteListParams;

	/**
	 * Defaults to 0; no unit or clock is applied to it here.
	 */
	private long expireTime;

	private String httpQueryType;

	private String method;

	public String getApi() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return api;
	}

	public void setApi(String api) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, api});
			return;
		}
		this.api = api;
	}

	public String getVersion() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return version;
	}

	public void setVersion(String version) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, version});
			return;
		}
		this.version = version;
	}

	public boolean isNeedEcode() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			// The dispatch result is unboxed to boolean, so a null from dispatch would throw
			// NullPointerException.
			return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
		}
		return needEcode;
	}

	public void setNeedEcode(boolean needEcode) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			// The primitive argument is boxed into the Object array handed to dispatch.
			surgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
			return;
		}
		this.needEcode = needEcode;
	}

	public boolean isNeedSession() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
		}
		return needSession;
	}

	public void setNeedSession(boolean needSession) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, needSession});
			return;
		}
		this.needSession = needSession;
	}

	public JSONObject getApiParams() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (JSONObject) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return apiParams;
	}

	public void setApiParams(JSONObject apiParams) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, apiParams});
			return;
		}
		this.apiParams = apiParams;
	}

	@SuppressWarnings("unchecked")
	public List<String> getWhiteListParams() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			// The cast is unchecked, so a wrong element type only surfaces when elements are read.
			return (List<String>) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return whiteListParams;
	}

	public void setWhiteListParams(List<String> whiteListParams) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, whiteListParams});
			return;
		}
		this.whiteListParams = whiteListParams;
	}

	public long getExpireTime() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			// Cast to Long before unboxing, so dispatch must return a Long; an Integer would fail
			// the cast.
			return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, expireTime});
			return;
		}
		this.expireTime = expireTime;
	}

	public String getHttpQueryType() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
		}
		return httpQueryType;
	}

	public void setHttpQueryType(String httpQueryType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			surgeon.surgeon$dispatch("18", new Object[]{this, httpQueryType});
			return;
		}
		this.httpQueryType = httpQueryType;
	}

	public String getMethod() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
		}
		return method;
	}

	public void setMethod(String method) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[]{this, method});
			return;
		}
		this.method = method;
	}
}
