/*
 * Collects timing marks for one page in a concurrent map keyed by the string constants, then
 * serialises that map to JSON for tracking. Construction captures an uptime-based base time;
 * setPerfLog later stores each mark as milliseconds elapsed since that base, while setters such as
 * setPageloaded and setFps store caller-supplied values unchanged. Message round-trip costs go
 * into a separate list that only getAvgMessageCostTime reduces. The identity strings (id, url,
 * version, status and so on) are held in plain fields and never copied into the map, so
 * getTrackerData leaves them out.
 */
package com.taobao.windmill.bridge;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面耗时统计打点类
 */

public class WMLPerfLog {

    // 全局关键时间参数
    public static final String INITTIME = "initTime";
    /**
     * Written only by the no-argument constructor, with wall-clock milliseconds rather than an
     * offset.
     */
    public static final String INITTIME_CURRENT = "initTimeCurrent";
    // H5 打点信息
    public static final String PAGESHOWN = "pageShown";
    /**
     * These keys are a shared vocabulary only: setPerfLog accepts any non-empty key, so a misspelt
     * key creates a new entry instead of failing.
     */
    public static final String PAGEFILELOADED = "pageFileLoaded";
    public static final String PAGEFILELOADEDFROMFILE = "pageFileLoadedFromFile"; // 从文件中加载的时间
    public static final String PAGEFILELOADEDLAUNCH_READY = "pageFileLoadedLaunchReady";
    public static final String PAGELOADED = "pageLoaded";
    public static final String RENDERER = "renderer";
    public static final String DOMLOADED = "domLoaded";
    public static final String DOMLOADING = "domLoading";
    public static final String INTERACTABLE = "interactable";
    public static final String DOWN_STREAM = "downStream";
    public static final String UP_STREAM = "upStream";
    public static final String MSG_COST = "messageCost";
    // worker 打点信息
    public static final String STORAGELOADING = "storageLoading";
    public static final String STORAGELOADED = "storageLoaded";
    public static final String WORKERLOADED = "workerLoaded";
    public static final String WORKERREADY = "workerReady";
    public static final String WORKERCOMPLETE = "workerComplete";
    // 性能信息
    public static final String AVG_FPS = "avgFPS";
    public static final String OVERSIZEIMG = "oversizeImg";
    public static final String MAX_DOM_DEEP = "maxDOMDeep";
    // 容器打点信息
    public static final String LAUNCHSTART = "launchStart";
    public static final String RUNTIMEREADY = "runtimeReady";
    public static final String APPACTIVATING = "appActivating";
    public static final String APPACTIVATED = "appActivated";
    public static final String APPJSLOADED = "appJSLoaded";
    public static final String APPLOADED = "appLoaded";
    public static final String CREATEPAGESTART = "createPageStart";
    public static final String CREATEPAGEEND = "createPageEnd";
    public static final String CREATEVIEWSTART = "createViewStart";
    public static final String CREATEVIEWEND = "createViewEnd";
    public static final String PAGESTART = "pageStart";
    public static final String APPLAUNCHTIME = "appLaunchTime";
    public static final String ALLFINISHED = "allFinished";
    public static final String PAGECLOSED = "pageClosed";
    public static final String STORAGE_SOURCE = "storage";
    /**
     * uct2 加载路径统计
     */
    public static final String UCT2 = "uct2";

    // 默认必须的参数
    public static final String WMLID = "wmlId";
    /**
     * None of these identity keys are written into perfMap by this class, so callers must pair
     * them with the m* fields themselves.
     */
    public static final String WMLURL = "url";
    public static final String WMLSTATUS = "status";
    public static final String WMLVERSION = "wmlVersion";
    public static final String WMLPAGEID = "wmlPageId";
    public static final String WMLTEMPLATEID = "wmlTemplateId";
    public static final String WMLERRORMESSAGE = "errorMsg";
    public static final String WMLLAUNCHID = "wmlLaunchId";
    /**
     * Values are mostly offsets in ms from mInitTime, but setPageloaded, setFps and similar store
     * raw values, and INITTIME_CURRENT is wall-clock time.
     */
    private Map<String, Long> perfMap = new ConcurrentHashMap<>();
    /**
     * Plain list guarded by the instance lock in setMessageCostTime and getAvgMessageCostTime.
     */
    private List<Long> messageTime = new ArrayList<>();
    /**
     * Set and read independently of perfMap; each setter simply overwrites, and null is accepted.
     */
    private String mWmlId;
    private String mWmlUrl;
    private String mWmlTemplateId;
    private String mWmlVersion;
    private String mWmlStatus;
    private String mWmlErrorMessage;
    private long mInitTime = 0;
    private long mInitTime2 = 0;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    /**
     * mInitTime is uptime-based, matching setPerfLog; mInitTime2 is wall-clock time.
     */
    public WMLPerfLog() {
        mInitTime = SystemClock.uptimeMillis();
        mInitTime2 = System.currentTimeMillis();
        // A separate clock read, so this value can differ by a millisecond or so from mInitTime2.
        perfMap.put(INITTIME_CURRENT, System.currentTimeMillis());
    }

