/*
 * Collects timing, size, error and cache-hit figures for one page load and commits them as a
 * single AppMonitor stat under a fixed module and point. The constructor registers the dimension
 * and measure names once per process through initAppMonitor and stamps the time elapsed since
 * coolStartTime. During loading, enterPage and beginRender record start times, the end methods
 * turn them into elapsed milliseconds, and setters and counters fill the rest. commit copies every
 * field into a measure map, sets the page, URL and connection dimensions, then sends the values
 * only if isAvailable accepts the timings.
 */
package com.alibaba.wireless.weex.utils;

import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AliWXAppMonitor {
    private static final String TAG = "AliWXAppMonitor";
    private static final String MONITOR_MODULE = "roc_weex";
    private static final String MONITOR_POINT = "EnterTime";
    private static final String MONITOR_VERSION = "3.0";


    private static final String MONITOR_POINT_LOAD_PAGECONFIG = "loadPageconfig";
    private static final String MONITOR_POINT_LOAD_JSBUNDLE = "loadJsbundle";
    private static final String MONITOR_POINT_LOAD_JSBUNDLE_BY_NET = "loadJsbundleByNet";
    private static final String MONITOR_POINT_LOAD_JSBUNDLE_BY_CACHE = "loadJsbundleByCache";
    private static final String MONITOR_POINT_NETWORK = "networkTime";

    private static final String MONITOR_POINT_ROOTVIEW_RENDER = "rootViewRender";
    private static final String MONITOR_POINT_ROOTVIEW_APPEAR = "rootViewAppear";
    private static final String MONITOR_POINT_FIRSTSCREEN_RENDER = "firstScreenRender";
    private static final String MONITOR_POINT_FIRSTSCREEN_APPEAR = "firstScreenAppear";

    private static final String MONITOR_POINT_FIRSTSCREEN_DATA_REQUEST = "firstScreenDataRequest";
    private static final String MONITOR_POINT_FIRSTSCREEN_DATA_ARRAIVE = "firstScreenDataArrive";

    private static final String MONITOR_POINT_TOTAL_RENDER = "totalRender";
    private static final String MONITOR_POINT_TOTAL_APPEAR = "totalAppear";

    private static final String MONITOR_POINT_JSBUNDLE_SIZE = "jsbundleSize";
    private static final String MONITOR_POINT_COMPONENT_COUNT = "componentCount";

    private static final String MONITOR_POINT_DEGRADE = "weexDegrade";
    private static final String MONITOR_POINT_RENDER_TIMEOUT = "renderTimeout";

    // Mtop 异常次数
    private static final String MONITOR_POINT_MTOP_FAILD = "mtopFaildNum";

    private static final String MONITOR_POINT_MTOP_TOTAL = "mtopTotal";

    // 渲染异常次数
    private static final String MONITOR_POINT_RENDER_ERROR = "renderErrorNum";

    // JS 异常次数
    private static final String MONITOR_POINT_JS_ERROR = "jsErrorNum";
    // ALl 异常次数
    private static final String MONITOR_POINT_JS_ERROR_ALL = "jsErrorAllTotal";

    // 白屏比率
    private static final String MONITOR_POINT_WHITE_SCREEN = "solneTec";

    // pageConfig缓存命中
    private static final String MONITOR_POINT_PAGECONFIG_HIT = "pageConfigHit";

    // jsbundle缓存命中
    private static final String MONITOR_POINT_JSBUNDLE_HIT = "jsBundleHit";
    // jsbundle缓存部分命中
    private static final String MONITOR_POINT_JSBUNDLE_HIT_PART = "jsBundleHitPart";

    // 骨架命中
    private static final String MONITOR_POINT_SKELETON = "skeleton";

    private static final String MONITOR_POINT_COOL_START = "coolStartTime";

    /**
     * Registered once as the dimension set; commit sets values under exactly these keys.
     */
    private static final String[] MONITOR_DIMENSIONS = {
            "pageName",
            "connectionType",
            "originalUrl"
    };
    /**
     * Each name commit puts in its map appears here; a new measure needs an entry both here and in
     * commit, because registration happens at most once per process.
     */
    private static final String[] MONITOR_MEASURES = {
            MONITOR_POINT_LOAD_PAGECONFIG,
            MONITOR_POINT_LOAD_JSBUNDLE,
            MONITOR_POINT_LOAD_JSBUNDLE_BY_NET,
            MONITOR_POINT_LOAD_JSBUNDLE_BY_CACHE,

            MONITOR_POINT_ROOTVIEW_RENDER,
            MONITOR_POINT_ROOTVIEW_APPEAR,
            MONITOR_POINT_FIRSTSCREEN_RENDER,
            MONITOR_POINT_FIRSTSCREEN_APPEAR,

            MONITOR_POINT_FIRSTSCREEN_DATA_REQUEST,
            MONITOR_POINT_FIRSTSCREEN_DATA_ARRAIVE,

            MONITOR_POINT_TOTAL_RENDER,
            MONITOR_POINT_TOTAL_APPEAR,

            MONITOR_POINT_JSBUNDLE_SIZE,
            MONITOR_POINT_COMPONENT_COUNT,

            MONITOR_POINT_DEGRADE,
            MONITOR_POINT_RENDER_TIMEOUT,
            MONITOR_POINT_MTOP_FAILD,
            MONITOR_POINT_MTOP_TOTAL,
            MONITOR_POINT_RENDER_ERROR,
            MONITOR_POINT_JS_ERROR,
            MONITOR_POINT_JS_ERROR_ALL,
            MONITOR_POINT_WHITE_SCREEN,
            MONITOR_POINT_PAGECONFIG_HIT,
            MONITOR_POINT_JSBUNDLE_HIT,
            MONITOR_POINT_JSBUNDLE_HIT_PART,
            MONITOR_POINT_SKELETON,
            MONITOR_POINT_NETWORK,
            MONITOR_POINT_COOL_START
    };

    /**
     * Process-wide guard so AppMonitor.register runs at most once from this class; it is set only
     * after registration completes.
     */
    private static boolean initAppMonitor;

    private DimensionValueSet mDimensionSet;

    /**
     * Wall-clock starts in milliseconds used by the end methods; they stay 0 until enterPage or
     * beginRender runs.
     */
    private long mStartTime = 0;
    private long mStartRender = 0;

    public String mPageName;
    public double mDataRequest = 0;
    public double mDataArrive = 0;

    private double mJsbundleSize = 0;
    private double mComponentCount = 0;

    private double mLoadPageConfig = 0;
    private double mLoadJsBundle;
    private double mLoadJsBundleByNet;
    private double mLoadJsBundleByCache;

    private double mRootViewRender;
    private double mRootViewAppear;
    private double mFirstScreenRender;
    private double mFirstScreenAppear;

    private double mTotalRender;
    private double mTotalAppear;

    private double weexDegrade = 0;
    private double renderTimeout = 0;
    private double mtopFaildNum = 0;
    private double mtopTotal = 0;
    private double renderErrorNum = 0;
    private double jsErrorNum = 0;
    private double jsErrorAllTotal = 0;
    private double solneTec = 0;
    public double pageConfigHit = 0;
    public double jsBundleHit = 0;
    private double jsBundleHitPart = 0;
    public double skeleton = 0;
    private double networkTime = 0;
    private double mCoolStartTime;


    /**
     * Static start mark in epoch milliseconds read by every new instance's constructor; if it
     * stays 0 the derived value is the whole current epoch time in seconds.
     */
    public static double coolStartTime = 0;

    private String originalUrl;

    public AliWXAppMonitor() {
        initAppMonitor();
        mDimensionSet = DimensionValueSet.create();
        // Seconds between coolStartTime and construction as a double: a mark set 2500 ms earlier
        // gives 2.5, and abs keeps the value positive if the mark lies after now.
        mCoolStartTime = Math.abs((System.currentTimeMillis() - coolStartTime) / 1000);
    }

    public void commit() {
        // pageName is always set, even when null, while originalUrl is set only when non-empty.
        mDimensionSet.setValue("pageName", mPageName);
        if (!TextUtils.isEmpty(originalUrl)) {
            mDimensionSet.setValue("originalUrl", originalUrl);
        }
        // The connection dimension is spdy when the network config reports it enabled and https
        // otherwise.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue("connectionType", "spdy");
        } else {
            mDimensionSet.setValue("connectionType", "https");
        }

        Map<String, Double> measures = new HashMap<String, Double>();
        measures.put(MONITOR_POINT_LOAD_PAGECONFIG, mLoadPageConfig);
        measures.put(MONITOR_POINT_LOAD_JSBUNDLE, mLoadJsBundle);
        measures.put(MONITOR_POINT_LOAD_JSBUNDLE_BY_NET, mLoadJsBundleByNet);
        measures.put(MONITOR_POINT_LOAD_JSBUNDLE_BY_CACHE, mLoadJsBundleByCache);

        measures.put(MONITOR_POINT_ROOTVIEW_RENDER, mRootViewRender);
        measures.put(MONITOR_POINT_ROOTVIEW_APPEAR, mRootViewAppear);
        measures.put(MONITOR_POINT_FIRSTSCREEN_RENDER, mFirstScreenRender);
        measures.put(MONITOR_POINT_FIRSTSCREEN_APPEAR, mFirstScreenAppear);

        measures.put(MONITOR_POINT_FIRSTSCREEN_DATA_REQUEST, mDataRequest);
        measures.put(MONITOR_POINT_FIRSTSCREEN_DATA_ARRAIVE, mDataArrive);

        measures.put(MONITOR_POINT_TOTAL_RENDER, mTotalRender);
        measures.put(MONITOR_POINT_TOTAL_APPEAR, mTotalAppear);

        measures.put(MONITOR_POINT_JSBUNDLE_SIZE, mJsbundleSize);
        measures.put(MONITOR_POINT_COMPONENT_COUNT, mComponentCount);

        measures.put(MONITOR_POINT_DEGRADE, weexDegrade);
        measures.put(MONITOR_POINT_RENDER_TIMEOUT, renderTimeout);
        measures.put(MONITOR_POINT_MTOP_FAILD, mtopFaildNum);
        measures.put(MONITOR_POINT_MTOP_TOTAL, mtopTotal);
        measures.put(MONITOR_POINT_RENDER_ERROR, renderErrorNum);
        measures.put(MONITOR_POINT_JS_ERROR, jsErrorNum);
        measures.put(MONITOR_POINT_JS_ERROR_ALL, jsErrorAllTotal);
        measures.put(MONITOR_POINT_WHITE_SCREEN, solneTec);
        measures.put(MONITOR_POINT_PAGECONFIG_HIT, pageConfigHit);
        measures.put(MONITOR_POINT_JSBUNDLE_HIT, jsBundleHit);
        measures.put(MONITOR_POINT_JSBUNDLE_HIT_PART, jsBundleHitPart);
        measures.put(MONITOR_POINT_SKELETON, skeleton);
        measures.put(MONITOR_POINT_NETWORK, networkTime);
        measures.put(MONITOR_POINT_COOL_START, mCoolStartTime);
        // The dimensions above are already written before this filter, but a sample with an
        // over-limit load or render time sends nothing.
        if (!isAvailable()) {
            return;
        }
        MeasureValueSet value = MeasureValueSet.create();
        Set<String> keys = measures.keySet();
        // Debug builds log each key and value; all values still go out in the single commit call
        // below.
        for (String key : keys) {
            value.setValue(key, measures.get(key));
            if (Global.isDebug()) {
                Log.d("roc", "monitor key:" + key + "value:" + measures.get(key));
            }
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, value);
    }

    /**
     * 初始化AppMonitor
     */
    public static void initAppMonitor() {
        // Later calls return at once, so constructing many monitors costs one registration.
        if (initAppMonitor) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        // The summary lists names only when the APK is debuggable and is logged only in debug
        // mode.
        StringBuilder msg = new StringBuilder("维度集:");
        for (String s : MONITOR_DIMENSIONS) {
            dimensionSet.addDimension(s);
            if (WXEnvironment.isApkDebugable()) {
                msg.append(s).append("||");
            }
        }
        msg.append("指标集:");
        MeasureSet measureSet = MeasureSet.create();
        for (String s : MONITOR_MEASURES) {
            measureSet.addMeasure(new Measure(s));
            if (WXEnvironment.isApkDebugable()) {
                msg.append(s);
            }
        }
        if (Global.isDebug()) {
            Log.d(TAG, msg.toString());
        }
        // Uses the same module and point as commit, so committed values match these registered
        // sets.
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
        initAppMonitor = true;
    }


    public void enterPage() {
        mStartTime = System.currentTimeMillis();
    }

    public void beginRender() {
        mStartRender = System.currentTimeMillis();
    }

    /**
     * Each end method reads the clock twice and subtracts the matching start: enterPage at 1000,
     * beginRender at 1300 and an end call at 2000 give render 700 and appear 1000. Without
     * beginRender the start is 0, the render time becomes the full epoch time, and isAvailable
     * rejects the sample.
     */
    public void endRootView() {
        mRootViewRender = System.currentTimeMillis() - mStartRender;
        mRootViewAppear = System.currentTimeMillis() - mStartTime;
    }

    public void endFirstScreen() {
        mFirstScreenRender = System.currentTimeMillis() - mStartRender;
        mFirstScreenAppear = System.currentTimeMillis() - mStartTime;
    }

    public void endTotal() {
        mTotalRender = System.currentTimeMillis() - mStartRender;
        mTotalAppear = System.currentTimeMillis() - mStartTime;
    }

    /**
     * The int and long setters widen into the double fields that commit sends.
     */
    public void setJsbundleSize(int jsbundleSize) {
        this.mJsbundleSize = jsbundleSize;
    }

    public void setComponentCount(int componentCount) {
        this.mComponentCount = componentCount;
    }

    public void setLoadPageconfig(long loadPageconfig) {
        this.mLoadPageConfig = loadPageconfig;
    }

    public void setLoadJsBundle(long loadJsBundle) {
        this.mLoadJsBundle = loadJsBundle;
    }

    public void setLoadJsBundleByNet(long loadJsBundleByNet) {
        this.mLoadJsBundleByNet = loadJsBundleByNet;
    }

    public void setLoadJsBundleByCache(long loadJsBundleByCache) {
        this.mLoadJsBundleByCache = loadJsBundleByCache;
    }

    /**
     * Appends the version suffix: "home" becomes "home_v:3.0", and a null name becomes
     * "null_v:3.0" through string concatenation.
     */
    public void setPageName(String pageName) {
        this.mPageName = pageName + "_v:" + MONITOR_VERSION;
    }

    public void setDataRequest(long dataRequest) {
        this.mDataRequest = dataRequest;
    }

    public void setDataArrive(long dataArrive) {
        this.mDataArrive = dataArrive;
    }

    public double getLoadJsBundle() {
        return mLoadJsBundle;
    }


    public double getLoadJsBundleByNet() {
        return mLoadJsBundleByNet;
    }

    public double getLoadJsBundleByCache() {
        return mLoadJsBundleByCache;

    }

    /**
     * Flags like this stay 1 however often they are called, unlike the counters below that add one
     * per call.
     */
    public void weexDegrade() {
        this.weexDegrade = 1;
    }

    public void renderTimeout() {
        this.renderTimeout = 1;
    }

    public void mtopFaild() {
        this.mtopFaildNum += 1;
    }

    public void mtopTotal() {

        this.mtopTotal += 1;
    }

    public void networkTime(double networkTime) {

        this.networkTime = networkTime;
    }

    /**
     * Both error kinds also raise jsErrorAllTotal, so it equals renderErrorNum plus jsErrorNum as
     * long as only these two methods change them.
     */
    public void renderError() {
        this.renderErrorNum += 1;
        this.jsErrorAllTotal += 1;
    }

    public void jsError() {
        this.jsErrorNum += 1;
        this.jsErrorAllTotal += 1;
    }

    /**
     * Stores the int as given; no ratio is computed here.
     */
    public void solneTec(int solneTec) {
        this.solneTec = solneTec;
    }


    public void pageConfigHit() {
        this.pageConfigHit = 1;
    }

    public void jsBundleHit() {
        this.jsBundleHit = 1;
    }

    public void jsBundleHitPart() {
        this.jsBundleHitPart = 1;
    }


    public void skeleton() {
        this.skeleton = 1;
    }


    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public double getSolneTec() {
        return solneTec;
    }


    public double getDegrade() {
        return weexDegrade;
    }

    public String getPage() {
        return originalUrl;
    }


    /**
     * 过滤规则
     */
    public boolean isAvailable() {
        // Limits are in milliseconds and inclusive: 2999 passes, 3000 rejects, and first-screen
        // appear allows up to 5999; fields never set stay 0 and pass.
        if (mLoadJsBundle >= 3000) { // JSBundle加载时间太长
            return false;
        }

        if (mLoadPageConfig >= 3000) { // pageconfig时间太长
            return false;
        }

        if (mFirstScreenRender >= 3000) { // 首屏Render太长
            return false;
        }

        if (mFirstScreenAppear >= 6000) { // 首屏显示太长
            return false;
        } else {
            return true;
        }
    }

    private String performanceLog() {
        StringBuffer buffer = new StringBuffer();

        // The first line sums networkTime and mFirstScreenRender: 200 and 800 print 1000.0.
        buffer.append("秒开 : " + (networkTime + mFirstScreenRender)).append("\n");

        buffer.append("pageConfigTime : ").append(mLoadPageConfig).append("\n");


        // Prints the total bundle load time, then the network and cache times in parentheses.
        buffer.append("loadJSBundle : ").append(mLoadJsBundle).append(" (")
                .append(mLoadJsBundleByNet).append(" , ")
                .append(mLoadJsBundleByCache).append(")").append("\n");


        return buffer.toString();

    }


    @Override
    public String toString() {
        // The performance summary is prepended only in debug builds; otherwise the string starts
        // at the class name.
        String performLog = null;
        if (Global.isDebug()) {
            performLog = performanceLog();
        }
        // The coolStartTime label shows this instance's mCoolStartTime, not the static mark.
        return (TextUtils.isEmpty(performLog) ? "" : performLog) +
                "AliWXAppMonitor{" +
                "mPageName='" + mPageName + '\'' +
                ", mDimensionSet=" + mDimensionSet +
                ", mStartTime=" + mStartTime +
                ", mStartRender=" + mStartRender +
                ", mDataRequest=" + mDataRequest +
                ", mDataArrive=" + mDataArrive +
                ", mJsbundleSize=" + mJsbundleSize +
                ", mComponentCount=" + mComponentCount +
                ", mLoadPageConfig=" + mLoadPageConfig +
                ", mLoadJsBundle=" + mLoadJsBundle +
                ", mLoadJsBundleByNet=" + mLoadJsBundleByNet +
                ", mLoadJsBundleByCache=" + mLoadJsBundleByCache +
                ", mRootViewRender=" + mRootViewRender +
                ", mRootViewAppear=" + mRootViewAppear +
                ", mFirstScreenRender=" + mFirstScreenRender +
                ", mFirstScreenAppear=" + mFirstScreenAppear +
                ", mTotalRender=" + mTotalRender +
                ", mTotalAppear=" + mTotalAppear +
                ", weexDegrade=" + weexDegrade +
                ", renderTimeout=" + renderTimeout +
                ", mtopFaildNum=" + mtopFaildNum +
                ", mtopTotal=" + mtopTotal +
                ", renderErrorNum=" + renderErrorNum +
                ", jsErrorNum=" + jsErrorNum +
                ", jsErrorAllTotal=" + jsErrorAllTotal +
                ", solneTec=" + solneTec +
                ", pageConfigHit=" + pageConfigHit +
                ", jsBundleHit=" + jsBundleHit +
                ", jsBundleHitPart=" + jsBundleHitPart +
                ", skeleton=" + skeleton +
                ", networkTime=" + networkTime +
                ", coolStartTime=" + mCoolStartTime +
                ", originalUrl='" + originalUrl + '\'' +
                '}';
    }
}
