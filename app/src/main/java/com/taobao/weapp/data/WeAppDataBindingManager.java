/*
 * Reads a component's data-binding settings and resolves their values. Plain strings pass through
 * as they are, "&" keys go to the registered data-source adapter, and "$" references are tried
 * first on the component's view object by reflection and then in the engine's data pool, after any
 * "[?]" is filled with the current list or foreach index. The string and boolean getters all route
 * through getObjectFormDataBinding, which can also format all-digit values as abbreviations or
 * relative times. sendRequest builds a request from the binding's API name, version, login flag
 * and resolved params, and groups callers by request id in mComponentListeners so that only the
 * first caller for an id sends. On success the response data goes into the shared pool under the
 * API alias before the waiting components are called back and the engine is notified; on error the
 * components are only called back.
 */
package com.taobao.weapp.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.adapter.WeAppImageQuality;
import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppDataBindingDO;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.expression.WeAppExpressionManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.TimeUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataBinding存储DO 将内部绑定的数据解析出来，并且提供接口来获取数据
 */
public class WeAppDataBindingManager implements WeAppRequestListener {
	/**
	 * 请求api返回的数据在dataPool中的key
	 */
	public static final String API_DATA_LIST_KEY = "list";

	/**
	 * Taken from the engine in the constructor. sendRequest(boolean, Map) sends nothing while this
	 * is null.
	 */
	protected WeAppNetworkRequestAdapter mNetworkRequester;

	protected WeAppComponent mComponent;

	protected WeAppEngine mEngine;

	/**
	 * This field holds the same instance as the view object's dataBinding, so changes made through
	 * it, including the clear() in destroy, affect the view object too.
	 */
	protected WeAppDataBindingDO mDataBindingDO;

	/**
	 * Maps a request id to the components waiting on that request. The entry exists from the first
	 * send until callBackToComponents removes it, and any later sendRequest with the same id is
	 * only appended here.
	 */
	protected SparseArray<ArrayList<WeAppComponent>> mComponentListeners = new SparseArray<ArrayList<WeAppComponent>>();

	public SparseArray<ArrayList<WeAppComponent>> getComponentListeners() {
		return mComponentListeners;
	}

	public WeAppDataBindingDO getDataBindingDO() {
		return mDataBindingDO;
	}

	/**
	 * 构造函数
	 * 
	 * @param component
	 *            所属组件
	 */
	public WeAppDataBindingManager(WeAppComponent component) {
		// Without a component or view object every field stays null, and the getters that check
		// mDataBindingDO give null, an empty string or false.
		if (component == null || component.getConfigurableViewDO() == null) {
			return;
		}
		mComponent = component;
		mEngine = component.getEngine();
		mDataBindingDO = component.getConfigurableViewDO().dataBinding;
		if (mEngine != null)
			mNetworkRequester = mEngine.getNetworkRequestAdapter();
	}

	/**
	 * Drops the references and empties the listener map, so a late onSuccess returns early and a
	 * late onError finds no waiting components.
	 */
	public void destroy() {
		if (mDataBindingDO != null) {
			mDataBindingDO.clear();
			mDataBindingDO = null;
		}
		if (mComponent != null)
			mComponent = null;
		if (mEngine != null)
			mEngine = null;
		if (mNetworkRequester != null)
			mNetworkRequester = null;

		if (mComponentListeners != null) {
			mComponentListeners.clear();
		}
	}

	/**
	 * These wrappers use getStringFromDataBinding, so a missing key yields an empty string rather
	 * than null, and a "$" value is resolved from the data pool first.
	 */
	public String getValueFromDataBinding() {
		return getStringFromDataBinding("value");
	}

	public String getPlaceholderValueromDataBinding() {
		return getStringFromDataBinding("placeholderValue");
	}

	public String getApiNameFromDataBinding() {
		return getStringFromDataBinding("apiName");
	}

	public String getApiVersionFromDataBinding() {
		return getStringFromDataBinding("apiVersion");
	}

	public boolean isNeedLogin() {
		return getBooleanFromDataBinding("needLogin");
	}

	public boolean isForceRequest() {
		return getBooleanFromDataBinding("forceRequest");
	}

	public String getFormatTypeFromDataBinding() {
		return getStringFromDataBinding("formatType");
	}

