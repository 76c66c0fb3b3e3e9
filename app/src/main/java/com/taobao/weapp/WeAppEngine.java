/*
 * Turns a page name, component type or protocol (JSON or object) into a view tree. The protocol
 * manager parses the source, the data manager's pool is filled from it, the soft render manager
 * builds the views and the root layout goes to the hardware render manager. Each step calls
 * stateChange, which records the state and posts its id to a Handler; handleMessage maps the id
 * back, tells every state listener and finishes an asynchronous render once parsing ends. Page
 * requests return through onSuccess or onError, with the page cache manager giving cached JSON,
 * and destroy marks the engine destroyed so later state messages are dropped.
 */
package com.taobao.weapp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.Tools;
import com.taobao.jsengine.WeAppJsManager;
import com.taobao.weapp.adapter.WeAppBrowserAdapter;
import com.taobao.weapp.adapter.WeAppCacheAdapter;
import com.taobao.weapp.adapter.WeAppImageDownloadAdapter;
import com.taobao.weapp.adapter.WeAppLocationAdapter;
import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.adapter.WeAppRegDataSourceAdapter;
import com.taobao.weapp.adapter.WeAppTimeAdapter;
import com.taobao.weapp.adapter.WeAppUserTrackAdapter;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppRecycleImageManager;
import com.taobao.weapp.component.defaults.WeAppScrollView;
import com.taobao.weapp.component.library.WeAppComponentLibraryManager;
import com.taobao.weapp.data.WeAppDataChangeListener;
import com.taobao.weapp.data.WeAppDataManager;
import com.taobao.weapp.data.WeAppPagingApiManager;
import com.taobao.weapp.data.cache.WeAppCacheVerify;
import com.taobao.weapp.data.cache.WeAppPageCacheManager;
import com.taobao.weapp.data.cache.WeAppPageCacheStrategyDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppMenuDO;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.debug.WeAppDebugManager;
import com.taobao.weapp.form.WeAppFormManager;
import com.taobao.weapp.protocol.WeAppPage;
import com.taobao.weapp.protocol.WeAppProtocol;
import com.taobao.weapp.protocol.WeAppProtocolManager;
import com.taobao.weapp.render.WeAppHardwareRenderManager;
import com.taobao.weapp.render.WeAppSoftRenderManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.MemoryUtils;
import com.taobao.weapp.utils.ObjectSizer;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicScrollView;
import com.taobao.weapp.view.ext.IWeAppCallBackListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有战车引擎
 *
 */
