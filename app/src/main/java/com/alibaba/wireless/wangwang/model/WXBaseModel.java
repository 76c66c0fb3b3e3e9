/*
 * Holds paging counts (page, pageCount, totalCount) plus a success flag with a failure type and
 * description, as a serializable value object. Every getter and setter first reads the static
 * $surgeonFlag and asks InstrumentAPI.support whether its string key is handled. If the key is
 * handled, the method passes this and any argument to surgeon$dispatch and returns that result
 * without touching the field. Otherwise it reads or writes the field directly. No method validates
 * the counts or relates them to one another.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class WXBaseModel implements Serializable {
    /**
     * One value shared by every instance. Because it is static, Java serialization never writes
     * it, with or without transient, so a deserialized object sees whatever the class currently
     * holds.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fixed stream version, so serialized instances still load after field changes; the fixed
     * value will not reject a stream whose fields no longer match.
     */
    private static final long serialVersionUID = 8174899950766009225L;
    
	private int pageCount;
	private int page;
	private int totalCount;
	private boolean success;
	private String failerType;
	private String failerDesc;
	
	/**
	 * Keys are consecutive strings, odd for getters and even for setters: getPageCount uses "1",
	 * setPageCount "2", up to setFailerDesc at "12". The (int) cast unboxes the Object returned by
	 * dispatch, so a null result throws NullPointerException.
	 */
	public int getPageCount() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "1")) {return (int) surgeon.surgeon$dispatch("1", new Object[]{this});}
		return pageCount;
	}
	public void setPageCount(int pageCount) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "2")) {surgeon.surgeon$dispatch("2", new Object[]{this, pageCount});return;}
		this.pageCount = pageCount;
	}
	public int getPage() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "3")) {return (int) surgeon.surgeon$dispatch("3", new Object[]{this});}
		return page;
	}
	public void setPage(int page) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "4")) {surgeon.surgeon$dispatch("4", new Object[]{this, page});return;}
		this.page = page;
	}
	public int getTotalCount() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "5")) {return (int) surgeon.surgeon$dispatch("5", new Object[]{this});}
		return totalCount;
	}
	public void setTotalCount(int totalCount) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "6")) {surgeon.surgeon$dispatch("6", new Object[]{this, totalCount});return;}
		this.totalCount = totalCount;
	}
	/**
	 * A primitive field, so isSuccess returns false on a new instance until setSuccess(true) runs.
	 */
	public boolean isSuccess() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "7")) {return (boolean) surgeon.surgeon$dispatch("7", new Object[]{this});}
		return success;
	}
	public void setSuccess(boolean success) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "8")) {surgeon.surgeon$dispatch("8", new Object[]{this, success});return;}
		this.success = success;
	}
	/**
	 * failerType and failerDesc start as null and are stored exactly as given, with no trimming or
	 * null check.
	 */
	public String getFailerType() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "9")) {return (String) surgeon.surgeon$dispatch("9", new Object[]{this});}
		return failerType;
	}
	public void setFailerType(String failerType) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "10")) {surgeon.surgeon$dispatch("10", new Object[]{this, failerType});return;}
		this.failerType = failerType;
	}
	public String getFailerDesc() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "11")) {return (String) surgeon.surgeon$dispatch("11", new Object[]{this});}
		return failerDesc;
	}
	public void setFailerDesc(String failerDesc) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "12")) {surgeon.surgeon$dispatch("12", new Object[]{this, failerDesc});return;}
		this.failerDesc = failerDesc;
	}
}
