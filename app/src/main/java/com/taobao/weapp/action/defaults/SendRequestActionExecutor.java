/*
 * Turns an action's parameters into a WeAppRequest and sends it through the component's data
 * manager. execute builds the request with generateRequest, stores null in the data pool under the
 * request's alias, and then sends it. Subclasses override generateRequest to add to the request or
 * to veto it. The alias comes from getApiAlias and serves both as the data pool key and in the
 * request context.
 */
package com.taobao.weapp.action.defaults;

import android.text.TextUtils;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.network.WeAppRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Action发起请求
 * 
 */
public class SendRequestActionExecutor extends WeAppActionExecutor {

	/**
	 * Travels with the request as requestContext, carrying the alias and the action's callback
	 * list as the success actions.
	 */
	public class SendRequestActionContext {
		public List<WeAppActionDO> onSuccessActions;
		public List<WeAppActionDO> onErrorActions;
		public String apiAlias;
	}
	
	@Override
	public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
		WeAppRequest request = generateRequest(component, actionDO);
		if (request == null) {
			return false;
		}
		
		clearApiData(component, request.apiAlias);
		
		// A sendRequest result of -1 is reported as failure.
		return component.mDataManager.sendRequest(component, request) != -1;
	}
	
	protected WeAppRequest generateRequest(WeAppComponent component, WeAppActionDO actionDO) {
		WeAppRequest ret = null;
		Map<String, Object> param = actionDO.param;
		if (param == null || component == null) {
			return ret;
		}
		Object apiName = actionDO.getParam("apiName", component);
		if (apiName == null || !(apiName instanceof String)) {
			return ret;
		}
		boolean needLogin = false;
		// needLogin is read straight from the raw map and may be a Boolean or a String. A String
		// is parsed so that "TRUE" gives true and "yes" gives false.
		Object needLoginValue = param.get("needLogin");
		if (needLoginValue != null && needLoginValue instanceof Boolean) {
			needLogin = ((Boolean) needLoginValue).booleanValue();
		} else if (needLoginValue != null && needLoginValue instanceof String) {
			needLogin = Boolean.parseBoolean(needLoginValue.toString());
		}
		String apiVersion = "2.0";
		Object apiVersionValue = actionDO.getParam("apiVersion", component);
		if (apiVersionValue != null && apiVersionValue instanceof String) {
			apiVersion = (String) apiVersionValue;
		}
		
		Map<String, Serializable> apiParams = getParams(component, actionDO);
		
		List<WeAppActionDO> onSuccessActions = actionDO.callback;
		
		ret = new WeAppRequest();
		SendRequestActionContext actionContext = new SendRequestActionContext();
		actionContext.apiAlias = getApiAlias(component, actionDO);
		actionContext.onSuccessActions = onSuccessActions;
		ret.apiName = apiName.toString();
		ret.apiVersion = apiVersion;
		ret.apiAlias = actionContext.apiAlias;
		ret.needLogin = needLogin;
		ret.needCache = false;
		ret.paramMap = apiParams;
		// The request type is the hash of the API name, so requests for the same API share a type.
		ret.requestType = apiName.hashCode();
		ret.requestContext = actionContext;
		
		return ret;
	}
	
	/**
	 * A non-empty String apiAlias wins. Otherwise a String apiName is used, and failing that,
	 * null. For example, apiAlias "" with apiName "a.b" gives "a.b".
	 */
	protected String getApiAlias(WeAppComponent component, WeAppActionDO actionDO) {
		String apiAlias = null;
		Object apiAliasValue = actionDO.getParam("apiAlias", component);
		//在param中设置了apiAlias
		if (apiAliasValue != null && apiAliasValue instanceof String) {
			apiAlias = (String) apiAliasValue;
		}
		
		//没有在param中设置apiAlias，直接使用apiName
		if (TextUtils.isEmpty(apiAlias)) {
			Object apiNameValue = actionDO.getParam("apiName", component);
			if (apiNameValue != null && apiNameValue instanceof String) {
				apiAlias = (String) apiNameValue;
			} else {
				//说明没有设置apiAlias，也没有apiName
				apiAlias = null;
			}
		}
		
		return apiAlias;
	}
	
	protected void clearApiData(WeAppComponent component, String apiAlias) {
		if (!TextUtils.isEmpty(apiAlias)) {
			component.mDataManager.putToDataPool(apiAlias, null);
		}
	}
	
}
