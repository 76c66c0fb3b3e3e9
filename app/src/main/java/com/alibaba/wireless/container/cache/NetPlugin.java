/*
 * Network plugin that answers requests from two ContainerCache instances created in start(): one
 * for response payloads, one for per-API CDN recovery config. interceptMtop reads a dataStrategy
 * JSON from the request parameters and flags the NetRequest to use the cache before the network
 * call or after it fails. putCache keeps a NetResult's bytes, and getCache(key, fromMemory, cls)
 * rebuilds a successful NetResult from them. getCacheFromCDN stores recovery config from
 * successful responses and, after a failed call, uses it to fetch a fallback body from a CDN URL.
 * Cache reads and writes give null or false until start() has run.
 */
package com.alibaba.wireless.container.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.container.cache.model.CDNRecoverDo;
import com.alibaba.wireless.container.cache.model.DataStrategyDO;
import com.alibaba.wireless.container.cache.network.HttpLoader;
import com.alibaba.wireless.container.cache.util.CDNRecoverUtil;
import com.alibaba.wireless.container.cache.util.RequestDoUtil;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetPlugin extends AMPlugin {

    public static String NetPluginBizGroup = "microsupply.configcenter.settings";
    public static String NetPluginDataKey = "microsupply_code_switch";
    public static final String NAME = "NetPlugin";
    public static final String HIT_PARAM = "hitParam";
    public static final String MISS_PARAM = "missParam";
    /**
     * Request parameter whose JSON value is parsed into DataStrategyDO by interceptMtop.
     */
    public static final String DATA_STRATEGY = "dataStrategy";

    /**
     * Counter module and measure names committed when a response is rebuilt from the client cache
     * or fetched from the CDN.
     */
    public static final String MTOP_RECOVERY = "MtopRecovery";
    public static final String MTOP_RECOVERY_BY_CDN = "CDNRecovery";
    public static final String MTOP_RECOVERY_BY_CLIENT = "ClientRecovery";


    private boolean mInited = false;

    /**
     * Response cache named after the plugin; each accessor checks it for null because it exists
     * only after start().
     */
    private ContainerCache mCache;

    /**
     * Holds, per API name and version, the basic recovery config JSON, and per computed config
     * key, the list of recovery parameter names.
     */
    private ContainerCache mCDNRecoverCache;

    /**
     * Gate for getCacheFromCDN; while false that method returns null without reading or writing
     * either cache.
     */
    private boolean cdnRecoveryOpen = false;

    @Override
    public void start() {
        if(!mInited){
            mCache = new ContainerCache(NAME);
            mCDNRecoverCache = new ContainerCache(NAME + "CDNRecovery");
        }
    }

    /**
     * A NetResult is reduced to its byte payload so the cls-aware getCache can rebuild one later;
     * other values are stored as is. Returns false before start().
     */
    @Override
    public boolean putCache(String key, Object value) {
        if(value instanceof NetResult){
            return mCache != null && mCache.put(key,((NetResult) value).bytedata);
        }
        return mCache != null && mCache.put(key, value);
    }

    /**
     * Wraps cached bytes as a successful response with status 200 and a SUCCESS code, parsing data
     * into cls. A parse failure leaves data null but still returns the NetResult with its raw
     * bytes; non-byte values come back unchanged.
     */
    @Override
    public Object getCache(String key, boolean fromMemory, Class cls) {
        Object cache = getCache(key);
        if(cache instanceof byte[]){
            byte[] bytes = (byte[]) cache;
            // An empty array is returned raw, with no NetResult built and no recovery counted.
            if(bytes.length == 0){
                return cache;
            }
            NetResult netResult = new NetResult();
            netResult.setBytedata(bytes);
            netResult.setResponseCode(200);

            try {
                netResult.data = JSON.parseObject(bytes, cls);
            } catch (Throwable t) {
                // do nothing
            }

            netResult.setErrCode("SUCCESS");
            netResult.setErrDescription("调用成功");
            // Each rebuilt response counts once as a client-side recovery.
            AppMonitor.Counter.commit(MTOP_RECOVERY, MTOP_RECOVERY_BY_CLIENT, 1);

            return netResult;
        }

        return cache;
    }

    /**
     * On success, caches the recovery config carried by the response and returns null; on failure,
     * rebuilds the CDN URL from that config and loads it. A NetResult comes back only when the
     * load yields a non-empty string.
     */
    @Override
    public Object getCacheFromCDN(NetRequest netRequest, MtopResponse mtopResponse){

        if (!cdnRecoveryOpen) {
            return null;
        }
        NetResult netResult = null;
        // API成功返回
        if (mtopResponse.isApiSuccess()) {
            // 根据返回结果构造CDNRecoverDO对象
            String basicConfig = CDNRecoverUtil.getBasicConfig(mtopResponse);
            CDNRecoverDo cdnRecoverDO = JSON.parseObject(basicConfig, CDNRecoverDo.class);

            if (cdnRecoverDO != null) {
                // 构造对应类型API基础配置信息的key value
                String apiName = mtopResponse.getApi();
                String apiVer = mtopResponse.getV();
                // Example: API a.b at version 1.0 gives the key a.b_1.0, which the failure branch
                // rebuilds from the failed response to find this config.
                String apiTypeKey = apiName + "_" + apiVer;

                // The failure branch must compute this same key from paramConfig, request and
                // response to find recoveryParams again.
                String apiConfigKey = CDNRecoverUtil.getAPIConfigKey(cdnRecoverDO.paramConfig,
                                                                     netRequest,
                                                                     mtopResponse);
                if (mCDNRecoverCache != null) {
                    mCDNRecoverCache.put(apiTypeKey, basicConfig);
                    mCDNRecoverCache.put(apiConfigKey, cdnRecoverDO.recoveryParams);
                }
            }
        } else { // MTOP接口调用失败
            // 获取CDN配置
            String apiName = mtopResponse.getApi();
            String apiVer = mtopResponse.getV();
            String apiTypeKey = apiName + "_" + apiVer;
            String basicConfig = (String) mCDNRecoverCache.getAsObject(apiTypeKey);
            CDNRecoverDo cdnRecoverDO = JSON.parseObject(basicConfig, CDNRecoverDo.class);
            if (cdnRecoverDO != null && mCDNRecoverCache != null) {
                // 从缓存获取降级参数
                String apiConfigKey = CDNRecoverUtil.getAPIConfigKey(cdnRecoverDO.paramConfig,
                                                                     netRequest,
                                                                     mtopResponse);
                // The stored list picks which request fields getParamsAsKV turns into
                // requestParam.
                List<String> params = (List<String>) mCDNRecoverCache.getAsObject(apiConfigKey);
                String requestParam = CDNRecoverUtil.getParamsAsKV(params,
                                                                   netRequest.getRequestDO());
                // 拼装CDN降级URL
                String md5Input = cdnRecoverDO.serviceName + "_"
                                  + requestParam + "_android_"
                                  + AppUtil.getVersionName();
                // URL is cdnUrl, then the MD5 of serviceName_requestParam_android_versionName,
                // then cdnSuffix, so the object fetched changes with the service, the chosen
                // request values and the app version.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(cdnRecoverDO.cdnUrl)
                     .append(CDNRecoverUtil.getMD5(md5Input))
                     .append(cdnRecoverDO.cdnSuffix);
                // 请求获取
                HttpLoader httpLoader = new HttpLoader();
                String result = httpLoader.syncLoad(stringBuilder.toString());
                // mtop伪造返回，便于后续处理
                if (!TextUtils.isEmpty(result)) {
                    netResult = new NetResult();
                    netResult.setResponseCode(200);
                    try {
                        // The CDN body is nested under a data field so the bytes and the parsed
                        // output match the envelope the output class expects.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", JSON.parseObject(result));
                        netResult.setBytedata(jsonObject.toJSONString().getBytes());
                        netResult.data = JSON.parseObject(jsonObject.toJSONString(), netRequest.getOutputClass());
                    } catch (Throwable t) {
                        // do nothing
                    }
                    // Success fields are set even when parsing threw, which leaves data null.
                    netResult.setErrCode("SUCCESS");
                    netResult.setErrDescription("调用成功");
                    // The monitor payload records the hash input and raw body of each CDN
                    // recovery.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("apiInfo", md5Input);
                    jsonObject.put("result", result);
                    AppMonitor.Counter.commit(MTOP_RECOVERY, MTOP_RECOVERY_BY_CDN, jsonObject.toJSONString(), 1);
                }
            }
        }

        return netResult;
    }

    @Override
    public Object getCache(String key) {
        return mCache != null ? mCache.getAsObject(key) : null;
    }

    @Override
    public Object getCache(String key, boolean fromMemory) {
        // fromMemory is ignored; both overloads read the same cache.
        return getCache(key);
    }

    @Override
    public boolean removeCache(String key) {
        return mCache != null && mCache.remove(key);
    }

    @Override
    public void clear() {
        // Only the response cache is emptied; CDN recovery config is kept.
        if (mCache != null) {
            mCache.clear();
        }
    }

    @Override
    public long size() {

        return 0;
    }

    @Override
    public byte[] getBuildInCache(String key) {
        return new byte[0];
    }

    /**
     * Returns the plugin name when it set a cache flag on the request, or an empty string when
     * params are missing, the first one is not a NetRequest, or no strategy matched.
     */
    @Override
    public String interceptMtop(Object... params) {
        String result = "";
        if(params == null || params.length <= 0){
            return result;
        }
        Object param1 = params[0]; // 参数1固定为netRequest
        if(param1 instanceof NetRequest){
            NetRequest netRequest = (NetRequest) param1;

            Object tRequest = netRequest.getRequestDO();
            Map<String, String> extraParams = MtopParamUtil.buildParamMap(netRequest.getRequestDO());

            try{
                if(extraParams != null && extraParams.containsKey(DATA_STRATEGY)){
                    String dataStrategy = extraParams.get(DATA_STRATEGY);
                    if(!TextUtils.isEmpty(dataStrategy)){


                        DataStrategyDO dataStrategyDO = JSON.parseObject(dataStrategy,DataStrategyDO.class);

                        // 1.请求失败后使用缓存
                        DataStrategyDO.Params useCacheAfterNetRequestFail = dataStrategyDO.useCacheAfterNetRequestFail;
                        if(dataStrategyDO != null && useCacheAfterNetRequestFail != null){
                            // A strategy applies only when the request fails the missParam check
                            // and passes the hitParam check under RequestDoUtil.paramValid.
                            if(!RequestDoUtil.paramValid(tRequest, useCacheAfterNetRequestFail.missParam)
                                    && RequestDoUtil.paramValid(tRequest,useCacheAfterNetRequestFail.hitParam)){
                                netRequest.setUseCacheAfterNetRequestFail(true);
                                result = getName();
                            }
                        }

                        // 2.弱网模式先访问缓存开关
                        DataStrategyDO.Params useCacheBeforeNetRequest = dataStrategyDO.useCacheBeforeNetRequest;
                        // Checked independently of the first strategy, so one request can get both
                        // flags.
                        if(dataStrategyDO != null && useCacheBeforeNetRequest != null){
                            if(!RequestDoUtil.paramValid(tRequest, useCacheBeforeNetRequest.missParam)
                                    && RequestDoUtil.paramValid(tRequest,useCacheBeforeNetRequest.hitParam)){
                                netRequest.setUseCacheBeforeNetRequest(true);
                                result = getName();
                            }
                        }
                    }

                }
            } catch (Throwable throwable){
                // A malformed strategy is printed and skipped; flags set before the failure stay
                // set.
                throwable.printStackTrace();
            }finally {
                // Runs even after a parse failure, so an AliEtagRequest always gets the
                // use-cache-after-failure flag, whatever the strategy said.
                if(tRequest instanceof AliEtagRequest){
                    netRequest.setUseCacheAfterNetRequestFail(true);
                    result = getName();
                }
            }

            return result;
        }
        return result;
    }

    @Override
    public boolean intercept(String netPlugin, Object... param) {

        return false;
    }

    /**
     * 当前插件状态
     *
     * @param enable
     */
    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void resetContext(PluginContext context) {
    }


    @Override
    public String getName() {
        // Also the value interceptMtop returns to signal that it set cache flags.
        return NAME;
    }
}
