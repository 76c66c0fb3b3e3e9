package com.alibaba.wireless.im.service.request.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request body for the app's TPP function gateway: the service to run and its JSON params. Field
 * names are kept as written because the request object is read by its field names.
 */
public class MtopTppRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.zgc.index.component.mtop.tpp.faas";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;

	private String serviceName = null;
	private String params = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getParams() {
		return params;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
