/*
 * Serializable title and detail text that the upload processor attaches to a ProcessResult's obj
 * to describe an upload outcome.
 */
package com.alibaba.wxlib.log.flow.processor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TipInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 标题
	 */
	public String infoTitle;
	
	/**
	 * 详细信息
	 */
	public String infoDetail;

	static {
		ReportUtil.addClassCallTime(2017094114);
		ReportUtil.addClassCallTime(1028243835);
	}

}
