/*
 * Extends the aliweex instance with app-level render entry points, performance and APM hooks, and
 * a proxy download path for bundle URLs. Every render overload first asks InitScheduler to run the
 * "weex" init job, and most also stamp mBeginRenderTime before handing off to the superclass. Once
 * setNetbyproxy has been called, renderByUrl fetches the bundle itself through the SDK HTTP
 * adapter. It renders at once from a cached copy when one exists and refreshes that cache from the
 * network. init installs an AliWXInstanceApm into a private field two classes up by reflection,
 * and also keeps it in mApm for destroy and recordDeviceLevel.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.module.stream.MtopRequestManager;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.weex.utils.TopBarListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AliWXSDKInstance extends com.alibaba.aliweex.AliWXSDKInstance {
    protected WXJsCallback jsCallback = null;
    /**
     * Static, so one value is shared by every instance: -2 means not yet computed, -1 means
     * unknown, and any other value is the level read from AliHAHardware.
     */
    private static int sDeviceLevel = -2;
    private List<CombineDependDO> secList;
    /**
     * Target for the secList hand-off; setSecList2Queue sets it back to null after its single
     * delivery.
     */
    private LinkedBlockingQueue<JSONObject> queue;

    public WXComponent mCrossHeader;

    public IPreloadRequest getPreloadRequest() {
        return preloadRequest;
    }

    public void setPreloadRequest(IPreloadRequest preloadRequest) {
        this.preloadRequest = preloadRequest;
    }

    public IPreloadRequest preloadRequest;

    public long mNetworkTime = 0;
    public long mPreFetchDataTime = 0;
    protected long mBeginRenderTime = 0;
    private boolean mEtagEnable = false;

    protected IWXPerformanceListener mPerfListener;
    protected AliWXImgLoaderAdapter mImageDownloadAdapter;

    public Map<String, String> mParamMap;

    public WXVContainer mRootComponent;

    /**
     * One-way switch: nothing here resets it, so after setNetbyproxy every renderByUrl on this
     * instance takes the proxy download path.
     */
    private boolean netbyproxy = false;
    public void setNetbyproxy(){
        netbyproxy = true;
    }

    public AliWXSDKInstance(Context context) {
        this(context, WeexFragment.FRAGMENT_TAG);
    }

    public AliWXSDKInstance(Context context, String tag) {
        super(context, tag);
        // Runs after super(), but in a subclass that overrides registerAdapters its own field
        // initializers have not run yet at this point.
        registerAdapters();
        mCrossItems = new ArrayList<>();
        mMtopRequestManager = new MtopRequestManager(this);
    }

    @Override
    public  synchronized void destroy() {
        // The parent is torn down first, then the APM object is told to release its resources;
        // mApm is null if setApm failed.
        super.destroy();
        if(mApm != null){
            mApm.releaseRes();//释放资源
        }
    }

    @Override
    public void init(Context cxt){
        super.init(cxt);
        mAliWXPerformance = new AliWXPerformance();
        mAliWXPerformance.wxPerformance = getWXPerformance();
        // mApm exists only after this call, so recordDeviceLevel must come after init; otherwise
        // its mApm call throws and the catch below drops the report.
        setApm();
    }

    private static boolean sAliHaClassFound = true;
    /**
     * The hardware query runs once per process. The reported value is shifted by one, so unknown
     * (-1) is sent as 0 and a deviceLevel of 1 is sent as 2.
     */
    public void recordDeviceLevel(){
        try{
            if (sDeviceLevel == -2) {
                if (sAliHaClassFound) {
                    try {
                        AliHAHardware aliHAHardware = AliHAHardware.getInstance();
                        AliHAHardware.OutlineInfo info = aliHAHardware.getOutlineInfo();
                        sDeviceLevel = info == null? -1:info.deviceLevel;
                    } catch (Throwable throwable) {
                        // Any failure, including a missing class, fixes the level at -1 for the
                        // rest of the process.
                        sAliHaClassFound = false;
                        sDeviceLevel = -1;
                    }
                } else {
                    sDeviceLevel = -1;
                }
            }
            mApm.addProperty("wxDeviceLevel", (sDeviceLevel+1));
            Log.d("AliWeexMonitor","DeviceLevel : " + (sDeviceLevel + 1) + " , -1: unknow,0:high,1:medium,2:low");
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void setApm(){
        try{
            // The literal AliWXSDKInstance.class makes this climb to the same grandparent even
            // when called from a subclass. A missing field throws NoSuchFieldException, which is
            // caught below and leaves mApm null.
            Field property = AliWXSDKInstance.class.getSuperclass().getSuperclass().getDeclaredField("mApmForInstance");//读取私有变量
            if(property!=null){
                property.setAccessible(true);
                mApm = new AliWXInstanceApm(getInstanceId(), this);
                property.set(this,mApm);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void registerAdapters(){
        mImageDownloadAdapter = new AliWXImgLoaderAdapter(this);
    }

    public void registerJsCallback(WXJsCallback callback) {
        this.jsCallback = callback;
    }

    public void registerPerfListener(IWXPerformanceListener listener) {
        this.mPerfListener = listener;
    }

    public WXJsCallback getJsCallback() {
        return jsCallback;
    }

    public void addCrossItem(WXComponent crossComponent) {
        this.mCrossItems.add(crossComponent);
    }

    public void addCrossContainer(WXComponent container) {
        this.mCrossContainer = container;
    }

    public void addCrossHeader(WXComponent header) {
        this.mCrossHeader = header;
    }

    public void render(String src, Map<String, Object> options) {
        // A width of -1 is passed along with the full screen height as the render height.
        render(src, options, -1, ScreenUtils.getScreenHeight(getContext()));
    }

    public void render(String src, Map<String, Object> options, int width, int height) {
        render("1688_default", src, options, width, height);
    }

    public void render(String pageName, String src, Map<String, Object> options, int width, int height) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        mBeginRenderTime = System.currentTimeMillis();
        // No init data, and the async append strategy, go to the inherited seven-argument render.
        render(pageName, src, options, null, width, height, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * @param pageName 页面路由
     * @param template jsbundle源码
     * @param options 容器的配置项
     * @param jsonInitData 全局数据
     * @param flag {@link WXRenderStrategy}
     */
    @Override
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // "default" is rewritten to the same page name the shorter overloads use, so both
        // spellings are reported alike.
        if ("default".equals(pageName)) {
            pageName = "1688_default";
        }
        mBeginRenderTime = System.currentTimeMillis();
        super.render(pageName, template, options, jsonInitData, flag);
    }

    /**
     * @param pageName 页面路由
     * @param url jsbundle的url
     * @param options 容器的配置项
     * @param jsonInitData 全局数据
     * @param flag {@link WXRenderStrategy}
     */
    @Override
    public void renderByUrl(final String pageName, final String url, Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        // Without the proxy flag this whole method is just the inherited URL render.
        if (netbyproxy) {
            final IWXHttpAdapter iwxHttpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
            WXRequest request = new WXRequest();
            if(request.paramMap == null){
                request.paramMap = new HashMap<>();
            }
            // A caller-supplied map is used as is, so the "bundleUrl" entry added next appears in
            // the caller's own options.
            final Map<String, Object> optionsfinal = null == options ? new HashMap<String, Object>() : options;
            if(!optionsfinal.containsKey("bundleUrl")){
                optionsfinal.put("bundleUrl",url);
            }
            request.url = rewriteUri(Uri.parse(url), "bundle").toString();
            if (!TextUtils.isEmpty(request.url)) {
                // requestUrl falls back to pageName when the rewritten URL is empty; it is later
                // quoted in the content-type error message.
                requestUrl = request.url;
            } else {
                requestUrl = pageName;
            }
            getApmForInstance().doInit();
            getApmForInstance().setPageName(pageName);
            getApmForInstance().onStage("wxStartDownLoadBundle");
            // The cache key is the MD5 of the URL after RocUtils.removeQueryParam, so URLs that
            // reduce to the same string share one cached bundle.
            final String key = MD5.getNewMD5(RocUtils.removeQueryParam(url));
            final String template = RocCache.getInstance().getAirCache(key);
            // A cache hit renders right away on the calling thread, yet the request below is still
            // sent so the cache can be refreshed.
            if(!TextUtils.isEmpty(template)){
                getApmForInstance().onStage("wxEndDownLoadBundle");
                Log.d("roc_service", "AIR 使用缓存渲染 , url : " + url);
                render(pageName, template, optionsfinal, jsonInitData, flag);
            }
            request.instanceId = getInstanceId();
            request.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
            final long start = System.currentTimeMillis();
            iwxHttpAdapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }

                @Override
                public void onHttpFinish(final WXResponse response) {
                    Log.d("roc_service", "下载air js耗时 : "+(System.currentTimeMillis()-start));
                    // Success needs a body and the status string "200"; the body is decoded with
                    // the platform default charset.
                    if (response != null && response.originalData  != null && TextUtils.equals("200", response.statusCode)) {
                        final String jsbundle = new String(response.originalData);
                        /**
                         * 无缓存，直接使用，有ROC放直接入缓存
                         */
                        if(TextUtils.isEmpty(template)){
                            getApmForInstance().onStage("wxEndDownLoadBundle");
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    render(pageName, jsbundle, optionsfinal, jsonInitData, flag);
                                }
                            });
                        }
                        // The cache write runs on a pool thread and happens only when the old hash
                        // is empty or differs from the new one, so an unchanged bundle is not
                        // written again.
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                String oldMd5 = MD5.getNewMD5(template);
                                String newMd5 = MD5.getNewMD5(jsbundle);
                                if(TextUtils.isEmpty(oldMd5) || !oldMd5.equals(newMd5)){
                                    RocCache.getInstance().putAirCache(key,jsbundle);
                                }
                            }
                        });
                    } else if(TextUtils.equals(WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode(), response.statusCode)	){
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                        String errorMsg = "|response.errorMsg==" + response.errorMsg + '|' + "instance bundleUrl = \n" +url +  "|instance requestUrl = \n" + Uri.decode(requestUrl);
                        if(TextUtils.isEmpty(template)){
                            onRenderError(errorCode, errorMsg);
                        }
                    } else if(response!=null&&response.originalData != null&&TextUtils.equals("-206", response.statusCode)){//check Content-Length failed
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode();
                        String errorMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode() + "|response.errorMsg==" + response.errorMsg ;
                        if(TextUtils.isEmpty(template)){
                            onRenderError(errorCode, "" + errorMsg);
                        }
                    } else{
                        // Every other outcome, including a non-200 status with no body, is
                        // reported as a bundle download failure.
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                        String errorMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode() + "|response.errorMsg==" + response.errorMsg ;
                        if(TextUtils.isEmpty(template)){
                            onRenderError(errorCode, errorMsg);
                        }
                    }
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }
            });
        } else {
            super.renderByUrl(pageName, url, options, jsonInitData, flag);
        }
    }

    @Override
    public void render(String template) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        super.render(template);
    }

    public void setParamMap(Map<String,String> paramMap) {
        this.mParamMap = paramMap;
    }

    public Map<String,String> getParamMap() {
        return mParamMap;
    }

    private TopBarListener mTopBarListener;

    /** The listener to tell when this page's top bar view has been made. */
    public void setTopBarListener(TopBarListener topBarListener) {
        this.mTopBarListener = topBarListener;
    }

    public MtopRequestManager mMtopRequestManager;
    public String mCategory;
    public WXComponent mCrossContainer;
    public List<WXComponent> mCrossItems;

    public ILocationModule mLocationModule;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Only the reference to the root component is dropped here; the rest of the teardown is
        // left to the superclass.
        mRootComponent = null;
    }

    private AliWXInstanceApm mApm;

    @Override
    public void onOldFsRenderTimeLogic(){
        // The listener hears about the first screen only while the inherited mEnd flag is still
        // false, and it is told before the superclass runs its own logic.
        if(mPerfListener != null){
            if(!mEnd){
                mPerfListener.firstScreenRenderFinished();
            }
        }
        super.onOldFsRenderTimeLogic();
    }

    /**
     * Returns true in two cases. If shouldInterceptRequest is false and shouldPrefetchX is true,
     * it returns without starting a fetch here. If shouldInterceptRequest is true, it starts
     * getPreloadData and returns true; shouldPrefetchX is never asked in that case. With no
     * preloadRequest, or both checks false, it returns false.
     */
    public boolean isPreloadRequest(String url, final String moduleAndMethod) {
        if(this.preloadRequest == null){
            return false;
        }
        boolean prefetch = this.preloadRequest.shouldInterceptRequest(url);
        if (!prefetch && this.preloadRequest.shouldPrefetchX(url, this, moduleAndMethod)) {
            return true;
        }
        if (prefetch) {//预取接口返回数据流程
            if (this.mPerfListener != null) {
                this.mPerfListener.firstScreenDataRequest(System.currentTimeMillis());
            }
            if(Global.isDebug()){
                android.util.Log.d("roc","preload js send request cast :"+(System.currentTimeMillis()-mBeginRenderTime));
            }
            // The fetch runs on a pool thread, so this method returns before the data arrives; the
            // listener and APM stages bracket only the time spent in getPreloadData.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    if(getApmForInstance()!=null){
                        getApmForInstance().onStage("wxJSAsyncDataStart");//wxJSAsyncDataStart、wxJSAsyncDataEnd是JS异步接口请求的耗时
                    }
                    long dataStart = System.currentTimeMillis();
                    AliWXSDKInstance.this.preloadRequest.getPreloadData(AliWXSDKInstance.this, moduleAndMethod);
                    if (mPerfListener != null) {
                        mPerfListener.firstScreenDataArrive(System.currentTimeMillis() - dataStart);
                    }
                    if(getApmForInstance()!=null){
                        getApmForInstance().onStage("wxJSAsyncDataEnd");
                    }
                }
            });
        }
        return prefetch;
    }

    /**
     * Only the page name "default" is changed: a URL that parses keeps just its scheme, authority
     * and path, so any query and fragment are dropped. A parse failure falls back to the raw src.
     */
    private String wrapPageName(String pageName, String src) {
        if (TextUtils.equals(pageName, "default")) {
            try {
                Uri uri = Uri.parse(src);
                if (uri != null) {
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(uri.getScheme());
                    builder.authority(uri.getAuthority());
                    builder.path(uri.getPath());
                    pageName = builder.toString();
                } else {
                    pageName = src;
                }
            } catch (Exception e) {
                pageName = src;
            }
        }
        return pageName;
    }

    public boolean isEtagEnable() {
        return mEtagEnable;
    }

    public void setEtagEnable(boolean etagEnable) {
        this.mEtagEnable = etagEnable;
    }

    public void downgrade(String msg) {
        // A fixed error code goes through the normal render-error path, so listeners handle a
        // downgrade as a render error.
        onRenderError("1|-1001", msg);
    }

    public AliWXPerformance getAliWXPerformance() {
        // When init has not run yet, this creates an object whose wxPerformance is still unset.
        if(mAliWXPerformance == null){
            mAliWXPerformance = new AliWXPerformance();
        }
        return mAliWXPerformance;
    }

    private AliWXPerformance mAliWXPerformance;

    public interface ILocationModule {
        boolean reload(boolean location);

        boolean replace(String url);
    }

    /**
     * setSecList and setSecListQueue can come in either order; delivery happens on whichever call
     * completes the pair.
     */
    public void setSecList(List<CombineDependDO> list){
        secList = list;
        setSecList2Queue();
    }

    /**
     * Hands secList to the queue at most once. The queue reference is cleared once both are set,
     * so only the first call that finds both set delivers anything. A later setSecListQueue is
     * needed for another delivery.
     */
    private void setSecList2Queue(){
        if(secList!=null&&queue!=null){
            try{
                JSONObject obj = new JSONObject();
                // Serialising and reparsing turns the beans into a fastjson array. A failure is
                // swallowed and the queue is still cleared, so nothing is delivered in that case.
                obj.put("list", JSON.parseArray(JSON.toJSONString(secList)));
                queue.add(obj);
            }catch (Exception ex){
            }
            queue = null;
        }
    }

    public void setSecListQueue(LinkedBlockingQueue<JSONObject> queue) {
        this.queue = queue;
        setSecList2Queue();
    }
}
