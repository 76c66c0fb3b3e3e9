/*
 * Reports how well prefetched requests are served from cache for each page URL, sending counts to
 * AppMonitor under one registered module and point. setUrl starts a page and first commits any hit
 * still pending for the previous URL as timed out. commitNotHitRequestCache commits a miss at
 * once. commitHitRequestCache records how many sub-requests to expect and arms a five-second
 * timeout. commitPrefetchResult tallies each result by type, and prefetchOver commits the totals
 * when all results are in or the timeout fires, then clears the shared fields. Whether a URL was
 * opened before is kept in SharedPreferences, so it holds across app runs.
 */
package com.alibaba.wireless.container.prefetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 监控指标：
 * NOT_HIT_CACHE与HIT_CACHE互斥（未命中时NOT_HIT_CACHE为1，命中时HIT_CACHE为1）
 * HIT_CACHE_REQUEST_COUNT (命中链接集合后，其值为集合长度，即子链接请求数)
 * TYPE_HIT(命中数目)
 * TYPE_MISS(未命中数目)
 * TYPE_EXPIRE(过期数目)
 * TYPE_CLEAR(其他数目)
 * TYPE_FULL(超出缓存数目)
 * TYPE_OVER_TIME(超时未回调数目)
 */

public class PrefetchCountMonitor {

    /**
     * The constructor registers this module and point once, and every commit call below reports
     * against the same pair.
     */
    private static final String PREFETCH_MODULE = "PrefetchCountMonitor";
    private static final String PREFETCH_POINT = "prefetchCount";

    private static final String DIMEN_URL = "URL";
    private static final String DIMEN_FIRST_ACCESS = "FIRST_ACCESS";

    private static final String MEASURE_NONE_CACHE = "NOT_HIT_CACHE";
    private static final String MEASURE_HIT_CACHE = "HIT_CACHE";
    private static final String MEASURE_REQUEST_COUNT = "HIT_CACHE_REQUEST_COUNT";
    private static final String MEASURE_PREFETCH_RESULT_HIT = "TYPE_HIT";
    private static final String MEASURE_PREFETCH_RESULT_MISS = "TYPE_MISS";
    private static final String MEASURE_PREFETCH_RESULT_EXPIRE = "TYPE_EXPIRE";
    private static final String MEASURE_PREFETCH_RESULT_CLEAR = "TYPE_CLEAR";
    private static final String MEASURE_PREFETCH_RESULT_FULL = "TYPE_FULL";
    private static final String MEASURE_PREFETCH_OVER_TIME = "TYPE_OVER_TIME";

    /**
     * Per-hit counters keyed by measure name for the five result types; TYPE_OVER_TIME is not a
     * key and is set separately in prefetchOver.
     */
    private Map<String, Integer> typeMap;
    private DimensionSet mDimenSet;
    private MeasureSet mMeasureSet;
    private String url;
    private boolean firstAccess; // 是否首次访问
    /**
     * Number of sub-requests the current hit expects; zero means no hit is pending, which makes
     * commitPrefetchResult and prefetchOver do nothing.
     */
    private int reqCount;
    /**
     * Results received for the current hit, never raised past reqCount.
     */
    private int retCount;
    /**
     * Raised on each hit so that a delayed timeout can tell whether a newer hit started after it
     * was posted.
     */
    private int hitSession;

    public static final String TAG = "PrefetchCountMonitor";

    /**
     * Created eagerly when the class is first used, so registration with AppMonitor happens once
     * per process.
     */
    private static PrefetchCountMonitor instance = new PrefetchCountMonitor();

    public static PrefetchCountMonitor getInstance() {
        return instance;
    }