	public String getPageSizeNameFromDataBinding() {
		return getStringFromDataBinding("pageSizeName");
	}

	public String getCurPageNameFromDataBinding() {
		return getStringFromDataBinding("curPageName");
	}

	/**
	 * 返回数据在数据池中的引用
	 */
	public String getDataSourceFromDataBinding() {
		// Reads the raw value with no pool resolution or formatting, because
		// putApiDataListToDataPool and getDataSourceList use the reference text itself as a key.
		// Gives null, not an empty string, when the key is absent.
		if (mDataBindingDO != null) {
			Object obj = mDataBindingDO.get("dataSource");
			if (obj != null) {
				return obj.toString();
			}
		}
		return null;
	}

	public String getApiAliasFromDataBinding() {
		// An empty or missing alias falls back to the API name, so an apiName of "a.b" with no
		// apiAlias gives "a.b". The alias is the pool key that onSuccess writes to and that the
		// cache check in sendRequest reads.
		String apiAlias = getStringFromDataBinding("apiAlias");
		if (TextUtils.isEmpty(apiAlias)) {
			apiAlias = getApiNameFromDataBinding();
		}
		return apiAlias;
	}

	public boolean isShowErrorView() {
		return getBooleanFromDataBinding("showErrorView");
	}

	public boolean isEnableAutoScroll() {
		return getBooleanFromDataBinding("autoScrollEnabled");
	}
	
    /**
	 * 获取array的key值
	 */
	public String getArrayFromDataBinding() {
		return getStringFromDataBinding("array");
	}

	public List<WeAppActionDO> getOnSuccessFromDataBinding() {
		return getListFromDataBinding("onSuccess", WeAppActionDO.class);
	}

	public List<WeAppActionDO> getOnErrorFromDataBinding() {
		return getListFromDataBinding("onError", WeAppActionDO.class);
	}
	
	/**
	 * 获取mImageLayout中imageQuality的值
	 */
	public WeAppImageQuality getImageQualityFromDataBinding(){
	   // Null, empty and non-numeric values, and any number outside -1 to 2, map to LOW. For
	   // example, "2" gives HIGH, "-1" gives ORIGINAL and "5" gives LOW.
	   Object qualityObj =getObjectFormDataBinding("imageQuality");
	   if(qualityObj == null){
		   return WeAppImageQuality.LOW;
	   }
	   String tmp = qualityObj.toString();
	   if(TextUtils.isEmpty(tmp)) {
		   return WeAppImageQuality.LOW;
	   }
	   int quality;
	   try {
		   quality =Integer.valueOf(tmp);
	   } catch(NumberFormatException e) {
		   e.printStackTrace();
		   return WeAppImageQuality.LOW;
	   }
	   
	   switch (quality) {
	   case -1:
		   return WeAppImageQuality.ORIGINAL;   
	   case 0:
		   return WeAppImageQuality.LOW;
	   case 1:
		   return WeAppImageQuality.NORMAL;
	   case 2:
		   return WeAppImageQuality.HIGH;
	   default:
		   return WeAppImageQuality.LOW;
	   }
	}	
	
	/**
	 * 获取mImageLayout中imageMaxHeight的值
	 */
	public String getImageMaxHeightFromDataBinding() {
		return getStringFromDataBinding("imageMaxHeight");
	}
	   
	/**
	 * 获取mImageLayout中imageMinHeight的值
	 */	
	public String getImageMinHeightFromDataBinding() {
		return getStringFromDataBinding("imageMinHeight");
	}
	   
	/**
	 * 获取mImageLayout中imageRealHeight的值
	 */	
	public String getImageRealHeightFromDataBinding() {
		return getStringFromDataBinding("imageRealHeight");
	}
	
	public boolean isSharpening() {
		return getBooleanFromDataBinding("isSharpening");
	}
	
	public String getSelectedKey() {
		return getStringFromDataBinding("selectedKey");
	}
	
	public boolean isClipping() {
		return getBooleanFromDataBinding("isClipping");
	}
	
	public boolean isLazyLoadOpen() {
		return getBooleanFromDataBinding("isLazyLoadOpen");
	}
	
