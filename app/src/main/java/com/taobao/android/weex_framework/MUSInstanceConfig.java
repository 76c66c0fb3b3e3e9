/*
 * A mutable settings holder that a caller fills through setters and then reads back through
 * matching getters, holding flags, render choices, listeners, handlers, APM maps and a list of
 * option strings. Setters store the given value or reference as is, and getters hand back the
 * stored field, so maps and lists read from it are the live objects. The option-string list grows
 * by appends, including one that turns a PlatformViewMode into a flag string. The nested classes
 * are plain public-field carriers, and AppContext can flatten itself into a map.
 */
package com.taobao.android.weex_framework;

import android.text.TextUtils;

import com.taobao.android.weex.config.IWeexComputeScreenAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MUSInstanceConfig {

    /**
     * setPlatformViewRenderingMode emits the ordinal, so TextureDisplay, HybridComposition and
     * PunchingDisplay yield 0, 1 and 2; reordering or inserting constants changes the emitted
     * values.
     */
    public enum PlatformViewMode {
        TextureDisplay,
        HybridComposition,
        PunchingDisplay;
    }

    public enum RenderMode {
        surface,
        texture,
        image,
        offscreen
    }

    public static final int UNICORN_TRACE_METHODS_COUNT = 9;

    /**
     * isOpaque reports true until setOpaque is called with false.
     */
    private boolean mOpaque = true;// DEFAULT true

    private boolean mIsForceLayoutInBatch = true;// DEFAULT true

    private boolean mUseDomAPI;

    private boolean mUseXRAPI;

    // 0 - Unspecified
    // 1 - Use Platform
    // 2 - use Unicorn
    private MUSRenderType mMusRenderType = MUSRenderType.MUSRenderTypeUnspecific;

    // The render mode, surface by default
    private RenderMode mRenderMode = RenderMode.surface;

    private ISplashView mSplashView;

    private boolean mIncremental;

    private boolean mRecycleWhenDetached;

    /**
     * Boxed so that null means never set; setRpxPerFrame takes a primitive, so once set this class
     * offers no way back to null.
     */
    private Float mRpxPerFrame;

    /**
     * isPreciseExpose reports true unless setPreciseExpose turns it off.
     */
    private boolean mPreciseExpose = true;

    private IMUSOnCreateViewListener onCreateViewListener;

    private IWeexComputeScreenAdapter computeScreenAdapter;

    private boolean mUseScriptOnly;

    private String mDebugIdentity;

    private IApmGenerator apmGenerater;

    /**
     * Starts as an empty map rather than null, but setApmStandardMap replaces the reference and
     * accepts whatever it is given, null included.
     */
    private Map<String, Long> apmStandardMap = new HashMap<>();

    /**
     * Option strings kept in insertion order; both addUnicornConfig overloads and
     * setPlatformViewRenderingMode append here.
     */
    private ArrayList<String> mUnicornConfigs = new ArrayList<>();

    private EmbedConfig mEmbedConfig;

    private boolean allowInspectorEdit = true;

    private String mBundleUrl;

    /**
     * No initializer, so getWidgetOrangeConfig returns null until setWidgetOrangeConfig is called.
     */
    private Map<String, Boolean> widgetOrangeConfig;

    private WidgetConfig.MainContext mWidgetMainConfig;

    private WidgetConfig.AppContext mWidgetAppConfig;

    /**
     * This handler is separate from the workHandler fields of EmbedConfig and AppContext; setting
     * one does not fill the others.
     */
    private IMUSHandler workHandler;

    /**
     * Starts empty; setEngineParamMap swaps in the caller's map instead of copying entries into
     * this one.
     */
    private HashMap<String, String> engineParamMap = new HashMap<>();

    /**
     * False unless setPreInit is called with true.
     */
    private boolean isPreInit = false;

    public IWeexComputeScreenAdapter getComputeScreenAdapter() {
        return computeScreenAdapter;
    }

    /**
     * Sets the adapter used to compute screen values for this instance.
     *
     * @param computeScreenAdapter
     */
    public void setComputeScreenAdapter(IWeexComputeScreenAdapter computeScreenAdapter) {
        this.computeScreenAdapter = computeScreenAdapter;
    }

    public IMUSHandler getWorkHandler() {
        return workHandler;
    }

    /**
     * Define the work thread for this instance
     *
     * @param workHandler
     */
    public void setWorkHandler(IMUSHandler workHandler) {
        // Stored as given; no check for null.
        this.workHandler = workHandler;
    }

    public boolean isPreInit() {
        return isPreInit;
    }

    public void setPreInit(final boolean preInit) {
        isPreInit = preInit;
    }

    public boolean useDomAPI() {
        return mUseDomAPI;
    }

    public boolean useXRAPI() {
        return mUseXRAPI;
    }

    public boolean isUseScriptOnly() {
        return mUseScriptOnly;
    }

    public void setUseScriptOnly(boolean mUseScriptOnly) {
        this.mUseScriptOnly = mUseScriptOnly;
    }

    /**
     * @param isForceLayoutInBatch
     */
    public void setForceLayoutInBatch(boolean isForceLayoutInBatch) {
        this.mIsForceLayoutInBatch = isForceLayoutInBatch;
    }

    /**
     * see {@link #setForceLayoutInBatch(boolean)}
     */
    public boolean isForceLayoutInBatch() {
        return mIsForceLayoutInBatch;
    }

    public void setUseDomAPI(boolean useDomAPI) {
        mUseDomAPI = useDomAPI;
    }

    public void setUseXRAPI(boolean useXRAPI) {
        mUseXRAPI = useXRAPI;
    }

    /**
     * Whether the render view is opaque.
     */
    public void setOpaque(boolean isOpaque) {
        mOpaque = isOpaque;
    }

    @Deprecated
    public Boolean isForceNewWXF() {
        return true;
    }

    @Deprecated
    public void setForceNewWXF(boolean force) {

    }

    public boolean isOpaque() {
        return mOpaque;
    }

    public MUSRenderType getMusRenderType() {
        return mMusRenderType;
    }

    public void setMusRenderType(MUSRenderType type) {
        mMusRenderType = type;
    }

    public Map<String, Boolean> getWidgetOrangeConfig() {
        return widgetOrangeConfig;
    }

    /**
     * Orange switches for widget.
     */
    public void setWidgetOrangeConfig(Map<String, Boolean> widgetOrangeConfig) {
        this.widgetOrangeConfig = widgetOrangeConfig;
    }

    public RenderMode getRenderMode() {
        return mRenderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }

    public ISplashView getSplashView() {
        return mSplashView;
    }

    /**
     * Specify the splash view.
     */
    public void setSplashView(ISplashView view) {
        mSplashView = view;
    }

    public boolean isIncremental() {
        return mIncremental;
    }

    /**
     * Whether this instance is recycled when detached.
     * @param recycleWhenDetached
     */
    public void setRecycledWhenDetached(boolean recycleWhenDetached) {
        this.mRecycleWhenDetached = recycleWhenDetached;
    }

    /**
     * The float argument is autoboxed into the Float field.
     */
    public void setRpxPerFrame(float rpxPerFrame) {
        this.mRpxPerFrame = rpxPerFrame;
    }

    public void setPreciseExpose(boolean preciseExpose) {
        this.mPreciseExpose = preciseExpose;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        return onCreateViewListener;
    }

    public boolean isPreciseExpose() {
        return mPreciseExpose;
    }

    /**
     * Returns null when setRpxPerFrame was never called, so callers unboxing it must check first.
     */
    public Float getRpxPerFrame() {
        return mRpxPerFrame;
    }

    public boolean isRecycledWhenDetached() {
        return mRecycleWhenDetached;
    }

    /**
     * @param incremental
     * @return this config
     */
    public MUSInstanceConfig setIncremental(boolean incremental) {
        // Unlike the other setters, this returns the config itself so calls can be chained.
        this.mIncremental = incremental;
        return this;
    }

    /**
     * the identification for this Instance.
     *
     * @param identity
     */
    public void setDebugIdentity(String identity) {
        mDebugIdentity = identity;
    }

    public String getDebugIdentity() {
        return mDebugIdentity;
    }

    /**
     * The APM generator.
     */
    public IApmGenerator getApmGenerater() {
        return apmGenerater;
    }

    public void setApmGenerater(IApmGenerator apmGenerater) {
        this.apmGenerater = apmGenerater;
    }

    /**
     * The APM standardMap for measuring common metrics.
     *
     * @param standardMap
     */
    public void setApmStandardMap(Map<String, Long> standardMap) {
        // The given map is kept by reference, so later changes the caller makes to it are seen
        // through getApmStandardMap.
        apmStandardMap = standardMap;
    }

    public Map<String, Long> getApmStandardMap() {
        return apmStandardMap;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    public void setIsABTestWMCore(boolean flag) {

    }

    public boolean getAllowInspectorEdit() {
        return allowInspectorEdit;
    }

    public void setAllowInspectorEdit(boolean allowInspectorEdit) {
        this.allowInspectorEdit = allowInspectorEdit;
    }

    public List<String> getUnicornConfigs() {
        // Returns the backing list itself, so entries added through the returned list land in this
        // config too.
        return mUnicornConfigs;
    }

    public void addUnicornConfig(String unicornConfig) {
        mUnicornConfigs.add(unicornConfig);
    }

    public void addUnicornConfig(int index, String unicornConfig) {
        // Accepts indexes from 0 up to the current size inclusive; anything outside is dropped
        // with no exception. With two entries, index 2 appends at the end, while index 3 or -1
        // adds nothing.
        if (index <= mUnicornConfigs.size() && index >= 0)
            mUnicornConfigs.add(index, unicornConfig);
    }

    public void setPlatformViewRenderingMode(PlatformViewMode mode) {
        // For HybridComposition this appends "--platform-view-mode=1". Nothing removes an earlier
        // entry, so calling it twice leaves two such strings in the list.
        mUnicornConfigs.add("--platform-view-mode=" + mode.ordinal());
    }

    @Deprecated
    public void setUnicornTraceMethods(final long[] pointers) {

    }

    public WidgetConfig.MainContext getWidgetMainConfig() {
        return mWidgetMainConfig;
    }

    public void setWidgetMainConfig(WidgetConfig.MainContext widgetMainConfig) {
        mWidgetMainConfig = widgetMainConfig;
    }

    public WidgetConfig.AppContext getWidgetAppConfig() {
        return mWidgetAppConfig;
    }

    public void setWidgetAppConfig(WidgetConfig.AppContext widgetAppConfig) {
        mWidgetAppConfig = widgetAppConfig;
    }

    public HashMap<String, String> getEngineParamMap() {
        return engineParamMap;
    }

    public void setEngineParamMap(final HashMap<String, String> engineParamMap) {
        // Keeps the caller's map by reference and may set the field to null, after which
        // getEngineParamMap returns null.
        this.engineParamMap = engineParamMap;
    }

    public EmbedConfig getEmbedConfig() {
        return mEmbedConfig;
    }

    public void setEmbedConfig(EmbedConfig embedConfig) {
        mEmbedConfig = embedConfig;
    }

    /**
     * Each constant carries an explicit int read by value(): Unspecific 0, Platform 1, Unicorn 2,
     * matching the comment on mMusRenderType; value() does not depend on ordinal().
     */
    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0),
        MUSRenderTypePlatform(1),
        MUSRenderTypeUnicorn(2);

        MUSRenderType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        private int value;
    }

    /**
     * Plain public-field carrier with no validation; numeric fields default to zero and
     * workHandler to null until assigned.
     */
    public static class EmbedConfig {

        public int mainInstanceId;

        public int embedNodeId;

        public IMUSHandler workHandler;

        public double width;

        public double height;
    }

    public static class WidgetConfig {

        /**
         * Holds only an environment option map, which stays null unless assigned.
         */
        public static class MainContext {

            public HashMap<String, String> envOptions;

        }

        public static class AppContext {

            public int contextId;

            public HashMap<String, String> options;

            // The init data json string to provide to the context.
            public String initJsonData;

            // Host thread pool
            public IMUSHandler workHandler;

            /**
             * Defaults to 0 and is not written out by toMap.
             */
            public long parentNativePtr = 0;

            /**
             * Builds a new map on each call. contextId is always put, boxed as an Integer. options
             * is added only when non-null and non-empty, and initJsonData only when
             * TextUtils.isEmpty reports it is neither null nor zero-length. workHandler and
             * parentNativePtr are never included. For example, contextId 3 with an empty options
             * map and initJsonData "{}" gives only the keys contextId and initJsonData.
             */
            public HashMap<String, Object> toMap() {
                HashMap<String, Object> paramMap = new HashMap<>();

                paramMap.put("contextId", contextId);
                if (null != options && !options.isEmpty()) {
                    paramMap.put("options", options);
                }
                if (!TextUtils.isEmpty(initJsonData)) {
                    paramMap.put("initJsonData", initJsonData);
                }

                return paramMap;
            }
        }

    }
}
