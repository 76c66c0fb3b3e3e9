/*
 * Serializable holder for three strings, mtopApi, mtopVersion and mtopRequest, each read and
 * written through a plain getter and setter with no checks or defaults.
 */
package com.alibaba.wireless.im.ui.chat.title.model;

import java.io.Serializable;

public class MtopRequest implements Serializable {
	/**
	 * The fields have package access and start as null until a setter runs.
	 */
	String mtopApi;
	String mtopVersion;
	String mtopRequest;

	public MtopRequest() {
	}

	public String getMtopApi() {
		return mtopApi;
	}

	public String getMtopRequest() {
		return mtopRequest;
	}

	public String getMtopVersion() {
		return mtopVersion;
	}

	public void setMtopApi(String mtopApi) {
		this.mtopApi = mtopApi;
	}

	public void setMtopRequest(String mtopRequest) {
		this.mtopRequest = mtopRequest;
	}

	public void setMtopVersion(String mtopVersion) {
		this.mtopVersion = mtopVersion;
	}
}
