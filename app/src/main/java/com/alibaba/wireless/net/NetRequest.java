/*
 * Describes one network call and supplies its cache key. The request object, the expected output
 * class and optional prefetch settings are fixed at construction. String options go into
 * apiParams: the caller's own properties plus the flags behind the method, cache and track-key
 * setters, with flags stored as "true" or "false". Headers and query parameters are kept in maps
 * created on first use. getCacheKey turns the request object's field values, or a Map's values,
 * into one "|"-joined string and hashes it with Md5Utils.
 */
package com.alibaba.wireless.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import util.digest.Md5Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequest {
	/**
	 * Each of these constants is a key in apiParams, so a caller property with the same name
	 * overwrites the matching setter's value, and the setter likewise overwrites the property.
	 */
	public static final String REQUEST_TRACK_KEY = "NetRequest-Track-Key";

	public static final String USE_CACHE_BEFORE_NET_REQUEST = "UseCacheBeforeNetRequest";

	public static final String USE_CACHE_AFTER_NET_REQUEST_FAIL = "UseCacheAfterNetRequestFail";

	public static final String ALI_ETAG_CACHE_TIME = "AliEtag-Cache-Time";

	public static final String REQUEST_METHOD = "RequestMethod";

	/**
	 * Stays null until addHttpQueryParameter accepts a pair or a map is set, so
	 * getHttpQueryParameters can return null; requestHeaders behaves the same way.
	 */
	private Map<String,String> httpQueryParameters;
	/**
	 * setApiParams replaces this map outright, so flags set before that call are lost unless the
	 * new map carries them.
	 */
	private HashMap<String, String> apiParams = new HashMap<String, String>();
	private Map<String,String> apiExtraParams = new HashMap<String, String>();
	private boolean mUplinkCompressEnabled = false;

	protected Object requestDO;
	private Class<?> outputClass;
	private PrefetchParams prefetchParams;
	private Map<String, String> openTracingContext;
	private Map<String, String> requestHeaders;
	private int timeout;
	private IPrefetchCallBack prefetchCallBack;

	public NetRequest(Object requestDO, Class<?> outputClass){
		this.requestDO = requestDO;
		this.outputClass = outputClass;
	}

	public NetRequest(Object requestDO, Class<?> outputClass, PrefetchParams prefetchParams){
		this.requestDO = requestDO;
		this.outputClass = outputClass;
		this.prefetchParams = prefetchParams;
	}

	/**
	 * http 请求的属性
	 */
	public void addApiProperty(String key, String value){
		apiParams.put(key, value);
	}
	/**
	 * A pair with an empty or null key or value is dropped without notice.
	 */
	public void addHttpQueryParameter(String key,String value){
		if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
			return;
		}
		if(httpQueryParameters==null){
			httpQueryParameters=new HashMap<>();
		}
		httpQueryParameters.put(key,value);
	}
	public void addRequestHeader(String key,String value){
		if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
			return;
		}
		if(requestHeaders==null){
			requestHeaders=new HashMap<>();
		}
		requestHeaders.put(key,value);
	}
	public Map<String, String> getApiExtraParams() {
		return apiExtraParams;
	}

	public HashMap<String, String> getApiParams() {
		return apiParams;
	}
	/**
	 * An ICacheKey request object whose override is null or empty falls through to the
	 * reflection-built key below.
	 */
	public String getCacheKey(String requestKeyPrefix){
		// 请求对象实现接口，自定义cacheKey规则
		if(getRequestDO()!=null&&getRequestDO() instanceof ICacheKey){
			ICacheKey cacheKeyDO = (ICacheKey) getRequestDO();
			if(!TextUtils.isEmpty(cacheKeyDO.overrideCacheKey(requestKeyPrefix))){
				return cacheKeyDO.overrideCacheKey(requestKeyPrefix);
			}
		}

		StringBuilder sb = new StringBuilder(0);
		if(!TextUtils.isEmpty(requestKeyPrefix)){
			sb.append(requestKeyPrefix).append("|");
		}
		if(requestDO !=null){
			// Only fields declared on the request object's own class are read; inherited fields do
			// not affect the key.
			Field[] fields = requestDO.getClass().getDeclaredFields();
			for(int i=0;i<fields.length;i++){
				Object tempReqDO = null;
				String fieldName = fields[i].getName();
				if("NEED_ECODE".equalsIgnoreCase(fieldName)
						||"NEED_SESSION".equalsIgnoreCase(fieldName)
						||fieldName.indexOf("$")!=-1
						||"serialVersionUID".equalsIgnoreCase(fieldName)
						||"ORIGINALJSON".equalsIgnoreCase(fieldName)) {
					tempReqDO = null;
				} else {
					try {
						fields[i].setAccessible(true);
						tempReqDO = fields[i].get(requestDO);
					} catch (SecurityException e) {
						tempReqDO = null;
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						tempReqDO = null;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						tempReqDO = null;
						e.printStackTrace();
					}
				}

				// Null fields and the skipped names add nothing, not even a separator. For
				// example, prefix "p" with field values "x", null and 5 builds "p|x|5|".
				if(tempReqDO !=null){
					// The array is wrapped in an Object[] so deepToString prints its contents. An
					// int[] {1, 2} becomes "[[1, 2]]" rather than an identity string.
					String doString = tempReqDO.getClass().isArray()
							? Arrays.deepToString(new Object[]{tempReqDO})
							: tempReqDO.toString();
					try {
						// When the value parses as a JSON object, its netType entry is removed so
						// it does not change the key. Text that fails to parse keeps its raw form.
						JSONObject object = JSON.parseObject(doString);
						if(object!=null&&object.containsKey("netType")){
							object.remove("netType");
							doString = object.toString();
						}
					} catch (Exception e) {
						//ignore
					}
					sb.append(doString).append("|");
				}
			}
		}

		// A Map request goes through both steps: its class's own declared fields are read first,
		// then each non-null value is appended in the map's iteration order. Keys only decide
		// whether a value is left out and never enter the string.
		if(requestDO instanceof Map){
			Map<?,?> map = (Map<?,?>) requestDO;
			for(Object key:map.keySet()){
				Object value = map.get(key);
				if(value ==null){
					continue;
				}
				String stringValue = value.toString();
				String stringKey = key.toString();
				// Empty values skip JSON parsing but are still appended as "|".
				if(!TextUtils.isEmpty(stringValue)){
					try {
						JSONObject object = JSON.parseObject(stringValue);
						if(object!=null&&object.containsKey("netType")){
							object.remove("netType");
							stringValue = object.toString();
						}
					} catch (Exception e) {
						//ignore
					}
				}
				if(!("NEED_ECODE".equalsIgnoreCase(stringKey)
						||"NEED_SESSION".equalsIgnoreCase(stringKey)
						||stringKey.indexOf("$")!=-1
						||"serialVersionUID".equalsIgnoreCase(stringKey)
						||"ORIGINALJSON".equalsIgnoreCase(stringKey))) {
					sb.append(stringValue).append("|");
				}
			}
		}
		// The string is encoded with the platform default charset before hashing, so equal
		// requests give equal keys only while field order and toString output stay the same.
		return Md5Utils.md5Decimal(sb.toString().getBytes());
	}

	/**
	 * 阿里Etag缓存时间
	 */
	@Deprecated
	public String getCyvoNixTime() {
		// Returns the decimal minutes string that setCyvoNixTime stored, or null if it was never
		// set.
		return apiParams.get(ALI_ETAG_CACHE_TIME);
	}
	public Map<String,String> getHttpQueryParameters(){
		return httpQueryParameters;
	}
	public Class<?> getOutputClass() {
		return outputClass;
	}

	public IPrefetchCallBack getPrefetchCallBack() {
		return prefetchCallBack;
	}

	public PrefetchParams getPrefetchParams() {
		return prefetchParams;
	}

	public Object getRequestDO() {
		return requestDO;
	}

	public Map<String,String> getRequestHeaders(){
		return requestHeaders;
	}

	/**
	 * 请求跟踪的KEY
	 */
	public String getRequestTrackKey(){
		return apiParams.get(REQUEST_TRACK_KEY);
	}

	/**
	 * Returns 0 unless setTimeout was called.
	 */
	public int getTimeout() {
		return timeout;
	}

	public Map<String, String> getTracingContext() {
		return openTracingContext;
	}

	/**
	 * 默认GET请求
	 */
	public boolean isMethodPost(){
		// Only the exact string "true" counts, so a missing key or any other value reads as false.
		// This holds for both cache flags below as well.
		return Boolean.TRUE.toString().equals(apiParams.get(REQUEST_METHOD));
	}

	public boolean isUplinkCompressEnabled() {return mUplinkCompressEnabled;}

	/**
	 * 是否网络请求失败后,使用缓存降级
	 */
	public boolean isUseCacheAfterNetRequestFail(){
		return Boolean.TRUE.toString().equals(apiParams.get(USE_CACHE_AFTER_NET_REQUEST_FAIL));
	}

	/**
	 * 是否执行网络请求前,直接使用缓存
	 */
	public boolean isUseCacheBeforeNetRequest(){
		return Boolean.TRUE.toString().equals(apiParams.get(USE_CACHE_BEFORE_NET_REQUEST));
	}

	public void setApiExtraParams(Map<String, String> apiExtraParams) {
		this.apiExtraParams = apiExtraParams;
	}

	public void setApiParams(HashMap<String, String> apiParams) {
		this.apiParams = apiParams;
	}

	/**
	 * 阿里Etag缓存时间
	 */
	@Deprecated
	public void setCyvoNixTime(long minutes) {
		// Stores the minutes as a decimal string, for example 30 becomes "30".
		apiParams.put(ALI_ETAG_CACHE_TIME, String.valueOf(minutes));
	}
	public void setHttpQueryParameters(Map<String,String> httpQueryParameters){
		this.httpQueryParameters=httpQueryParameters;

	}
	/**
	 * 默认GET请求
	 */
	public void setMethodPost(boolean isPost){
		apiParams.put(REQUEST_METHOD, Boolean.valueOf(isPost).toString());
	}

	public void setPrefetchCallBack(IPrefetchCallBack prefetchCallBack) {
		this.prefetchCallBack = prefetchCallBack;
	}

	public void setPrefetchParams(PrefetchParams prefetchParams) {
		this.prefetchParams = prefetchParams;
	}

	/**
	 * 请求跟踪的KEY
	 */
	public void setRequestTrackKey(String key){
		apiParams.put(REQUEST_TRACK_KEY, key);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setTracingContext(Map<String, String> serializedSpan) {
		this.openTracingContext = serializedSpan;
	}

	public void setUplinkCompressEnabled(boolean uplinkCompressEnabled) {
		mUplinkCompressEnabled = uplinkCompressEnabled;
	}

	/**
	 * 是否网络请求失败后.使用缓存降级
	 */
	public void setUseCacheAfterNetRequestFail(boolean isUse){
		apiParams.put(USE_CACHE_AFTER_NET_REQUEST_FAIL, Boolean.valueOf(isUse).toString());
	}

	/**
	 * 是否执行网络请求前.直接使用缓存
	 */
	public void setUseCacheBeforeNetRequest(boolean isUse){
		apiParams.put(USE_CACHE_BEFORE_NET_REQUEST, Boolean.valueOf(isUse).toString());
	}

	public interface IPrefetchCallBack {
		/**
		 * Receives a key together with the apiParams-style map it relates to.
		 */
		void onPrefetchCallBack(String key, HashMap<String, String> params);
	}

	/**
	 * Public, serializable settings: the parameter names listed in whiteListParams and an
	 * expireTime value.
	 */
	public static class PrefetchParams implements Serializable{
		public List<String> whiteListParams;
		public long expireTime;
	}

	@Deprecated
	public Object getAliEtag() {
		return null;
	}

	@Deprecated
	public boolean isWrapAliEtag() {
		return false;
	}

	@Deprecated
	public void setAliEtag(Object obj) {

	}

	@Deprecated
	public void setWrapAliEtag(boolean isWrap) {

	}
}
