/*
 * Fetches and merges paged content for one component. Request settings come from the component's
 * paging DO, a key-value object. Parameter values are resolved through the engine's data pool.
 * Each request goes out through the engine with this manager as its listener. On success the
 * returned page views are appended to the component's subViews, and the paging counters advance. A
 * static listener list, shared by every instance, receives the start and finish notifications, and
 * mSendingRequest keeps a second request from being sent while one is in flight.
 */
package com.taobao.weapp.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppPagingApiDO;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.protocol.WeAppPagingViewProtocol;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing WeAppRequestListener is what lets sendRequest hand this instance to the engine as
 * the listener for the request it builds.
 */
public class WeAppPagingApiManager implements WeAppRequestListener {

    /**
     * 分页API启停状态监听器
     */
    public static interface PagingViewRequestListener {
        void onPagingViewRequestStart();// 开始
        void onPagingViewRequestFinish();// 结束
        void onPagingViewRequestExecute();// 执行
    }

    /**
     * Static, so all managers share one list; it stays null until the first registration, so
     * callers of the getter must handle null.
     */
    protected static ArrayList<PagingViewRequestListener> sPagingViewListeners;
    //获取监听的集合
    public static ArrayList<PagingViewRequestListener> getPagingViewListeners() {
        return sPagingViewListeners;
    }
    //注册监听
    public void registerPagingViewListener(PagingViewRequestListener listener) {
        // A null listener is ignored, and the contains check (equals-based) keeps a listener from
        // being added twice when sendRequest registers the component on every call.
        if (listener != null) {
            if (sPagingViewListeners == null) {
                sPagingViewListeners = new ArrayList<PagingViewRequestListener>();
            }
            if (!sPagingViewListeners.contains(listener)) {
                sPagingViewListeners.add(listener);
            }
        }
    }
    //分页结束消息发送
    private void notifyPagingViewRequestFinish() {
        // Notifies every shared listener, including those registered by other manager instances.
        if (sPagingViewListeners != null) {
            for (PagingViewRequestListener listener : sPagingViewListeners) {
                listener.onPagingViewRequestFinish();
            }
        }
    }
    //分页请求开启
    private void notifyPagingViewRequestStart() {
        if (sPagingViewListeners != null) {
            for (PagingViewRequestListener listener : sPagingViewListeners) {
                listener.onPagingViewRequestStart();
            }
        }
    }
    //对应的分页DO
    protected WeAppPagingApiDO mPagingApiDO;

    //请求适配器
    protected WeAppNetworkRequestAdapter mNetworkRequester;
    //引擎类
    protected WeAppEngine mEngine;

    //请求的组件
    protected WeAppComponent mComponent;

    // 多分页
    protected int mNextPageStartIndex;
    /**
     * Page numbers start at 1 and are sent as pageNum; mergeView increments this after each merged
     * page, while mNextPageStartIndex stays 0 until a response supplies a start index.
     */
    protected int mCurPage = 1;
    /**
     * True from the moment sendRequest passes its checks until onSuccess or onError runs; while
     * set, sendRequest returns -1.
     */
    protected boolean mSendingRequest;

    /**
     * With a null component or configurable DO every field stays null: hasApi then reports false,
     * and sendRequest returns -1 because the api name resolves to an empty string.
     */
    public WeAppPagingApiManager(WeAppComponent component) {
        if (component == null || component.getConfigurableViewDO() == null) {
            return;
        }
        mComponent = component;
        //引擎
        mEngine = component.getEngine();
        //分页数据PagingApiDO
        mPagingApiDO = component.getConfigurableViewDO().pagingApi;
        // mNetworkRequester is only tested for presence in sendRequest; the request itself goes
        // through mEngine.sendRequest.
        if (mEngine != null) {
            //网络请求适配器
            mNetworkRequester = mEngine.getNetworkRequestAdapter();
        }
    }

    public WeAppPagingApiDO getPagingApiDO() {
        return mPagingApiDO;
    }

    /**
     * Clears the shared DO contents before dropping it; afterwards the api name reads as "" so
     * sendRequest returns -1.
     */
    public void destroy() {
        if (mPagingApiDO != null) {
            mPagingApiDO.clear();
            mPagingApiDO = null;
        }
        if (mComponent != null) {
            mComponent = null;
        }
        if (mEngine != null) {
            mEngine= null;
        }
        if (mNetworkRequester != null) {
            mNetworkRequester = null;
        }
    }