	/**
	 * 获取expressionValue的值
	 */
	@SuppressWarnings("unchecked")
	public String getExpressionValue() {		
		// A non-Map expressionValue still runs the expression manager, with a null parameter map.
		// The result is returned as text, or null if the key is missing or the expression yields
		// null.
		String expressionValue = null;		
		if (mDataBindingDO != null) {
			Object tmp = mDataBindingDO.get("expressionValue");
			if (tmp != null) {
				Map<String, Object> dummyParam = null;				
				if(tmp != null) {
					if( tmp instanceof Map ) {
						dummyParam = (Map<String, Object>)tmp;
					}
				}
				
				Object resultObj = WeAppExpressionManager.executeExpression(dummyParam, mComponent);  // 求表达式的值
				if (resultObj != null) {
					expressionValue = resultObj.toString();
				}
			}
		}		
		
		return expressionValue;				
	}	
	
	@SuppressWarnings("unchecked")
	public Map<String, Serializable> getParamFromDataBinding() {
		// Each param value is resolved through getObjectFromDataPool, so "$" references are looked
		// up and plain strings are kept. Entries with empty keys, null values or references that
		// resolve to nothing are dropped. The result is null only when "param" is not a Map.
		Object tmp = mDataBindingDO.get("param");
		if (tmp != null && tmp instanceof Map) {
			Map<String, Object> _tmp = (Map<String, Object>) tmp;
			Map<String, Serializable> _temp = new HashMap<String, Serializable>();
			for (String key : _tmp.keySet()) {
				if (!TextUtils.isEmpty(key)) {
					Object value = _tmp.get(key);
					if (value != null) {
						value = getObjectFromDataPool(value.toString());
						if (value != null) {
							// needLocationInfo is not forwarded itself. When its raw value reads
							// "true" and a location adapter exists, latitude and longitude are
							// added in its place.
							if(key.equals("needLocationInfo")) {
								if(getBoolean(key, _tmp, false) && mEngine != null && mEngine.getLocationAdapter() != null) {
									_temp.put("latitude", mEngine.getLocationAdapter().getLatitude());
									_temp.put("longitude", mEngine.getLocationAdapter().getLongitude());
								}								
							} else {
								// Values that are not Serializable are sent as their string form,
								// so the map keeps its declared value type.
								if (value instanceof Serializable) {
									_temp.put(key, (Serializable) value);
								} else {
									_temp.put(key, value.toString());
								}
							}							
						}
					}
				}
			}
			return _temp;
		}
		return null;
	}