    /**
     * Leaves mInitTime2 at 0 and records no INITTIME_CURRENT entry.
     */
    public WMLPerfLog(long initTime) {
        mInitTime = initTime;
    }

    public void setInitTime(long initTime) {
        // Marks already stored are not rebased: after moving the base from 1000 to 1200, an
        // earlier mark of 450 stays 450, while a new mark at uptime 1650 stores 450 too.
        mInitTime = initTime;
        // Stored raw, unlike marks from setPerfLog, and only when this setter is used.
        perfMap.put(INITTIME, mInitTime);
    }

    public long getInitTime() {
        return mInitTime;
    }

    public long getInitTime2() {
        return mInitTime2;
    }

    public void setWmlid(String id) {
        mWmlId = id;
    }

    public void setWmlTemplateId(String templateId) {
        mWmlTemplateId = templateId;
    }

    public void setWmlVersion(String version) {
        mWmlVersion = version;
    }

    public void setWmlUrl(String url) {
        mWmlUrl = url;
    }

    public void setWmlStatus(String status) {
        mWmlStatus = status;
    }

    public void setWmlErrorMessage(String errorMessage) {
        mWmlErrorMessage = errorMessage;
    }

    public String getWmlId() {
        return mWmlId;
    }

    public String getWmlurl() {
        return mWmlUrl;
    }

    public String getWmltemplateid() {
        return mWmlTemplateId;
    }

    public String getWmlversion() {
        return mWmlVersion;
    }

    public String getWmlstatus() {
        return mWmlStatus;
    }

    public String getWmlerrormessage() {
        return mWmlErrorMessage;
    }

    /**
     * Stores elapsed ms since mInitTime, e.g. init 1000 and now 1450 gives 450. Timestamps not
     * after mInitTime are skipped, so an initTime from another clock may record nothing.
     */
    public void setPerfLog(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A mark taken at exactly mInitTime gives an offset of 0, which is dropped rather than
        // stored.
        if (now > 0 && now > mInitTime) {
            perfMap.put(key, now - mInitTime);
        }
    }

    public void setPageloaded(long loadedTime){
        // Raw value, not an offset from mInitTime; the caller chooses the unit and base, and a
        // later call overwrites the earlier one.
        perfMap.put(PAGELOADED, loadedTime);
    }

    public void setInteractionTime(long interactionTime) {
        perfMap.put(INTERACTABLE, interactionTime);
    }

    /**
     * Returns the live map, so any changes a caller makes are what getTrackerData will serialise.
     */
    public Map<String, Long> getPerfLogMap() {
        return perfMap;
    }

    public long getValueInPerfLogMap(String key) {
        // Absent keys read as 0, the same as a stored 0.
        if (perfMap.containsKey(key) && null != perfMap.get(key)) {
            return perfMap.get(key);
        } else {
            return 0;
        }
    }

    public synchronized void setMessageCostTime(long start, long end) {
        // No ordering check: end 100 and start 120 give -20, which is kept and pulls the average
        // down.
        long curMessageTime = end - start;
        messageTime.add(curMessageTime);
    }

    /**
     * Integer mean, truncated: costs 3, 4 and 4 give 3.
     */
    public synchronized long getAvgMessageCostTime() {
        // Runs under the same lock as setMessageCostTime, so the list cannot grow while it is
        // summed.
        long sum = 0;
        if (null == messageTime || messageTime.size() == 0) {
            return sum;
        }
        for (Long item : messageTime) {
            sum += item;
        }
        // An empty list returns early above, so the divisor here is at least 1.
        sum = sum / messageTime.size();
        return sum;

    }

    public void setFps(long fps) {
        // Like setOversizeimgSize and setDomDeep, this overwrites any previous value, so only the
        // last reading is reported.
        perfMap.put(AVG_FPS, fps);
    }

    public void setOversizeimgSize(long size) {
        perfMap.put(OVERSIZEIMG, size);
    }

    public void setDomDeep(long deep) {
        perfMap.put(MAX_DOM_DEEP, deep);
    }

    /**
     * Returns an empty string if serialisation fails.
     */
    public String getTrackerData() {

        try {
            // Produces a flat JSON object of key to number, such as {"pageLoaded":450}; key order
            // follows the map's iteration order and is not fixed.
            return JSON.toJSONString(perfMap);
        } catch (Exception e) {

        }
        return "";
    }
}