    //从分页中得到apiname属性
    public String getApiNameFromPagingApi() {
        return getStringFromPagingApi("apiName");
    }
    //得到分页API的版本号
    public String getApiVersionFromPagingApi() {
        return getStringFromPagingApi("apiVersion");
    }
    //是否需要登录
    public boolean isNeedLogin() {
        return getBooleanFromPagingApi("needLogin");
    }
    //网络请求返回的数据源位置
    public String getDataSourceFromPagingApi() {
        // Unlike getStringFromPagingApi, a missing dataSource yields null rather than an empty
        // string.
        String dataSource = null;
        if (null != mPagingApiDO) {
            Object obj = mPagingApiDO.get("dataSource");
            if (null != obj) {
                dataSource = obj.toString();
            }
        }
        return dataSource;
    }

    /*得到apialias,为空时使用apiName*/
    public String getApiAliasFromPagingApi() {
        // The alias keys the shared data pool in sendRequest, so a DO without apiAlias caches
        // under its apiName instead.
        String apiAlias = getStringFromPagingApi("apiAlias");
        if (TextUtils.isEmpty(apiAlias)) {
            apiAlias = getApiNameFromPagingApi();
        }
        return apiAlias;
    }
    //是否显示错误视图
    public boolean isShowErrorView() {
        return getBooleanFromPagingApi("showErrorView");
    }
    //成功动作
    public List<WeAppActionDO> getOnSuccessFromPagingApi() {
        return getListFromPagingApi("onSuccess", WeAppActionDO.class);
    }

    //失败的动作
    public List<WeAppActionDO> getOnErrorFromPagingApi() {
        return getListFromPagingApi("onError", WeAppActionDO.class);
    }

    /*两重处理:
    * 1.得到分页param中的Map, 值从数据池中取
    * 2.特殊字段处理: needLocationInfo 时放入经纬度*/
    public Map<String, Serializable> getParamFromPagingApi() {
        Map<String, Serializable> params = null;
        // Requires a non-null paging DO. Each entry's value is a reference resolved through
        // getObjectFromDataPool, e.g. "20" stays the literal "20" while "$x.id" is looked up in
        // the data pool.
        Object param = mPagingApiDO.get("param");
        if (param != null && param instanceof Map) {
            Map<String, Object> oldParam = ((Map<String, Object>) param);
            params = new HashMap<String, Serializable>();
            for (String key : oldParam.keySet()) {
                if(TextUtils.isEmpty(key)){
                    continue;
                }
                Object tempKey = oldParam.get(key);
                if(tempKey == null){
                    continue;
                }
                // Entries whose reference resolves to null are dropped from the request entirely.
                Object tempValue = getObjectFromDataPool(tempKey.toString());
                if(tempValue == null){
                    continue;
                }
                // The needLocationInfo key itself is never sent; when its raw value reads "true"
                // and a location adapter exists, it is replaced by latitude and longitude entries.
                if (key.equals("needLocationInfo")) {
                    if(getBoolean(key, oldParam, false) && mEngine != null && mEngine.getLocationAdapter() != null){
                        params.put("latitude", mEngine.getLocationAdapter().getLatitude());
                        params.put("longitude", mEngine.getLocationAdapter().getLongitude());
                    }
                } else if (tempValue instanceof Serializable) {
                    params.put(key, (Serializable) tempValue);
                } else {
                    // Values that are not Serializable are sent as their toString form.
                    params.put(key, tempValue.toString());
                }
            }
        }
        return params;
    }
    //从分页接口中得到对应key的object
    public Object getObjectFormPagingApi(String key) {
        // Returns null when the DO is gone and "" for an empty key, so getStringFromPagingApi
        // yields "" in both cases.
        return mPagingApiDO == null ? null : TextUtils.isEmpty(key) ? "" : mPagingApiDO.get(key);
    }

