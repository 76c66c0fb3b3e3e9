/*
 * Turns module components (types "publicModule" and "innerModule") into full component definitions
 * and keeps a local library of module JSON up to date. getFromLibrary takes the module JSON from
 * the engine protocol's reference maps, or else from a SQLite-backed cache, fills in #{key}
 * placeholders and parses the result. asyncQueryComponent answers per-type listeners from the
 * cache while it is under a day old; otherwise it sends a request whose context is the module
 * type, so that onSuccess and onError can notify those listeners. destroy nulls the cache and the
 * listener map, so it has to be the last call.
 */
package com.taobao.weapp.component.library;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.protocol.WeAppUpdateType;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeAppComponentLibraryManager implements WeAppRequestListener{

	/**
	 * Id returned by the last single-component request; replies are routed to listeners by their
	 * module type context.
	 */
	protected int REQUEST_TYPE = -1;
	protected WeAppEngine mEngine;
	/**
	 * Stays null when the constructor gets a null engine; most methods check for that before using
	 * it.
	 */
	protected WeAppComponentLibraryCacheAdapter cache;
	/**
	 * Listeners are keyed by module type and are not removed after they are notified. Every later
	 * notification for that type reaches them again until removeComponentQueryListener is called.
	 */
	protected Map<String, List<WeAppComponentQueryListener>> listeners = new HashMap<String, List<WeAppComponentQueryListener>>();
	
	/**
	 * Copied from the engine protocol on each getFromLibrary call. If the protocol is later null,
	 * the previous maps are kept.
	 */
	public Map<String, String> publicRefs;
	public Map<String, String> innerRefs;
	
	/**
	 * 模块类型
	 */
	public static final String PUBLIC_MODULE_TYPE = "publicModule";
	public static final String INNER_MODULE_TYPE = "innerModule";
	enum ModuleType {
		publicModule, innerModule;
		/**
		 * True only for an exact match with a constant's name, such as "innerModule". Null or
		 * empty input gives false.
		 */
		public static boolean isModule(String type) {
			if (!TextUtils.isEmpty(type)) {
				ModuleType[] types = values();
				if (types != null) {
					for (ModuleType t : types) {
						if (t.name().equals(type)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		
		public static boolean isPublicModule(String type) {
			return publicModule.name().equals(type);
		}
		
		public static boolean isInnerModule(String type) {
			return innerModule.name().equals(type);
		}
	}
	
	/**
	 * The cached library verify token, which generateRequest sends as moduleLibVerify. It is null
	 * when there is no engine.
	 */
	public String getVerify() {
		return mEngine != null?cache.getVerifyFromCache(mEngine):null;
	}
	
	public interface WeAppComponentQueryListener {
		void querySuccess(WeAppComponentLibraryManager wlib, String view);
		void queryFailed(WeAppComponentLibraryManager wlib, String reason);
	}
	
	public WeAppComponentLibraryManager(WeAppEngine engine) {
		if (engine != null) {
			mEngine = engine;
			cache = new WeAppComponentLibraryCacheSqliteAdapter(mEngine);
		}
	}
	
	public void registerComponentQueryListener(String type,WeAppComponentQueryListener listener) {
		if (!TextUtils.isEmpty(type) && listener != null) {
			List<WeAppComponentQueryListener> list = listeners.get(type);
			if (list == null) {
				list = new ArrayList<WeAppComponentQueryListener>();
				listeners.put(type, list);
			}
			list.add(listener);
		}
	}
	
	public void notifyComponentQueryListener(String type, String result, String errorMsg) {
		if (!TextUtils.isEmpty(type) && listeners != null) {
			List<WeAppComponentQueryListener> list = listeners.get(type);
			if (list != null) {
				// A call counts as a success only with a non-empty result and no error text.
				// Otherwise queryFailed receives errorMsg, which may be null.
				boolean success = !TextUtils.isEmpty(result) && TextUtils.isEmpty(errorMsg);
				for(WeAppComponentQueryListener l : list) {
					if (l != null) {
						if (success) {
							l.querySuccess(this, result);
						} else {
							l.queryFailed(this, errorMsg);
						}
					}
				}
			}
		}
	}
	
	public void removeComponentQueryListener(String type) {
		if (!TextUtils.isEmpty(type)) {
			listeners.remove(type);
		}
	}
	
	/**
	 * 异步查询查询组件库
	 * @param type
	 * @param queryComponentListener
	 */
	public void asyncQueryComponent(String type,WeAppComponentQueryListener queryComponentListener) {
		if (!TextUtils.isEmpty(type) && queryComponentListener != null) {
			// The listener is registered before the cache lookup, so it stays registered even when
			// the cache answers at once.
			registerComponentQueryListener(type, queryComponentListener);
			if (cache != null && !isComponentExpried()) {
				String view = cache.findModuleFromLibCache(mEngine,type);
				if (!TextUtils.isEmpty(view)) {
					notifyComponentQueryListener(type, view, null);
					return;
				}
			}
			// Reached when the cache is missing or expired, or has no view for this type.
			WeAppRequest request = generateRequest(WeAppUpdateType.UPDATE_SINGLE_COMPONENT,type);
			if (request != null && mEngine != null) {
				// Keeps the id of the latest single query; replies are routed by their module
				// type context.
				REQUEST_TYPE = mEngine.sendRequest(this,request);
			}
		}
	}
	
	/**
	 * 判断模块组件库是否过期
	 * @return
	 */
	public boolean isComponentExpried() {
		if (cache != null) {
			long timestamp = cache.getTimestampFromCache(this.mEngine);
			long now = System.currentTimeMillis();
			// 24*60*60*1000 = 86,400,000 ms. For example, a timestamp one hour old gives 3,600,000
			// ms, which is not expired. Without a cache, the result is always expired.
			if (now - timestamp <= 24 * 60 * 60 * 1000 ) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isModule(String type) {
		return ModuleType.isModule(type);
	}
	
	/**
	 * 在组件库中查询模块文件，如果不为空，替换原始组件
	 * @param component
	 * @return
	 */
	public WeAppComponentDO getFromLibrary(WeAppComponentDO component) {
		// Module types get a newly parsed object, and every other type gets the input unchanged. A
		// module type with no JSON found gives null.
		WeAppComponentDO dupComponentDO = null; //use dup to avoid component has change
		if (component != null && isModule(component.getType())) {
			if (mEngine.getProtocol() != null) {
				publicRefs = mEngine.getProtocol().publicRefs;
				innerRefs = mEngine.getProtocol().innerRefs;
			}
			WeAppComponentDO module = component;
			String moduleName = module.moduleType;
			String moduleJson = null;
			// The lookup key is the component's moduleType field. Its type only decides which
			// reference map is searched.
			if (ModuleType.isPublicModule(module.getType()) && publicRefs != null) {
				moduleJson = publicRefs.get(moduleName);
			} else if (ModuleType.isInnerModule(module.getType()) && innerRefs != null) {
				moduleJson = innerRefs.get(moduleName);
			}

			// The library cache is used only when the protocol maps have no entry for this module.
			if (TextUtils.isEmpty(moduleJson)) {
				moduleJson = cache.findModuleFromLibCache(mEngine, moduleName);
			}
			if (!TextUtils.isEmpty(moduleJson)) {
				// Placeholders are replaced in the raw JSON text before parsing. For example,
				// initMapping {"title":"Sale"} turns "#{title}" into "Sale". Keys that are absent
				// or have null values stay as literal text.
				Map<String, Object> mapping = module.initMapping;
				if (mapping != null){
					Set<String> keys = mapping.keySet();
					for (String key : keys){
						Object value = mapping.get(key);
						if (value != null) {
							moduleJson = moduleJson.replace("#{" + key + "}", value.toString());
						}
					}
				}
				dupComponentDO = JSONObject.parseObject(moduleJson, WeAppComponentDO.class);
				// viewId (when non-empty) and the lazy-load flag are carried over from the
				// original component, because the parsed JSON does not keep them.
				if (!StringUtils.isEmpty(component.viewId)) {
					dupComponentDO.viewId = component.viewId;
				}
				dupComponentDO.isLazyLoadOpen = component.isLazyLoadOpen;
				mEngine.isUseComLib = true;
			}
		} else {
			dupComponentDO = component;
		}
		
		return dupComponentDO;
	}
	
	public void updateLibrary() {
		// The update runs only when the library is enabled in the config and the protocol's
		// updateType asks for it.
		if (WeAppConfig.isComponentLibOpen() && mEngine != null && mEngine.getProtocol() != null) {
			int updateType = mEngine.getProtocol().updateType;
			if (WeAppUpdateType.isUpdateLibrary(updateType)) {
				startUpdateLibTask();
			} 
		}
	}
	
	protected void startUpdateLibTask() {
		if (ConfigUtils.isApkDebugable()) {
			WeAppLogUtils.print("start update component lib!");
		}
		new WeAppComponentDownloader().execute(this);
	}
	
	/**
	 * Sends the full-library request from a background thread. params[0] is this manager, so the
	 * reply comes back to onSuccess with the manager itself as its context.
	 */
	class WeAppComponentDownloader extends AsyncTask<WeAppRequestListener, Void, Void> {

		@Override
		protected Void doInBackground(WeAppRequestListener... params) {
			if (WeAppConfig.getComponentLibUpdateAPI() != null && params != null && params.length != 0 && mEngine != null) {
				WeAppRequest request = generateRequest(WeAppUpdateType.UPDATE_LIBRARY,null);
				if (request != null) {
					mEngine.sendRequest(params[0],request);
				}
			}
			return null;
		}
	}
	
	@Override
	public void onSuccess(int requestType, Object context, WeAppResponse response) {
		if (cache != null) {
			if (response != null && response.getData() != null) {
				// A String context means the reply is to a single-module query. Any other context
				// is a full-library update and notifies no one.
				WeAppComponentLibraryUpdateResponse updateResponse = JSONObject.parseObject(response.getJsonData(), WeAppComponentLibraryUpdateResponse.class);
				// A single query reply notifies; its context is the module type string set in
				// generateRequest.
				if (context != null && context instanceof String) {
					if (updateResponse == null || updateResponse.modules == null || updateResponse.modules.size() == 0 || updateResponse.modules.get(0) == null) {
						notifyComponentQueryListener((String)context, null, "response is null");
						return;
					}
					WeAppModuleUpdateDO wamu = updateResponse.modules.get(0);
					// Clearing verify means the cache update below receives no verify token from a
					// single-module reply.
					updateResponse.verify = null;
					notifyComponentQueryListener((String)context, wamu.view, null);
				}
				
				// Single-module replies and full-library replies are both written to the cache.
				cache.updateLibCache(mEngine, updateResponse);
			} else {
				if (context != null && context instanceof String) {
					notifyComponentQueryListener((String)context, null, "response is null");
				}
				
			}
		}
	}

	@Override
	public void onError(int requestType, Object context,WeAppResponse response) {
		// Failures of full-library updates are ignored. Only single-module queries tell their
		// listeners.
		if (context != null && context instanceof String) {
			notifyComponentQueryListener((String)context, null, "request failed");
		}
	}
	
	private WeAppRequest generateRequest(WeAppUpdateType type, String moduleType) {
		// A single-component request needs a module name. Without one, no request is built.
		if (type == null || (WeAppUpdateType.UPDATE_SINGLE_COMPONENT == type && TextUtils.isEmpty(moduleType))) {
			return null;
		}
		
		WeAppRequest request = new WeAppRequest();
		
		Map<String,Serializable> paramsMap=new HashMap<String,Serializable>();
		
		paramsMap.put("clientVersion", WeAppConfig.CLIENT_VERSION);
		String verify = getVerify();
		if (!TextUtils.isEmpty(verify)) {
			paramsMap.put("moduleLibVerify", verify);
		}
		
		// Full-library updates ask for pages of 10. Single queries name the wanted module in
		// moduleNames.
		if (WeAppUpdateType.UPDATE_LIBRARY == type) {
			request.apiName = WeAppConfig.getComponentLibUpdateAPI();
			request.apiVersion = WeAppConfig.getComponentLibUpdateAPIVersion();
			paramsMap.put("pageSize", 10);
		} else {
			request.apiName = WeAppConfig.componentQueryAPI;
			request.apiVersion = WeAppConfig.componentQueryAPIVersion;
			paramsMap.put("moduleNames", moduleType);
		}
		request.paramMap = paramsMap;
		// The context decides how the reply is routed: the manager for a library update, the
		// module type string for a single query.
		request.requestContext = this;
		if (WeAppUpdateType.UPDATE_SINGLE_COMPONENT == type) {
			request.requestContext = moduleType;
		}
		return request;
	}
	
	public void destroy() {
		if (cache != null) {
			cache.destroy();
			cache = null;
		}
		
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}
}
