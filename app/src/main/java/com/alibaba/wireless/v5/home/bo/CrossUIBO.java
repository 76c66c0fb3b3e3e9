/*
 * Loads page configurations and component templates from JSON assets under weapp/, or fetches page
 * configurations, templates, components and component data remotely. Remote calls wrap a request
 * object in a NetRequest for the NetService from ServiceManager, either blocking for a NetResult
 * or handing results to a NetDataListener with an optional cache-first flag. Page-config requests
 * share a param built by getPageParam and a version flag taken from AliSettings.TAO_SDK_DEBUG.
 * Templates end up in the shared ComponentStore.
 */
package com.alibaba.wireless.v5.home.bo;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.library.widget.crossui.component.ComponentStore;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CrossUIBO {
	
	/**
	 * A page already held in ComponentStore wins; only on a miss is the asset named posId read and
	 * parsed.
	 */
	public static PageContainerDO getPageConfigLocal(String posId) {
		PageContainerDO container = ComponentStore.instance().getPage(posId);
		if(container == null) {
			String jsonStr = getJsonString(posId);
			container = JSON.parseObject(jsonStr, PageContainerDO.class);
		}
		return container;
	}
	
	/**
	 * Only a non-empty parsed list is stored: evictLastData true calls put with false, false calls
	 * putWithoutCache.
	 */
	public static void getTemplatesLocal(String posId, boolean evictLastData) {

		String jsonStr = getJsonString(posId);
		List<ComponentTemplateDO> responseTemplates = JSON.parseArray(jsonStr, ComponentTemplateDO.class);

		if (responseTemplates != null && !responseTemplates.isEmpty()) {
			if(evictLastData)
				ComponentStore.instance().put(responseTemplates, false);
			else
				ComponentStore.instance().putWithoutCache(responseTemplates);
		}
	}
	
	/**
	 * Reads weapp/<posId> whole into a UTF-8 string, with available() sizing the buffer; on
	 * IOException it prints the trace and returns the empty string rather than null.
	 */
	@NonNull
	private static String getJsonString(String posId) {
		String jsonStr = "";
		
		try {
			InputStream stream = AppUtil.getApplication().getAssets().open("weapp/" + posId);
			int length = stream.available();
			byte[] data = new byte[length];
			stream.read(data);
			stream.close();
			// 进行UTF-8的转码
			jsonStr = new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
	
	/**
	 * Blocking version without page ids: returns the page only when the call succeeded and its pid
	 * is not "-1", null in every other case.
	 */
	public static PageContainerDO getPageConfig(String posId) {
		PageConfigRequest mtopRequest = new PageConfigRequest();
		String param = getPageParam(null, null);
		mtopRequest.setParam(param);
		mtopRequest.setPos(posId);
		// The debug flag is sent as the text "true" or "false".
		if (AliSettings.TAO_SDK_DEBUG == true) {
			mtopRequest.setVersion("true");
		} else {
			mtopRequest.setVersion("false");
		}

		NetResult response = syncInvokeRemote(mtopRequest, PageConfigResponse.class);
		if (response.isApiSuccess()) {
			PageConfigResponse pageConfig = (PageConfigResponse)response.getData();
			if (pageConfig != null) {
				PageContainerDO page = pageConfig.getData();
				if (page != null) {

					if (!"-1".equals(page.getPid())) {
						return page;
					}
				}
			}
		}

		return null;
	}

	/**
	 * The shorter overloads pass null ids, which getPageParam leaves out.
	 */
	public static void getPageConfig(boolean isUseCache, String posId, NetDataListener listener) {
		getPageConfig(isUseCache, posId, null, listener);
	}

	public static void getPageConfig(boolean isUseCache, String posId, String pageId, NetDataListener listener) {
		getPageConfig(isUseCache, posId, pageId, null, listener);
	}

	public static void getPageConfig(boolean isUseCache, String posId, String pageId, String pageInstanceId,
			NetDataListener listener) {

		PageConfigRequest mtopRequest = new PageConfigRequest();
		String param = getPageParam(pageId, pageInstanceId);
		mtopRequest.setParam(param);
		mtopRequest.setPos(posId);
		if (AliSettings.TAO_SDK_DEBUG == true) {
			mtopRequest.setVersion("true");
		} else {
			mtopRequest.setVersion("false");
		}
		asyncInvokeRemote(mtopRequest, PageConfigResponse.class, listener, isUseCache);
	}

	/**
	 * Blocking. Types are comma-joined, e.g. {a, b} gives "a,b" once the trailing comma is cut; a
	 * null or empty set sends no templateIds. A non-empty result goes to ComponentStore.put,
	 * flagged true only when componentTypes was null; an empty list runs run instead; a null
	 * response or result does neither.
	 */
	public static void getComponentTemplates(Set<String> componentTypes, Runnable run) {

		ComponentTemplatesRequest mtopRequest = new ComponentTemplatesRequest();
		if (componentTypes != null && componentTypes.size() > 0) {
			StringBuilder idBuf = new StringBuilder();
			for (String id : componentTypes) {
				idBuf.append(id).append(",");
			}
			String ids = idBuf.toString();
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
			mtopRequest.templateIds = ids;
		}
		NetResult response = syncInvokeRemote(mtopRequest, ComponentTemplatesResponse.class);

		ComponentTemplatesResponse responseTemplates = (ComponentTemplatesResponse)response.getData();
		if (responseTemplates != null && responseTemplates.getResult() != null) {
			List<ComponentTemplateDO> templates = responseTemplates.getResult();

			if (templates != null && !templates.isEmpty()) {
				ComponentStore.instance().put(templates, componentTypes == null);
			} else {
				if (run != null)
					run.run();
			}
		}
	}

	/**
	 * A null list leaves ids null; otherwise they are sent as a JSON array string.
	 */
	public static void getComponents(List<String> ids, NetDataListener listener, boolean isUseCache) {
		ComponentsRequest mtopRequest = new ComponentsRequest();
		if (ids != null) {
			mtopRequest.ids = JSON.toJSONString(ids);
		}
		asyncInvokeRemote(mtopRequest, ComponentsResponse.class, listener, isUseCache);
	}

	public static void getComponentData(String componentIds, String pageId, String paramStr,
			NetDataListener listener, boolean isUseCache) {

		ComponentDataRequest mtopRequest = new ComponentDataRequest();
		mtopRequest.pageId = pageId;
		mtopRequest.componentIds = JSON.toJSONString(componentIds);
		mtopRequest.param = paramStr;
		asyncInvokeRemote(mtopRequest, ComponentDataResponse.class, listener, isUseCache);
	}

	/**
	 * The response class tells the net layer what to parse into; the cache flag is set before
	 * asynConnect hands results to the listener.
	 */
	private static void asyncInvokeRemote(Object request, Class retClazz, NetDataListener listener, boolean isUseCache) {
		NetService net = (NetService) ServiceManager.get(NetService.class);
		NetRequest netRequest = new NetRequest(request, retClazz);
		netRequest.setUseCacheBeforeNetRequest(isUseCache);
		net.asynConnect(netRequest, listener);
	}

	/**
	 * No cache flag here; returns whatever syncConnect gives back.
	 */
	private static NetResult syncInvokeRemote(Object request, Class retClazz) {
		NetService net = (NetService) ServiceManager.get(NetService.class);
		NetRequest netRequest = new NetRequest(request, retClazz);
		return net.syncConnect(netRequest);
	}

	/**
	 * Adds pageId and pageInstanceId, when non-empty, to a clone of the global parameters instead
	 * of the map itself, then serialises it; e.g. pageId "p1" with a null instance id adds only
	 * pageId.
	 */
	private static String getPageParam(String pageId, String pageInstanceId) {
		Map<String, String> params = (Map<String, String>)GlobalParam.getParams().clone();
		if (!TextUtils.isEmpty(pageId)) {
			params.put("pageId", pageId);
		}
		if (!TextUtils.isEmpty(pageInstanceId)) {
			params.put("pageInstanceId", pageInstanceId);
		}
		return JSON.toJSONString(params);
	}
}