    //分页属性是JsonArray的处理，得到对应类型的集合
    public <T> List<T> getListFromPagingApi(String key, Class<T> clazz) {
        List<T> list = null;
        // Only a JSONArray is converted, by re-serializing it and parsing each element into clazz;
        // any other value type yields null, so the onSuccess/onError lists can be null.
        Object value = mPagingApiDO.get(key);
        if (value != null && value instanceof JSONArray) {
            JSONArray oldArray = ((JSONArray) value);
            list = WeAppJsonUtils.getList(oldArray.toJSONString(), clazz);
        }
        return list;
    }

    /*从分页接口中得到对应key的string值*/
    public String getStringFromPagingApi(String key) {
        Object obj = getObjectFormPagingApi(key);
        return obj == null ? "" : obj.toString();
    }
    /*从分页结构中得到对应key的boolean值*/
    public boolean getBooleanFromPagingApi(String key) {
        boolean flag = false;
        Object obj = getObjectFormPagingApi(key);
        // Accepts a Boolean or exactly the string "true"; "TRUE", numbers or any other type read
        // as false.
        if (obj instanceof Boolean) {
            flag = ((Boolean) obj).booleanValue();
        } else if(obj instanceof String){
            String str = (String)obj;
            flag = "true".equals(str);
        }
        return flag;
    }

    /*从数据池中得到对应key的字符串值*/
    public String getStringFromDataPool(String key) {
        Object obj = getObjectFromDataPool(key);
        return obj == null ? null : obj.toString();
    }
    /**
     * 规则: &开头且有RegDataSourceAdapter时从该适配器读取; $开头时先从运行期上下文取,
     * 取不到再把key中的[?]替换为列表/foreach下标后从DataPool取; 其余直接返回key本身
     *
     * @param key
     *
     * @return
     */
    public Object getObjectFromDataPool(String key) {
        // Example: inside list row 2, "$items[?].title" is not found in the runtime context,
        // becomes "$items[2].title" and is read from the data pool.
        Object result = null;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        // A "&" key with no RegDataSourceAdapter falls through to the last branch and is returned
        // as the literal key.
        if (key.startsWith("&") && mEngine.getRegDataSourceAdapter() != null) {
            result = mEngine.getRegDataSourceAdapter().read(key);
        } else if (key.startsWith("$")) {
            try {
                //运行的Context简单的key-value
                result = getObjectFromRuntimeContext(key);
                if (result == null) {//数据池中拿数据
                    key = switchArrayKey(key);
                    result = mEngine.getFromDataPool(key);
                    if (ConfigUtils.isApkDebugable()) {
                        WeAppLogUtils.print("get from data pool " + key + "=" + (result == null ? "null" : result.toString()));
                    }
                }
            } catch (Exception e) {
                result = null;
            }
        } else {
            // Keys without a known prefix are literals, which is how constant request parameters
            // pass through unchanged.
            result = key;
        }
        return result;
    }

    /*获取DataPool中的Map*/
    public Map<String, Object> getMapFromDataPool(String key){
        Object result = getObjectFromDataPool(key);
        // Non-map values, including literal strings returned for unprefixed keys, give null.
        return result != null && result instanceof Map ? (Map<String, Object>) result : null;
    }

    /**
     * 获取运行期上下文变量: $_component_.开头的key, 按字段名从组件的ConfigurableViewDO中反射取值
     *
     * @param key
     *
     * @return
     */
    protected Object getObjectFromRuntimeContext(String key) {
        Object result = null;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        // Example: "$_component_.abc" reads the field named "abc" from the component's
        // ConfigurableViewDO by reflection.
        if (key.startsWith("$_component_.") && mComponent != null
                && mComponent.getConfigurableViewDO() != null) {
            String subKey = StringUtils.substring(key, ("$_component_.".length()),
                    key.length());
            result = ReflectionUtils.getFieldValueByName(subKey, mComponent.getConfigurableViewDO());
            WeAppLogUtils.print("get from runtime context ", key, "=", result == null ? "null" : result.toString());
        }
        return result;
    }