	public Object getObjectFormDataBinding(String key) {
		Object result = null;
		if (mDataBindingDO != null) {
			// An empty key yields an empty string rather than null.
			if (TextUtils.isEmpty(key)) {
				result = "";
			} else {
				Object obj = mDataBindingDO.get(key);
				if (obj != null) {
					// Only String values are resolved and formatted. Maps, lists, booleans and
					// other types are returned unchanged.
					if (obj instanceof String) {
						String strnlg = (String) obj;

						/**
						 * 对于$标识的如果在数据池中拿不到，则返回值是null
						 */
						obj = getObjectFromDataPool(strnlg);
						// Formatting applies only when the resolved value's text is all digits.
						// With formatType "abbr", a pool value of 12000 goes through
						// StringUtils.number2String. "near" and "since" format the value against
						// the server time, which stays 0 without a time adapter. Values such as
						// "-5" or "1.5" skip formatting.
						if (obj instanceof String || obj instanceof Number) {
							String str = null;
							if (obj != null) {
								str = obj.toString();
							}

							long sinceTime = 0;
							if (mEngine.getTimeAdapter() != null)
								sinceTime = mEngine.getTimeAdapter()
										.getServerTime();
							if(!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
								if ("abbr"
										.equals(getFormatTypeFromDataBinding())) {
									return StringUtils.number2String(Long.parseLong(str), true);
								} else if ("near"
										.equals(getFormatTypeFromDataBinding())) {
									return TimeUtils.formateNear(Long.parseLong(str), sinceTime);
								} else if ("since"
										.equals(getFormatTypeFromDataBinding())) {
									return TimeUtils.formatTime(Long.parseLong(str), sinceTime);
								}								
							}
						}

						// Any other formatType, or a value that is not all digits, returns the
						// resolved object itself. That object is null when a "$" reference is not
						// found.
						result = obj;
					} else {
						result = obj;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 从databinding中获取List
	 * 
	 * @param key
	 * @param clazz
	 * @return
	 */
	public <T> List<T> getListFromDataBinding(String key, Class<T> clazz) {
		List<T> result = null;
		// Only a fastjson JSONArray is converted: it is serialized back to JSON text and parsed
		// into instances of clazz. Any other value type gives null.
		Object obj = mDataBindingDO.get(key);
		if (obj != null && obj instanceof JSONArray) {
			String str = ((JSONArray) obj).toJSONString();
			result = WeAppJsonUtils.getList(str, clazz);
		}
		return result;
	}

	/**
	 * 获取某个String类型的数据
	 * 
	 * @param key
	 * @return
	 */
	public String getStringFromDataBinding(String key) {
		Object obj = getObjectFormDataBinding(key);
		return obj != null ? obj.toString()
				: "";
	}

	/**
	 * 返回boolean类型的值
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBooleanFromDataBinding(String key) {
		// Only a Boolean true or the exact string "true" counts. "TRUE", "1", a missing key and
		// anything else give false.
		boolean result = false;
		Object obj = getObjectFormDataBinding(key);
		if (obj instanceof Boolean) {
			result = (Boolean) obj;
		} else if (obj instanceof String) {
			String strnlg = (String) obj;
			if ("true".equals(strnlg)) {
				result = true;
			}
		}
		return result;
	}

	public String getStringFromDataPool(String key) {
		// Keeps null for missing entries, unlike getStringFromDataBinding, which returns an empty
		// string.
		Object result = getObjectFromDataPool(key);
		return result == null ? null : result.toString();
	}
	/**
	 * 返回数据池中的数据项
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object getObjectFromDataPool(String key) {
		Object result = null;
		// The prefix picks the source: "&" reads from the registered adapter, text without "$" is
		// a literal, and "$" is resolved. An "&" key with no adapter falls into the literal branch
		// and comes back unchanged.
		if (TextUtils.isEmpty(key)) {
			result = null;
		} else if (key.startsWith("&") && mEngine.getRegDataSourceAdapter() != null) {
			result = mEngine.getRegDataSourceAdapter().read(key);
		} else if (!key.startsWith("$")) {
			result = key;
		} else {
			try {
				// The component's own view object is tried first, so a "$_component_." key reaches
				// the pool only when that field resolves to null. Any exception during lookup
				// yields null.
				result = getObjectFromRuntimeContext(key);
				if (result == null) {
					// "[?]" is filled only after the runtime lookup fails. For example,
					// "$list[?].title" in list row 3 of a plain list becomes "$list[3].title".
					key = switchArrayKey(key);

					result = mEngine.getFromDataPool(key);
					WeAppLogUtils.print("get from data pool ", key, "=",
							result == null ? "null" : result.toString());
				}
			} catch (Exception e) {
				result = null;
			}
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getMapFromDataPool(String key) {
		Object result = getObjectFromDataPool(key);
		if (result != null && result instanceof Map) {
			result = (Map<String, Object>) result;
		} else {
			result = null;
		}
		return (Map<String, Object>) result;
	}

	/**
	 * 从运行时数据中获取数据，通过反射从当前组件的ConfigurableViewDO中获取。
	 * 
	 * @param key
	 * @return
	 */
	protected Object getObjectFromRuntimeContext(String key) {
		Object result = null;
		// For "$_component_.width", the text after the 13-character prefix, "width", is read by
		// name from the view object through ReflectionUtils. Keys without the prefix give null.
		String componentPrefix = "$_component_.";
		if (!TextUtils.isEmpty(key) && key.startsWith(componentPrefix) && mComponent != null && mComponent.getConfigurableViewDO() != null) {
			String attrKey = StringUtils.substring(key, componentPrefix.length(), key.length());
			result = ReflectionUtils.getFieldValueByName(attrKey, mComponent.getConfigurableViewDO());
			WeAppLogUtils.print("get from runtime context ", key, "=",
					result == null ? "null" : result.toString());
		}

		return result;
	}

	/**
	 * 交换数组中未自动匹配的索引值,即将[?]替换为当前列表或foreach的索引值
	 */
	public String switchArrayKey(String key) {
		// Each replace call fills only the first remaining "[?]", so the order decides which index
		// goes where. When the list contains a foreach, the list index comes first; otherwise the
		// foreach index fills the first slot. For example, "$a[?].b[?]" with list index 2 and
		// foreach index 4 in the list-contains-foreach case gives "$a[2].b[3]".
		if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null && (mComponent.getConfigurableViewDO().isFromForEach() || mComponent.getConfigurableViewDO().isFromList())) {
			if (mComponent.getConfigurableViewDO().isListContainForeach) {
				key = replaceListIndex(key);
				key = replaceForeachIndex(key);
			} else {
				key = replaceForeachIndex(key);
				key = replaceListIndex(key);
			}
		}
		return key;
	}

	protected String replaceListIndex(String key) {
		if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null && mComponent.getConfigurableViewDO().isFromList()) {
			key = key.replaceFirst("\\[\\?\\]", "["+ mComponent.getConfigurableViewDO().getListIndex() + "]");
		}
		return key;
	}

	protected String replaceForeachIndex(String key) {
		if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null && mComponent.getConfigurableViewDO().isFromForEach()) {
			// The foreach index is reduced by one before insertion, so an index of 1 writes "[0]".
			// The list index above is inserted as it is.
			key = key.replaceFirst("\\[\\?\\]", "[" + (mComponent.getConfigurableViewDO().getForeachIndex() - 1) + "]");
		}
		return key;
	}

	/**
	 * 将数据放入到数据池子中
	 * @param key   
	 * @param value
	 * @return
	 */
	public boolean putToDataPool(String key, Object value) {
		// Keys are trimmed, and "$" keys get their "[?]" filled, so writes use the same index
		// substitution as reads. Other keys reach the engine unchanged apart from trimming.
		if (TextUtils.isEmpty(key)) {
			return false;
		} else {
			key = key.trim();
			// 此处对于$,不做过多判断
			if (key.startsWith("$")) {
				key = switchArrayKey(key);
			}
			this.mEngine.putToDataPool(key, value);
			return true;
		}
	}

	/**
	 * 如果存在dataSource,则以dataSource为key值,放入数据池.否则,以${+this.getApiAliasFromDataBinding
	 * ()+}.list为key值
	 * 
	 * @param dataList
	 * @return
	 */
	public boolean putApiDataListToDataPool(List<?> dataList) {
		boolean result = false;
		// With no dataSource and an alias of "a", the list is stored under "${a}.list". Otherwise
		// it is stored under the raw dataSource text.
		if (null == getDataSourceFromDataBinding() || !(getDataSourceFromDataBinding() instanceof String))
			result = putToDataPool("${" + getApiAliasFromDataBinding()
					+ "}.list", dataList);
		else {
			String dataPoolKey = getDataSourceFromDataBinding().toString();
			result = putToDataPool(dataPoolKey, dataList);
		}
		return result;
	}

	/**
	 * 从数据池中获取存储的数据的列表
	 * 
	 * @return
	 */
	private List<?> getApiDataListFromDataPool() {
		// Reads the same "${alias}.list" key that the fallback branch of putApiDataListToDataPool
		// writes.
		return (List<?>) getObjectFromDataPool("${" + getApiAliasFromDataBinding() + "}.list");
	}

	public boolean putToDataPool(Map<String, Object> params) {
		if (params == null || params.size() == 0) {
			return false;
		}
		// Null keys and null values are skipped. The result is true for any non-empty map, even if
		// every entry was skipped.
		for (String keyCur : params.keySet()) {
			if (keyCur == null)
				continue;
			Object tempObj = params.get(keyCur);
			if (tempObj == null)
				continue;
			putToDataPool(keyCur, tempObj);
		}
		return true;
	}

	/**
	 * 构建param实例包
	 * 
	 * @param forceRequest
	 *            强制发送请求
	 * @param params
	 *            需要组合进去的params,可以为null
	 * @return
	 */
	public int sendRequest(boolean forceRequest,
			Map<String, Serializable> params) {
		// -1 means no request was started. Otherwise the engine's return value is passed back.
		int result = -1;
		String apiName = getApiNameFromDataBinding();
		if (!TextUtils.isEmpty(apiName) && mNetworkRequester != null) {// --必须存在apiName,且能够进行联网请求
			String apiAlias = getApiAliasFromDataBinding();
			// Without forceRequest, any non-null entry under the alias in the shared pool counts
			// as cached, and nothing is sent.
			if (!forceRequest) { // 不开启强制请求,当缓存池中存在apiAlias的时候,不再进行数据请求

				Object cacheObj = mEngine.getSharedDataPool().get(apiAlias);
				if (cacheObj != null) {
					return -1;
				}
			}

			String apiVersion = getApiVersionFromDataBinding();
			boolean needLogin = isNeedLogin();
			// Caching is requested on every request; it is not read from the binding.
			boolean needCache = true;

			// Binding params are merged into the caller's map in place, and they overwrite caller
			// entries with the same key because putAll replaces them. With no caller map, the
			// binding map is used directly, and it may be null.
			Map<String, Serializable> bindingParams = getParamFromDataBinding();
			if (params != null) {
				if (bindingParams != null) {
					params.putAll(bindingParams);
				}
			} else {
				params = bindingParams;
			}
			WeAppRequest request = new WeAppRequest();
			request.apiName = apiName;
			request.apiVersion = apiVersion;
			request.needCache = needCache;
			request.needLogin = needLogin;
			request.paramMap = params;
			request.apiAlias = apiAlias;
			// The component is stored as the request context. onSuccess and onError ignore
			// responses whose oriData is not a WeAppComponent.
			request.requestContext = mComponent;

			// 防止重复请求时做出的请求ID必须一致
			int requestId = StringUtils.genRequestType(request);
			request.requestType = requestId;

			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.printViewStateLog(mComponent, "sendRequest", true,
						"with ", mDataBindingDO != null ? mDataBindingDO.toString() : "");
			}

			// Requests with the same id share one network call. The first caller creates the list
			// and sends, later callers are only appended and get -1, and callBackToComponents
			// answers them all together.
			ArrayList<WeAppComponent> componentList = mComponentListeners.get(requestId);
			if (componentList == null) {
				componentList = new ArrayList<WeAppComponent>();
				componentList.add(mComponent);
				mComponentListeners.put(requestId, componentList);
				// The manager itself is the listener, so responses come back through its onSuccess
				// and onError.
				result = this.sendRequest(this, request);
			} else {
				componentList.add(mComponent);
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * 发送数据请求
	 * 
	 * @param listener
	 *            请求结果监听器
	 * @param request
	 * @return
	 */
	public int sendRequest(WeAppRequestListener listener, WeAppRequest request) {
		// After destroy mEngine is null, and -1 is returned, the same value used for every request
		// that is not sent.
		if (mEngine == null) {
			return -1;
		}
		return mEngine.sendRequest(listener, request);
	}

	@Override
	public void onSuccess(int requestType, Object oriData,
			WeAppResponse response) {
		// Responses arriving after destroy, when the engine or component is null, are ignored
		// here.
		if (oriData == null || !(oriData instanceof WeAppComponent)
				|| response == null || mEngine == null || mComponent == null)
			return;
		// The response is stored under the alias, the key the cache check in sendRequest reads.
		// Nothing is stored when the alias is empty.
		String key = getApiAliasFromDataBinding();
		if (!TextUtils.isEmpty(key)) {
			Map<String, Object> currentDataPool = mEngine.getSharedDataPool();

			if (currentDataPool != null) {
				// 先把数据放入数据池中，再回调各组件
				mEngine.putToDataPool(key, response.getData());
			}
		}
		if (ConfigUtils.isApkDebugable()) {
			WeAppLogUtils.printViewStateLog(mComponent, "onRequestSuccess",
					true, "apiAlias is " + key + ",request type is "
							+ requestType + ",response is " + response.getData());
			WeAppLogUtils.printViewStateLog(mComponent, "updateDataPool", true,
					"dataPool is " + mEngine.getSharedDataPool());
		}
		callBackToComponents(requestType, oriData, response, true);
		// The engine is notified after the callbacks, using the alias key even when it was empty
		// and nothing was stored.
		mEngine.notifyDataChanged(key, response.getData());
	}

	@Override
	public void onError(int requestType, Object oriData, WeAppResponse response) {
		if (oriData == null) {
			return;
		}
		if (!(oriData instanceof WeAppComponent)) {

			return;
		}
		// Unlike onSuccess, nothing is written to the data pool and no data-change notification is
		// sent; only the waiting components are told.
		callBackToComponents(requestType, oriData, response, false);
	}

	/**
	 * 当前是否配置了需要请求的API
	 * 
	 * @return
	 */
	public boolean hasApi() {

		// Uses the same test as sendRequest, which sends nothing when the API name resolves to
		// empty.
		return !TextUtils.isEmpty(getApiNameFromDataBinding());

	}

	/**
	 * 发放请求返回结果
	 * 
	 * @param requestType
	 * @param oriData
	 * @param response
	 * @param isSuc
	 */
	public void callBackToComponents(int requestType, Object oriData,
			WeAppResponse response, boolean isSuc) {
		// The entry is removed before the callbacks run. A component that sends the same request
		// from inside its callback therefore starts a new list and a new call instead of joining
		// this finished one.
		ArrayList<WeAppComponent> componentList = mComponentListeners
				.get(requestType);
		mComponentListeners.remove(requestType);
		if (componentList == null) {
			return;
		}
		if (isSuc) {
			for (WeAppComponent componentCur : componentList) {
				componentCur.onSuccess(requestType, oriData, response);
			}
		} else {
			for (WeAppComponent componentCur : componentList) {
				componentCur.onError(requestType, oriData, response);
			}
		}
		componentList.clear();
	}
	

	/**
	 * 
	 * 从DataSource中解析获取数据
	 * 
	 * @return dataSource对应的数据列表
	 */
	public List<?> getDataSourceList(Map<String, Object> dataPool) {
		Object tmpDs = getDataSourceFromDataBinding();

		if (tmpDs instanceof String && !StringUtils.isEmpty(tmpDs.toString())) {
			String dataSource = tmpDs.toString();
			Object poolData = null;
			// A "${...}" reference is rewritten to "$" followed by the text starting two
			// characters past the closing brace, skipping the brace and the dot, and is then read
			// from the given pool. When dataPool is null, or the text has no "${" prefix, the
			// engine's shared pool is used with the text unchanged.
			if (dataSource.startsWith("${") && dataPool != null) {
				int ds = dataSource.indexOf("}");
				if (ds > 0) {
					dataSource = "$"
							+ StringUtils.substring(dataSource, ds + 2, -1);
				}
				poolData = WeAppDataParser.getObjectFromDataPool(dataSource,
						dataPool);
			} else {
				poolData = WeAppDataParser.getObjectFromDataPool(dataSource,
						mEngine.getSharedDataPool());
			}
			// A result that is not a List, or a dataSource that is missing, empty or not a String,
			// falls back to the API list stored at "${alias}.list".
			if (poolData instanceof List<?>) {
				return (List<?>) poolData;
			}

		}

		return getApiDataListFromDataPool();
	}

	/**
	 * 根据传入参数解析获取数据列表
	 * 
	 * @param dataSource
	 * @return dataSource对应的数据列表
	 */
	public List<?> getDataSourceList(Object dataSource,
			Map<String, Object> dataPool) {
		// Uses the same resolution as the overload above, but for a dataSource passed in by the
		// caller instead of the binding's own.
		if (dataSource instanceof String
				&& !StringUtils.isEmpty(dataSource.toString())) {
			String ds = dataSource.toString();
			Object poolData = null;

			if (ds.startsWith("${") && dataPool != null) {
				int index = ds.indexOf("}");
				if (index > 0) {
					ds = "$" + StringUtils.substring(ds, index + 2, -1);
				}
				poolData = WeAppDataParser.getObjectFromDataPool(ds, dataPool);
			} else {
				poolData = WeAppDataParser.getObjectFromDataPool(ds,
						mEngine.getSharedDataPool());
			}
			if (poolData instanceof List<?>) {
				return (List<?>) poolData;
			}
		}

		return getApiDataListFromDataPool();
	}
	
	
	/**
	 * Compares the value's text with "true", case-sensitively. A missing key, an empty key or a
	 * null map gives defaultValue, but any present value other than "true" gives false, not
	 * defaultValue.
	 */
	public static Boolean getBoolean(String key, Map<String, ?> map,
			Boolean defaultValue) {
		Boolean value = defaultValue;
		if (TextUtils.isEmpty(key) || map == null) {
			return value;
		}

		if (map.get(key) == null) {
			return value;
		}

		String node = map.get(key).toString();
		if (Boolean.TRUE.toString().equals(node)) {
			value = true;
		} else {
			value = false;
		}
		return value;
	}

}