public class WeAppEngine implements android.os.Handler.Callback, ActivityStateListener,
        WeAppComponentLibraryManager.WeAppComponentQueryListener, WeAppRequestListener {

    public boolean showDebugTool;
    public boolean isLazyLoad;
    public String bizType;
    /**
     * Set only by openConditionOpt and never cleared in this class, so once opened the option
     * stays on for the engine's lifetime.
     */
    private boolean mConditionOptSwtich;

    protected Activity mContext;

    /**
     * Last state passed to stateChange. isDestroyed compares it with WEAPP_ONDESTROY, and
     * quitWithException reuses its id as the message what, so an error is reported against the
     * step that was running.
     */
    protected WeAppStateEnum mNowState;
    /**
     * True once an asynchronous path has started; render then skips parseProtocol because
     * WeAppProtocolParseTask has already parsed the protocol.
     */
    protected boolean isAsyncRender;
    /**
     * Result of getFromCache; requestPageView skips the network only when this is true and the
     * cache entry is not expired.
     */
    protected boolean isCacheValid;
    /**
     * Set when a page request is sent; updateLocalConfig() and putPageToCache act only when the
     * page came from the network.
     */
    protected boolean isGetRequest;
    /**
     * Makes render build the view tree once. It is set before parsing, so a failed parse still
     * counts as rendered and a later render call returns null.
     */
    protected boolean rendered;
    /**
     * Extra page parameters: part of the page cache key and flattened into the request's
     * extendParams.
     */
    protected Map<String, ?> mOtherParams;
    /**
     * Copied into the freshly reset data pool by createDataPool just before soft rendering.
     */
    protected Map<String, Object> mInitData;
    protected String mPageName;

    /**
     * The primary listener. Besides the state callbacks it shares with mStateListeners, it alone
     * receives onAsyncRenderFinish.
     */
    protected WeAppStateListener mListener;

    protected WeAppImageDownloadAdapter mImageDownloadAdapter;
    protected WeAppNetworkRequestAdapter mNetworkRequestAdapter;
    protected WeAppLocationAdapter mLocationAdapter;
    protected WeAppCacheAdapter mCacheAdapter;
    protected WeAppUserTrackAdapter mUserTrackAdapter;
    protected WeAppTimeAdapter mTimeAdapter;
    protected WeAppBrowserAdapter mBrowserAdapter;
    protected WeAppRegDataSourceAdapter mRegDataSourceAdapter;

    protected WeAppSoftRenderManager mSoftRenderManager;
    protected WeAppHardwareRenderManager mHardwareRenderManager;

    protected WeAppProtocolManager mProtocolManager;
    protected WeAppDataManager mDataManager;
    protected WeAppComponentLibraryManager mLibraryManager;
    protected WeAppPageCacheManager mPageCacheManager;
    protected WeAppDebugManager mDebugManager;
    protected WeAppPerformanceManager mPerformanceManager;
    protected WeAppFormManager mFormManager;

    /**
     * Target of every state message; init binds it to the main looper or to mWeAppHandleThread,
     * depending on the calling thread.
     */
    protected Handler mHandler;
    /**
     * Created only when init runs off the main thread; destroy quits it.
     */
    protected HandlerThread mWeAppHandleThread;

    protected static final String LOG_TAG = "WeAppEngine";
    public boolean isUseComLib;
    private ArrayList<WeAppPagingApiManager.PagingViewRequestListener> mPagingViewRequestListeners;

    /*记录当前请求类型*/
    protected int mPageViewRequestType = 1;

    /**
     * Each ActivityStateListener method here forwards the callback to these listeners in the order
     * they were added.
     */
    protected List<ActivityStateListener> mActivityStateListeners = new ArrayList<ActivityStateListener>();
    /**
     * Every listener that notifyStateListener calls: the performance manager is added in init and
     * mListener by setStateListener.
     */
    protected List<WeAppStateListener> mStateListeners = new ArrayList<WeAppStateListener>();

    /**
     * Records which public entry point started the current render.
     */
    public WeAppRenderType renderType;
    //延迟加载监听（滚动视图）
    private WeBasicScrollView.ScrollViewListener mScrollViewListener;

    /**
     * Callbacks keyed by function id; registering a second listener under the same id replaces the
     * first.
     */
    protected Map<String, IWeAppCallBackListener> mCallBackListeners = new HashMap<String, IWeAppCallBackListener>();

    protected WeAppRecycleImageManager mRecImageManager;
    //本地缓存资源
    protected SparseArray<Drawable> sCacheCommonResource = new SparseArray<Drawable>();
    /**
     * Data change listeners per API alias, created lazily. One alias may hold many listeners, and
     * the same listener may appear twice.
     */
    protected Map<String, List<WeAppDataChangeListener>> mDataChangeListenerMap;

    protected WeAppScrollView mScrollView;

    /**
     * The recycle image manager is created before init, so it exists even when a null context
     * makes init skip everything else.
     */
    public WeAppEngine(Activity context) {
        mRecImageManager = new WeAppRecycleImageManager();
        mContext = context;
        init();
    }

    public WeAppScrollView getScrollView() {
        return mScrollView;
    }

    public void setScrollView(WeAppScrollView scrollView) {
        mScrollView = scrollView;
    }

    protected void init() {
        // Managers are built only with a non-null context. Without one, mHandler stays null and
        // stateChange never posts anything.
        if (mContext != null) {

            mProtocolManager = new WeAppProtocolManager(this);

            genLibraryManager();

            genDataManager();

            genFormManager();

            mPageCacheManager = new WeAppPageCacheManager(this);

            mPerformanceManager = new WeAppPerformanceManager(this);
            // Registering the performance manager here lets it observe every state posted from now
            // on, beginning with WEAPP_ONCREATE below.
            mStateListeners.add(mPerformanceManager);

            // The debug manager exists only in debuggable builds, so getDebugManager returns null
            // otherwise.
            if (ConfigUtils.isApkDebugable()) {
                mDebugManager = new WeAppDebugManager(this);
            }

            WeAppConfig.init(mContext.getApplication());

            // 如果是在UI线程下初始化WeappEngine，那么状态消息在UI线程处理
            if (!Tools.isMainThread()) {
                mWeAppHandleThread = new HandlerThread("WeAppEngine-Handle");
                mWeAppHandleThread.start();
                // Messages posted from any thread are handled on this background looper, so state
                // listeners run off the UI thread.
                mHandler = new Handler(mWeAppHandleThread.getLooper(), this);
            } else {
                // Bound to the calling thread's looper, which here is the main one, so listener
                // callbacks and the render started in handleMessage run on the UI thread.
                mHandler = new Handler(this);
            }

            // Must come after the handler is set up, because stateChange posts nothing while
            // mHandler is null.
            stateChange(WeAppStateEnum.WEAPP_ONCREATE);

            // Registers the JS engine for this engine; destroy unregisters and destroys it.
            WeAppJsManager.getInstance(this).registerJsEngine();
        }

    }

    /**
     * Has effect only after softRender has created the soft render manager.
     */
    public void refresh() {
        if (mSoftRenderManager != null) {
            mSoftRenderManager.refresh();
        }
    }

    public void destroy() {

        // Done first: it makes isDestroyed true, so later stateChange calls are ignored and
        // handleMessage drops any state message still queued, this one included.
        stateChange(WeAppStateEnum.WEAPP_ONDESTROY);

        // Quitting the background looper stops delivery of queued messages. In the main-thread
        // setup there is no thread to quit.
        if (mWeAppHandleThread != null) {
            mWeAppHandleThread.quit();
        }
        if (mSoftRenderManager != null) {
            // The view hierarchy is emptied recursively before the soft render manager itself is
            // destroyed.
            if (mSoftRenderManager.getRootLayout() != null) {
                destroyView(mSoftRenderManager.getRootLayout());
            }
            mSoftRenderManager.destroy();
        }

        if (mHardwareRenderManager != null) {
            mHardwareRenderManager.destroy();
        }

        if (mProtocolManager != null) {
            mProtocolManager.destroy();
        }

        if (mDataManager != null) {
            mDataManager.destroy();
        }

        // This list is reached through a static accessor of WeAppPagingApiManager rather than
        // through a field of this engine.
        if (WeAppPagingApiManager.getPagingViewListeners() != null) {
            WeAppPagingApiManager.getPagingViewListeners().clear();
        }

        if (mActivityStateListeners != null) {
            mActivityStateListeners.clear();
        }

        if(ObjectSizer.getInstance() != null){
            ObjectSizer.getInstance().destroy();
        }

        if (getSharedDataPool() != null) {
            getSharedDataPool().clear();
        }
        if (mRecImageManager != null) {
            mRecImageManager.destroy();
        }

        if (mStateListeners != null) {
            mStateListeners.clear();
        }

        if (mCallBackListeners != null) {
            mCallBackListeners.clear();
        }


        if (sCacheCommonResource != null) {
            sCacheCommonResource.clear();
        }

        if (mFormManager != null) {
            mFormManager.destory();
            mFormManager = null;
        }
        if (WeAppJsManager.getInstance(this) != null) {
            WeAppJsManager.getInstance(this).unRegisterJsEngine();
            WeAppJsManager.getInstance(this).destroy();
        }

        if (mPagingViewRequestListeners != null) {
            mPagingViewRequestListeners.clear();
        }

        // null the members
        mScrollViewListener = null;
        mScrollView = null;
        mListener = null;
        mImageDownloadAdapter = null;
        mNetworkRequestAdapter = null;
        mLocationAdapter = null;
        mCacheAdapter = null;
        mUserTrackAdapter = null;
        mPerformanceManager = null;
        mTimeAdapter = null;
        mBrowserAdapter = null;

        // With the context null, render returns null from here on.
        mContext = null;
    }


    /**
     * Depth-first: each child subtree is emptied before its parent removes all its children, and
     * the parent's mChildrenCount field is then set to 0 by reflection. Each recursive call
     * catches its own exceptions, so a failure stops only that subtree.
     */
    protected void destroyView(View rootView) {
        try {
            if (rootView instanceof ViewGroup) {
                ViewGroup cViewGroup = (ViewGroup) rootView;
                for (int i = 0; i < cViewGroup.getChildCount(); i++) {
                    View child = cViewGroup.getChildAt(i);
                    destroyView(child);
                }
                cViewGroup.removeViews(0, ((ViewGroup) rootView).getChildCount());
                ReflectionUtils.setValue(rootView, "mChildrenCount", 0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-name path: requestPageView either renders from cache or sends a page request whose
     * reply arrives in onSuccess or onError. The view is delivered through onAsyncRenderFinish.
     */
    public void asyncRenderWithPageName(String pageName, Map<String, ?> otherParams,
                                        Map<String, Object> initData) {
        renderType = WeAppRenderType.RENDER_WITH_PAGE_NAME;
        isAsyncRender = true;
        mPageName = pageName;
        mOtherParams = otherParams;
        mInitData = initData;
        requestPageView();
    }

    /**
     * Component-type path: the library manager looks the type up and answers through querySuccess
     * or queryFailed. On success the flow continues into asyncRender.
     */
    public void asyncRenderWithComponentType(String componentType, Map<String, Object> initData) {
        renderType = WeAppRenderType.RENDER_WITH_COMPONENT_TYPE;
        mInitData = initData;
        mLibraryManager.asyncQueryComponent(componentType, this);
    }

    /**
     * The JSON is parsed on a background task, and render runs when PROTOCOL_PARSE_FINISH reaches
     * handleMessage, so the view arrives through onAsyncRenderFinish rather than as a return
     * value.
     */
    public void asyncRenderWithProtocol(String protocolJsonStr, Map<String, Object> initData) {
        renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_STRING;
        mProtocolManager.setProtocolJsonStr(protocolJsonStr);
        mInitData = initData;
        asyncRender();
    }

    public void asyncRenderWithProtocol(WeAppProtocol protocol, Map<String, Object> initData) {
        renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_OBJECT;
        mProtocolManager.setProtocolObject(protocol);
        mInitData = initData;
        asyncRender();
    }

    /**
     * Synchronous path: parses on the calling thread and returns the root layout. It returns null
     * if the context is missing, the engine is destroyed or parsing fails; a second call returns
     * the first view because render builds only once.
     */
    public View renderWithProtocol(String protocolJsonStr, Map<String, Object> initData) {
        renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_STRING;
        mProtocolManager.setProtocolJsonStr(protocolJsonStr);
        mInitData = initData;
        return render();
    }

    /**
     * Same as the string variant but takes a protocol object. The parameter hides the field, hence
     * the explicit this.
     */
    public View renderWithProtocol(WeAppProtocol protocol, Map<String, Object> mInitData) {
        renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_OBJECT;
        mProtocolManager.setProtocolObject(protocol);
        this.mInitData = mInitData;
        return render();
    }


    /**
     * The flag must be set before the task starts, because render reads it when the parse-finish
     * message arrives to decide whether to skip parsing.
     */
    protected void asyncRender() {
        isAsyncRender = true;
        new WeAppProtocolParseTask().execute(mListener);
    }

    /**
     * Builds the tree at most once: it parses unless an async parse already ran, resets and fills
     * the data pool, creates the hardware manager, soft renders, gives the root layout to the
     * hardware manager and posts HARD_RENDER_START.
     */
    protected View render() {
        FrameLayout rootLayout = null;
        if (mContext != null && !isDestroyed()) {
            if (rendered) {
                if (mSoftRenderManager != null) {
                    rootLayout = mSoftRenderManager.getRootLayout();
                }
            } else {
                rendered = true;
                // Short-circuit: on the async path WeAppProtocolParseTask has already parsed the
                // protocol, so parseProtocol is not called again.
                boolean protocolParseResult = isAsyncRender || parseProtocol();

                if (protocolParseResult
                        && mProtocolManager.getProtocol() != null) {
                    createDataPool();
                    genHardwardRenderManager();
                    softRender();
                    setHarewardRenderView();
                    hardwareRender();
                    // Only the async path reports completion to mListener. The synchronous caller
                    // receives the layout as the return value instead.
                    if (isAsyncRender && mListener != null && mSoftRenderManager != null) {
                        mListener.onAsyncRenderFinish(this, mSoftRenderManager.getRootLayout());
                        rootLayout = mSoftRenderManager.getRootLayout();
                    } else {
                        rootLayout = mSoftRenderManager.getRootLayout();
                    }
                }
            }
        }
        return rootLayout;
    }

    /**
     * A message carries only the state id, and handleMessage maps it back with getStateById. Calls
     * are dropped before init has created the handler and after destroy.
     */
    protected void stateChange(WeAppStateEnum stateEnum) {
        if (mHandler != null && stateEnum != null && !isDestroyed()) {
            mNowState = stateEnum;
            mHandler.sendEmptyMessage(stateEnum.getStateId());
        }
    }

    /**
     * Posts the current state's id with the error text as obj. handleMessage then gives each state
     * listener onException instead of the normal callback. Nothing is posted if no state has been
     * recorded.
     */
    protected void quitWithException(String errorMsg, boolean getPageCache) {
        if (mHandler != null && mNowState != null) {
            Message msg = new Message();
            msg.what = mNowState.getStateId();
            msg.obj = errorMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the caller's thread, which is the background task on async paths. Listeners learn
     * the outcome only through the posted state messages; the method returns false and reports an
     * error when no protocol can be parsed.
     */
    protected boolean parseProtocol() {
        stateChange(WeAppStateEnum.PROTOCOL_PARSE_START);
        WeAppProtocol protocol = mProtocolManager.parse();
        if (protocol == null) {
            quitWithException("can not parse protocol with the json", false);
        } else {
            stateChange(WeAppStateEnum.PROTOCOL_PARSE_FINISH);
        }
        return protocol != null;
    }

    /**
     * Creates a fresh soft render manager each time and renders the protocol's view tree into it.
     * The elapsed milliseconds go to the performance manager. It needs a parsed protocol, which
     * render checks beforehand.
     */
    protected boolean softRender() {
        stateChange(WeAppStateEnum.SOFT_RENDER_START);
        long start = System.currentTimeMillis();
        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.print("performance test sof start time:" + start);
        }
        genSoftRenderManager();
        mSoftRenderManager.render(mContext, mProtocolManager.getProtocol().view, this);
        if (mPerformanceManager != null) {
            mPerformanceManager.fixSoftRenderTime(System.currentTimeMillis() - start);
        }
        stateChange(WeAppStateEnum.SOFT_RENDER_FINISH);
        return true;
    }

    protected boolean updateLibrary() {
        if (mLibraryManager != null) {
            mLibraryManager.updateLibrary();
        }
        return true;
    }

    /**
     * Only announces the start. The finish state is posted when onHardwareRenderFinish is called.
     */
    protected boolean hardwareRender() {
        stateChange(WeAppStateEnum.HARD_RENDER_START);
        return true;
    }

    public void onHardwareRenderFinish() {
        stateChange(WeAppStateEnum.HARD_RENDER_FINISH);
    }

    protected boolean genDataManager() {
        mDataManager = new WeAppDataManager(this);
        return true;
    }

    /**
     * Resets the pool before copying mInitData, so values from an earlier render do not survive.
     * Returns false, leaving the pool untouched, when no protocol exists.
     */
    protected boolean createDataPool() {
        boolean result = false;
        if (mProtocolManager.getProtocol() != null) {
            result = true;
            mDataManager.resetDataPool();
            if (mInitData != null) {
                mDataManager.putToDataPool(mInitData);
            }
        }
        return result;
    }

    /**
     * Creates the hardware manager only once, and returns true only on the call that created it.
     */
    protected boolean genHardwardRenderManager() {
        boolean result = false;
        if (mHardwareRenderManager == null) {
            mHardwareRenderManager = new WeAppHardwareRenderManager(mContext, this);
            result = true;
        }
        return result;
    }

    public WeAppHardwareRenderManager getHardwardRenderManager() {
        return mHardwareRenderManager;
    }

    public WeAppSoftRenderManager getSoftRenderManager() {
        return mSoftRenderManager;
    }

    public WeAppDebugManager getDebugManager() {
        return mDebugManager;
    }

    /**
     * Needs softRender to have run first, since it reads the soft manager's root layout.
     */
    protected void setHarewardRenderView() {
        if (mHardwareRenderManager != null) {
            mHardwareRenderManager.setRootView(mSoftRenderManager.getRootLayout());
        }
    }

    protected boolean genLibraryManager() {
        mLibraryManager = new WeAppComponentLibraryManager(this);
        return true;
    }

    public WeAppComponentLibraryManager getWeAppComponentLibraryManager() {
        return mLibraryManager;
    }

    /**
     * Replaces any earlier soft render manager with one bound to the currently parsed protocol.
     */
    protected boolean genSoftRenderManager() {
        mSoftRenderManager = new WeAppSoftRenderManager(mContext, mProtocolManager.getProtocol());
        return true;
    }

    protected boolean genFormManager() {
        mFormManager = new WeAppFormManager(this);
        return true;
    }

    /**
     * Returns the given component unchanged when there is no library manager.
     */
    public WeAppComponentDO getComponentFromLibrary(WeAppComponentDO componentDO) {
        WeAppComponentDO result = componentDO;
        if (mLibraryManager != null) {
            result = mLibraryManager.getFromLibrary(componentDO);
        }
        return result;
    }

    /**
     * Returns -1 when there is no page name or no network adapter, 0 when a valid and unexpired
     * cache entry is used, and otherwise the request id from sendRequest. A cached page that has
     * expired is still rendered by getFromCache, and a request is sent as well.
     */
    protected int requestPageView() {
        int result = -1;
        if (!TextUtils.isEmpty(mPageName) && mNetworkRequestAdapter != null) {
            isCacheValid = getFromCache();
            if (!mPageCacheManager.isCacheExpired(mPageName, mOtherParams) && isCacheValid) {
                result = 0;
            } else {
                stateChange(WeAppStateEnum.PROTOCOL_REQUEST_START);
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("WeAppPageCache get request!");
                }
                isGetRequest = true;
                // The id is stored so onSuccess and onError can recognise the page reply among
                // other requests; it is -1 when there is no data manager.
                mPageViewRequestType = sendRequest(WeAppEngine.this, generatePageRequest());
                result = mPageViewRequestType;
            }
        }
        return result;
    }

    /**
     * A non-empty cached page is parsed and rendered at once through asyncRender, before expiry is
     * checked. An empty entry counts as a miss.
     */
    protected boolean getFromCache() {
        boolean result = false;
        if (mPageCacheManager.isCacheValid(mPageName, mOtherParams)) {
            String pageCache = mPageCacheManager.getPageFromCache(mPageName, mOtherParams);
            if (!TextUtils.isEmpty(pageCache)) {
                result = true;
                mProtocolManager.setPageJsonStr(pageCache);
                asyncRender();
                isCacheValid = true;
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("WeAppPageCache cache is valid!");
                }
            }
        }
        return result;
    }

    /**
     * Builds the page API call from the page name, the extra params flattened by map2ParamString,
     * the client version and the getConfig string. pageVerify is added only when the cache manager
     * holds a verify string for this page.
     */
    protected WeAppRequest generatePageRequest() {
        WeAppRequest request = new WeAppRequest();
        request.apiName = WeAppConfig.getPageViewAPI();
        request.apiVersion = WeAppConfig.getPageViewAPIVersion();
        request.requestContext = this;
        request.paramMap = new HashMap<String, Object>();
        request.paramMap.put("page", mPageName);
        request.paramMap.put("extendParams", map2ParamString(mOtherParams));
        request.paramMap.put("clientVersion", WeAppConfig.CLIENT_VERSION);
        request.paramMap.put("clientConfigInfos", getConfig());
        String verify = getVerify(mPageName, mOtherParams);
        if (!TextUtils.isEmpty(verify)) {
            request.paramMap.put("pageVerify", verify);
        }
        return request;
    }

    /**
     * Flattens a map to key:value; pairs, so {a=1, b=x} gives a:1;b:x; in the map's iteration
     * order. Empty keys are skipped, a null value is written as null, and a null map gives an
     * empty string.
     */
    public static String map2ParamString(Map<String, ?> params) {
        StringBuilder paramString = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    paramString.append(key).append(":").append(params.get(key)).append(";");
                }
            }
        }
        return paramString.toString();
    }

    /**
     * For a cache config version v1 and a library verify L2 the result is
     * pageCacheConfig:v1;moduleLib:L2;deviceInfo_maxHeapMemory: followed by the memory value and a
     * semicolon. Empty versions are left out; the memory entry is always present.
     */
    public String getConfig() {
        StringBuilder builder = new StringBuilder();
        String pageCacheVersion = mPageCacheManager.getPageConfigVersion();
        if (!TextUtils.isEmpty(pageCacheVersion)) {
            builder.append("pageCacheConfig:").append(pageCacheVersion).append(";");
        }
        String libVersion = mLibraryManager.getVerify();
        if (!TextUtils.isEmpty(libVersion)) {
            builder.append("moduleLib:").append(libVersion).append(";");
        }
        builder.append("deviceInfo_maxHeapMemory:" + MemoryUtils.getTotalMemory()).append(";");

        return builder.toString();
    }

    public int sendRequest(WeAppRequestListener listener, WeAppRequest request) {
        return mDataManager == null ? -1 : mDataManager.sendRequest(listener, request);
    }

    @Override
    public void onSuccess(int requestId, Object originRequest, WeAppResponse response) {
        if (requestId != -1) {
            // Only the page request is handled. With an async-cache strategy and a protocol
            // already shown, the response only refreshes the cache. Otherwise it becomes the page
            // JSON and is parsed and rendered.
            if (requestId == mPageViewRequestType) {
                WeAppPageCacheStrategyDO wapcs = mPageCacheManager.getPageCacheStrategy(mPageName);
                if (wapcs != null && wapcs.isAsyncCache() && getProtocol() != null) {
                    mPageCacheManager.putPageToCache(response.getJsonData());
                } else {
                    stateChange(WeAppStateEnum.PROTOCOL_REQUEST_FINISH);
                    mProtocolManager.setPageJsonStr(response.getJsonData());
                    asyncRender();
                }
            }
        }
    }

    @Override
    public void onError(int requestId, Object originRequest, WeAppResponse response) {
        // On failure of the page request, the cached JSON (possibly null) is used for an async
        // render, and the error is then reported through quitWithException.
        if (requestId != -1 && requestId == mPageViewRequestType) {
            String pageCache = getPageCache();
            mProtocolManager.setPageJsonStr(pageCache);
            asyncRender();
            quitWithException("request failed", !TextUtils.isEmpty(pageCache));
        }
    }

    public void clickUserTrack(String module, String action, Map<String, Serializable> args) {
        if (mUserTrackAdapter != null) {
            mUserTrackAdapter.clickEvent(mContext, module, action, args);
        }
    }

    /**
     * Each utParam value is a key looked up with getObjectFromDataPool in the shared pool, and the
     * result is sent as a string. For example utParam {spm=k}, with k resolving to x, sends spm=x.
     * Entries that are null or resolve to null are left out; an empty utParam sends nothing.
     */
    protected void enterUserTrack() {
        if (mUserTrackAdapter != null && mProtocolManager != null &&
                mProtocolManager.getProtocol() != null) {
            Map<String, Object> utParams = mProtocolManager.getProtocol().utParam;
            if (utParams != null && !utParams.isEmpty()) {
                Map<String, Serializable> valueMap = new HashMap<String, Serializable>();
                for (String key : utParams.keySet()) {
                    Object objKey = utParams.get(key);
                    if (objKey != null) {
                        Object value = WeAppDataManager.getObjectFromDataPool(objKey.toString(), getSharedDataPool());
                        if (value != null) {
                            valueMap.put(key, value.toString());
                        }
                    }
                }
                mUserTrackAdapter.enterEvent(mContext, mProtocolManager.getProtocol().page, valueMap);
            }
        }
    }

    public Map<String, Object> getSharedDataPool() {
        return mDataManager == null ? null : mDataManager.getSharedDataPool();
    }

    /**
     * These view helpers need the soft render manager, so they can be used only after render.
     */
    public void showErrorView() {
        mSoftRenderManager.showErrorView();
    }

    public void hideErrorView() {
        mSoftRenderManager.hideErrorView();
    }

    public void registerView(WeAppComponent view) {
        mSoftRenderManager.registerComponent(view);
    }

    public WeAppComponent findViewById(Object id) {
        return mSoftRenderManager.findViewById(id);
    }

    public void setImageDownloadAdapter(WeAppImageDownloadAdapter adapter) {
        mImageDownloadAdapter = adapter;
    }

    public WeAppImageDownloadAdapter getImageDownloadAdapter() {
        return mImageDownloadAdapter;
    }

    public void setNetworkRequestAdapter(WeAppNetworkRequestAdapter adapter) {
        mNetworkRequestAdapter = adapter;
    }

    public WeAppNetworkRequestAdapter getNetworkRequestAdapter() {
        return mNetworkRequestAdapter;
    }

    public WeAppLocationAdapter getLocationAdapter() {
        return mLocationAdapter;
    }

    public void setLocationAdapter(WeAppLocationAdapter mLocationUtils) {
        this.mLocationAdapter = mLocationUtils;
    }

    public WeAppBrowserAdapter getBrowserAdapter() {
        return mBrowserAdapter;
    }

    public void setBrowserAdapter(WeAppBrowserAdapter mBrowserAdapter) {
        this.mBrowserAdapter = mBrowserAdapter;
    }

    public WeAppDataManager getDataManager() {
        return mDataManager;
    }

    public WeAppTimeAdapter getTimeAdapter() {
        return mTimeAdapter;
    }

    public WeAppFormManager getFormManager() {
        return mFormManager;
    }

    public void setTimeAdapter(WeAppTimeAdapter timeAdapter) {
        this.mTimeAdapter = timeAdapter;
    }

    public WeAppCacheAdapter getCacheAdapter() {
        return mCacheAdapter;
    }

    public void setCacheAdapter(WeAppCacheAdapter mCacheAdapter) {
        this.mCacheAdapter = mCacheAdapter;
    }

    public Activity getContext() {
        return this.mContext;
    }

    public WeAppUserTrackAdapter getUserTrackAdapter() {
        return mUserTrackAdapter;
    }

    public void setUserTrackAdapter(WeAppUserTrackAdapter userTrackAdapter) {
        this.mUserTrackAdapter = userTrackAdapter;
    }

    public List<WeAppMenuDO> getMenus() {
        return mProtocolManager == null ? null : mProtocolManager.getMenus();
    }

    public WeAppProtocol getProtocol() {
        return mProtocolManager == null ? null : mProtocolManager.getProtocol();
    }

    /**
     * The protocol's title is a key resolved against the shared data pool; null comes back when it
     * resolves to nothing.
     */
    public String getTitle() {
        String result = null;
        if (mProtocolManager != null) {
            Object titleObj = WeAppDataManager.getObjectFromDataPool(mProtocolManager.getTitle(), getSharedDataPool());
            if (titleObj != null) {
                result = titleObj.toString();
            }
        }
        return result;
    }

    /**
     * Returns the raw title key without resolving it.
     */
    public String getTitleKey() {
        return mProtocolManager == null ? null : mProtocolManager.getTitle();
    }

    public String getPageName() {
        if (mProtocolManager != null && mProtocolManager.getProtocol() != null) {
            return mProtocolManager.getProtocol().page;
        } else {
            return null;
        }
    }

    public int getComponentCount() {
        return mSoftRenderManager == null ? 0 : mSoftRenderManager.componentCount;
    }

    public int getMaxLevel() {
        return mSoftRenderManager == null ? 0 : mSoftRenderManager.maxLevel;
    }

    public WeAppComponent getRootComponent() {
        return mSoftRenderManager == null ? null : mSoftRenderManager.getRootComponent();
    }

    public View getView() {
        return mSoftRenderManager == null ? null : mSoftRenderManager.getRootLayout();
    }

    @Override
    public void onActivityCreate() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityCreate();
        }
    }

    @Override
    public void onActivityStart() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityStart();
        }
    }

    @Override
    public void onActivityPause() {
        // Listeners are told first, then the page enter event is sent.
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityPause();
        }

        enterUserTrack();
    }

    @Override
    public void onActivityResume() {
        // The enter event is sent before the listeners run, the reverse of onActivityPause.
        enterUserTrack();

        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityResume();
        }
    }

    @Override
    public void onActivityStop() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityDestroy();
        }
    }

    /**
     * Returns true as soon as one listener consumes the back press, and later listeners are not
     * asked.
     */
    @Override
    public boolean onActivityBack() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            boolean isIntercept = listener.onActivityBack();
            //中间有一个拦截则拦截全部
            if (isIntercept) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores empty aliases and null listeners. A listener registered twice is called twice.
     */
    public void registerDataChangeListener(String apiAlias, WeAppDataChangeListener listener) {
        if (!TextUtils.isEmpty(apiAlias) && listener != null) {
            if (mDataChangeListenerMap == null) {
                mDataChangeListenerMap = new HashMap<String, List<WeAppDataChangeListener>>();
            }
            List<WeAppDataChangeListener> listenerList = null;
            if (mDataChangeListenerMap.containsKey(apiAlias)) {
                listenerList = mDataChangeListenerMap.get(apiAlias);
            } else {
                listenerList = new ArrayList<WeAppDataChangeListener>();
                mDataChangeListenerMap.put(apiAlias, listenerList);
            }
            listenerList.add(listener);
        }
    }

    /**
     * The old data is what the shared pool holds under the alias, passed only when it is a Map and
     * null otherwise. newData is passed to the listeners but not stored here. getSharedDataPool is
     * dereferenced directly, so a data manager must exist.
     */
    public void notifyDataChanged(String aliasName, Map<String, Object> newData) {
        if (!TextUtils.isEmpty(aliasName)) {
            if (mDataChangeListenerMap != null) {
                List<WeAppDataChangeListener> listenerList = mDataChangeListenerMap.get(aliasName);
                if (listenerList != null) {
                    Object obj = getSharedDataPool().get(aliasName);
                    Map<String, Object> oldData = null;
                    if (obj instanceof Map) {
                        oldData = (Map<String, Object>) obj;
                    }
                    for (WeAppDataChangeListener listener : listenerList) {
                        if (listener != null) {
                            listener.onDataChange(oldData, newData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when called before render has created the hardware manager.
     */
    public boolean registerRenderFinishObserver(WeAppComponent component) {
        boolean result = false;
        if (mHardwareRenderManager != null) {
            mHardwareRenderManager.registerRenderFinishObserver(component);
            result = true;
        }
        return result;
    }

    public boolean isAsyncRender() {
        return isAsyncRender;
    }

    public boolean isDataListChanged() {
        return mDataManager != null && mDataManager.isDataListChanged;
    }

    protected boolean isDestroyed() {
        return WeAppStateEnum.WEAPP_ONDESTROY == mNowState;
    }

    /**
     * A non-empty errorMessage turns each notification into onException and skips the state's
     * normal callback. The two request states reach only listeners implementing
     * WeAppAllStateListener, and states without a case, such as WEAPP_ONCREATE, reach none.
     * Returns false only for a null state.
     */
    protected boolean notifyStateListener(WeAppStateEnum state, String errorMessage) {
        boolean result = false;
        if (state != null) {
            for (WeAppStateListener listener : mStateListeners) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(errorMessage)) { // notify app status exception
                        listener.onException(this, state, errorMessage, false);
                        continue;
                    }
                    switch (state) {
                        case PROTOCOL_PARSE_START: // protocol解析开始
                            listener.onProtocolParseStart(this);
                            break;
                        case PROTOCOL_PARSE_FINISH: // protocol解析完毕
                            listener.onProtocolParseFinish(this);
                            break;
                        case SOFT_RENDER_START: // 软件渲染开始
                            listener.onSoftRenderStart(this);
                            break;
                        case SOFT_RENDER_FINISH: // 软件渲染结束
                            listener.onSoftRenderFinish(this);
                            break;
                        case HARD_RENDER_START: // 硬件渲染开始
                            listener.onHardwareRenderStart(this);
                            break;
                        case HARD_RENDER_FINISH: // 硬件渲染结束
                            listener.onHardwareRenderFinish(this);
                            break;
                        case PROTOCOL_REQUEST_START: // protocol获取开始
                            if (listener instanceof WeAppAllStateListener) {
                                ((WeAppAllStateListener) listener).onProtocolRequestStart(this);
                            }
                            break;
                        case PROTOCOL_REQUEST_FINISH: // protocol获取完毕
                            if (listener instanceof WeAppAllStateListener) {
                                ((WeAppAllStateListener) listener).onProtocolRequestFinish(this);
                            }
                            break;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        WeAppStateEnum state = WeAppStateEnum.getStateById(msg.what);
        if (state != null && !isDestroyed()) {
            notifyStateListener(state, msg.obj == null ? null : msg.obj.toString());
            switch (state) {
                case PROTOCOL_PARSE_FINISH: // protocol解析完毕
                    // A synchronous render sets rendered before it parses, so its parse-finish
                    // message skips this block.
                    if (!rendered) {
                        if (isAsyncRender()) {
                            render();
                        }
                        updateLocalConfig();
                    }
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }


    protected void updateLocalConfig() {
        // Acts only for pages fetched from the network; the page's flags decide whether to refresh
        // the cache config, update the component library, or both.
        if (isGetRequest && mProtocolManager != null && mProtocolManager.getPage() != null) {
            WeAppPage page = mProtocolManager.getPage();
            if (page != null) {
                if (page.isUpdatePageCacheConfig()) {
                    mPageCacheManager.updatePageCache();
                }

                if (page.isUpdateComponentLibrary()) {
                    updateLibrary();
                }
            }
        }
    }

    /**
     * Returns null when there is no cache manager or caching is turned off.
     */
    public String getPageCache() {
        return (mPageCacheManager == null || mPageCacheManager.isNoCache()) ? null : mPageCacheManager.getPageFromCache(mPageName, mOtherParams);
    }

    /**
     * Stores only pages that came from a request, and never when caching is off.
     */
    public void putPageToCache(Object pageObj) {
        if (isGetRequest && pageObj != null && !mPageCacheManager.isNoCache()) {
            mPageCacheManager.putPageToCache(pageObj);
        }
    }

    public void putToDataPool(String key, Object data) {
        if (mDataManager != null) {
            mDataManager.putToDataPool(key, data);
            mDataManager.clearDataCache();
        }
    }

    public void putAllToDataPool(Map<String, Object> datas) {
        if (mDataManager != null) {
            mDataManager.putToDataPool(datas);
            mDataManager.clearDataCache();
        }
    }

    public Object getFromDataPool(String key) {
        return mDataManager == null ? null : mDataManager.getFromDataPool(key);
    }

    /**
     * Returns null when there is no cache manager or no verify entry for this page and its params.
     */
    public String getVerify(String pageName, Map<String, ?> extendParams) {
        String result = null;
        if (mPageCacheManager != null) {
            WeAppCacheVerify verify = mPageCacheManager.getCacheVerify(pageName, extendParams);
            if (verify != null) {
                result = verify.verify;
            }
        }
        return result;
    }

    @Override
    public void querySuccess(WeAppComponentLibraryManager libraryManager, String componentJsonStr) {
        // An empty result is reported as a missing component. Otherwise it becomes the component
        // JSON, and the async parse and render follow.
        if (TextUtils.isEmpty(componentJsonStr)) {
            quitWithException("can not find component", false);
        } else {
            if (mProtocolManager != null) {
                mProtocolManager.setComponentJsonStr(componentJsonStr);
            }
            asyncRender();
        }
    }

    @Override
    public void queryFailed(WeAppComponentLibraryManager libraryManager, String errorMessage) {
        quitWithException(errorMessage, false);
    }

    /**
     * Does nothing when no drawable can be supplied for the id. Otherwise ObjectSizer records the
     * drawable's size against the view.
     */
    public void setImageResource(ImageView imageView, int resId) {
        Drawable drawable = getDrawable(resId);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            ObjectSizer.getInstance().sizeOfDrawable(drawable, imageView);
        }
    }

    /**
     * Ids of 0 or below give null. Decoded drawables are cached per id for this engine until
     * destroy clears them. If decoding runs out of memory, the error is printed, nothing is cached
     * and the final lookup returns null.
     */
    public Drawable getDrawable(int resId) {
        Drawable drawable = null;
        if (resId <= 0) {
            return drawable;
        }

        drawable = sCacheCommonResource.get(resId);
        if (drawable == null) {
            try {
                Drawable wrDrawable = getBitmapDrawable(mContext.getResources(), resId);
                sCacheCommonResource.put(resId, wrDrawable);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return sCacheCommonResource.get(resId);
    }

    public boolean registerCallBackListener(String funId, IWeAppCallBackListener listener) {
        boolean result = false;
        // Rejects empty ids and null listeners; an existing entry for the same id is replaced.
        if (!StringUtils.isEmpty(funId) && listener != null) {
            if (mCallBackListeners == null) {
                mCallBackListeners = new HashMap<String, IWeAppCallBackListener>();
            }
            mCallBackListeners.put(funId, listener);
            result = true;
        }
        return result;
    }

    public boolean removeCallBackListener(String funId) {
        boolean result = false;
        // Returns true whenever the map exists, even if no listener was registered under the id.
        if (!StringUtils.isEmpty(funId)) {
            if (mCallBackListeners != null) {
                mCallBackListeners.remove(funId);
                result = true;
            }
        }
        return result;
    }

    public IWeAppCallBackListener getCallBackListener(String funId) {
        IWeAppCallBackListener result = null;
        if (!StringUtils.isEmpty(funId) && mCallBackListeners != null) {
            result = mCallBackListeners.get(funId);
        }
        return result;
    }

    @Deprecated
    public void registerScrollViewListener(WeBasicScrollView.ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Deprecated
    public WeBasicScrollView.ScrollViewListener getScrollViewListener() {
        return mScrollViewListener;
    }

    public void setStateListener(WeAppStateListener listener) {
        // The listener is added to mStateListeners at most once, and setting a new one leaves the
        // earlier listener in the list.
        mListener = listener;
        if (!mStateListeners.contains(mListener)) {
            mStateListeners.add(mListener);
        }
    }

    public void addActivityStateListener(ActivityStateListener listener) {
        mActivityStateListeners.add(listener);
    }

    public WeAppRecycleImageManager getRecycleImageManager() {
        if (mRecImageManager == null) {
            mRecImageManager = new WeAppRecycleImageManager();
        }
        return mRecImageManager;
    }

    /**
     * RGB_565 halves memory per pixel against ARGB_8888 but drops alpha. The purgeable and
     * shareable flags let older platforms reclaim pixel memory. The stream is closed after decoding.
     */
    private Drawable getBitmapDrawable(Resources res, int redID) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        // The stream is opened from mContext's resources, while res is used only to build the
        // drawable. decodeStream returns null for data it cannot decode.
        InputStream is = mContext.getResources().openRawResource(redID);
        try {
            return new BitmapDrawable(res, BitmapFactory.decodeStream(is, null, opt));
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public WeAppRegDataSourceAdapter getRegDataSourceAdapter() {
        return mRegDataSourceAdapter;
    }

    public void setRegDataSourceAdapter(WeAppRegDataSourceAdapter mRegDataSourceAdapter) {
        this.mRegDataSourceAdapter = mRegDataSourceAdapter;
    }

    public WeAppPerformanceManager getPerformanceManager() {
        return mPerformanceManager;
    }

    public void setModuleName(String moduleName) {
        // Has effect only while the performance manager and its record exist; destroy nulls the
        // manager.
        if (mPerformanceManager != null && mPerformanceManager.mPerformance != null) {
            mPerformanceManager.mPerformance.moduleName = moduleName;
        }
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Unlike the no-argument updateLocalConfig, this variant does not require the page to have
     * come from a network request.
     */
    public void updateLocalConfig(WeAppPage page) {
        if (page != null) {
            if (page.isUpdatePageCacheConfig()) {
                mPageCacheManager.updatePageCache();
            }
            if (page.isUpdateComponentLibrary()) {
                updateLibrary();
            }
        }
    }

    public WeAppProtocolManager getWeAppProtocolManager() {
        return mProtocolManager;
    }

    public void setWeAppProtocolManager(WeAppProtocolManager protocolManager) {
        this.mProtocolManager = protocolManager;
    }

    /**
     * Listeners keep their registration order, and notifyPagingViewRequestExecute calls each of
     * them.
     */
    public void registerPagingViewRequestListener(WeAppPagingApiManager.PagingViewRequestListener pagingViewRequestListener) {
        if (mPagingViewRequestListeners == null) {
            mPagingViewRequestListeners = new ArrayList<WeAppPagingApiManager.PagingViewRequestListener>();
        }
        mPagingViewRequestListeners.add(pagingViewRequestListener);
    }

    /**
     * 通知开始PagingViewRequest。
     */
    public void notifyPagingViewRequestExecute() {
        if (mPagingViewRequestListeners != null) {
            for (WeAppPagingApiManager.PagingViewRequestListener listener : mPagingViewRequestListeners) {
                listener.onPagingViewRequestExecute();
            }
        }
    }

    public void openConditionOpt() {
        mConditionOptSwtich = true;
    }

    public boolean isConditionOptOpen() {
        return mConditionOptSwtich;
    }

    /**
     * Parses the protocol off the UI thread. Completion is signalled only by the
     * PROTOCOL_PARSE_FINISH message that parseProtocol posts, which leads handleMessage to render.
     */
    class WeAppProtocolParseTask extends AsyncTask<WeAppStateListener, Void, Void> {
        @Override
        protected Void doInBackground(WeAppStateListener... params) {
            parseProtocol();
            return null;
        }
    }

}
