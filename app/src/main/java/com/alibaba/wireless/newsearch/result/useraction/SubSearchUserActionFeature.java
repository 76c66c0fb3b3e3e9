/*
 * UT tracker listener that watches send events and passes offer events with id 2101 to the
 * registered RecommendCardListeners. It keeps its own list of card listeners, which callers add to
 * and remove from. Each incoming event is first handed to the superclass and then checked against
 * the event id and an object_type of "offer". Errors thrown while handling an event are logged and
 * not rethrown.
 */
package com.alibaba.wireless.newsearch.result.useraction;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.newsearch.result.replacecard.listener.RecommendCardListener;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubSearchUserActionFeature extends UTTrackerListener {

    private static final String TAG = "SubSearchUserActionFeature";

    private String mListenerName = "";
    private final List<RecommendCardListener> mRecommendCardListeners = new ArrayList<>();
    // 关注用户事件
    private static final int[] attentionEventIds = {2101};

    public SubSearchUserActionFeature(String listenerName) {
        this.mListenerName = listenerName;
    }

    @Override
    public String trackerListenerName() {
        return mListenerName;
    }

    @Override
    public void sendEvent(Map<String, String> params) {
        // The superclass handles the event first; the filter below only adds forwarding to the
        // card listeners.
        super.sendEvent(params);
        try {
            // The event id is read as a string under the EVENTID key and compared with "2101"; a
            // missing key gives null, which does not match.
            if (TextUtils.equals(params.get(LogField.EVENTID.toString()), "2101")) {
                handlerMroOfferClick(params);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps exceptions from a card listener from escaping sendEvent.
            Log.e(TAG, "sendEvent error", e);
        }
    }

    public void addRecommendCardListener(RecommendCardListener recommendCardListener) {
        // Duplicates are allowed; a listener added twice is notified twice, and each remove drops
        // one occurrence.
        mRecommendCardListeners.add(recommendCardListener);
    }

    public void removeRecommendCardListener(RecommendCardListener recommendCardListener) {
        mRecommendCardListeners.remove(recommendCardListener);
    }

    private void handlerMroOfferClick(Map<String, String> args) {
        if (mRecommendCardListeners.isEmpty()) {
            return;
        }
        String objectType = args.get("object_type");
        // Only events whose object_type is exactly "offer" reach the listeners. Every listener
        // receives the same params map.
        if (TextUtils.equals("offer", objectType)) {
            for (RecommendCardListener recommendCardListener : mRecommendCardListeners) {
                recommendCardListener.onMroOfferClick(args);
            }
        }
    }

    @Override
    public int[] getAttentionEventIdsForSendEvent() {
        return attentionEventIds;
    }
}