    //key:[?].modelName 转移为[0].modelName
    protected String switchArrayKey(String key) {
        // Each replace call fills only the first "[?]", so the order decides which index lands
        // where. For "$a[?].b[?]" with list index 3, foreach index 2 and isListContainForeach
        // true, the result is "$a[3].b[1]".
        if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null
                && (mComponent.getConfigurableViewDO().isFromForEach() || mComponent.getConfigurableViewDO().isFromList())) {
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
        if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null
                && mComponent.getConfigurableViewDO().isFromList()) {
            // The list index is inserted unchanged.
            key = key.replaceFirst("\\[\\?\\]", "[" + mComponent.getConfigurableViewDO().getListIndex() + "]");
        }
        return key;
    }

    protected String replaceForeachIndex(String key) {
        if (!TextUtils.isEmpty(key) && mComponent != null && mComponent.getConfigurableViewDO() != null
                && mComponent.getConfigurableViewDO().isFromForEach()) {
            // The foreach index is decremented by one, so a foreach index of 1 yields "[0]".
            key = key.replaceFirst("\\[\\?\\]", "[" + (mComponent.getConfigurableViewDO().getForeachIndex() - 1) + "]");
        }
        return key;
    }
    /*把数据放入DataPool中*/
    public boolean putToDataPool(String key, Object value) {
        boolean result = false;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        // The key is trimmed and only "$" keys get placeholder substitution; mEngine must be
        // non-null, and any non-empty key returns true.
        key = key.trim();
        if (key.startsWith("$")) {
            key = switchArrayKey(key);
        }
        mEngine.putToDataPool(key, value);
        result = true;
        return result;
    }

    public boolean putToDataPool(Map<String, Object> data) {
        boolean result = false;
        // Null keys and null values are skipped, yet any non-empty map returns true even if
        // nothing was stored.
        if (data == null || data.size() == 0) {
            return result;
        }
        for (String key : data.keySet()) {
            if (key != null) {
                Object value = data.get(key);
                if (value != null) {
                    putToDataPool(key, value);
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * 有分页API时发送请求<br>
     * 非强制更新时，接口数据已存在则不请求
     *
     * @param isForceUpdate 是否强制更新
     * @param params 参数
     *
     * @return 请求Id; 未发送请求时为-1
     */
    public int sendRequest(boolean isForceUpdate,Map<String, Serializable> params) {
        // The flag is set only after the api-name and cached-data checks pass, so a return of -1
        // on those paths leaves it clear; once set, only onSuccess or onError clears it.
        if (mSendingRequest) {
            return -1;
        }
        String apiName = getApiNameFromPagingApi();//name属性
        // An empty api name or no network adapter means no request and no listener registration.
        if (TextUtils.isEmpty(apiName) || mNetworkRequester == null) {
            return -1;
        }
        //加入监听的集合
        registerPagingViewListener(mComponent);
        String apiAlias = getApiAliasFromPagingApi();
        if (!isForceUpdate) {// 非强制刷新时检查接口数据池
            // Any non-null entry under the alias suppresses a non-forced request, so forcing is
            // required to fetch the next page once data is stored.
            Object data = mEngine.getSharedDataPool().get(apiAlias);
            if (null != data) {
                return -1;
            }
        }
        mSendingRequest = true;
        String apiVersion = getApiVersionFromPagingApi();
        boolean isNeedLogin = isNeedLogin();
        boolean needCache = true;
        // Paging-DO params are copied into the caller's map with putAll, so they overwrite caller
        // keys of the same name and mutate the caller's map.
        Map<String, Serializable> pagingParams = getParamFromPagingApi();
        if (params != null) {
            // getParamFromPagingApi returns null when the paging DO has no "param" map, so only a
            // present map is merged into caller-supplied params.
            if (pagingParams != null) {
                params.putAll(pagingParams);
            }
        } else {
            params = pagingParams;
        }
        // Only this api name receives the paging parameters and the start notification; other apis
        // send their params as-is, though onError still notifies finish for them.
        if (apiName.equals("mtop.geb.paging.getPagingView")) {
            if (params == null) {
                params = new HashMap<>();
            }
            // 分页接口参数
            params.put("clientRenderVersion", WeAppConfig.CLIENT_VERSION);
            params.put("clientModuleLibVerify",
                       mEngine.getWeAppComponentLibraryManager().getVerify());
            params.put("pageNum", mCurPage);
            // The first request sends pageNum 1 without startIndex; later requests send the index
            // returned by the previous page when it is positive.
            if (mNextPageStartIndex > 0) {// 首次没有下页的起始索引
                params.put("startIndex", mNextPageStartIndex);
            }
            notifyPagingViewRequestStart();
        }
        WeAppRequest request = new WeAppRequest();
        request.apiName = apiName;
        request.apiVersion = apiVersion;
        request.needCache = needCache;
        request.needLogin = isNeedLogin;
        request.paramMap = params;
        request.apiAlias = apiAlias;
        request.requestContext = mComponent;
        request.requestType = StringUtils.genRequestType(request);
        // Passing this as the listener routes the engine's result to onSuccess or onError below.
        return sendRequest(this, request);
    }

    /**
     * 没有引擎时返回-1, 否则通过引擎发送请求
     * @param requestListener
     * @param request
     * @return 请求Id
     */
    public int sendRequest(WeAppRequestListener requestListener, WeAppRequest request) {
        // A missing engine yields -1 here, which the public sendRequest returns unchanged.
        if (mEngine == null) {
            return -1;
        } else {
            return mEngine.sendRequest(requestListener, request);
        }
    }

    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        // If the context is not a WeAppComponent or the manager was destroyed, nothing is merged
        // or notified, but the sending flag is still cleared below.
        if (context != null && context instanceof WeAppComponent && response != null && mEngine != null
            && mComponent != null) {
            String resultJson = response.getJsonData();
            // An empty response body resets mSendingRequest and returns without merging.
            if (StringUtils.isEmpty(resultJson)) {
                // This early return also skips the finish notification.
                mSendingRequest = false;
                return;
            }
            //没有下一页的话
            if (!mergeView(resultJson)) {
                //结束消息发送
                notifyPagingViewRequestFinish();
            }
        }
        mSendingRequest = false;
    }

    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {
        // Every error clears the flag and notifies finish, whatever the api name.
        mSendingRequest = false;
        notifyPagingViewRequestFinish();
    }
    //有没有分页API名
    public boolean hasApi() {
        return !TextUtils.isEmpty(getApiNameFromPagingApi());
    }

    /**
     * Any value whose toString is exactly "true" counts as true; an empty key, null map or absent
     * value returns def.
     */
    public static Boolean getBoolean(String key, Map<String, ?> map, Boolean def) {
        Boolean value = def;
        if (!TextUtils.isEmpty(key) && map != null && map.get(key) != null) {
            value = (Boolean.TRUE.toString().equals(map.get(key).toString())) ? Boolean.TRUE : Boolean.FALSE;
        }
        return value;
    }

    /*合并处理:
    * 1.将页面中的pageViews合并到对应Component的SubViews中
    * 2.mNextPageStartIndex = nextPageStartIndex,mCurPage++.
    * 3.合并innerRefs 和 publicRefs
    * 4.返回是否有下一页
    * */
    private boolean mergeView(String resultJson) {
        boolean result = false;
        WeAppPagingViewProtocol pageProtocol = WeAppJsonUtils.fromJson(resultJson, WeAppPagingViewProtocol.class);
        // An unparseable response reports no next page, so onSuccess sends the finish
        // notification.
        if (pageProtocol == null) {
            return false;
        }
        // Without subViews nothing is merged, the counters stay unchanged and false is returned.
        if (mComponent != null && mComponent.configurableViewDO != null &&
            mComponent.configurableViewDO.subViews != null) {
            //合并子组件,根组件中
            mComponent.configurableViewDO.subViews.addAll(pageProtocol.pageViews);
            // The start index is replaced, not accumulated; mCurPage moves from 1 to 2 after the
            // first merged page.
            mNextPageStartIndex = pageProtocol.nextPageStartIndex;
            mCurPage++;

            if (mEngine != null && mEngine.getProtocol() != null) {
                //合并引用
                if (pageProtocol.innerRefs != null) {
                    if (mEngine.getProtocol().innerRefs == null) {
                        mEngine.getProtocol().innerRefs = new HashMap<>();
                    }
                    // Refs from later pages overwrite engine refs with the same key.
                    mEngine.getProtocol().innerRefs.putAll(pageProtocol.innerRefs);
                }
                if (pageProtocol.publicRefs != null) {
                    if (mEngine.getProtocol().publicRefs == null) {
                        mEngine.getProtocol().publicRefs = new HashMap<>();
                    }
                    mEngine.getProtocol().publicRefs.putAll(pageProtocol.publicRefs);
                }
            }
            //hasNextPage
            result = pageProtocol.hasNextPage;
        }
        return result;
    }

}
