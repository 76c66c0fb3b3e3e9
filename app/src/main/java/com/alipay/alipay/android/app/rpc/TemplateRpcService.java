/*
 * Singleton for template lookups: getInstance creates the one instance on its first call. Every
 * query method returns null, so callers must handle a missing response.
 */
package com.alipay.alipay.android.app.rpc;

public class TemplateRpcService {
	private static TemplateRpcService service = null;

	public static TemplateRpcService getInstance() {
		if (service == null) {
			service = new TemplateRpcService();
		}

		return service;
	}

	public TemplateRes queryTemplate(TemplateReq req) {
		return null;
	}

	public LoadTemplateListRes loadTemplateList(String action, String rpcVersion) {
		return null;
	}

	public TemplateRes queryTemplateListByTag(String tag, String rpcVersion) {

		return null;
	}
}
