/*
 * Loads and issues the search-bar hot-word request. loadDataBinding copies request settings from a
 * component's dataBinding JSON into the shared singleton's fields. requestHotWords then replays
 * the component's backup data from HomeStore. It sends an MtopApi request through NetService
 * instead when HomeDataBindingManager.requestFromNet is set or no usable backup exists, and
 * HotWordListener caches and forwards the answer. Nothing happens until loadDataBinding has
 * supplied a param holding "componentId".
 */
package app.hotword;

import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.net.SearchBarResponseDo;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

public final class HotWordRequester {
    public String apiName;
    public String apiType;
    public String apiVersion;
    public String loadingMethods;
    public String methodType;
    public String needEcode;
    public String needLogin;
    /**
     * Holds "componentId", "isGray" and a nested "param" object that becomes the request's own
     * param.
     */
    public JSONObject param;

    public static HotWordRequester instance = null;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static HotWordRequester getInstance() {
        if (instance == null) {
            synchronized (HotWordRequester.class) {
                if (instance == null) {
                    instance = new HotWordRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Only keys present in the binding overwrite fields, so values from an earlier component
     * remain when a later one omits them; a null component or binding changes nothing.
     */
    public final void loadDataBinding(CTComponentDO component) {
        if (component != null) {
            if (component.getDataBinding() != null) {
                JSONObject dataBinding = component.getDataBinding();
                if (dataBinding.containsKey("apiName")) {
                    this.apiName = dataBinding.getString("apiName");
                }
                if (dataBinding.containsKey("apiVersion")) {
                    this.apiVersion = dataBinding.getString("apiVersion");
                }
                if (dataBinding.containsKey("methodType")) {
                    this.methodType = dataBinding.getString("methodType");
                }
                if (dataBinding.containsKey("loadingMethods")) {
                    this.loadingMethods = dataBinding.getString("loadingMethods");
                }
                if (dataBinding.containsKey("needLogin")) {
                    this.needLogin = dataBinding.getString("needLogin");
                }
                if (dataBinding.containsKey("apiType")) {
                    this.apiType = dataBinding.getString("apiType");
                }
                if (dataBinding.containsKey("needEcode")) {
                    this.needEcode = dataBinding.getString("needEcode");
                }
                if (dataBinding.containsKey("param")) {
                    this.param = dataBinding.getJSONObject("param");
                }
            }
        }
    }

    public final void requestHotWords(V10HomeSearchHotWordChangeListener mHotWordChangeListener) {
        // Without a componentId neither the cache nor the network is tried, and the listener is
        // never called.
        if (this.param != null && this.param.containsKey("componentId")) {
            String componentId = this.param.getString("componentId");
            if (!HomeDataBindingManager.requestFromNet) {
                // Serve cached data when a network request is not required
                try {
                    String backupComponentData = HomeStore.getInstance().getBackupComponentData(componentId);
                    // Empty backup data, a null parse result or a parse exception all fall through
                    // to the network request below.
                    if (!TextUtils.isEmpty(backupComponentData)) {
                        V10SearchBarResponse v10SearchBarResponse = JSON.parseObject(backupComponentData, V10SearchBarResponse.class);
                        if (v10SearchBarResponse != null) {
                            // Cached data is reported with false, whereas HotWordListener reports
                            // network data with true.
                            mHotWordChangeListener.searchHotWordChange(v10SearchBarResponse, false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // All seven strings must be non-empty, yet only apiName and apiVersion go into the
            // request. The other five serve purely as presence checks. If any check fails, nothing
            // is sent and the listener is never called.
            if (!TextUtils.isEmpty(this.apiName) && !TextUtils.isEmpty(this.apiVersion) && !TextUtils.isEmpty(this.methodType) && !TextUtils.isEmpty(this.loadingMethods) && !TextUtils.isEmpty(this.needLogin) && !TextUtils.isEmpty(this.apiType) && !TextUtils.isEmpty(this.needEcode) && this.param != null) {
                MtopApi mtopApi = new MtopApi();
                mtopApi.API_NAME = this.apiName;
                mtopApi.VERSION = this.apiVersion;
                // May be null, and is then sent as null unless the experiment branch below
                // replaces it.
                JSONObject requestParam = this.param.getJSONObject("param");
                if (NewBConfigManager.INSTANCE.isHotWordExperienceBucketHit()) {
                    JSON customJSON = c_2.c("enableOuterHotWord", "1");
                    // A fresh object is filled so the added key never lands in this.param's nested
                    // object, which later requests reuse.
                    JSONObject mergedParam = new JSONObject();
                    if (requestParam != null) {
                        mergedParam.putAll(requestParam);
                    }
                    // Stored as a JSON string, not as a nested object.
                    mergedParam.put("experienceCustomData", customJSON.toJSONString());
                    requestParam = mergedParam;
                }
                mtopApi.put("param", (Object) requestParam);
                mtopApi.put("componentId", (Object) componentId);
                mtopApi.put("isGray", (Object) this.param.getString("isGray"));
                mtopApi.put("requestType", (Object) 4);
                NetRequest mNetRequest = new NetRequest(mtopApi, SearchBarResponseDo.class);
                // Returns without waiting; the result reaches the listener only through
                // HotWordListener.onDataArrive.
                ServiceLocator.get(NetService.class).asynConnect(mNetRequest, new HotWordListener(componentId, mHotWordChangeListener));
            }
        }
    }
}
