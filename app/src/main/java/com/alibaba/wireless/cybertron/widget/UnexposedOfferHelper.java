/*
 * Keeps a copy of the first page's items and its trace id, and has a subclass turn them into a
 * comma-separated string of unexposed offer ids. updateUnexposedOfferInDisk saves that string and
 * the trace id in private SharedPreferences. The two InDisk readers return the saved values later,
 * or "" when nothing was saved. Call setFirstPageComponents before any lookup, or the subclass
 * receives a null list.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class UnexposedOfferHelper<T> {
    private static final String TAG = "UnExposedOfferRecorder";
    private static final String SP_KEY = "KEY_UNEXPOSED_OFFER_RECORDER";
    private static final String KEY_OFFER_ID = "KEY_OFFER_ID";
    private static final String KEY_TRACE_ID = "KEY_TRACE_ID";
    private List<T> mFirstPageComponents;
    private String mFirstPageTraceId;
    private HashSet<String> mUnexposedOfferSet = new HashSet<>();

    public UnexposedOfferHelper() {
    }

    /**
     * Copies the list, so items added to the caller's list afterwards are not scanned; a null
     * argument throws.
     */
    public void setFirstPageComponents(List<T> components) {
        mFirstPageComponents = new ArrayList<>(components);
    }

    public void setFirstPageTraceId(String traceId) {
        mFirstPageTraceId = traceId;
    }

    public String findUnexposedOffer() {
        return findUnexposedOffer(0, mFirstPageComponents);
    }

    public String findUnexposedOffer(int startIndex) {
        return findUnexposedOffer(startIndex, mFirstPageComponents);
    }

    protected abstract String findUnexposedOffer(int startIndex, List<T> components);

    public String findUnexposedOfferTraceId() {
        return mFirstPageTraceId;
    }

    public String findUnexposedOfferInDisk() {
        String offerId = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).getString(KEY_OFFER_ID, "");
        Log.d(TAG, "findUnexposedOfferInDisk: " + offerId);
        return offerId;
    }

    public String findUnExposedOfferTraceIdInDisk() {
        return AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).getString(KEY_TRACE_ID, "");
    }

    public void updateUnexposedOfferInDisk() {
        updateUnexposedOfferInDisk(0);
    }

    /**
     * Both keys are replaced in one edit. apply() updates the in-memory values at once and writes
     * the file in the background.
     */
    public void updateUnexposedOfferInDisk(int startIndex) {
        String offerIds = findUnexposedOffer(startIndex);
        Log.d(TAG, "updateUnexposedOfferInDisk: " + offerIds);
        AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit()
                .putString(KEY_OFFER_ID, offerIds)
                .putString(KEY_TRACE_ID, mFirstPageTraceId)
                .apply();
    }
}
