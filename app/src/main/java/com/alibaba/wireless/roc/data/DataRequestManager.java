/*
 * Sends one MTOP request described by a RocComponent's data binding, then hands back to that
 * component the part of the response keyed by its component id. sendRequest calls
 * buildMtopRequest, which copies apiName, apiVersion and needLogin from the parsed binding into
 * fields. buildRequest then reads those fields, so the two must run in that order. The response is
 * handled in a listener once the call finishes, and it binds a string or null.
 */
package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.listener.MtopBaseListenerProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class DataRequestManager {
	private RocComponent component;
	/**
	 * These fields are written by buildMtopRequest and read by buildRequest; each sendRequest
	 * overwrites them.
	 */
	private String apiName;
	private String version;
	private boolean needLogin;
	private boolean needEcode;

	public DataRequestManager(RocComponent component) {
		this.component = component;
	}

	public void sendRequest() {
		MtopRequest mtopRequest = buildMtopRequest();
		// A null request comes from getDataBinding returning null; then nothing is sent and
		// bindData is never called.
		if (mtopRequest == null) {
			return;
		}
		Mtop mtop = Mtop.instance(AppUtil.getApplication());
		MtopBuilder mtopBuilder = mtop.build(mtopRequest, AppUtil.getTTID());
		mtopBuilder.addListener(new MtopBaseListenerProxy(new MtopCallback.MtopFinishListener() {
			@Override
			public void onFinished(MtopFinishEvent event, Object o) {
				MtopResponse mtopResponse = event.getMtopResponse();
				// With no response object the component is left as it was, without even a null
				// bind.
				if (mtopResponse == null) {
					return;
				}
				if (mtopResponse.getBytedata() != null) {
					// The body is decoded with the platform default charset; a body without
					// "data", or without the component id, binds null.
					JSONObject object = JSON.parseObject(new String(mtopResponse.getBytedata()));
					String jsonData = object.getString("data");
					JSONObject dataObject = JSON.parseObject(jsonData);
					// For a body {"data":{"c1":{"x":1}}} and component id c1, the component
					// receives the string {"x":1}.
					String componentData = dataObject != null ? dataObject.getString(
							component.getComponentDO().getComponentId()) : null;
					component.bindData(componentData);
				}
			}
		}));
		// The call is asynchronous, so the listener above fires after sendRequest has returned.
		mtopBuilder.asyncRequest();
	}

	private MtopRequest buildMtopRequest() {
		JSONArray componentParams = new JSONArray();
		Map<String, String> params = new HashMap<String, String>();

		HashMap<String, Object> temp = DataBindingUtil.getDataBinding(component.getDataBinding());
		if (temp == null) {
			return null;
		}
		apiName = (String) temp.get("apiName");
		version = (String) temp.get("apiVersion");
		// A missing needLogin entry counts as false.
		needLogin = Boolean.TRUE.equals(temp.get("needLogin"));
		// Encoding is requested on every call, whatever the binding says.
		needEcode = true;

		// The binding's param is wrapped in a one-element array, so componentParams is sent as
		// [param], or as [null] when the entry is missing.
		componentParams.add(temp.get("param"));

		params.put("componentParams", JSON.toJSONString(componentParams));
		// The global parameters and the gray flag are added to every request, next to the
		// component's own params.
		params.put("param", JSON.toJSONString(GlobalParam.getParams()));
		params.put("isGray", Boolean.toString(Global.isGray()));
		return buildRequest(params);
	}

	private MtopRequest buildRequest(Map<String, String> params) {
		MtopRequest mtopRequest = new MtopRequest();
		mtopRequest.setApiName(apiName);
		mtopRequest.setVersion(version);
		mtopRequest.setNeedEcode(needEcode);
		mtopRequest.setNeedSession(needLogin);
		mtopRequest.dataParams = params;
		// dataParams is assigned first because setData is given the string form of that same map.
		mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
		return mtopRequest;
	}

}