    private PrefetchCountMonitor() {
        initTypeMap();
        mDimenSet = DimensionSet.create();
        mDimenSet.addDimension(DIMEN_URL);
        mDimenSet.addDimension(DIMEN_FIRST_ACCESS);

        mMeasureSet = MeasureSet.create();
        mMeasureSet.addMeasure(MEASURE_NONE_CACHE);
        mMeasureSet.addMeasure(MEASURE_HIT_CACHE);
        mMeasureSet.addMeasure(MEASURE_REQUEST_COUNT);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_RESULT_HIT);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_RESULT_MISS);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_RESULT_EXPIRE);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_RESULT_CLEAR);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_RESULT_FULL);
        mMeasureSet.addMeasure(MEASURE_PREFETCH_OVER_TIME);

        AppMonitor.register(PREFETCH_MODULE, PREFETCH_POINT, mMeasureSet, mDimenSet);
    }

    /**
     * Sets every result-type counter back to zero; runs at construction and after each commit so
     * the next hit starts from empty counts.
     */
    private void initTypeMap() {
        typeMap = new HashMap<>();
        typeMap.put(MEASURE_PREFETCH_RESULT_HIT, 0);
        typeMap.put(MEASURE_PREFETCH_RESULT_MISS, 0);
        typeMap.put(MEASURE_PREFETCH_RESULT_EXPIRE, 0);
        typeMap.put(MEASURE_PREFETCH_RESULT_CLEAR, 0);
        typeMap.put(MEASURE_PREFETCH_RESULT_FULL, 0);
    }

    /**
     * prefetchOver returns early when no hit is pending, so changing URLs only commits a hit whose
     * results were still outstanding.
     */
    public void setUrl(String url) {

        if (!TextUtils.isEmpty(this.url)) {
            prefetchOver(true);
        }

        this.url = url;
        // isSecondOpen marks the URL on its first lookup, so firstAccess is true only the first
        // time a URL is ever seen on this device.
        firstAccess = !isSecondOpen(url);
        if (!firstAccess) {
            setSecondOpen(url);
        }
    }

    /**
     * Commits a miss with only NOT_HIT_CACHE set to 1; it leaves url, reqCount and the counters
     * untouched.
     */
    public void commitNotHitRequestCache() {

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(MEASURE_NONE_CACHE, 1);

        DimensionValueSet dimenValueSet = DimensionValueSet.create();
        dimenValueSet.setValue(DIMEN_URL, url);
        dimenValueSet.setValue(DIMEN_FIRST_ACCESS, String.valueOf(firstAccess));

        AppMonitor.Stat.commit(PREFETCH_MODULE, PREFETCH_POINT, dimenValueSet, measureValueSet);
        Log.d(TAG, "prefetch over (no hit!!!), dimens: " + dimenValueSet.getMap().entrySet()
                + " ## measures: " + measureValueSet.getMap().entrySet());
    }

    public void commitHitRequestCache(int count) {
        reqCount = count;
        final int session = ++hitSession;
        Log.d(TAG, "request hit cache, cache request count: " + reqCount);
        // Example: count 3 with only 2 results back after five seconds, so the check sees 2 < 3
        // and commits with TYPE_OVER_TIME set to 1.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A normal finish has already reset both counts to zero, so 0 < 0 fails and
                // nothing is committed twice; a newer hit changes hitSession and silences this
                // check.
                if (session == hitSession && retCount < reqCount) {
                    prefetchOver(true);
                }
            }
        }, 5 * 1000);
    }

    public void commitPrefetchResult(String type) {

        // Results are dropped when no page URL is set, when no hit is pending, or once reqCount
        // results have arrived.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (reqCount == 0) {
            return;
        }

        if (retCount < reqCount) {
            retCount++;
            // The type must be one of the five keys put by initTypeMap; any other key returns null
            // here and unboxing it throws.
            typeMap.put(type, typeMap.get(type) + 1);
            Log.d(TAG, "prefetch return, result type: " + type + " # cur ret count: " + retCount);
            // The last expected result commits the totals as not timed out.
            if (retCount == reqCount) {
                prefetchOver(false);
            }
        }
    }

    private void prefetchOver(boolean isOverTime) {
        if (reqCount == 0) {
            return;
        }

        MeasureValueSet measureValueSet = MeasureValueSet.create();

        // A hit always reports NOT_HIT_CACHE 0 and HIT_CACHE 1, the reverse of
        // commitNotHitRequestCache.
        measureValueSet.setValue(MEASURE_NONE_CACHE, 0);
        measureValueSet.setValue(MEASURE_HIT_CACHE, 1);
        measureValueSet.setValue(MEASURE_REQUEST_COUNT, reqCount);

        Iterator<Map.Entry<String, Integer>> iterator = typeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> item = iterator.next();
            measureValueSet.setValue(item.getKey(), item.getValue());
        }

        if (isOverTime) {
            // Unanswered requests count as timed out, for example reqCount 4 and retCount 1 gives
            // 3; on a normal finish this measure is left unset.
            measureValueSet.setValue(MEASURE_PREFETCH_OVER_TIME, reqCount - retCount);
        }

        DimensionValueSet dimenValueSet = DimensionValueSet.create();
        dimenValueSet.setValue(DIMEN_URL, url);
        dimenValueSet.setValue(DIMEN_FIRST_ACCESS, String.valueOf(firstAccess));

        AppMonitor.Stat.commit(PREFETCH_MODULE, PREFETCH_POINT, dimenValueSet, measureValueSet);

        // Clearing reqCount makes late results and stale timeouts no-ops, and clearing url stops
        // the next setUrl from committing this page again.
        reqCount = 0;
        retCount = 0;
        url = null;
        firstAccess = false;
        initTypeMap();

        StringBuilder stringBuilder = new StringBuilder();
        // The log reads the set built before the reset, so it shows the values that were
        // committed.
        Iterator<Map.Entry<String, MeasureValue>> iterator1 = measureValueSet.getMap().entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, MeasureValue> item = iterator1.next();
            stringBuilder.append("[").append(item.getKey()).append(":").append(item.getValue().getValue()).append(",");
        }

        Log.d(TAG, "prefetch over (hit!!!), dimens:" + dimenValueSet.getMap().entrySet() +
                " ## measures: " + stringBuilder.toString() + " ## isOverTime:" + isOverTime);
    }

    private void setSecondOpen(String url) {
        // Preference keys are the raw URLs, each stored with true.
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("PrefetchCacheMonitor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(url, true);
        editor.apply();
    }

    /**
     * The lookup also writes: the first query for a URL stores true and returns false, and every
     * later query returns true.
     */
    private boolean isSecondOpen(String url) {
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("PrefetchCacheMonitor", Context.MODE_PRIVATE);

        boolean result = sharedPreferences.getBoolean(url, false);

        if (!result) {
            setSecondOpen(url);
        }

        return result;
    }
}
